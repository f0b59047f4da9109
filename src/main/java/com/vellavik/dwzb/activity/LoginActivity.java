/*
 * Hosts three pages in one ViewFlipper: password login (child 0), phone registration (child 1) and
 * password reset by SMS code (child 2), plus sign-in through UMShareAPI platforms and a KZMobGame
 * dialog. Clicks and the back key go through onClick and onKeyDown, which either call showPage to
 * switch pages or back to leave. Each form handler validates its input locally and only then calls
 * HttpApi; the ApiCallback results close the wait dialog or loading view and then either alert the
 * server message or leave the page. Platform sign-in runs in two steps: an auth listener stores
 * the authorization map in authInfo and requests user info, then the matching info listener posts
 * a loginWith… call to the UI thread that sends both maps to the server. SMS-code buttons are
 * locked for 60 seconds by the inner CountdownTimer, and static flags block repeat requests
 * meanwhile.
 */
package com.vellavik.dwzb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.socketBean.ReqMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.DeviceUtil;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.othersdk.activity.KZMobGameDialog;
import com.vellavik.othersdk.activity.KZMobGameInstance;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends com.common.base.BaseActivity implements View.OnClickListener, KZMobGameDialog.KZMobGameInterface {
    /**
     * Self reference that serves as click listener and context for views and helpers. onCreate
     * assigns it before initViews runs; listeners registered before that point would be null.
     */
    private LoginActivity activity;

    private TextView titleView;
    private ViewFlipper viewFlipper;
    private View backButton;

    // login page
    private EditText loginUsername;
    private EditText loginPassword;
    private Button loginSubmitButton;
    /**
     * Made visible while a password, token or platform login request is pending and hidden again
     * in both callbacks; registration and reset show a wait dialog instead.
     */
    private View loadingView;
    private ImageView weiboLoginButton;
    private ImageView qqLoginButton;
    private ImageView weixinLoginButton;
    private ImageView vellavikLoginButton;
    private TextView forgetPwdView;
    private TextView registerLinkView;
    /**
     * Set just before the password login request and cleared in both of its callbacks. The submit
     * button checks it, so a second tap during a pending request does nothing.
     */
    private boolean loginInProgress = false; // login action in progress

    // register page
    private EditText registerUsername;
    private EditText registerCheckCode;
    private EditText registerNickname;
    private EditText registerPassword;
    private EditText registerImageCode;
    private Button registerGetCodeButton;
    private Button registerSubmitButton;
    private CheckBox agreementCheckBox;
    private TextView agreementView;
    private ImageView registerImageCodeView;
    /**
     * Static, so the flag belongs to the class rather than this activity instance. It is true from
     * the start of the 60 second register countdown until the timer finishes, and while it is true
     * onClick skips new register-code requests.
     */
    private static boolean registerCodeSending = false; //是否正在发送注册验证码

    // reset page
    private EditText resetUsername;
    private EditText resetCheckCode;
    private EditText resetPassword;
    private Button resetGetCodeButton;
    private Button resetSubmitButton;
    /**
     * Static counterpart for the reset page: true from the start of the reset countdown until it
     * finishes, and while it is true onClick ignores the reset get-code button.
     */
    private static boolean resetCodeSending = false; //是否正在发送重置密码验证码

    /**
     * Obtained in onCreate. It starts OAuth for the WEIXIN, SINA and QQ platforms and also
     * receives every onActivityResult so it can complete those flows.
     */
    private UMShareAPI shareApi = null;
    /**
     * Read from the isForce extra. When true, back sets result code 10001 before closing.
     */
    private boolean forceLogin = false;
    /**
     * Read from the flag extra, and onCreate turns any value other than "1" into "0". The back
     * handlers return to the login page only when it is "0"; with any other value back closes the
     * activity from whichever page is showing.
     */
    private String launchFlag;

    /**
     * Registers this activity as the KZMobGame callback target before building the views, then
     * picks the first page. Flag "1" opens registration through showPage(1), which also loads an
     * image code. For a flag that is null or "2" the value becomes "0" and the flipper stays on
     * child 0, the login page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_login);

        shareApi = UMShareAPI.get(this);
        launchFlag = getIntent().getStringExtra("flag");
        forceLogin = getIntent().getBooleanExtra("isForce", false);
        KZMobGameInstance.initKZMobGameInstance(this);
        KZMobGameInstance.setKZMobGameInterface(this);
        initViews();
        if (TextUtils.isEmpty(launchFlag) || !"1".equals(launchFlag)) {
            // 0: 登录状态切换；1：注册状态切换
            launchFlag = "0";
        } else {
            showPage(1);
        }
    }

    /**
     * Looks up every view of the three pages once and attaches listeners. Each findViewById result
     * is dereferenced directly, so act_login must contain every id used here, including the ids on
     * pages that are not yet shown.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.public_title);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_viewflipper);

        backButton = findViewById(R.id.view_btn_back);
        backButton.setOnClickListener(activity);

        // login page
        loginUsername = (EditText) findViewById(R.id.login_username);
        loginPassword = (EditText) findViewById(R.id.login_password);
        // 添加输入法点击监听事件:进行登录提交
        loginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {  //登录键盘"完成"单击事件
            // Only a key event with ACTION_DOWN triggers login, so a hardware Enter fires once
            // instead of on both down and up; editor actions that arrive with a null event do
            // nothing. Returning false leaves the default editor handling in place.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    MobclickAgent.onEvent(LoginActivity.this, "Mine_Login_Click");
                    login();
                }
                return false;
            }
        });
        loginSubmitButton = (Button) findViewById(R.id.login_submit);
        loadingView = findViewById(R.id.view_loading);
        loginSubmitButton.setOnClickListener(activity);
        //test
        findViewById(R.id.test).setVisibility(View.GONE);
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), TestActivity.class));
            }
        });
        weiboLoginButton = (ImageView) findViewById(R.id.btn_weibo_login);
        weiboLoginButton.setOnClickListener(this);
        qqLoginButton = (ImageView) findViewById(R.id.btn_qq_login);
        qqLoginButton.setOnClickListener(this);
        weixinLoginButton = (ImageView) findViewById(R.id.btn_weixin_login);
        weixinLoginButton.setOnClickListener(this);
        vellavikLoginButton = (ImageView) findViewById(R.id.btn_vellavik_login);
        vellavikLoginButton.setOnClickListener(this);

        // 设置登录页
        forgetPwdView = (TextView) findViewById(R.id.login_forgetpwd);
        registerLinkView = (TextView) findViewById(R.id.login_reg);
        forgetPwdView.getPaint().setAntiAlias(true);// 抗锯齿
        registerLinkView.getPaint().setAntiAlias(true);
        forgetPwdView.setOnClickListener(activity);
        registerLinkView.setOnClickListener(activity);

        // 设置注册页
        registerImageCode = (EditText) findViewById(R.id.reg_imagecode);
        registerUsername = (EditText) findViewById(R.id.reg_username);
        registerCheckCode = (EditText) findViewById(R.id.reg_checkcode);
        registerNickname = (EditText) findViewById(R.id.reg_nickname);
        registerPassword = (EditText) findViewById(R.id.reg_password);
        registerGetCodeButton = (Button) findViewById(R.id.reg_getcheckcode);
        registerSubmitButton = (Button) findViewById(R.id.reg_submit);
        agreementCheckBox = (CheckBox) findViewById(R.id.reg_checkbox);
        agreementView = (TextView) findViewById(R.id.reg_agreement);
        registerImageCodeView = (ImageView) findViewById(R.id.reg_getimagecode);
        // Tapping the image-code picture reloads it through the reg_getimagecode case in onClick.
        registerImageCodeView.setOnClickListener(this);
        registerGetCodeButton.setOnClickListener(activity);
        registerSubmitButton.setOnClickListener(activity);
        agreementView.setOnClickListener(activity);

        // 设置验证找回密码
        resetUsername = (EditText) findViewById(R.id.reset_username);
        resetCheckCode = (EditText) findViewById(R.id.reset_checkcode);
        resetPassword = (EditText) findViewById(R.id.reset_password);
        resetGetCodeButton = (Button) findViewById(R.id.reset_getcheckcode);
        resetSubmitButton = (Button) findViewById(R.id.reset_submit);
        resetGetCodeButton.setOnClickListener(activity);
        resetSubmitButton.setOnClickListener(activity);
    }

    /**
     * Single dispatcher for every clickable view, keyed by view id. Request buttons first check
     * loginInProgress or the static sending flags, so taps during a pending login or an active
     * countdown are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 主标题栏返回按钮
            case R.id.view_btn_back:
                // Same rule as the hardware back key in onKeyDown. On the login page, or when
                // launchFlag is not "0", the activity is left. For example, with flag "0" on the
                // reset page (child 2) it slides back to child 0 instead.
                if (viewFlipper.getDisplayedChild() == 0 || TextUtils.isEmpty(launchFlag) || !launchFlag.equals("0")) {
                    back(activity);
                } else {
                    showPage(0);
                }
                break;
            case R.id.btn_vellavik_login:
                // Opens the KZMobGame dialog; its result arrives later through onReceiveToken.
                KZMobGameInstance.startDialog(this);
                break;
            case R.id.btn_weixin_login: {
                SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                // First of two steps: on success weixinAuthListener saves the authorization map
                // and requests the user info.
                shareApi.doOauthVerify(this, share_media, weixinAuthListener);
                MobclickAgent.onEvent(this, "Mine_Third_Login_Click");
            }
            break;
            case R.id.btn_weibo_login: {
                SHARE_MEDIA share_media = SHARE_MEDIA.SINA;
                shareApi.doOauthVerify(this, share_media, weiboAuthListener);
                MobclickAgent.onEvent(this, "Mine_Third_Login_Click");
            }
            break;
            case R.id.btn_qq_login: {
                SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                shareApi.doOauthVerify(this, share_media, qqAuthListener);
                MobclickAgent.onEvent(this, "Mine_Third_Login_Click");
            }
            break;
            // 登录页面切换至注册页面
            case R.id.login_reg:
                showPage(1);
                break;
            // 登录页面切换至找回密码页
            case R.id.login_forgetpwd:
                showPage(2);
                break;
            // 点击登录按钮
            case R.id.login_submit:
                if (!loginInProgress) {
                    login();
                }
                break;
            case R.id.reg_getimagecode:
                // Reloads the image code. The random query suffix gives every request a different
                // URL, so ImageLoader fetches a new image instead of returning the one it holds
                // for an earlier URL.
                ImageLoader.getInstance().displayImage(ApiConfig.BASE_DOMAIN + "/user/code?client_identity=" + DeviceUtil.getClientIdentity(App.instance) + "&" + Math.random(), registerImageCodeView);
                break;
            // 注册页面获取验证码
            case R.id.reg_getcheckcode:
                if (!registerCodeSending) {
                    requestRegisterCode();
                }
                break;
            // 注册页面提交按钮
            case R.id.reg_submit:
                // Runs all local checks; only when every one passes does it hide the keyboard and
                // submit.
                validateRegisterForm();
                break;
            case R.id.reg_agreement:
                intent = new Intent(activity, WebActivity.class);
                intent.putExtra("title", "注册协议");
                // Shows the registration agreement in WebActivity, which receives the title and
                // url extras.
                intent.putExtra("url", ApiConfig.BASE_URL + "/api/document/getprotocol/3.html");
                next(intent);
                break;
            // 验证找回密码页面获取验证码
            case R.id.reset_getcheckcode:
                if (!resetCodeSending) {
                    requestResetCode();
                }
                break;
            // 验证找回密码页面提交按钮
            case R.id.reset_submit:
                submitResetForm();
                break;
        }
    }

    /**
     * The result code has to be set before the activity finishes for the caller to receive it, so
     * setResult comes before super.back.
     */
    @Override
    public void back(Activity activity) {
        if (forceLogin) {
            setResult(10001);
        }
        super.back(activity);
    }

    /**
     * Rejects a phone number that is empty, shorter than 11 characters or not starting with "1",
     * and returns focus to the field. For example "1381234567" (10 characters) and "23812345678"
     * fail, while "13812345678" goes on to sendRegisterCode.
     */
    private void requestRegisterCode() { // 申请注册验证码
        String phoneNum = registerUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtil.alert("请输入手机号码!");
            registerUsername.requestFocus();
        } else if (phoneNum.length() < 11 || !phoneNum.startsWith("1")) {
            CommonUtil.alert("请正确输入手机号码!");
            registerUsername.requestFocus();
        } else {  //手机号不能为空,且必须为11位数，且为1字开头
            sendRegisterCode(phoneNum);
        }
    }

    /**
     * Checks the fields in a fixed order: phone, SMS code, nickname, password of at least 6
     * characters after trimming, image code, then the agreement checkbox. It stops at the first
     * problem with one alert and moves focus to that field. For example, the password "abc12"
     * stops the check before the image code is read.
     */
    private void validateRegisterForm() { // 验证注册表单输入
        String phoneNum = registerUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtil.alert("请输入手机号码!");
            registerUsername.requestFocus();
        } else if (phoneNum.length() < 11 || !phoneNum.startsWith("1")) {
            CommonUtil.alert("请正确输入手机号码!");
            registerUsername.requestFocus();
        } else {
            // check code
            String checkCode = registerCheckCode.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                CommonUtil.alert("请输入短信验证码!");
                registerCheckCode.requestFocus();
            } else {
                /**
                 * 用户昵称验证
                 */
                String nickname = registerNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    CommonUtil.alert("请输入用户昵称!");
                    registerNickname.requestFocus();
                } else {
                    String password = registerPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        CommonUtil.alert("请输入登录密码!");
                        registerPassword.requestFocus();
                    } else if (password.length() < 6) {
                        CommonUtil.alert("请输入6位以上密码");
                        registerPassword.requestFocus();
                    } else {
                        if (TextUtils.isEmpty(password)) {
                            CommonUtil.alert("请输入登录密码!");
                            registerPassword.requestFocus();
                            return;
                        }
                        /**
                         * 图片验证码
                         */
                        String imageCode = registerImageCode.getText().toString().trim();
                        if (TextUtils.isEmpty(imageCode)) {
                            CommonUtil.alert("请输入图片验证码!");
                            registerImageCode.requestFocus();
                            return;
                        }
                        // check if agreed
                        if (!agreementCheckBox.isChecked()) {
                            CommonUtil.alert("请同意注册协议并勾选!");
                        } else { // 都没问题了
                            // Hides the keyboard before the request so the wait dialog is not
                            // covered.
                            Utils.hideCurrActivitySoftInput(activity);
                            // 调用申请注册接口
                            submitRegister(phoneNum, password, checkCode, nickname, imageCode);
                        }
                    }
                }

            }
        }

    }

    /**
     * Sends the phone together with whatever image code is typed at that moment. The countdown
     * starts only on success, so after a failure the button stays enabled and registerCodeSending
     * stays false, and the user can retry at once.
     */
    private void sendRegisterCode(String phone) {
        showWaitDialog("正在获取验证码,请稍后...", true);
        HttpApi.sendSmsWithCheckCode("sendsms", phone, "register", registerImageCode.getText().toString().trim(), new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                closeWaitDialog();
                startRegisterCountdown();
            }

            @Override
            public void onFailure(int code, String msg) {
                closeWaitDialog();
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Sends a logout_server message, serialized to JSON, over the shared socket before the HTTP
     * registration, the same step the token and platform logins take. On success it leaves through
     * back, so a forceLogin caller also gets 10001. Nothing is written to the LoginUser table
     * here.
     */
    private void submitRegister(String phone, String pwd, String checkCode, String nickname, String imageCode) {

        showWaitDialog("正在提交注册信息,请稍后...", true);
        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
        HttpApi.register("REGISTER", phone, pwd, checkCode, nickname, imageCode, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                closeWaitDialog();
                back(activity);
            }

            @Override
            public void onFailure(int code, String msg) {
                closeWaitDialog();
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Applies the same phone rule as the register page (non-empty, at least 11 characters, leading
     * "1") before asking for a forget-type code.
     */
    private void requestResetCode() {// 申请找回密码验证码
        String phoneNum = resetUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtil.alert("请输入手机号码!");
            resetUsername.requestFocus();
        } else if (phoneNum.length() < 11 || !phoneNum.startsWith("1")) {
            CommonUtil.alert("请正确输入手机号码!");
            resetUsername.requestFocus();
        } else {  //手机号不能为空,且必须为11位数，且为1字开头
            requestForgetCode(phoneNum);
        }
    }

    /**
     * Checks the phone, then the SMS code, then a new password of at least 6 characters, stopping
     * at the first failure. The single password field is passed as both the new and the
     * confirmation value.
     */
    private void submitResetForm() { // 提交验证找回密码表单
        // check phone number
        String phoneNum = resetUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtil.alert("请输入手机号码!");
            resetUsername.requestFocus();
        } else if (phoneNum.length() < 11 || !phoneNum.startsWith("1")) {
            CommonUtil.alert("请正确输入手机号码!");
            resetUsername.requestFocus();
        } else {
            // check code
            String checkCode = resetCheckCode.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                CommonUtil.alert("请输入短信验证码!");
                resetCheckCode.requestFocus();
            } else {
                // check new password
                String pwd = resetPassword.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    CommonUtil.alert("请输入新密码!");
                    resetPassword.requestFocus();
                } else if (pwd.length() < 6) {
                    CommonUtil.alert("请输入6位以上密码");
                    resetPassword.requestFocus();
                } else {
                    // 隐藏输入法
                    Utils.hideCurrActivitySoftInput(activity);
                    // submit
                    submitResetPassword(phoneNum, checkCode, pwd, pwd);
                }
            }
        }
    }

    /**
     * Forwards every activity result to UMShareAPI, which uses it to complete the authorizations
     * started by doOauthVerify.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires a non-empty trimmed username and password. It then sets loginInProgress and shows
     * the loading view, and both callbacks undo those two steps. On success the identity is stored
     * through saveLoginUser before back closes the page; the password path is the only one in this
     * class that stores a LoginUser.
     */
    private void login() {
        String userName = loginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            CommonUtil.alert("用户名 不能为空!");
            loginUsername.requestFocus();
        } else {
            String pwd = loginPassword.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                CommonUtil.alert("密码 不能为空!");
                loginPassword.requestFocus();
            } else {
                // 隐藏输入法
                Utils.hideCurrActivitySoftInput(activity);
                loginInProgress = true;
                loadingView.setVisibility(View.VISIBLE);
                // 调用接口登录用户
                HttpApi.login("LOGIN", userName, pwd, new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                        loginInProgress = false;
                        loadingView.setVisibility(View.INVISIBLE);
                        saveLoginUser(result);
                        back(activity);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        loginInProgress = false;
                        loadingView.setVisibility(View.INVISIBLE);
                        CommonUtil.alert(error);
                    }
                });
            }
        }
    }

    //登录成功之后存储loginuser
    private void saveLoginUser(IdentityResult result) {
        // A null result stores nothing. Otherwise every stored login user is deleted before the
        // single insert, so after each password login the table holds only the newest user,
        // converted from the identity object by TransfUtil.
        if (result == null)
            return;
        DatabaseManager.getInstance(getApplication()).deleteAllLoginUsers();
        LoginUser loginUser = TransfUtil.transf(result.getIdentity_obj());
        DatabaseManager.getInstance(getApplication()).insertLoginUser(loginUser);
    }

    /**
     * @param which which page to show
     */
    public void showPage(int which) {
        // Hides the keyboard and clears the register and reset fields before switching; the login
        // fields keep their text.
        Utils.hideCurrActivitySoftInput(activity);
        //clear edittext inputs
        clearInputs();
        // The slide direction follows the child index: a higher target slides left, anything else
        // slides right. For example 0→2 uses push_left and 2→0 uses push_right, and re-showing the
        // current page also uses push_right.
        if (which > viewFlipper.getDisplayedChild()) {
            viewFlipper.setInAnimation(activity, R.anim.push_left_in);
            viewFlipper.setOutAnimation(activity, R.anim.push_left_out);
        } else {
            viewFlipper.setInAnimation(activity, R.anim.push_right_in);
            viewFlipper.setOutAnimation(activity, R.anim.push_right_out);
        }
        viewFlipper.setDisplayedChild(which);

        // The register link is visible only on the login page.
        if (which == 0) {
            registerLinkView.setVisibility(View.VISIBLE);
        } else {
            registerLinkView.setVisibility(View.INVISIBLE);
        }
        switch (which) {
            case 0:
                titleView.setText("登 录");
                break;
            case 1:
                // Entering registration always loads a fresh image code, using the same
                // random-suffixed URL as the manual reload.
                ImageLoader.getInstance().displayImage(ApiConfig.BASE_DOMAIN + "/user/code?client_identity=" + DeviceUtil.getClientIdentity(App.instance) + "&" + Math.random(), registerImageCodeView);
                titleView.setText("注 册");
                break;
            case 2:
                titleView.setText("找回密码");
                break;
        }
    }

    /**
     * Resets the register and reset page fields only; the login username and password are left as
     * typed.
     */
    private void clearInputs() {
        registerUsername.setText("");
        registerCheckCode.setText("");
        registerPassword.setText("");
        resetUsername.setText("");
        resetCheckCode.setText("");
        resetPassword.setText("");
        registerNickname.setText("");
        registerImageCode.setText("");
    }

    /**
     * Consumes the back key by returning true, so the default back handling never runs; it applies
     * the same leave-or-return rule as the title-bar back button. Every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 主要处理返回键
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 登录页底层返回
            if (viewFlipper.getDisplayedChild() == 0 || TextUtils.isEmpty(launchFlag) || !launchFlag.equals("0")) {
                back(activity);
            } else { // 其它页面返回到登录页
                showPage(0);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Sets the static flag first, then starts a 60 second timer and disables the button and the
     * phone field, so the number cannot change while a code is pending. Each tick relabels the
     * button with the seconds left, and onFinished clears the flag and re-enables both views.
     */
    private void startRegisterCountdown() { // 注册验证码倒计时
        registerCodeSending = true;
        CountdownTimer regCountdown = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onFinished() {
                registerCodeSending = false;
                registerGetCodeButton.setText("获取验证码");
                registerGetCodeButton.setEnabled(true);
                registerUsername.setEnabled(true);
            }

            @Override
            public void onCountdown(int remainsInSec) {
                registerGetCodeButton.setText("等待" + remainsInSec + "秒");
            }
        });
        regCountdown.start();
        registerGetCodeButton.setEnabled(false);
        registerUsername.setEnabled(false);
    }

    /**
     * Reset-page twin of startRegisterCountdown: it sets resetCodeSending and locks the reset
     * button and phone field until the 60 seconds end.
     */
    private void startResetCountdown() { // 重置密码验证码倒计时
        resetCodeSending = true;
        CountdownTimer resetCountdown = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onFinished() {
                resetCodeSending = false;
                resetGetCodeButton.setText("获取验证码");
                resetGetCodeButton.setEnabled(true);
                resetUsername.setEnabled(true);
            }

            @Override
            public void onCountdown(int remainsInSec) {
                resetGetCodeButton.setText("等待" + remainsInSec + "秒");
            }
        });
        resetCountdown.start();
        resetGetCodeButton.setEnabled(false);
        resetUsername.setEnabled(false);
    }

    /**
     * First WEIXIN step: replaces the shared authInfo with the authorization map, then requests
     * the user profile through weixinInfoListener. An error or cancel shows a toast and ends the
     * flow.
     */
    private UMAuthListener weixinAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            authInfo = data;
            shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, weixinInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Second WEIXIN step: posts loginWithWeixin to the UI thread, because that method changes
     * loadingView, and pairs the profile map with the authInfo saved in the first step.
     */
    private UMAuthListener weixinInfoListener = new UMAuthListener() {

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, final Map<String, String> info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginWithWeixin(info);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            Toast.makeText(getApplicationContext(), "获取用户身份失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * First SINA step: stores the authorization map in authInfo and then requests the profile
     * through weiboInfoListener.
     */
    private UMAuthListener weiboAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            authInfo = data;
            shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, weiboInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Second SINA step: hands the profile map to loginWithWeibo on the UI thread.
     */
    private UMAuthListener weiboInfoListener = new UMAuthListener() {

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, final Map<String, String> info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginWithWeibo(info);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            Toast.makeText(getApplicationContext(), "获取用户身份失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * First QQ step: stores the authorization map in authInfo and then requests the profile
     * through qqInfoListener.
     */
    private UMAuthListener qqAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            authInfo = data;
            shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, qqInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Second QQ step: hands the profile map to loginWithQq on the UI thread.
     */
    private UMAuthListener qqInfoListener = new UMAuthListener() {

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, final Map<String, String> info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginWithQq(info);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            Toast.makeText(getApplicationContext(), "获取用户身份失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Called through KZMobGameInstance after the dialog opened by the vellavik login button. A
     * null first argument is ignored; otherwise both arguments go to loginWithToken as token and
     * secret.
     */
    @Override
    public void onReceiveToken(String s, String s2) {
        if (s != null) {
            loginWithToken(s, s2);
        }
    }

    /**
     * Shows the loading view and sends logout_server over the socket before the HTTP call. Success
     * calls finish directly rather than back, so no 10001 result is set on this path, and no
     * LoginUser is stored.
     */
    private void loginWithToken(String token, String secret) {
        loadingView.setVisibility(View.VISIBLE);
        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
        HttpApi.loginFromKz("LOGINFROMKZ", token, secret, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                // 登录成功,直接退出本页面
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Sends the authInfo saved by qqAuthListener together with the profile map, using the
     * LOGINFROMKZ action string. On success the page closes through finish.
     */
    private void loginWithQq(Map<String, String> info) {
        loadingView.setVisibility(View.VISIBLE);
        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
        HttpApi.loginFromQQ("LOGINFROMKZ", authInfo, info, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                // 登录成功,直接退出本页面
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Shared between each platform's two listeners: the auth listener writes it and the matching
     * loginWith… method reads it. It starts as an empty map, and each new authorization replaces
     * the reference.
     */
    private Map<String, String> authInfo = new HashMap<String, String>();

    /**
     * Same sequence as loginWithQq, but it sends the WEIXIN authorization and profile maps through
     * loginFromWX.
     */
    private void loginWithWeixin(Map<String, String> info) {
        loadingView.setVisibility(View.VISIBLE);
        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
        HttpApi.loginFromWX("LOGINFROMKZ", authInfo, info, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                // 登录成功,直接退出本页面
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Same sequence as loginWithQq, but it sends the SINA authorization and profile maps through
     * loginFromWeibo.
     */
    private void loginWithWeibo(Map<String, String> info) {
        loadingView.setVisibility(View.VISIBLE);
        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
        HttpApi.loginFromWeibo("LOGINFROMKZ", authInfo, info, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                // 登录成功,直接退出本页面
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingView.setVisibility(View.INVISIBLE);
                loginInProgress = false;
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Requests a forget-type SMS. Success logs the returned identity id, closes the dialog and
     * starts the reset countdown; failure alerts the server message and leaves the get-code button
     * usable.
     */
    private void requestForgetCode(String phoneNum) {

        showWaitDialog("正在获取验证码,请稍后...", true);
        HttpApi.sendSms("sendsms", phoneNum, "forget", new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {

                Logger.log("sendsms -----forget------ mIdentity-----------------------------" + result.getIdentity_obj().getId());
                closeWaitDialog();
                startResetCountdown();
            }

            @Override
            public void onFailure(int code, String msg) {
                closeWaitDialog();
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * A non-null result puts its identity object into the global Constant.identity, returns to the
     * login page (which clears the reset fields) and asks the user to log in again. A null result
     * only shows an alert and stays on the reset page.
     */
    private void submitResetPassword(String phoneNum, String checkCode, String newPwd, String confirmPwd) {

        showWaitDialog("正在提交密码信息,请稍后...", true);
        HttpApi.resetPassword("resetpassword", phoneNum, checkCode, newPwd, confirmPwd, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                closeWaitDialog();
                if (result != null) {
                    Logger.log("resetpassword -----mIdentity-----------------------------" + (result.getIdentity_obj() != null ? result.getIdentity_obj().getId() : null));
                    Constant.identity = result.getIdentity_obj();
                    showPage(0);
                    CommonUtil.alert("提交成功,请重新登录!");
                } else {
                    CommonUtil.alert("提交失败,请检查网络!");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                closeWaitDialog();
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Link between CountdownTimer and a page. onCountdown receives the seconds left on each tick,
     * and onFinished runs when the timer ends.
     */
    interface CountdownCallback {
        void onFinished();

        void onCountdown(int remainsInSec);
    }

    /**
     * Fixed countdown of 60 seconds with one tick per second; each code request creates and starts
     * a new instance.
     */
    class CountdownTimer extends CountDownTimer {
        private CountdownCallback callback;
        /**
         * Counts onTick calls. The seconds shown come from this count instead of from
         * millisUntilFinished.
         */
        private int tickCount = 0;

        public CountdownTimer(CountdownCallback callback) {
            super(60 * 1000, 1000);
            tickCount = 0;
            this.callback = callback;
        }

        @Override
        public void onFinish() {
            // Resets the counter before telling the page the countdown is over.
            tickCount = 0;
            callback.onFinished();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The value passed on is 60 minus the ticks so far; for example, the third tick
            // reports 60 - 3 = 57.
            tickCount++;
            callback.onCountdown(60 - tickCount);
        }
    }
}
