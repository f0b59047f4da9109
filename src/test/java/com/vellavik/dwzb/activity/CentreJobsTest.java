/*
 * Drives the personal-centre screens under Robolectric against the backend replacement and checks
 * both what the screens show and the server's State: profile, help page, avatar upload, renames,
 * task rewards, daily sign-in, phone binding, settings and feedback, notices, rank and guarded
 * rooms. Each test logs the seeded account in or creates a fresh user, opens screens through Env,
 * clicks views and waits with Env.waitFor, which keeps the main looper turning while answers
 * arrive. Changes made to the shared State by hand are made under its lock, and the one made to
 * the seeded user is undone afterwards.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import backend.State;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.dialog.SignDialog;
import com.vellavik.dwzb.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs E1-E8, E11, E12: the personal centre, driven through its screens against the backend replacement. */
@RunWith(AppRunner.class)
public class CentreJobsTest {

    /**
     * Backend.start() gives the one server of the JVM, so this State is shared by every test;
     * tests lock it when they change it.
     */
    private final State state = Backend.start().state;

    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Class name of the next started activity; if none starts within the wait, nextStarted gives
     * null and this throws NullPointerException, which fails the test.
     */
    private static String started(long millis) {
        return Env.nextStarted(millis).getComponent().getClassName();
    }

    /** The shown rows of the screen's list, waited for. */
    private static ListView rows(View root, int min) {
        // Polls until some shown ListView has at least min children, then returns the first such
        // list.
        Env.waitFor(() -> Env.find(root, ListView.class).stream().anyMatch(l -> l.getChildCount() >= min && l.isShown()));
        return Env.find(root, ListView.class).stream().filter(l -> l.getChildCount() >= min && l.isShown()).findFirst().get();
    }

    private static TextView withText(View root, String text) {
        // First shown TextView whose text equals the string exactly; get() throws
        // NoSuchElementException when there is none.
        return Env.find(root, TextView.class).stream().filter(t -> t.isShown() && text.contentEquals(t.getText())).findFirst().get();
    }

