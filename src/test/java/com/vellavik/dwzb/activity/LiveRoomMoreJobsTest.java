package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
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
import com.vellavik.dwzb.util.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live-room jobs of the new room (LiveActivity) that LiveRoomJobsTest leaves: guard, noble, lottery, report, admin, share, tasks. */
@RunWith(AppRunner.class)
public class LiveRoomMoreJobsTest {

    private final Backend backend = Backend.start();
    private final State state = backend.state;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Each room is left at the end, as Back leaves it: its socket and timers stop before the next test. */
    @After
    public void leaveRooms() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Frames only as the looper's clock runs: the room's days-long sun animator would else be played out in one wait. */
    @Before
    public void framesFollowClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The app's start as it runs before any room: the splash stores the server's settings, then the account logs in. */
    private static void start(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        DeviceUtil.setFirstLaunch("2.1.6", false, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next;
        do {
            next = Env.nextStarted(8000);
        } while (!next.getComponent().getClassName().equals(MainActivity.class.getName()));
        Env.login(phone);
    }

    /** Opens the new room as the room lists do (startRoomList from an activity), waits for its enteranchorroom. */
    private static LiveActivity openRoom(String room) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.startRoomList(from, room, new ArrayList<>(Arrays.asList(room)));
        LiveActivity live = open(shadowOf(from).getNextStartedActivity(), LiveActivity.class);
        Env.waitFor(() -> get(live, "anchorRoom") != null && !(Boolean) ReflectionHelpers.callInstanceMethod(live, "isLoadingShown"));
        return live;
    }

    private static <T> T get(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    private static LiveRoomOverlay header(LiveActivity live) {
        return get(live, "headerView");
    }

    private State.User user(String id) {
        return state.users.get(id);
    }

    private static Dialog waitDialog(Class<? extends Dialog> type) {
        Env.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** A button of the room's side menu, by its name (btn1..btn6). */
    private static View menuButton(LiveActivity live, String name) {
        View menu = get(live, "leftMenu");
        return menu.findViewById(live.getResources().getIdentifier(name, "id", live.getPackageName()));
    }

    @Test
    public void d9BuyGuardTakesGoldAndRefreshesGuardList() {
        start("13800000003");
        State.User u = user("100003");
        long gold = u.gold;
        try {
            LiveActivity live = openRoom("20001");
            header(live).infoVipView.performClick();
            PopupWindow vip = get(live, "vipPopup");
            vip.getContentView().findViewById(R.id.btn2).performClick();
            waitDialog(GuardDialog.class);
            dialogView(R.id.guard_buy).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("购买成功"));
            assertEquals(gold - 10000, u.gold);
            assertEquals(1, u.guards.get("100101").guard_rank);
            Env.waitFor(() -> header(live).guardList.getAdapter().getItemCount() == 1);
        } finally {
            synchronized (state) {
                u.gold = gold;
                u.guards.remove("100101");
            }
        }
    }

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
            assertEquals(0, u.noble_rank);
            dialogView(R.id.btn_ok).performClick();
            Env.waitFor(() -> ShadowToast.showedToast("购买成功"));
            assertEquals(1, u.noble_rank);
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
    public void d13LotteryPoolDrawAndAnnounceThroughThePage() {
        start("13800000003");
        State.User u = user("100003");
        long gold = u.gold;
        int suns = u.sun_num, prizes = u.prizes.size();
        java.util.Map<String, Integer> bag = new java.util.LinkedHashMap<>(u.bag);
        try {
            LiveActivity live = openRoom("20005");
            menuButton(live, "btn3").performClick();
            Object pop = get(live, "drawPop");
            GridLayout grid = ((PopupWindow) pop).getContentView().findViewById(R.id.lottery_grid);
            assertEquals("幸运转盘", ((android.widget.TextView) grid.getChildAt(0)).getText().toString());
            grid.getChildAt(0).performClick();
            LotteryGameDialog game = get(pop, "drawer");
            Env.waitFor(game::isShowing);
            BridgeWebView page = get(game, "webView");

            page.dispatch("gameLoaded", "", null);
            assertEquals("initGameData", page.sent.get(0).handlerName);
            assertEquals("updatePrizes", page.sent.get(1).handlerName);
            assertTrue(page.sent.get(1).data, page.sent.get(1).data.contains("\"golds\":100"));

            page.dispatch("launchGame", "{\"times\":\"1\"}", null);
            Env.waitFor(() -> page.sent.stream().anyMatch(m -> m.handlerName.equals("gameResult")));
            assertEquals(gold - 100, u.gold);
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
                u.prizes.subList(prizes, u.prizes.size()).clear();
            }
        }
    }

