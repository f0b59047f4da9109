/*
 * Runs the login jobs through the real screens against the backend State: forced login for guests,
 * QQ and game-account login, password login, registration, password reset, logout, the forced
 * nickname dialog and an expired token. Screens are opened with Env.open or Env.login, filled and
 * clicked by view id through type and click, and the next screen is read from the started intents.
 * Results are checked on both sides: the backend user found through the app's identity token, and
 * the locally stored login in Constant and DatabaseManager.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import backend.Backend;
import backend.State;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.dialog.LogoutDialog;
import com.vellavik.dwzb.dialog.NicknameDialog;
import com.vellavik.dwzb.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login jobs B1-B9, driven through the screens against the backend replacement. */
@RunWith(AppRunner.class)
public class LoginJobsTest {

    /**
     * The tokens and users maps are read under this object's lock in user.
     */
    private final State state = Backend.start().state;

    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * millis is handed to Env.nextStarted; 0 is used where the start has already happened.
     */
    private static String started(long millis) {
        return Env.nextStarted(millis).getComponent().getClassName();
    }

    /**
     * Resolves a token to a user id through tokens, then the id to the user, within one lock hold.
     */
    private State.User user(String token) {
        synchronized (state) {
            return state.users.get(state.tokens.get(token));
        }
    }

    /**
     * A guest opening the main screen is sent to the forced login, where a Back key press leaves
     * it open and the tip link starts LoginActivity with isForce set.
     */
    @Test
    public void b1_guestIsSentToForcedLoginWhichBackCannotLeave() throws Exception {
        Env.open(screen(MainActivity.class));
        assertEquals(ForceLoginAcitivty.class.getName(), started(0));

        Activity force = Env.open(screen(ForceLoginAcitivty.class));
        force.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(force.isFinishing());
        click(force.getWindow().getDecorView(), R.id.tip);
        Intent next = shadowOf(force).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isForce", false));
    }

    /**
     * The QQ button alone logs in; the server records the external QQ id and the same user id
     * lands in Constant and the database.
     */
    @Test
    public void b2_qqLoginReachesServerAndStoresUser() throws Exception {
        Activity force = Env.open(screen(ForceLoginAcitivty.class));
        click(force.getWindow().getDecorView(), R.id.btn_qq_login);
        Env.waitFor(force::isFinishing);

        State.User u = user(Constant.getIdentity());
        assertEquals("qq-10001", u.external.get("qq"));
        assertEquals(u.id, Constant.getUid());
        assertEquals(u.id, DatabaseManager.getInstance(force).getLoginUser().getUid());
    }

    /**
     * The game-account button opens a dialog; after a successful login both the dialog and the
     * forced-login screen close.
     */
    @Test
    public void b3_kzGameAccountLogin() throws Exception {
        Activity force = Env.open(screen(ForceLoginAcitivty.class));
        click(force.getWindow().getDecorView(), R.id.btn_vellavik_login);
        Dialog kz = ShadowDialog.getLatestDialog();
        View root = kz.getWindow().getDecorView();
        type(root, R.id.kz_combox_account_name, "13800000002");
        type(root, R.id.kz_pass_logon_input_pwd_edit, "123456");
        click(root, R.id.kz_pass_logon_button);
        Env.waitFor(force::isFinishing);

        assertFalse(kz.isShowing());
        State.User u = user(Constant.getIdentity());
        assertEquals("100002", u.external.get("kz"));
        assertEquals(u.id, DatabaseManager.getInstance(force).getLoginUser().getUid());
    }

    /**
     * A wrong password shows the server's message and keeps the page open with no login; the right
     * one finishes it with result code 10001.
     */
    @Test
    public void b4_passwordLoginShowsServerMessageThenSignsIn() throws Exception {
        Activity page = Env.open(screen(LoginActivity.class).putExtra("isForce", true));
        View root = page.getWindow().getDecorView();
        type(root, R.id.login_username, "13800000002");
        type(root, R.id.login_password, "wrong1");
        click(root, R.id.login_submit);
        Env.waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(page.isFinishing() || Constant.isLogin());

        type(root, R.id.login_password, "123456");
        click(root, R.id.login_submit);
        Env.waitFor(page::isFinishing);
        assertEquals("100002", user(Constant.getIdentity()).id);
        assertEquals("100002", DatabaseManager.getInstance(page).getLoginUser().getUid());
        assertEquals(10001, shadowOf(page).getResultCode());
    }

