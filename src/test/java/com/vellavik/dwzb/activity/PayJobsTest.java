/*
 * Drives the gold recharge list, a red-packet send from a live room, the ticket exchange list and
 * the anchor group screen, then checks orders, gold and tickets in the backend state. Each test
 * makes a fresh user, opens a screen through Env, clicks views found by resource id, and waits on
 * toasts, dialogs or state changes before it asserts. The state object, the backend and the room
 * helpers are inherited from LiveRooms. Writes to that state are made while holding its monitor.
 * PayTask.paidByTest is static, so it is reset after every test.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import backend.Backend;
import backend.State;

import com.alipay.sdk.app.PayTask;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.bean.AnchorGroupRoomObj;
import com.vellavik.dwzb.dialog.AnchorGroupDialog;
import com.vellavik.dwzb.dialog.MessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs E9, E10, E13: gold recharge, ticket exchange and the anchor group, which costs gold. */
@RunWith(AppRunner.class)
public class PayJobsTest extends LiveRooms {

    /**
     * Runs after every test, so each test starts with the static flag off, as the first click of
     * the recharge test expects.
     */
    @After
    public void unpaid() {
        PayTask.paidByTest = false;
    }

    /**
     * Builds an explicit intent for the given activity class against the Robolectric application.
     */
    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Class name of the next started activity within the wait; if Env.nextStarted gives null,
     * getComponent throws NullPointerException.
     */
    private static String started(long millis) {
        return Env.nextStarted(millis).getComponent().getClassName();
    }

    /** The shown rows of the screen's list, waited for. */
    private static ListView rows(View root, int min) {
        // The tree can hold several ListViews, so this waits until one is shown and has at least
        // min laid-out children, and the second search returns that same first match; min counts
        // child views, not adapter items.
        Env.waitFor(() -> Env.find(root, ListView.class).stream().anyMatch(l -> l.getChildCount() >= min && l.isShown()));
        return Env.find(root, ListView.class).stream().filter(l -> l.getChildCount() >= min && l.isShown()).findFirst().get();
    }

    @Test
    public void e9RechargeStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        State.User u = Env.freshUser();
        long gold = u.gold;
        Activity page = Env.open(screen(PayListActivity.class));
        ListView list = rows(root(page), 2);
        // The pay method button is chosen before the tier; with paidByTest off, clicking the price
        // of row 1 ends in the "支付失败" toast.
        page.findViewById(R.id.alipay).performClick();
        list.getChildAt(1).findViewById(R.id.price).performClick();
        Env.waitFor(() -> ShadowToast.showedToast("支付失败"));
        // An order is still created for the failed attempt: it stays unpaid, holds 300 gold for
        // the second tier, and the user's gold is unchanged.
        State.Order first = order(u, null);
        assertFalse(first.paid);
        assertEquals("300", String.valueOf(first.gold));
        assertEquals(gold, u.gold);

