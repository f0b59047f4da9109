/*
 * Covers the remaining new-room jobs (kick, sign-in, red packets, web panels) and the old room's
 * dialogs, each run against the local backend and its shared State. Old rooms are entered through
 * helpers, including openOldRoom here, which goes through HistoryActivity after making the room
 * the user's latest visit. Several tests act as a second party by calling the backend's HTTP API
 * directly or by pushing a bridge message into a web panel, and then check that the open room
 * reacts. Shared State is changed under synchronized (state), and most tests undo their changes in
 * finally blocks, so the fixture accounts stay the same for other tests.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.State;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.live.R;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.dialog.AnchorDialog;
import com.vellavik.dwzb.dialog.BuyGuardDialog;
import com.vellavik.dwzb.dialog.GiftDialog2;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.NobleDialog2;
import com.vellavik.dwzb.dialog.ShareDialog;
import com.vellavik.dwzb.dialog.SignDialog2;
import com.vellavik.dwzb.dialog.UserCardDialog;
import com.vellavik.dwzb.dialog.UserDialog;
import com.vellavik.dwzb.dialog.UserInfoDialog;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.fragment.HistoryRedPtPageFragment;
import com.vellavik.dwzb.fragment.LiveFragment;
import com.vellavik.dwzb.net.api.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The last live-room jobs: room events, sign-in, red packets and web panels of the new room; the old room's own dialogs. */
@RunWith(AppRunner.class)
public class LiveRoomLastJobsTest extends LiveRooms {