    private static MainActivity mainTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // waitFor runs its body before testing the condition, so this gives the main looper one
        // 100 ms turn for the new tab to settle.
        Env.waitFor(() -> true);
        return main;
    }

    @Test
    public void e1ProfileShowsUserAndPrizeRowOpensClaimPage() {
        // The seeded account; the nickname and ID asserted below are its seed data.
        Env.login("13800000001");
        State.User u = state.users.get("100001");
        JsonObject prize = new JsonObject();
        // The prize is added to the live server user under the lock and removed in finally, so
        // later tests see the seed without it.
        synchronized (state) {
            u.prizes.add(prize);
        }
        try {
            MainActivity main = mainTab(3);
            View gift = main.findViewById(R.id.imte_5);
            // The gift row may not show at once, so the test waits until it does before reading
            // the header texts.
            Env.waitFor(gift::isShown);
            assertEquals("小明", ((TextView) main.findViewById(R.id.person_nickname)).getText().toString());
            assertEquals("ID:100001", ((TextView) main.findViewById(R.id.person_id)).getText().toString());
            assertTrue(main.findViewById(R.id.image_notice1).isShown());
            gift.performClick();
            Intent web = Env.nextStarted(1000);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The claim page must go through the bridge address and end with the user's uid, here
            // ?uid=100001.
            assertTrue(web.getStringExtra("url").contains("/bridge?url=") && web.getStringExtra("url").endsWith("?uid=100001"));
        } finally {
            synchronized (state) {
                u.prizes.remove(prize);
            }
        }
    }

    @Test
    public void e2ServiceRowOpensTheServerGivenHelpPage() {
        Env.login("13800000001");
        MainActivity main = mainTab(3);
        // the page's address comes from /my/service, asked for when the tab shows
        long answered = System.currentTimeMillis() + 1000;
        // A wall-clock second of looper turns lets the /my/service answer land before the row is
        // clicked.
        Env.waitFor(() -> System.currentTimeMillis() > answered);
        main.findViewById(R.id.person_click_kefu).performClick();
        Intent web = Env.nextStarted(1000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("客服帮助", web.getStringExtra("title"));
        // The address must end with the backend's host and port plus /page/service, so it comes
        // from the server answer.
        assertTrue(web.getStringExtra("url").endsWith(Backend.start().hostPort() + "/page/service"));
    }

    @Test
    public void e3AvatarFromGalleryIsCroppedUploadedAndSet() throws Exception {
        State.User u = Env.freshUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity page = Env.open(screen(PersonActivity.class));
        page.findViewById(R.id.person_click_photo).performClick();
        page.findViewById(R.id.person_getphoto_xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // 22 is the request code of the gallery pick; the content URI sent back is the chosen
        // image.
        assertEquals(22, pick.requestCode);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request must ask for a 400-pixel output width.
        assertEquals(400, crop.intent.getIntExtra("outputX", 0));
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        // The bytes written at this cache path are what the server must end up storing, compared
        // byte for byte below.
        Files.write(Paths.get(App.cacheDir + "heading.img"), picture);
        // A null result intent is enough for the page to go on after the crop.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The server names the upload under /images/heads/up; its stored bytes and the local
        // database avatar must then match it.
        Env.waitFor(() -> u.small_head_url.startsWith("/images/heads/up"));
        assertArrayEquals(picture, state.files.get(u.small_head_url));
        Env.waitFor(() -> u.small_head_url.equals(DatabaseManager.getInstance(page).getLoginUser().getAvatar()));
    }

    @Test
    public void e4NicknameEditorRenamesOnServer() throws Exception {
        State.User u = Env.freshUser();
        Activity page = Env.open(screen(EditNickNameActivity.class));
        TextView name = page.findViewById(R.id.nickname_edit);
        name.setText("kz_bad");
        page.findViewById(R.id.bind_submit).performClick();
        // The name kz_bad is refused on the page: the toast is asserted right after the click with
        // no wait.
        assertTrue(ShadowToast.showedToast("昵称不合法，换个试试吧！"));
        name.setText("e4" + u.id);
        page.findViewById(R.id.bind_submit).performClick();
        // The page finishes once the rename is accepted; then the server user and the stored login
        // user both carry the new name.
        Env.waitFor(page::isFinishing);
        assertEquals("e4" + u.id, u.nickname);
        assertEquals("e4" + u.id, DatabaseManager.getInstance(page).getLoginUser().getUserName());

        // the profile page's inline rename stores the new name too
        Activity person = Env.open(screen(PersonActivity.class));
        person.findViewById(R.id.click_nickname_edit).performClick();
        TextView inline = person.findViewById(R.id.person_nickname);
        String shown = inline.getText().toString();
        inline.setText("e4b" + u.id);
        // Pressing done on the inline field submits the rename, which is waited for in the local
        // database.
        inline.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Env.waitFor(() -> ("e4b" + u.id).equals(DatabaseManager.getInstance(page).getLoginUser().getUserName()));
        // and the name the page showed before, typed again, is sent as well
        person.findViewById(R.id.click_nickname_edit).performClick();
        inline.setText(shown);
        // Typing the name shown before must still reach the server, which the wait on u.nickname
        // proves.
        inline.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Env.waitFor(() -> shown.equals(u.nickname));
    }

    @Test
    public void e5TaskRewardIsPaidOnce() throws Exception {
        State.User u = Env.freshUser();
        // Balance before claiming; the claim must add exactly 5, for example 0 becomes 5.
        long ticket = u.ticket;
        Activity page = Env.open(screen(TaskActivity.class));
        rows(root(page), 5);
        Button claim = (Button) withText(root(page), "领取");
        claim.performClick();
        Env.waitFor(() -> ShadowToast.showedToast("成功领取"));
        Env.waitFor(() -> Env.texts(root(page)).contains("已领取"));
        assertEquals(ticket + 5, u.ticket);
        assertFalse(((Button) withText(root(page), "已领取")).isEnabled());
        // The claimed button is disabled and no 领取 text remains, so the reward cannot be claimed
        // twice from this page.
        assertFalse(Env.texts(root(page)).contains("领取"));
    }

    @Test
    public void e6SignDialogOnMainAfterRenameSignsIn() {
        // the start stores the sign-in gift track, the way to the main screen
        DeviceUtil.setFirstLaunch("2.1.6", false, RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), started(8000));
        State.User u = Env.freshUser();
        long gold = u.gold;
        Robolectric.buildActivity(MainActivity.class).setup();
        // With a fresh user the main screen first shows the rename dialog and no sign-in dialog;
        // the sign-in dialog appears only after the rename is submitted.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignDialog));
        View rename = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) rename.findViewById(R.id.nickname_ed)).setText("s" + u.id);
        rename.findViewById(R.id.submit_btn).performClick();
        Env.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignDialog && d.isShowing()));
        SignDialog sign = (SignDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignDialog).findFirst().get();
        sign.awardButton.performClick();
        Env.waitFor(() -> ShadowToast.showedToast("签到成功"));
        // Signing in must pay 100 gold and record today's date in LocalDate's ISO form on the
        // server user.
        assertEquals(gold + 100, u.gold);
        assertEquals(java.time.LocalDate.now().toString(), u.plat_signin_date);
    }

    @Test
    public void e7BindPhoneBySmsCode() throws Exception {
        State.User u = Env.freshUser();
        // A random 11-digit number: 137 plus the last eight digits of nanoTime, for example
        // nanoTime 987654321 gives 13787654321.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        Activity page = Env.open(screen(BindNewPhoneActivity.class));
        ((TextView) page.findViewById(R.id.bind_phone)).setText(phone);
        page.findViewById(R.id.bind_getcheckcode).performClick();
        // The backend keeps the last SMS code per number; the test reads it and types it in like a
        // user.
        Env.waitFor(() -> Backend.start().lastSmsCode(phone) != null);
        ((TextView) page.findViewById(R.id.bind_checkcode)).setText(Backend.start().lastSmsCode(phone));
        page.findViewById(R.id.bind_submit).performClick();
        Env.waitFor(() -> phone.equals(u.mobilephone));
        Env.waitFor(page::isFinishing);
    }

    @Test
    public void e8SettingsPushSwitchAndFeedbackReachServer() throws Exception {
        State.User u = Env.freshUser();
        Activity settings = Env.open(screen(SettingActivity.class));
        CheckBox push = settings.findViewById(R.id.setting_push_switch);
        // Push starts on for a fresh user; one click must turn it off on the server and in the
        // locally kept identity.
        assertTrue(push.isChecked());
        push.performClick();
        Env.waitFor(() -> u.if_receive_push == 0);
        Env.waitFor(() -> Constant.getLocalIdentity().getIf_receive_push() == 0);

        settings.findViewById(R.id.setting_feedback).performClick();
        // nextStarted(0) checks only once, so the click must already have started the feedback
        // screen.
        Activity feedback = Env.open(Env.nextStarted(0));
        ((TextView) feedback.findViewById(R.id.feedback_edit)).setText("h15 反馈");
        feedback.findViewById(R.id.feedback_submit).performClick();
        Env.waitFor(feedback::isFinishing);
        synchronized (state) {
            // The newest feedback entry is the last one, held as uid then text.
            String[] last = state.feedback.get(state.feedback.size() - 1);
            assertEquals(u.id, last[0]);
            assertEquals("h15 反馈", last[1]);
        }
    }

    @Test
    public void e11NoticeListOpensNoticePage() throws Exception {
        Env.login("13800000001");
        Activity page = Env.open(screen(NoticeActivity.class));
        ListView list = rows(root(page), 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = Env.nextStarted(1000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains(Backend.start().hostPort()));
    }

    @Test
    public void e12MilitaryRankAndGuardedRooms() throws Exception {
        Env.login("13800000001");
        Activity rank = Env.open(screen(MilitaryRankActivity.class));
        TextView toNext = rank.findViewById(R.id.jingyan_tv);
        Env.waitFor(() -> toNext.getText().toString().startsWith("还差"));
        // The progress text must read 还差, a number, 经验升级到, a space and the next rank's name.
        assertTrue(toNext.getText().toString().matches("还差\\d+经验升级到 \\S+"));
        assertTrue(((TextView) rank.findViewById(R.id.b_jujie_tv)).getText().length() > 0);
        Activity guards = Env.open(screen(GuardActivity.class));
        // The second child of a list with at least two; its first ImageView with a click listener
        // must open the guarded anchor's room 20002.
        View row = rows(root(guards), 2).getChildAt(1);
        assertTrue(Env.texts(row).contains("歌手阿杰"));
        Env.find(row, android.widget.ImageView.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20002", room.getStringExtra("room_id"));
    }

    @Test
    public void e5UndoneTasksLeadToTheirScreens() throws Exception {
        State.User u = Env.freshUser();
        Activity page = Env.open(screen(TaskActivity.class));
        rows(root(page), 5);
        withText(root(page), "去绑定").performClick();
        // The click must start the bind screen at once, since a single check finds it; it is
        // opened later to finish the task.
        Intent bind = Env.nextStarted(0);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        withText(root(page), "去送礼").performClick();
        Intent room = Env.nextStarted(3000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertTrue((room.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // no second room until the page is back in front
        withText(root(page), "去送礼").performClick();
        // A second click while the room is the latest start must start nothing within 1.5 s.
        assertEquals(null, Env.nextStarted(1500));

        // the bind screen binds a first number, which does the task
        String phone = String.format("136%08d", System.nanoTime() % 100000000L);
        Activity change = Env.open(bind);
        ((TextView) change.findViewById(R.id.bind_phone)).setText(phone);
        change.findViewById(R.id.bind_getcheckcode).performClick();
        Env.waitFor(() -> Backend.start().lastSmsCode(phone) != null);
        ((TextView) change.findViewById(R.id.bind_checkcode)).setText(Backend.start().lastSmsCode(phone));
        change.findViewById(R.id.bind_submit).performClick();
        // Binding a first number must set the server phone and mark the bind_mobile task with
        // status 2.
        Env.waitFor(() -> phone.equals(u.mobilephone) && u.tasks.get("bind_mobile").status == 2);
    }
}