        // With the flag on, the same tier makes a second order, found by excluding the first; the
        // test pays it through the backend, and the local database user then shows the old gold
        // plus 300, e.g. 1000 becomes 1300.
        PayTask.paidByTest = true;
        list.getChildAt(1).findViewById(R.id.price).performClick();
        Env.waitFor(() -> order(u, first) != null);
        Backend.start().payOrder(order(u, first).id);
        Env.waitFor(() -> DatabaseManager.getInstance(page).getLoginUser().getGold() == gold + 300);
        assertEquals(gold + 300, u.gold);
    }

    @Test
    public void e9RedPacketRechargeFromRoomSendsTheTierThere() throws Exception {
        State.User u = Env.freshUser();
        synchronized (state) {
            // Zero gold, set under the lock, is what routes the red-packet send to the recharge
            // dialog below.
            u.gold = 0;
        }
        LiveActivity live = openRoom("20001");
        // The "btn5" menu entry starts the red-packet pager; nextStarted waits up to 3000 ms for
        // that start.
        menuButton(live, "btn5").performClick();
        RedPtViewPagerActivity pager = open(Env.nextStarted(3000), RedPtViewPagerActivity.class);
        // Waits until the first fragment's packetConfigs field, read through the inherited get, is
        // loaded, so the send click acts on loaded configs.
        Env.waitFor(() -> get(pager.getSupportFragmentManager().getFragments().get(0), "packetConfigs") != null);
        pager.findViewById(R.id.btn_send).performClick();
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirm button is found by its text among all buttons in the latest dialog's window,
        // not by id.
        Env.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).stream()
                .filter(b -> "确定".contentEquals(b.getText())).findFirst().get().performClick();
        // The confirm starts the recharge list at once, hence a wait of zero; paying from there
        // creates an order for this user.
        open(Env.nextStarted(0), PayListActivity.class).findViewById(R.id.btn_pay).performClick();
        Env.waitFor(() -> order(u, null) != null);
        // Paying the order must leave a red packet for this user in room 20001; removeIf both
        // proves it exists and takes it out of the shared state.
        backend.payOrder(order(u, null).id);
        synchronized (state) {
            assertTrue(state.redPackets.values().removeIf(p -> p.user_id.equals(u.id) && p.room_id.equals("20001")));
        }
    }

    /** The user's order other than the one given, or null. */
    private State.Order order(State.User u, State.Order not) {
        // Returns the first match in the map's iteration order; the check is by identity, so a
        // null not excludes nothing.
        synchronized (state) {
            return state.orders.values().stream().filter(o -> o.user_id.equals(u.id) && o != not).findFirst().orElse(null);
        }
    }

    @Test
    public void e10TicketsBoughtWithGold() throws Exception {
        State.User u = Env.freshUser();
        long gold = u.gold, ticket = u.ticket;
        Activity page = Env.open(screen(TicketListActivity.class));
        // Takes the first ticket tier and confirms with btn_pay; only the direction of the change
        // is asserted, not the amounts.
        rows(root(page), 1).getChildAt(0).findViewById(R.id.price).performClick();
        page.findViewById(R.id.btn_pay).performClick();
        Env.waitFor(() -> ShadowToast.showedToast("兑换成功"));
        assertTrue(u.gold < gold && u.ticket > ticket);
    }

    @Test
    public void e13OpenGroupShortOfGoldOffersRechargeThenOpensAndLogs() throws Exception {
        State.User u = Env.freshUser();
        Activity page = Env.open(screen(AnchorGroupActivity.class));
        Button open = page.findViewById(R.id.btn_open_anchorgroup);
        // The open button starts out disabled, so the click waits until it is enabled.
        Env.waitFor(open::isEnabled);
        open.performClick();
        // A fresh user has too little gold, so the toast is followed by a MessageDialog whose ok
        // starts PayListActivity straight away.
        Env.waitFor(() -> ShadowToast.showedToast("金币不足，请先充值"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MessageDialog && ask.isShowing());
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(PayListActivity.class.getName(), started(0));

        synchronized (state) {
            // 60000 gold before opening and 10000 after means opening the group costs 50000.
            u.gold = 60000;
        }
        open.performClick();
        Env.waitFor(() -> ShadowToast.showedToast("开通成功!"));
        assertEquals(10000, u.gold);

        // an offline anchor (grab_flag 0) of another group is taken from it into the first slot
        State.Group other = new State.Group();
        // A group whose slot 0 holds anchor 100104, stored under key 100003 so that the anchor
        // belongs to another group.
        other.slots.add(new State.Slot());
        other.slots.get(0).anchor_id = "100104";
        synchronized (state) {
            state.groups.put("100003", other);
        }
        ((GridView) page.findViewById(R.id.my_anchorgroup_gridview)).performItemClick(null, 0, 0);
        // Clicking the first grid cell opens the AnchorGroupDialog; more than two entries means
        // the anchor list has loaded.
        Env.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnchorGroupDialog
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_listview)).getCount() > 2);
        ListView anchors = ShadowDialog.getLatestDialog().findViewById(R.id.view_listview);
        int at = 0;
        // Scans positions until it reaches anchor 100104; if that anchor is not listed,
        // getItemAtPosition eventually fails past the end.
        while (!((AnchorGroupRoomObj) anchors.getItemAtPosition(at)).getUser_obj().getId().equals("100104")) {
            at++;
        }
        // The add button is clicked on a row built straight from the adapter, so the row does not
        // have to be laid out on screen.
        anchors.getAdapter().getView(at, null, anchors).findViewById(R.id.btn_add_anchor).performClick();
        Env.waitFor(() -> ShadowToast.showedToast("纳入成功!"));
        // After the take, slot 0 of the other group is null: the slot is emptied, not removed from
        // the list.
        assertEquals(null, other.slots.get(0));

        ((android.support.v4.view.ViewPager) page.findViewById(R.id.contentViewPager)).setCurrentItem(2, false);
        // Page 2 of the content pager holds the log; the wait ends once any text there contains
        // the group-opened entry.
        Env.waitFor(() -> Env.texts(root(page)).stream().anyMatch(t -> t.contains("开通了主播团")));
    }

    @Test
    public void e10TicketsShortOfGoldOfferRecharge() throws Exception {
        State.User u = Env.freshUser();
        Activity page = Env.open(screen(TicketListActivity.class));
        // The third tier is used, index 2 after waiting for at least three rows; gold still at
        // 1000 shows nothing was charged while the dialog is open.
        rows(root(page), 3).getChildAt(2).findViewById(R.id.price).performClick();
        page.findViewById(R.id.btn_pay).performClick();
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1000, u.gold);
        Env.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).stream()
                .filter(b -> "去充值".contentEquals(b.getText())).findFirst().get().performClick();
        assertTrue(page.isFinishing());
    }
}