    /** Opens the old room as the history list does (its latest visit), waits for its room entry. */
    private LiveFragment openOldRoom(String userId, String roomId) {
        // The room is removed first so it appears only once, then put at the head of visits and
        // given a current visit time, which makes it the history list's top entry.
        synchronized (state) {
            user(userId).visits.remove(roomId);
            user(userId).visits.add(0, roomId);
            user(userId).visit_times.put(roomId, System.currentTimeMillis());
        }
        HistoryActivity history = open(new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class), HistoryActivity.class);
        // findViewById returns the first tpye_icon, so the wait also checks that its Room tag is
        // this room and not one from an earlier visit.
        Env.waitFor(() -> history.findViewById(R.id.tpye_icon) != null
                && roomId.equals(((Room) history.findViewById(R.id.tpye_icon).getTag()).getId()));
        history.findViewById(R.id.tpye_icon).performClick();
        // Clicking the entry starts an activity; enterOldRoom takes that intent and returns the
        // room fragment.
        return enterOldRoom(Env.nextStarted(2000));
    }

    @Test
    public void d4KickByRoomManagerClosesRoomOfKickedViewer() throws Exception {
        start("13800000002");
        LiveActivity live = openRoom("20001");
        Env.waitFor(() -> inRoom("100002", "20001"));
        synchronized (state) {
            // Registers a token that the backend maps to user 100003, so the API call below acts
            // as that account.
            state.tokens.put("h18-manager", "100003");
        }
        try {
            // the room's manager kicks the viewer from another device
            new URL("http://" + backend.hostPort() + "/api/live/addblackuser?identity=h18-manager&anchor_id=100101"
                    + "&user_id=100002&blacker_type=forbid_visit").openStream().close();
            MessageDialog notice = (MessageDialog) waitDialog(MessageDialog.class);
            assertTrue(Env.texts(notice.getWindow().getDecorView()).contains("您已被踢出房间"));
            dialogView(R.id.btn_ok).performClick();
            // Confirming the notice must close the room activity.
            assertTrue(live.isFinishing());
        } finally {
            synchronized (state) {
                state.tokens.remove("h18-manager");
                user("100002").blacks.remove("100101");
                // The blacklist is also kept under "anchor|type" in black_until, so both maps are
                // cleared.
                user("100002").black_until.remove("100101|forbid_visit");
            }
        }
    }

    @Test
    public void d8FollowerSignsInWithAnchorAndGetsTickets() {
        start("13800000001");
        State.User u = user("100001");
        // The ticket and intimacy values are saved before signing in, so the finally block can
        // undo the reward and the signed flag.
        long tickets = u.ticket, intimacy = u.intimacy.get("100101");
        try {
            LiveActivity live = openRoom("20001");
            menuButton(live, "btn1").performClick();
            SignDialog2 sign = (SignDialog2) waitDialog(SignDialog2.class);
            sign.findViewById(R.id.sign).performClick();
            Env.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("恭喜您获得"));
            // The toast must state exactly the increase read back from the backend; for example,
            // tickets going from 100 to 110 must show 10.
            assertEquals("恭喜您获得" + (u.ticket - tickets) + "点券", ShadowToast.getTextOfLatestToast());
            assertTrue(u.ticket > tickets);
            assertEquals("已签到", ((android.widget.TextView) sign.findViewById(R.id.sign)).getText().toString());
        } finally {
            synchronized (state) {
                u.ticket = tickets;
                u.intimacy.put("100101", intimacy);
                u.signed.remove("100101");
            }
        }
    }

    @Test
    public void d12SendRedPacketThenItsRecordFromHistory() {
        start("13800000003");
        State.User u = user("100003");
        long gold = u.gold;
        // The ids that existed before are kept, so finally can drop only the packet this test sent
        // by calling retainAll.
        List<Integer> before = new ArrayList<>(state.redPackets.keySet());
        try {
            LiveActivity live = openRoom("20001");
            menuButton(live, "btn5").performClick();
            Intent page = Env.nextStarted(3000);
            assertEquals("20001", page.getStringExtra("roomId"));
            RedPtViewPagerActivity pager = open(page, RedPtViewPagerActivity.class);
            // Sending waits until the first page has loaded its packet configs; pressing earlier
            // has no config to send.
            Env.waitFor(() -> get(pager.getSupportFragmentManager().getFragments().get(0), "packetConfigs") != null);
            pager.findViewById(R.id.btn_send).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("红包发送成功"));
            // The default packet is expected to cost exactly 1000 gold, and success closes the
            // pager.
            assertEquals(gold - 1000, u.gold);
            assertTrue(pager.isFinishing());

            // The same intent opens the pager again, now to read the sent packet from its history
            // tab.
            RedPtViewPagerActivity again = open(page, RedPtViewPagerActivity.class);
            again.findViewById(R.id.rvp_tab_history).performClick();
            Env.waitFor(() -> again.getSupportFragmentManager().getFragments() != null && again.getSupportFragmentManager().getFragments().size() == 2);
            // The history fragment is picked by type because the order of the two fragments is not
            // relied on.
            Object history = again.getSupportFragmentManager().getFragments().stream().filter(HistoryRedPtPageFragment.class::isInstance).findFirst().get();
            ListView list = ((PullToRefreshListView) get(history, "listView")).getRefreshableView();
            Env.waitFor(() -> list.getChildCount() > 1);
            // the pull list's header is row 0
            list.performItemClick(list.getChildAt(1), 1, 0);
            Intent record = Env.nextStarted(2000);
            assertEquals(RedptRecordActivity.class.getName(), record.getComponent().getClassName());
            RedptRecordActivity log = open(record, RedptRecordActivity.class);
            // The record page must show the 1000 gold of the packet just sent.
            Env.waitFor(() -> Env.texts(log.getWindow().getDecorView()).contains("1000金币"));
        } finally {
            synchronized (state) {
                u.gold = gold;
                state.redPackets.keySet().retainAll(before);
            }
        }
    }

    @Test
    public void d18RankPanelLoadsBridgePageAndPushesRoomData() throws Exception {
        start("13800000002");
        LiveActivity live = openRoom("20002");
        header(live).popularLayout.performClick();
        WebDialog panel = (WebDialog) waitDialog(WebDialog.class);
        BridgeWebView web = get(panel, "webView");
        // The room's bean sits inside anchorRoom, and its URLs drive both checks below.
        Room room = get(get(live, "anchorRoom"), "room_obj");
        // the VIP seats page lists the room's guards
        assertTrue(new String(new URL(room.getUser_vip_url()).openStream().readAllBytes(), "UTF-8").contains("小明"));
        String url = shadowOf((WebView) web).getLastLoadedUrl();
        // The panel loads the backend's bridge page with the contribution page passed URL-encoded
        // as its url parameter.
        assertEquals("http://" + backend.hostPort() + "/bridge?url=" + URLEncoder.encode(room.getUser_contribution_url(), "UTF-8"), url);
        // The shadow web view loads nothing, so the test fires onPageFinished itself to set off
        // the getWebData push.
        shadowOf((WebView) web).getWebViewClient().onPageFinished(web, url);
        BridgeWebView.Message push = web.sent.stream().filter(m -> m.handlerName.equals("getWebData")).findFirst().get();
        assertTrue(push.data, push.data.contains("\"room_id\":\"20002\""));
        // Acts as the page calling the send_user handler; the app must open the user card for
        // 100001.
        web.dispatch("send_user", "{\"user_id\":\"100001\"}", null);
        UserDialog card = (UserDialog) waitDialog(UserDialog.class);
        Env.waitFor(() -> Env.texts(card.getWindow().getDecorView()).contains("小明"));
    }

    @Test
    public void oldRoomD5GiftTakesGold() {
        start("13800000003");
        // The balance is read before sending, so only a decrease is checked and the finally block
        // restores it.
        long gold = user("100003").gold;
        try {
            LiveFragment room = openOldRoom("100003", "20003");
            room.getView().findViewById(R.id.bt_gift).performClick();
            waitDialog(GiftDialog2.class);
            dialogView(R.id.bt_give).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("送礼成功"));
            assertTrue(user("100003").gold < gold);
        } finally {
            synchronized (state) {
                user("100003").gold = gold;
            }
        }
    }

    @Test
    public void oldRoomD7AnchorCardFollowShowsNewFanCount() {
        start("13800000002");
        State.User anchor = user("100106");
        try {
            LiveFragment room = openOldRoom("100002", "20006");
            room.getView().findViewById(R.id.anchoricon).performClick();
            waitDialog(AnchorDialog.class);
            TextView fans = (TextView) dialogView(R.id.anchor_fens_num);
            // Waits for the card's own requests to finish, so the fan count is loaded before
            // follow_num is taken as the baseline.
            Env.waitFor(() -> HttpManager.getClient().dispatcher().runningCallsCount() == 0);
            long before = anchor.follow_num;
            dialogView(R.id.anchor_follow_img).performClick();
            // The count shown must become exactly the baseline plus one.
            Env.waitFor(() -> fans.getText().toString().equals(String.valueOf(before + 1)));
        } finally {
            synchronized (state) {
                // follow_num is lowered only when a follow was actually stored, so a failed click
                // does not push the count below its start.
                if (user("100002").follows.remove("100106") != null) {
                    anchor.follow_num--;
                }
            }
        }
    }

    @Test
    public void oldRoomD9BuyGuardThenD4ItsBannerOpensTheRoom() {
        start("13800000003");
        State.User u = user("100003");
        long gold = u.gold;
        try {
            LiveFragment room = openOldRoom("100003", "20003");
            room.getView().findViewById(R.id.bt_buyguard).performClick();
            waitDialog(BuyGuardDialog.class);
            dialogView(R.id.btn_open_guard).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("购买成功!"));
            // The guard is expected to cost exactly 10000 gold and to give rank 1 with anchor
            // 100103, the anchor of room 20003.
            assertEquals(gold - 10000, u.gold);
            assertEquals(1, u.guards.get("100103").guard_rank);

            // the purchase's fly-screen banner opens its room by id, whose room view then shows its lines
            View banner = get(get(room, "giftHandler"), "contentLayout");
            Env.waitFor(banner::isShown);
            banner.performClick();
            LiveFragment next = enterOldRoom(Env.nextStarted(2000));
            // Entering a room fills its chat list, so a non-empty list shows that the room opened
            // from the banner is working.
            Env.waitFor(() -> !((List<?>) get(next, "chatMessages")).isEmpty());
        } finally {
            synchronized (state) {
                u.gold = gold;
                u.guards.remove("100103");
            }
        }
    }

    @Test
    public void oldRoomD10BuyNoble() {
        start("13800000001");
        State.User u = user("100001");
        long gold = u.gold;
        try {
            LiveFragment room = openOldRoom("100001", "20002");
            room.getView().findViewById(R.id.bt_buynoble).performClick();
            waitDialog(NobleDialog2.class);
            dialogView(R.id.btn_buy_noble).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("购买成功!"));
            assertEquals(1, u.noble_rank);
            // Gold must end 3000 below the start: 5000 taken and 2000 added.
            assertEquals(gold - 5000 + 2000, u.gold);
        } finally {
            synchronized (state) {
                u.gold = gold;
                u.noble_rank = 0;
                u.noble_expire = 0;
            }
        }
    }

    @Test
    public void oldRoomD13LotteryChosenFromMenuOpensItsGame() {
        start("13800000003");
        LiveFragment room = openOldRoomById("20005");
        room.getView().findViewById(R.id.bt_menu).performClick();
        room.getActivity().findViewById(R.id.bt_luckdrawing).performClick();
        // Picks the first entry of the list dialog that the menu opens.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Env.waitFor(() -> ((android.app.Dialog) get(room, "gameDialog")).isShowing());
    }

    @Test
    public void oldRoomD16GroupHeadCardOpensItsAnchorsRoom() {
        // The group owned by 100001 holds anchors 100101 and 100102, with slots ending one hour
        // (3600000 ms) from now; it is stored before start so entering the room sees it.
        State.Group group = new State.Group();
        group.opened = true;
        for (String anchor : new String[] {"100101", "100102"}) {
            State.Slot slot = new State.Slot();
            slot.anchor_id = anchor;
            slot.end = System.currentTimeMillis() + 3600000;
            group.slots.add(slot);
        }
        synchronized (state) {
            state.groups.put("100001", group);
        }
        try {
            start("13800000003");
            LiveFragment room = openOldRoomById("20001");
            View head = room.getView().findViewById(R.id.anchor_the_user);
            Env.waitFor(head::isShown);
            head.performClick();
            View card = waitDialog(UserCardDialog.class).getWindow().getDecorView();
            // Card views are tagged with room ids; the test waits for the 20002 view and then
            // clicks it.
            Env.waitFor(() -> Env.find(card, View.class).stream().anyMatch(v -> "20002".equals(String.valueOf(v.getTag()))));
            Env.find(card, View.class).stream().filter(v -> "20002".equals(String.valueOf(v.getTag()))).findFirst().get().performClick();
            // The started room intent carries a "list" whose first entry must be the clicked room.
            assertEquals("20002", ((List<?>) Env.nextStarted(2000).getSerializableExtra("list")).get(0));
        } finally {
            synchronized (state) {
                state.groups.remove("100001");
            }
        }
    }

    @Test
    public void oldRoomD16GroupTakesAnchorWhileWatchingThenHeadShowsOnEntryFromList() throws Exception {
        start("13800000002");
        // A fresh account owns the group; logging back in with the viewer's phone keeps the app
        // signed in as the viewer.
        State.User head = Env.freshUser();
        Env.login("13800000002");
        synchronized (state) {
            head.gold = 60000;
        }
        try {
            LiveFragment room = openOldRoomFromHome("20003");
            Env.waitFor(() -> inRoom("100002", "20003"));
            // another account opens its group and takes the room's anchor (游戏大神) into it
            for (String api : new String[] {"opengroup", "addanchortogroup"}) {
                // Called in this order: the group is opened first, then anchor 100103 is placed at
                // position 0.
                new URL("http://" + backend.hostPort() + "/api/anchorgroup/" + api + "?identity=" + head.token + "&anchor_id=100103&position=0").openStream().close();
            }
            View avatar = room.getView().findViewById(R.id.anchor_the_user);
            // The head must appear while the viewer is already watching, not only on entry.
            Env.waitFor(avatar::isShown);
            avatar.performClick();
            // The card must show the new owner's nickname, which is different on every run because
            // the account is fresh.
            Env.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog
                    && Env.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(head.nickname));
            View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Env.waitFor(() -> Env.find(card, View.class).stream().anyMatch(v -> "20003".equals(String.valueOf(v.getTag()))));
            ShadowDialog.getLatestDialog().dismiss();

            // Leaving and entering again from the home list checks that the head is also shown
            // when the room is entered.
            room.getActivity().onBackPressed();
            LiveFragment again = openOldRoomFromHome("20003");
            assertTrue(again.getView().findViewById(R.id.anchor_the_user).isShown());
        } finally {
            synchronized (state) {
                // The group is keyed by the owner's id, so removing it ends the group for later
                // tests.
                state.groups.remove(head.id);
            }
        }
    }

    @Test
    public void oldRoomD16ManagerKicksViewerPickedOnContributionPanel() {
        State.User viewer = user("100002");
        try {
            start("13800000003");
            LiveFragment room = openOldRoom("100003", "20001");
            room.getView().findViewById(R.id.bt_contribution).performClick();
            BridgeWebView web = get(waitDialog(WebDialog.class), "webView");
            // Acts as the contribution page picking viewer 100002, which opens that viewer's card
            // for the manager.
            web.dispatch("send_user", "{\"user_id\":\"100002\"}", null);
            UserInfoDialog card = (UserInfoDialog) waitDialog(UserInfoDialog.class);
            View kick = card.findViewById(R.id.tf_btn);
            // The kick button only works once the card has loaded the viewer, so both the button
            // and the name are awaited.
            Env.waitFor(() -> kick.isShown() && Env.texts(card.getWindow().getDecorView()).contains("小红"));
            kick.performClick();
            Env.waitFor(() -> ShadowToast.showedToast("踢出房间成功"));
            // The kick must be stored as forbid_visit = 1 against anchor 100101 for the viewer.
            assertEquals(Integer.valueOf(1), viewer.blacks.get("100101").get("forbid_visit"));
        } finally {
            synchronized (state) {
                viewer.blacks.remove("100101");
                viewer.black_until.remove("100101|forbid_visit");
            }
        }
    }

    @Test
    public void oldRoomD16ViewerMadeManagerWhileWatchingGetsTheControlsOnTheCard() {
        State.User viewer = user("100002");
        try {
            start("13800000002");
            LiveFragment room = openOldRoom("100002", "20001");
            synchronized (state) {
                // The role is granted after entering, so the card must read it when it opens, not
                // at room entry.
                viewer.roles.put("100101", 40);
            }
            room.getView().findViewById(R.id.bt_contribution).performClick();
            BridgeWebView web = get(waitDialog(WebDialog.class), "webView");
            web.dispatch("send_user", "{\"user_id\":\"100001\"}", null);
            UserInfoDialog card = (UserInfoDialog) waitDialog(UserInfoDialog.class);
            Env.waitFor(() -> card.findViewById(R.id.tf_btn).isShown());
        } finally {
            synchronized (state) {
                viewer.roles.remove("100101");
            }
        }
    }

    @Test
    public void oldRoomD3ShoutFromTheSendButtonNeedsGuardOrNoble() {
        start("13800000002");
        LiveFragment room = openOldRoom("100002", "20005");
        room.getView().findViewById(R.id.bt_chat).performClick();
        android.widget.Switch shout = (android.widget.Switch) dialogView(R.id.shout);
        shout.setChecked(true);
        ((android.widget.TextView) dialogView(R.id.edit_input)).setText("loud line");
        dialogView(R.id.bt_send).performClick();
        assertTrue(ShadowToast.showedToast("喊话是守护和贵族的特权哦"));
        // Same rule as the new room: without guard or noble status, the shout is refused and the
        // switch turns off.
        assertFalse(shout.isChecked());
    }

    @Test
    public void oldRoomD19ShareReportsShareTask() {
        start("13800000002");
        State.User u = user("100002");
        synchronized (state) {
            // The share task is removed first, so the count checked below starts from nothing.
            u.tasks.remove("share_to_sns");
        }
        LiveFragment room = openOldRoom("100002", "20005");
        room.getView().findViewById(R.id.bt_share).performClick();
        waitDialog(ShareDialog.class);
        dialogView(R.id.sina).performClick();
        Env.waitFor(() -> ShadowToast.showedToast("分享成功"));
        Env.waitFor(() -> {
            synchronized (state) {
                // Exactly one share must be reported, so the count is 1, not just present.
                return u.tasks.containsKey("share_to_sns") && u.tasks.get("share_to_sns").num == 1;
            }
        });
    }
}
