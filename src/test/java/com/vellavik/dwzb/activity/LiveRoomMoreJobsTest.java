/*
 * Drives the new live room (LiveActivity) through its real views against the backend State, one
 * room job per test: guard and noble purchases, noble-dialog paging, a lottery game over the
 * web-page bridge, reporting, kicking a viewer, sharing, the task screen's share round trip and
 * rotation. Each test logs in with start, opens a room by id with openRoom, clicks views found by
 * id or by reflected field, then waits with Env.waitFor for a toast, dialog or backend change
 * before asserting. Tests that change a user's gold, ranks, guards or bag restore the old values
 * in finally, holding the State lock.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import java.util.Arrays;

import backend.State;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jalbetec.live.R;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.bean.TaskInfo;
import com.vellavik.dwzb.dialog.GuardDialog;
import com.vellavik.dwzb.dialog.LotteryGameDialog;
import com.vellavik.dwzb.dialog.NobleDialog;
import com.vellavik.dwzb.dialog.ReportBottomDialog;
import com.vellavik.dwzb.dialog.ShareSheetDialog;
import com.vellavik.dwzb.dialog.UserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live-room jobs of the new room (LiveActivity) that LiveRoomJobsTest leaves: guard, noble, lottery, report, admin, share, tasks. */
@RunWith(AppRunner.class)
public class LiveRoomMoreJobsTest extends LiveRooms {

