/*
 * Drives the new live room (LiveActivity) and the old room fragment through user-visible jobs
 * against a local backend, checking both the screen and the backend's shared State. Each test
 * starts an account, opens a room through helpers inherited from LiveRooms, clicks views, and then
 * polls with Env.waitFor until the UI or the backend reaches the expected condition, because
 * network, socket and playback work finishes asynchronously. Tests that change the shared State do
 * so inside synchronized (state) and, in most cases, put the old values back in a finally block,
 * so later tests start from the same fixtures whether they pass or fail.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import backend.State;

import com.jalbetec.live.R;
import com.pili.pldroid.player.widget.PLVideoView;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.net.api.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live-room jobs D1-D21: the new room (LiveActivity) first, then the old one (LiveGroupActivity + LiveFragment). */
@RunWith(AppRunner.class)
public class LiveRoomJobsTest extends LiveRooms {

    @Test
    public void d1OpensLiveRoomAndPlaysItsStream() throws Exception {
        start("13800000001");
        // The trailing ids are the room list that d17 swipes through; this test checks only the
        // first room.
        LiveActivity live = openRoom("20001", "20001", "20002");
        PLVideoView video = get(live, "videoView");
        // Playback starts asynchronously, so the test polls for it instead of asserting at once.
        Env.waitFor(() -> video.playing);
        // The stream must come from the loopback backend started for the tests, not from a remote
        // host.
        assertTrue(video.videoPath.startsWith("http://127.0.0.1:"));
        assertEquals("主播小美", header(live).nameText.getText().toString());
        TextView offline = get(live, "offlineTips");
        // A null parent means the offline tip is not attached to the view tree, which is how a
        // live room shows that it is not offline.
        assertNull(offline.getParent());
    }

    @Test
    public void d1OfflineRoomShowsOfflineText() throws Exception {
        start("13800000001");
        LiveActivity live = openRoom("20004");
        TextView offline = get(live, "offlineTips");
        // For an offline room the check is reversed: the tip gets attached, and the video never
        // starts.
        Env.waitFor(() -> offline.getParent() != null);
        assertFalse(((PLVideoView) get(live, "videoView")).playing);
        assertTrue(offline.isShown());
    }

    @Test
    public void d2SocketLogsIntoRoomAndHearsAnchorGoOffline() throws Exception {
        start("13800000002");
        LiveActivity live = openRoom("20005");
        // The socket must have logged this user into the room before the live flag flips, so the
        // offline change reaches a client that is already in the room.
        Env.waitFor(() -> inRoom("100002", "20005"));
        TextView offline = get(live, "offlineTips");
        assertNull(offline.getParent());
        backend.setLive("20005", false);
        try {
            Env.waitFor(() -> offline.getParent() != null);
        } finally {
            // Restored even on failure, because other tests here also open room 20005 and expect
            // it to be live.
            backend.setLive("20005", true);
        }
    }

    @Test
    public void d3ChatLineGoesToRoomWithLocalEcho() throws Exception {
        start("13800000003");
        LiveActivity live = openRoom("20006");
        Env.waitFor(() -> inRoom("100003", "20006"));
        header(live).menuChatButton.performClick();
        ((TextView) dialogView(R.id.edit_input)).setText("hello room");
        dialogView(R.id.bt_send).performClick();
        List<?> lines = get(live, "chatMessages");
        // Checked without waiting, so the sent line must appear in the list locally at send time;
        // the list's contents serve as the failure message.
        assertTrue(lines.toString(), lines.size() >= 2);
        Env.waitFor(() -> {
            synchronized (state) {
                // The backend keys lastSaid as "userId|kind", so this waits until the server has
                // recorded a chat line from 100003.
                return state.lastSaid.containsKey("100003|chat");
            }
        });
    }

    @Test
    public void d3ShoutFromTheSendButtonNeedsGuardOrNoble() throws Exception {
        start("13800000002");
        LiveActivity live = openRoom("20005");
        Env.waitFor(() -> inRoom("100002", "20005"));
        header(live).menuChatButton.performClick();
        android.widget.Switch shout = (android.widget.Switch) dialogView(R.id.shout);
        shout.setChecked(true);
        ((TextView) dialogView(R.id.edit_input)).setText("loud line");
        dialogView(R.id.bt_send).performClick();
        // Account 100002 is expected to have neither guard nor noble status here, so the send is
        // refused with the privilege toast and the switch is turned back off.
        assertTrue(ShadowToast.showedToast("喊话是守护和贵族的特权哦"));
        assertFalse(shout.isChecked());
    }