    @Test
    public void b5_registerWithCaptchaAndSmsCode() throws Exception {
        // flag 1 opens the registration page, which requests a captcha tied to the device's client
        // identity; the test waits until the backend has issued it.
        Activity page = Env.open(screen(LoginActivity.class).putExtra("flag", "1"));
        View root = page.getWindow().getDecorView();
        String client = DeviceUtil.getClientIdentity(page);
        Env.waitFor(() -> Backend.start().captchaFor(client) != null);
        // The phone is 139 plus the last 8 digits of nanoTime, zero-padded: 12345678 gives
        // 13912345678, so each run registers a new number.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        type(root, R.id.reg_username, phone);
        type(root, R.id.reg_imagecode, Backend.start().captchaFor(client));
        click(root, R.id.reg_getcheckcode);
        TextView getCode = root.findViewById(R.id.reg_getcheckcode);
        Env.waitFor(() -> !getCode.isEnabled());
        // Moving the main looper clock 60 seconds ends the code-button countdown, which re-enables
        // it and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled() && getCode.getText().toString().equals("获取验证码"));

        type(root, R.id.reg_checkcode, Backend.start().lastSmsCode(phone));
        // The nickname drops the first 4 digits: 13912345678 gives n2345678.
        type(root, R.id.reg_nickname, "n" + phone.substring(4));
        type(root, R.id.reg_password, "abc123");
        ((CheckBox) root.findViewById(R.id.reg_checkbox)).setChecked(true);
        click(root, R.id.reg_submit);
        Env.waitFor(page::isFinishing);

        State.User u = user(Constant.getIdentity());
        assertEquals(phone, u.login_name);
        assertEquals("n" + phone.substring(4), u.nickname);
        assertEquals(u.id, DatabaseManager.getInstance(page).getLoginUser().getUid());
    }

    @Test
    public void b6_resetPasswordBySmsCode() throws Exception {
        State.User u = state.users.get("100003");
        String before = u.password;
        try {
            Activity page = Env.open(screen(LoginActivity.class));
            View root = page.getWindow().getDecorView();
            click(root, R.id.login_forgetpwd);
            // The earlier code is kept so the wait below accepts only a code sent by this request.
            String old = Backend.start().lastSmsCode("13800000003");
            type(root, R.id.reset_username, "13800000003");
            click(root, R.id.reset_getcheckcode);
            Env.waitFor(() -> Backend.start().lastSmsCode("13800000003") != null
                    && !Backend.start().lastSmsCode("13800000003").equals(old));
            type(root, R.id.reset_checkcode, Backend.start().lastSmsCode("13800000003"));
            type(root, R.id.reset_password, "654321");
            click(root, R.id.reset_submit);
            Env.waitFor(() -> ShadowToast.showedToast("提交成功,请重新登录!"));

            // A successful reset returns the flipper to its first child, the login form.
            assertEquals(0, ((ViewFlipper) root.findViewById(R.id.view_viewflipper)).getDisplayedChild());
            assertNotEquals(before, u.password);
        } finally {
            // The old password is put back, as the user record outlives the test.
            u.password = before;
        }
    }

    /**
     * Logout finishes settings, leaves the app with a guest identity on the backend and starts the
     * forced login.
     */
    @Test
    public void b7_logoutReturnsToGuestAndForcedLogin() throws Exception {
        Env.login("13800000002");
        Activity settings = Env.open(screen(SettingActivity.class));
        click(settings.getWindow().getDecorView(), R.id.setting_logout);
        Env.waitFor(settings::isFinishing);

        assertFalse(Constant.isLogin());
        assertTrue(state.users.get(Constant.identity.getId()).guest);
        assertEquals(ForceLoginAcitivty.class.getName(), started(0));
    }

    /**
     * A fresh user whose nickname was generated is shown a nickname dialog that cannot be
     * cancelled; the rename must reach both the backend and the local database.
     */
    @Test
    public void b8_generatedNicknameForcesDialogAndRenameReachesServer() throws Exception {
        State.User u = Env.freshUser();
        Activity main = Env.open(screen(MainActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NicknameDialog && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        String nick = "r" + u.id;
        type(dialog.getWindow().getDecorView(), R.id.nickname_ed, nick);
        click(dialog.getWindow().getDecorView(), R.id.submit_btn);
        Env.waitFor(() -> ShadowToast.showedToast("昵称 设定成功!"));
        assertEquals(nick, u.nickname);
        assertEquals(nick, DatabaseManager.getInstance(main).getLoginUser().getUserName());
    }

    @Test
    public void b9_staleTokenAtStartForcesLoginWithOfflineNotice() throws Exception {
        Env.login("13800000002");
        // The token is expired on the backend before the splash runs, so the start finds it dead.
        Backend.start().expireLogin("100002");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity splash = Env.open(screen(SplashActivity.class));
        // The splash's first start is answered with RESULT_OK by hand, as if that screen had
        // returned.
        shadowOf(splash).receiveResult(Env.nextStarted(0), Activity.RESULT_OK, null);

        // Skips the other started screens until the main screen, which must come with is2Login and
        // no login kept.
        Intent next;
        do {
            next = Env.nextStarted(5000);
        } while (!next.getComponent().getClassName().equals(MainActivity.class.getName()));
        assertTrue(next.getBooleanExtra("is2Login", false));
        assertFalse(Constant.isLogin());
        // The main screen passes is2Login on to the next screen it starts; opening that one shows
        // the LogoutDialog with the offline notice.
        Env.open(next);
        next = Env.nextStarted(0);
        assertTrue(next.getBooleanExtra("is2Login", false));
        Env.open(next);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof LogoutDialog && notice.isShowing());
        assertTrue(Env.texts(notice.getWindow().getDecorView()).contains("下线通知"));

        // mid-session: a request with the dead token drops it and opens login with the same notice
        Env.login("13800000002");
        Backend.start().expireLogin("100002");
        // Opening the task screen sends a request with the expired token, which the app answers by
        // starting the forced login.
        Env.open(screen(TaskActivity.class));
        next = Env.nextStarted(5000);
        assertEquals(ForceLoginAcitivty.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is2Login", false));
        assertFalse(Constant.isLogin());
    }
}