    @Test
    public void d15ReportAnchorFromCard() {
        start("13800000001");
        LiveActivity live = openRoom("20002");
        header(live).headerLayout.performClick();
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && Env.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("20002"));
        dialogView(R.id.report).performClick();
        waitDialog(ReportBottomDialog.class);
        dialogView(R.id.report3).performClick();
        Env.waitFor(() -> ShadowToast.showedToast("投诉成功"));
        synchronized (state) {
            String[] last = state.reports.get(state.reports.size() - 1);
            assertEquals(Arrays.asList("100001", "100102", "广告骚扰"), Arrays.asList(last));
        }
    }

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
            assertEquals(View.VISIBLE, card.tfButton.getVisibility());
            card.tfButton.performClick();
            Env.waitFor(() -> ShadowToast.showedToast("踢出房间成功"));
            assertEquals(Integer.valueOf(1), viewer.blacks.get("100101").get("forbid_visit"));
        } finally {
            synchronized (state) {
                viewer.guards.remove("100101");
                viewer.blacks.remove("100101");
                viewer.black_until.remove("100101|forbid_visit");
            }
        }
    }

    @Test
    public void d19ShareRoomReportsShareTask() {
        start("13800000002");
        State.User u = user("100002");
        synchronized (state) {
            u.tasks.remove("share_to_sns");
        }
        LiveActivity live = openRoom("20005");
        header(live).menuShareButton.performClick();
        ShareSheetDialog sheet = (ShareSheetDialog) waitDialog(ShareSheetDialog.class);
        sheet.weiboView.performClick();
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
        ShadowActivity.IntentForResult[] next = {null};
        Env.waitFor(() -> (next[0] = shadowOf(live).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(TaskActivity.class.getName()));
        ShadowActivity.IntentForResult sent = next[0];
        assertEquals(1, sent.requestCode);
        assertEquals(1, sent.intent.getIntExtra("live_flag", 0));
        TaskActivity tasks = open(sent.intent, TaskActivity.class);
        View root = tasks.getWindow().getDecorView();
        Env.waitFor(() -> Env.find(root, Button.class).stream().anyMatch(b -> b.getTag() instanceof TaskInfo
                && "share_to_sns".equals(((TaskInfo) b.getTag()).getTask_behavior())));
        Env.find(root, Button.class).stream().filter(b -> b.getTag() instanceof TaskInfo
                && "share_to_sns".equals(((TaskInfo) b.getTag()).getTask_behavior())).findFirst().get().performClick();
        assertTrue(tasks.isFinishing());
        shadowOf(live).receiveResult(sent.intent, shadowOf(tasks).getResultCode(), shadowOf(tasks).getResultIntent());
        waitDialog(ShareSheetDialog.class);
    }

    @Test
    public void d21RotateButtonTurnsRoomToLandscapeOverlay() {
        start("13800000002");
        LiveActivity live = openRoom("20001");
        header(live).menuSwitchButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        opened.get(opened.size() - 1).configurationChange();
        LiveRoomOverlay land = get(live, "bottomPanel");
        ViewGroup chat = get(live, "chatContainer");
        assertEquals(land.getRootView(), chat.getChildAt(0));
        Env.waitFor(() -> "主播小美".contentEquals(land.nameText.getText()));
    }
}