    /**
     * Guard purchase: the account 13800000003 is user 100003, and the gold snapshot lets the cost
     * be checked and put back.
     */
    @Test
    public void d9BuyGuardTakesGoldAndRefreshesGuardList() {
        start("13800000003");
        State.User u = user("100003");
        long gold = u.gold;
        try {
            LiveActivity live = openRoom("20001");
            // The header's VIP view opens the vipPopup; its btn2 leads to the GuardDialog, whose
            // guard_buy button sends the purchase.
            header(live).infoVipView.performClick();
            PopupWindow vip = get(live, "vipPopup");
            vip.getContentView().findViewById(R.id.btn2).performClick();
            waitDialog(GuardDialog.class);
            dialogView(R.id.guard_buy).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("购买成功"));
            // The expected cost is exactly 10000, so a balance of 50000 must read 40000 after the
            // success toast.
            assertEquals(gold - 10000, u.gold);
            assertEquals(1, u.guards.get("100101").guard_rank);
            // The header's guard list is reloaded after the purchase, so it ends with the one new
            // guard entry.
            Env.waitFor(() -> header(live).guardList.getAdapter().getItemCount() == 1);
        } finally {
            synchronized (state) {
                u.gold = gold;
                u.guards.remove("100101");
            }
        }
    }

    /**
     * Noble purchase needs a second confirmation: noble_buy shows a dialog with btn_ok, and
     * nothing is bought until that is clicked.
     */
    @Test
    public void d10BuyHigherNobleAsksFirstThenBuys() {
        start("13800000001");
        State.User u = user("100001");
        long gold = u.gold;
        try {
            LiveActivity live = openRoom("20002");
            header(live).infoVipView.performClick();
            PopupWindow vip = get(live, "vipPopup");
            vip.getContentView().findViewById(R.id.btn1).performClick();
            waitDialog(NobleDialog.class);
            dialogView(R.id.noble_buy).performClick();
            Env.waitFor(() -> dialogView(R.id.btn_ok) != null && ShadowDialog.getLatestDialog().isShowing());
            // Before btn_ok the rank must still be 0, which proves the first click only asked.
            assertEquals(0, u.noble_rank);
            dialogView(R.id.btn_ok).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("购买成功"));
            assertEquals(1, u.noble_rank);
            // The balance drops by 5000 and gains 2000, a net fall of 3000 for the rank-1
            // purchase.
            assertEquals(gold - 5000 + 2000, u.gold);
        } finally {
            synchronized (state) {
                u.gold = gold;
                u.noble_rank = 0;
                u.noble_expire = 0;
            }
        }
    }

    /**
     * A user who already holds rank 1 (expiring 86400000 ms, one day, from now) opens the noble
     * dialog on that rank's page.
     */
    @Test
    public void d10NobleOpensOnOwnRankWithArrowsToTheOthers() {
        start("13800000001");
        State.User u = user("100001");
        synchronized (state) {
            u.noble_rank = 1;
            u.noble_expire = System.currentTimeMillis() + 86400000L;
        }
        try {
            LiveActivity live = openRoom("20002");
            header(live).infoVipView.performClick();
            PopupWindow vip = get(live, "vipPopup");
            vip.getContentView().findViewById(R.id.btn1).performClick();
            android.support.v4.view.ViewPager pages = get(waitDialog(NobleDialog.class), "viewPager");
            assertEquals(0, pages.getCurrentItem());
            // The price text is filled only when the page's data has arrived; checking the arrows
            // earlier could read the initial visibility.
            Env.waitFor(() -> ((android.widget.TextView) dialogView(R.id.noble_price)).length() > 0);
            View left = dialogView(R.id.left), right = dialogView(R.id.right);
            // On the first page only the right arrow shows; one step right shows both, and the
            // last page shows only the left.
            assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(left.getVisibility(), right.getVisibility()));
            right.performClick();
            assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(left.getVisibility(), right.getVisibility()));
            // Steps right until the pager's last item, however many pages the adapter holds.
            while (pages.getCurrentItem() < pages.getAdapter().getCount() - 1) {
                right.performClick();
            }
            assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(left.getVisibility(), right.getVisibility()));
        } finally {
            synchronized (state) {
                u.noble_rank = 0;
                u.noble_expire = 0;
            }
        }
    }

    /**
     * Lottery game: gold, sun count, prize count and a copy of the bag are kept, so everything the
     * draw adds can be undone in finally.
     */
    @Test
    public void d13LotteryPoolDrawAndAnnounceThroughThePage() {
        start("13800000003");
        State.User u = user("100003");
        long gold = u.gold;
        int suns = u.sun_num, prizes = u.prizes.size();
        java.util.Map<String, Integer> bag = new java.util.LinkedHashMap<>(u.bag);
        try {
            LiveActivity live = openRoom("20005");
            // Side-menu btn3 opens the drawPop popup; its grid's first cell is the wheel game, and
            // clicking it builds the LotteryGameDialog kept in the popup's drawer field.
            menuButton(live, "btn3").performClick();
            Object pop = get(live, "drawPop");
            GridLayout grid = ((PopupWindow) pop).getContentView().findViewById(R.id.lottery_grid);
            assertEquals("幸运转盘", ((android.widget.TextView) grid.getChildAt(0)).getText().toString());
            grid.getChildAt(0).performClick();
            LotteryGameDialog game = get(pop, "drawer");
            Env.waitFor(game::isShowing);
            BridgeWebView page = get(game, "webView");

            // dispatch plays the page's side of the bridge; the app must answer gameLoaded with
            // initGameData first and updatePrizes second, the prize data carrying a 100-gold
            // price.
            page.dispatch("gameLoaded", "", null);
            assertEquals("initGameData", page.sent.get(0).handlerName);
            assertEquals("updatePrizes", page.sent.get(1).handlerName);
            assertTrue(page.sent.get(1).data, page.sent.get(1).data.contains("\"golds\":100"));

            // One draw (times 1) must produce a gameResult message and take the 100 gold quoted
            // above.
            page.dispatch("launchGame", "{\"times\":\"1\"}", null);
            Env.waitFor(() -> page.sent.stream().anyMatch(m -> m.handlerName.equals("gameResult")));
            assertEquals(gold - 100, u.gold);
            // Ending the game with no draws left makes the app announce the result; the newest
            // draw record turns announced.
            page.dispatch("endGame", "{\"currentTimes\":0}", null);
            Env.waitFor(() -> {
                synchronized (state) {
                    return state.draws.get(state.draws.size() - 1).announced;
                }
            });
        } finally {
            synchronized (state) {
                u.gold = gold;
                u.sun_num = suns;
                u.guards.remove("100105");
                u.bag.clear();
                u.bag.putAll(bag);
                // Drops only the prizes appended after the snapshot count, keeping the earlier
                // ones.
                u.prizes.subList(prizes, u.prizes.size()).clear();
            }
        }
    }

    @Test
    public void d15ReportAnchorFromCard() {
        start("13800000001");
        LiveActivity live = openRoom("20002");
        // The header opens the anchor's card; it counts as loaded once its texts contain the room
        // id 20002.
        header(live).headerLayout.performClick();
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && Env.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("20002"));
        dialogView(R.id.report).performClick();
        waitDialog(ReportBottomDialog.class);
        dialogView(R.id.report3).performClick();
        Env.waitFor(() -> ShadowToast.showedToast("投诉成功"));
        synchronized (state) {
            String[] last = state.reports.get(state.reports.size() - 1);
            // The stored report row holds the reporter 100001, the reported id 100102 and the
            // label of the third reason.
            assertEquals(Arrays.asList("100001", "100102", "广告骚扰"), Arrays.asList(last));
        }
    }

    /**
     * The viewer 100002 is made a guard under 100101 before login, so the room's guard list has
     * one row whose avatar opens that viewer's card.
     */
    @Test
    public void d16ManagerKicksGuardViewerFromUserCard() {
        State.User viewer = user("100002");
        synchronized (state) {
            State.Guarding g = new State.Guarding();
            g.guard_rank = 1;
            g.expire = System.currentTimeMillis() + 86400000L;
            viewer.guards.put("100101", g);
        }
        try {
            start("13800000003");
            LiveActivity live = openRoom("20001");
            Env.waitFor(() -> header(live).guardList.getChildCount() == 1);
            header(live).guardList.getChildAt(0).findViewById(R.id.avatar).performClick();
            UserDialog card = (UserDialog) waitDialog(UserDialog.class);
            Env.waitFor(() -> Env.texts(card.getWindow().getDecorView()).contains("小红"));
            // The kick button (tfButton) is shown for 13800000003 in room 20001; clicking it
            // stores forbid_visit 1 in the viewer's blacks under 100101.
            assertEquals(View.VISIBLE, card.tfButton.getVisibility());
            card.tfButton.performClick();
            Env.waitFor(() -> ShadowToast.showedToast("踢出房间成功"));
            assertEquals(Integer.valueOf(1), viewer.blacks.get("100101").get("forbid_visit"));
        } finally {
            synchronized (state) {
                viewer.guards.remove("100101");
                viewer.blacks.remove("100101");
                // The timed ban is keyed by the joined string of target and kind.
                viewer.black_until.remove("100101|forbid_visit");
            }
        }
    }

    @Test
    public void d19ShareRoomReportsShareTask() {
        start("13800000002");
        State.User u = user("100002");
        synchronized (state) {
            // The share task is removed first, so a reported count of exactly 1 comes from this
            // share alone.
            u.tasks.remove("share_to_sns");
        }
        LiveActivity live = openRoom("20005");
        header(live).menuShareButton.performClick();
        ShareSheetDialog sheet = (ShareSheetDialog) waitDialog(ShareSheetDialog.class);
        sheet.weiboView.performClick();
        // ShareAction.shared records each share built; the newest one carries the platform, title
        // and room link checked below.
        ShareAction share = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(SHARE_MEDIA.SINA, share.platform);
        assertEquals("来看舞者Lily的直播", share.title);
        assertTrue(share.targetUrl, share.targetUrl.endsWith("/page/share?room_id=20005"));
        Env.waitFor(() -> ShadowToast.showedToast("分享成功"));
        Env.waitFor(() -> {
            synchronized (state) {
                return u.tasks.containsKey("share_to_sns") && u.tasks.get("share_to_sns").num == 1;
            }
        });
    }

    @Test
    public void d20ShareTaskFromRoomComesBackAsShareSheet() {
        start("13800000001");
        synchronized (state) {
            user("100001").tasks.remove("share_to_sns");
        }
        LiveActivity live = openRoom("20002");
        menuButton(live, "btn2").performClick();
        // The one-element array lets the waiting lambda keep the intent it polled, since a lambda
        // can only read an effectively final local.
        ShadowActivity.IntentForResult[] next = {null};
        // Each poll takes the next started activity off the queue, so waiting continues past any
        // earlier starts until TaskActivity appears.
        Env.waitFor(() -> (next[0] = shadowOf(live).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(TaskActivity.class.getName()));
        ShadowActivity.IntentForResult sent = next[0];
        // The room starts the task screen for result with request code 1 and live_flag 1.
        assertEquals(1, sent.requestCode);
        assertEquals(1, sent.intent.getIntExtra("live_flag", 0));
        TaskActivity tasks = open(sent.intent, TaskActivity.class);
        View root = tasks.getWindow().getDecorView();
        // The task buttons carry their TaskInfo as tag; the share button is found by task_behavior
        // once the list has loaded.
        Env.waitFor(() -> Env.find(root, Button.class).stream().anyMatch(b -> b.getTag() instanceof TaskInfo
                && "share_to_sns".equals(((TaskInfo) b.getTag()).getTask_behavior())));
        Env.find(root, Button.class).stream().filter(b -> b.getTag() instanceof TaskInfo
                && "share_to_sns".equals(((TaskInfo) b.getTag()).getTask_behavior())).findFirst().get().performClick();
        assertTrue(tasks.isFinishing());
        // The task screen's result is handed back to the room by hand, and the room answers by
        // opening its share sheet.
        shadowOf(live).receiveResult(sent.intent, shadowOf(tasks).getResultCode(), shadowOf(tasks).getResultIntent());
        waitDialog(ShareSheetDialog.class);
    }

    @Test
    public void d21RotateButtonTurnsRoomToLandscapeOverlay() {
        start("13800000002");
        LiveActivity live = openRoom("20001");
        // The switch button only requests landscape; the configuration is changed here by setting
        // the land qualifier and pushing a configuration change to the last opened controller, the
        // room.
        header(live).menuSwitchButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        opened.get(opened.size() - 1).configurationChange();
        LiveRoomOverlay land = get(live, "bottomPanel");
        ViewGroup chat = get(live, "chatContainer");
        // After the change the landscape overlay is the chat container's first child and shows the
        // anchor name.
        assertEquals(land.getRootView(), chat.getChildAt(0));
        Env.waitFor(() -> "主播小美".contentEquals(land.nameText.getText()));
    }
}
