/*
 * Exercises app services against the in-process backend: the version check on the main screen and
 * the update download service, push messages in the foreground and the background, diagnostics
 * sent from the main screen's web view, the pay answer activity, and identity handed to a loaded
 * web page. Activities and services are built with Robolectric controllers, and results are read
 * through shadows of the application, notification manager, activity manager, dialogs and web
 * views. The version tests add a release to the shared State and remove it again in finally by its
 * index. PayPlugin.paidByTest is static and is reset after every test.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.State;

import com.common.util.Constant;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.wxapi.WXPayEntryActivity;
import com.switfpass.pay.activity.PayPlugin;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.service.DownLoadUpdateService;
import com.vellavik.dwzb.service.UmengPushService;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.view.SwfWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs F1-F5: version check and update download, push messages, diagnostics, WeChat pay answer, web pages. */
@RunWith(AppRunner.class)
public class ServiceJobsTest {

    /**
     * Backend state, read directly by the tests; the edits made to it here are made under its
     * monitor.
     */
    private final State state = Backend.start().state;

    @After
    public void unpaid() {
        PayPlugin.paidByTest = false;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void f1NewVersionOffersUpdateAndDownloadsIt() throws Exception {
        Env.login("13800000001");
        // The size before the release is the index an appended release takes; finally removes the
        // entry at that index, so later tests see the old list.
        int versions = state.versions.size();
        // Version 9.9.9 with code 99999 and a last argument of 1; the forced test passes 2 and
        // gets the "强制更新" dialog, which cannot be closed.
        Backend.start().releaseVersion(99999, "9.9.9", 1);
        try {
            // Setting up the main screen triggers the version check; the dialog can show later,
            // hence the wait on the shown dialogs.
            Robolectric.buildActivity(MainActivity.class).setup();
            Env.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MessageDialog && d.isShowing()));
            Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDialog).findFirst().get();
            assertTrue(Env.texts(update.getWindow().getDecorView()).contains("版本更新"));
            // Ok closes the dialog and starts the download service, whose url ends with the
            // version's apk name.
            update.findViewById(R.id.btn_ok).performClick();
            assertFalse(update.isShowing());
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownLoadUpdateService.class.getName(), download.getComponent().getClassName());
            assertTrue(download.getStringExtra("url").endsWith("-9.9.9.apk"));

            // The service is run directly with start id 1; notification 0 appearing and then going
            // away follows the download from start to end.
            Robolectric.buildService(DownLoadUpdateService.class, download).create().startCommand(0, 1);
            NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            Env.waitFor(() -> shadowOf(nm).getNotification(0) != null);
            Env.waitFor(() -> shadowOf(nm).getNotification(0) == null);
            // the stand-in file is not signed as the app: it is dropped, nothing is installed
            assertFalse(new java.io.File(App.cacheDir + "jalbetec.apk").exists());
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Runs even when an assertion fails, so the shared version list is always put back.
            synchronized (state) {
                state.versions.remove(versions);
            }
        }
    }

    @Test
    public void f2PushInForegroundAsksThenOpensTheRoom() throws Exception {
        Env.login("13800000001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.topActivity = main.getComponentName();
        // The only running task has this app's main screen on top, so the app counts as being in
        // the foreground.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(own));
        UmengPushService push = Robolectric.buildService(UmengPushService.class).create().get();
        // The body carries the text to show and extra data of type room with roomid 20002; in the
        // foreground it becomes a MessageDialog showing that text, and its ok starts LiveActivity
        // with room_id 20002.
        push.onMessage(push, new Intent().putExtra("body",
                "{\"body\":{\"title\":\"开播提醒\",\"ticker\":\"开播\",\"text\":\"歌手阿杰开播了\"},\"extra\":{\"data\":{\"type\":\"room\",\"roomid\":\"20002\"}}}"));
        Env.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Env.texts(ask.getWindow().getDecorView()).contains("歌手阿杰开播了"));
        ask.findViewById(R.id.btn_ok).performClick();
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20002", room.getStringExtra("room_id"));
    }

    @Test
    public void f2PushInBackgroundNotifiesThenHomeOpensTheRoom() throws Exception {
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        // The top task belongs to another package, so the app counts as being in the background
        // and the message becomes a notification instead of a dialog.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        UmengPushService push = Robolectric.buildService(UmengPushService.class).create().get();
        push.onMessage(push, new Intent().putExtra("body",
                "{\"body\":{\"title\":\"开播提醒\",\"ticker\":\"开播\",\"text\":\"舞者Lily开播了!\"},\"extra\":{\"data\":{\"type\":\"room\",\"roomid\":\"20005\"}}}"));
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // Exactly one notification; its text is the body text without the trailing "!", so
        // "舞者Lily开播了!" is shown as "舞者Lily开播了".
        assertEquals("舞者Lily开播了", shadowOf(shown.get(0)).getContentText().toString());
        // The tap intent is kept and replayed after login below.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();

        Env.login("13800000001");
        // Login, a seen welcome for 2.1.6 and both permissions set up the same state the splash
        // test uses to go straight on to MainActivity.
        DeviceUtil.setFirstLaunch("2.1.6", false, app());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Env.open(tap);
        Intent main = Env.nextStarted(8000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Env.open(main);
        Intent room;
        // Main can start other activities first, so starts are drained, waiting up to 4000 ms
        // each, until LiveActivity comes; a null start here throws.
        do {
            room = Env.nextStarted(4000);
        } while (!room.getComponent().getClassName().equals(LiveActivity.class.getName()));
        assertEquals("20005", room.getStringExtra("room_id"));
    }

    @Test
    public void f3HomeUploadsDiagnosticsFromItsWebView() throws Exception {
        Env.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwfWebView web = main.findViewById(R.id.swf_webView_record);
        // The web view records messages sent over the bridge in sent; the main screen has already
        // asked for getClientDiagnoseInfo by the time setup returns.
        BridgeWebView.Message ask = web.sent.stream().filter(m -> m.handlerName.equals("getClientDiagnoseInfo")).findFirst().get();
        int logs = state.appLogs.size();
        // Answering through the callback uploads the info; the new log sits at the old size's
        // index, holding user 100001 and the URL-encoded JSON, and the web view goes GONE once the
        // upload is done.
        ask.callback.onCallBack("{\"net\":\"wifi ok\",\"ping\":\"12 ms\"}");
        Env.waitFor(() -> web.getVisibility() == View.GONE);
        String[] log = state.appLogs.get(logs);
        assertEquals("100001", log[0]);
        assertEquals("{\"net\":\"wifi ok\",\"ping\":\"12 ms\"}", URLDecoder.decode(log[1], "UTF-8"));
    }

    @Test
    public void f4WeChatPayAnswerMakesTheListFetchThePaidOrder() throws Exception {
        State.User u = Env.freshUser();
        long gold = u.gold;
        Activity page = Env.open(new Intent(app(), PayListActivity.class));
        // Waits for rows in the first list before clicking tier 0.
        Env.waitFor(() -> Env.find(page.getWindow().getDecorView(), ListView.class).get(0).getChildCount() > 0);
        // With the flag on, the click starts WXPayEntryActivity within 5000 ms as the pay answer.
        PayPlugin.paidByTest = true;
        Env.find(page.getWindow().getDecorView(), ListView.class).get(0).getChildAt(0).findViewById(R.id.price).performClick();
        Intent answer = Env.nextStarted(5000);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        State.Order order;
        synchronized (state) {
            // Reads the user's order under the lock; it must have been made with method "weixin".
            order = state.orders.values().stream().filter(o -> o.user_id.equals(u.id)).findFirst().get();
        }
        assertEquals("weixin", order.method);
        // The order is paid before the answer activity opens, so the list's fetch after the answer
        // sees it paid and the local user gains 60 gold for tier 0.
        Backend.start().payOrder(order.id);
        Activity wx = Env.open(answer);
        // The answer activity finishes as soon as it is opened and has already shown the "支付成功"
        // toast.
        assertTrue(wx.isFinishing());
        assertTrue(ShadowToast.showedToast("支付成功"));
        Env.waitFor(() -> DatabaseManager.getInstance(page).getLoginUser().getGold() == gold + 60);
    }

    @Test
    public void f5WebPageGetsIdentityWhenLoaded() throws Exception {
        Env.login("13800000001");
        // WebActivity.start launches the page for the backend's service path; the title is display
        // text.
        WebActivity.start(app(), "公告", "http://" + Backend.start().hostPort() + "/page/service");
        Activity page = Env.open(Env.nextStarted(0));
        BridgeWebView web = page.findViewById(R.id.webview);
        assertEquals("http://" + Backend.start().hostPort() + "/page/service", shadowOf((WebView) web).getLastLoadedUrl());
        // Robolectric does not run real page loads, so onPageFinished is called by hand with the
        // loaded URL; that sends getWebData holding the identity and the client identity as JSON.
        shadowOf((WebView) web).getWebViewClient().onPageFinished(web, shadowOf((WebView) web).getLastLoadedUrl());
        BridgeWebView.Message push = web.sent.stream().filter(m -> m.handlerName.equals("getWebData")).findFirst().get();
        JsonObject data = com.google.gson.JsonParser.parseString(push.data).getAsJsonObject();
        assertEquals(Constant.getIdentity(), data.get("identity").getAsString());
        assertEquals(DeviceUtil.getClientIdentity(app()), data.get("client_identity").getAsString());
    }

    @Test
    public void f1ForcedUpdateCannotBeDismissed() throws Exception {
        Env.login("13800000001");
        int versions = state.versions.size();
        // A last argument of 2 gives the forced dialog: cancel is hidden, Back does not close it,
        // and ok starts the download while the dialog stays open.
        Backend.start().releaseVersion(99999, "9.9.9", 2);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Env.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MessageDialog && d.isShowing()));
            Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDialog).findFirst().get();
            assertTrue(Env.texts(update.getWindow().getDecorView()).contains("强制更新"));
            assertFalse(update.findViewById(R.id.btn_cancel).isShown());
            // Down and up are both sent, so this is a full Back press.
            update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(update.isShowing());
            update.findViewById(R.id.btn_ok).performClick();
            assertTrue(update.isShowing());
            assertEquals(DownLoadUpdateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        } finally {
            synchronized (state) {
                state.versions.remove(versions);
            }
        }
    }
}