    @Test
    public void d3MutedViewerIsRefusedBeforeSending() throws Exception {
        start("13800000002");
        synchronized (state) {
            // Muting is stored per anchor (100107 for room 20007) as a mutable map holding
            // forbid_speak = 1; the HashMap copy is needed because Collections.singletonMap is
            // immutable.
            user("100002").blacks.put("100107", new HashMap<>(java.util.Collections.singletonMap("forbid_speak", 1)));
        }
        try {
            LiveActivity live = openRoom("20007");
            List<?> lines = get(live, "chatMessages");
            int before = lines.size();
            header(live).menuChatButton.performClick();
            ((TextView) dialogView(R.id.edit_input)).setText("muted line");
            dialogView(R.id.bt_send).performClick();
            assertTrue(ShadowToast.showedToast("您已被禁言！"));
            // An unchanged size proves that the refusal happens before the line is echoed locally.
            assertEquals(before, lines.size());
        } finally {
            synchronized (state) {
                user("100002").blacks.remove("100107");
            }
        }
    }

    @Test
    public void d5GiftTakesGoldAndShortGoldShowsServerMessage() throws Exception {
        start("13800000002");
        LiveActivity live = openRoom("20003");
        // The balance is read before sending, so the later check only needs the gold to go down
        // and does not depend on the gift's price.
        long gold = user("100002").gold;
        header(live).infoGiftButton.performClick();
        waitDialog(com.vellavik.dwzb.dialog.GiftDialog3.class);
        dialogView(R.id.bt_give).performClick();
        Env.waitFor(() -> ShadowToast.showedToast("送礼成功"));
        assertTrue(user("100002").gold < gold);

        synchronized (state) {
            gold = user("100002").gold;
            // Zeroing the gold makes the server reject the next gift, and the test expects the
            // server's shortage message in a toast.
            user("100002").gold = 0;
        }
        try {
            dialogView(R.id.bt_give).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("余额不足请充值"));
        } finally {
            synchronized (state) {
                user("100002").gold = gold;
            }
        }
        // After the refusal, the same dialog's top-up button must start PayListActivity.
        dialogView(R.id.topay).performClick();
        assertEquals(PayListActivity.class.getName(), Env.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void d5LastBagGiftSentLeavesNoneInTheBag() throws Exception {
        start("13800000001");
        // The bag is copied before the bag gift is set to one, so the finally block can restore
        // the exact entries in their order.
        java.util.Map<String, Integer> bag = new java.util.LinkedHashMap<>(user("100001").bag);
        synchronized (state) {
            user("100001").bag.put("1", 1);
        }
        try {
            LiveActivity live = openRoom("20003");
            header(live).infoGiftButton.performClick();
            // The last tab is taken as the bag page; the gift grid lives on the first view of that
            // tab's pager.
            List<View> tabs = get(waitDialog(com.vellavik.dwzb.dialog.GiftDialog3.class), "pageViews");
            View page = ((com.vellavik.dwzb.adapter.EmojiPagerAdapter) ((android.support.v4.view.ViewPager) tabs.get(tabs.size() - 1)
                    .findViewById(R.id.vPager)).getAdapter()).views.get(0);
            android.widget.GridView grid = page.findViewById(R.id.gv_gift);
            // Selects the grid's first item, which is the single bag gift put in above.
            grid.performItemClick(null, 0, 0);
            dialogView(R.id.bt_give).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("送礼成功"));
            // The first cell is rendered again through the adapter, so its count must read 0, that
            // is one in the bag minus one sent.
            assertEquals("0", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.num)).getText().toString());
        } finally {
            synchronized (state) {
                user("100001").bag.clear();
                user("100001").bag.putAll(bag);
            }
        }
    }

    @Test
    public void d6SunTapGivesOneSunToRoom() throws Exception {
        start("13800000003");
        synchronized (state) {
            // With 5 suns, one tap must leave the viewer with 4 and raise the room's total by
            // exactly 1.
            user("100003").sun_num = 5;
        }
        LiveActivity live = openRoom("20002");
        long roomSuns = state.rooms.get("20002").sun_num;
        header(live).infoSunView.performClick();
        Env.waitFor(() -> user("100003").sun_num == 4);
        assertEquals(roomSuns + 1, state.rooms.get("20002").sun_num);
    }

    @Test
    public void d7AnchorCardAndFollow() throws Exception {
        start("13800000002");
        LiveActivity live = openRoom("20006");
        header(live).headerLayout.performClick();
        waitDialog(com.vellavik.dwzb.dialog.AnchorCardDialog.class);
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && Env.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("20006"));
        // Precondition: the viewer does not yet follow anchor 100106, so the follow must come from
        // this click.
        assertFalse(user("100002").follows.containsKey("100106"));
        header(live).followText.performClick();
        try {
            // It also waits for running HTTP calls to drop to zero, so the follow removed in
            // finally is not written back by a request that is still pending.
            Env.waitFor(() -> user("100002").follows.containsKey("100106")
                    && HttpManager.getClient().dispatcher().runningCallsCount() == 0);
            Env.waitFor(() -> true);
        } finally {
            synchronized (state) {
                user("100002").follows.remove("100106");
            }
        }
    }

    @Test
    public void d11GrabRedPacketCreditsGold() throws Exception {
        // A single-share packet of 30 gold whose open time lies one second in the past is put in
        // before the account starts, so the room sees it as soon as the viewer enters.
        State.RedPacket p = new State.RedPacket();
        synchronized (state) {
            p.id = 9011;
            p.num = 1;
            p.user_id = "100001";
            p.room_id = "20002";
            p.name = "test";
            p.gold = 30;
            p.max = 30;
            p.add_at = System.currentTimeMillis();
            p.open_at = p.add_at - 1000;
            p.shares.add(30L);
            state.redPackets.put(p.id, p);
        }
        start("13800000002");
        LiveActivity live = openRoom("20002");
        long gold = user("100002").gold;
        // The packet can only be grabbed once the room's countdown reaches zero or below.
        Env.waitFor(() -> (Integer) get(live, "countDownTime") <= 0);
        header(live).redPacketBigLayout.performClick();
        // One share of 30 gold, so the balance must rise by exactly 30.
        Env.waitFor(() -> user("100002").gold == gold + 30);
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && Env.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("恭喜您抢到30金币"));
    }

    @Test
    public void d14LinkMicApplyThenAnchorAccepts() throws Exception {
        // Both permissions are granted in advance, so applying for link-mic does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        start("13800000003");
        LiveActivity live = openRoom("20005");
        Env.waitFor(() -> inRoom("100003", "20005"));
        View menu = get(live, "leftMenu");
        // The menu button is found by its resource name through getIdentifier.
        menu.findViewById(live.getResources().getIdentifier("btn4", "id", live.getPackageName())).performClick();
        waitDialog(com.vellavik.dwzb.dialog.ConferenceDialog.class);
        dialogView(R.id.button).performClick();
        Env.waitFor(() -> get(live, "linkMic") != null);
        // The backend plays the anchor and accepts the pending application; the client must then
        // create its link-mic controller.
        backend.acceptLinkMic("20005", "100003");
        Env.waitFor(() -> get(live, "linkMicController") != null);

        // leaving from the same dialog ends the accepted link on the server
        menu.findViewById(live.getResources().getIdentifier("btn4", "id", live.getPackageName())).performClick();
        waitDialog(com.vellavik.dwzb.dialog.ConferenceDialog.class);
        dialogView(R.id.button).performClick();
        Env.waitFor(() -> {
            synchronized (state) {
                // Done when none of 100003's link-mic records has a status of zero or more.
                return state.linkMics.values().stream().noneMatch(m -> m.user_id.equals("100003") && m.status >= 0);
            }
        });
    }

    @Test
    public void d17DragUpSwitchesToNextRoomOfList() throws Exception {
        start("13800000001");
        LiveActivity live = openRoom("20001", "20001", "20002");
        long t = android.os.SystemClock.uptimeMillis();
        // Synthetic upward drag: down at y 420, then ten moves from y 400 to 40 in steps of 40,
        // with x going from 150 to 141 (140 + y / 40), then up at (141, 40), for 380 px of upward
        // travel.
        live.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 420, 0));
        for (int y = 400; y >= 40; y -= 40) {
            live.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 140 + y / 40, y, 0));
        }
        live.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 141, 40, 0));
        // With the list 20001, 20002, the next room after 20001 is 20002, and the socket must
        // re-enter the user there.
        Env.waitFor(() -> inRoom("100001", "20002"));
        assertEquals("20002", get(live, "roomId"));
        assertEquals("歌手阿杰", header(live).nameText.getText().toString());
    }

    @Test
    public void oldRoomOpensFromColumnPlaysAndChatsOverOneSocket() throws Exception {
        start("13800000001");
        com.vellavik.dwzb.fragment.LiveFragment room = openOldRoomFromHome("20001");
        // The fragment's videoView can be null until the fragment creates it, so the null check
        // comes first.
        Env.waitFor(() -> room.videoView != null && room.videoView.playing);
        Env.waitFor(() -> inRoom("100001", room.roomId));

        room.getView().findViewById(R.id.bt_chat).performClick();
        ((TextView) dialogView(R.id.edit_input)).setText("old room hello");
        dialogView(R.id.bt_send).performClick();
        Env.waitFor(() -> {
            synchronized (state) {
                return state.lastSaid.containsKey("100001|chat");
            }
        });
        // one socket per entry: the client the entry replaced is closed
        Env.waitFor(() -> {
            int n = 0;
            synchronized (state) {
                for (Object c : state.sockets.getConnections()) {
                    backend.Sockets.Session s = ReflectionHelpers.callInstanceMethod(c, "getAttachment");
                    n += s != null && "100001".equals(s.userId) ? 1 : 0;
                }
            }
            return n == 1;
        });
    }

    @Test
    public void oldRoomOfflineShowsOfflineTextWithoutLoadingLayer() throws Exception {
        start("13800000001");
        com.vellavik.dwzb.fragment.LiveFragment room = openOldRoomById("20004");
        // An offline old room shows its offline text and must not leave the loading layer on top
        // of it.
        assertTrue(room.offlineText.isShown());
        assertFalse(room.loadingView.isShown());
    }
}
