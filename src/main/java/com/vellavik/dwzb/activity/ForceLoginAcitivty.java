/*
 * Login screen that the back key cannot close. It offers QQ, Weibo and WeChat sign-in through the
 * UMeng share SDK, a KZ account dialog, and a link to the ordinary login form. Each social login
 * runs in two stages: an authorization listener stores its map in userInfo and asks the SDK for
 * the platform profile, then a profile listener posts the matching loginWith method to the UI
 * thread. Those methods send "logout_server" on the socket, post both maps to the server and
 * finish the activity on success, while any SDK error or cancel sends "login_server" instead. A
 * rotating banner shows server images when every one is in the disk cache, otherwise two bundled
 * images.
 */
package com.vellavik.dwzb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.socketBean.ReqMessage;
import com.vellavik.dwzb.dialog.LogoutDialog;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.ConvenientBanner;
import com.vellavik.dwzb.view.HolderCreator;
import com.vellavik.dwzb.view.ItemHolder;
import com.vellavik.othersdk.activity.KZMobGameDialog;
import com.vellavik.othersdk.activity.KZMobGameInstance;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForceLoginAcitivty extends com.common.base.BaseActivity implements View.OnClickListener,
        KZMobGameDialog.KZMobGameInterface {
    private ImageView qqLoginButton;
    private ImageView weiboLoginButton;
    private ImageView weixinLoginButton;
    private ImageView vellavikLoginButton;
    private TextView tipView;
    /**
     * Assigned in onCreate; startLogin and the listeners use it only after a button tap, so by
     * then it is set.
     */
    public UMShareAPI shareApi;
    /**
     * Read from the "isShowAd" extra; when true, onCreate at once opens WebActivity with the
     * advert URL on top of this screen.
     */
    public boolean showAd = false;

    /**
     * Authorization map from the latest successful first stage, whatever the platform; the
     * loginWith methods send it with the profile map, and a later attempt on any platform replaces
     * it.
     */
    private Map<String, String> userInfo = new HashMap();
    private UMAuthListener weixinAuthListener;
    private UMAuthListener weixinInfoListener;
    private UMAuthListener qqInfoListener;
    private UMAuthListener qqAuthListener;
    private UMAuthListener weiboInfoListener;
    private UMAuthListener weiboAuthListener;

    public ForceLoginAcitivty() {
        shareApi = null;
        showAd = false;
        userInfo = new HashMap();
        // First WeChat stage: keeps the authorization map, then chains into getPlatformInfo with
        // weixinInfoListener, which delivers the profile.
        weixinAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                Logger.log("authListener_SINA", info.toString());
                userInfo = info;
                shareApi.getPlatformInfo(ForceLoginAcitivty.this, SHARE_MEDIA.WEIXIN, weixinInfoListener);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Toast.makeText(ForceLoginAcitivty.this, "授权失败", Toast.LENGTH_SHORT).show();
                // On error or cancel no HTTP login is made; the socket gets "login_server" instead
                // of the "logout_server" sent before a real attempt.
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(ForceLoginAcitivty.this, "取消登录", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }
        };
        // Second WeChat stage: the login is posted with runOnUiThread because it builds and shows
        // a ProgressDialog, and the isFinishing check drops it if the screen is already closing.
        weixinInfoListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                final Map<String, String> data = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        loginWithWeixin(data);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Toast.makeText(ForceLoginAcitivty.this, "获取用户身份失败", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(ForceLoginAcitivty.this, "取消登录", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }
        };
        // Weibo pair, the same two-stage pattern with SHARE_MEDIA.SINA; its profile listener posts
        // loginWithSina to the UI thread.
        this.weiboAuthListener = new UMAuthListener() {

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(ForceLoginAcitivty.this, "取消登录", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                Logger.log("authListener_SINA", info.toString());
                userInfo = info;
                shareApi.getPlatformInfo(ForceLoginAcitivty.this, SHARE_MEDIA.SINA, weiboInfoListener);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Toast.makeText(ForceLoginAcitivty.this, "授权失败", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

        };
        weiboInfoListener = new UMAuthListener() {

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                final Map<String, String> data = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginWithSina(data);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "获取用户身份失败", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

        };
        // QQ pair, the same pattern: the authorization map is stored and the profile is requested
        // with qqInfoListener.
        this.qqAuthListener = new UMAuthListener() {

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                userInfo = info;
                shareApi.getPlatformInfo(ForceLoginAcitivty.this, SHARE_MEDIA.QQ, qqInfoListener);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }
        };
        this.qqInfoListener = new UMAuthListener() {

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                final Map<String, String> data = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginWithQq(data);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "获取用户身份失败", Toast.LENGTH_SHORT).show();
                ReqMessage reqMessage = new ReqMessage("login_server");
                SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_forcelogin);
        initViews();

        this.showAd = this.getIntent().getBooleanExtra("isShowAd", false);

        // The "is2Login" extra opens the screen with a LogoutDialog shown over it.
        if (getIntent().getBooleanExtra("is2Login", false)) {
            new LogoutDialog(context).show();
        }
        // Registering this activity as the KZ interface makes onReceiveToken the entry point for
        // KZ logins started from startLogin("kz").
        shareApi = UMShareAPI.get(this);
        KZMobGameInstance.initKZMobGameInstance(ForceLoginAcitivty.this);
        KZMobGameInstance.setKZMobGameInterface(this);
        if (showAd) {
            // The advert page opens on top, so this screen is beneath it when the user comes back.
            Intent i = new Intent(context, WebActivity.class);
            i.putExtra("title", "");
            i.putExtra("url", Constant.advertInfo.getUrl());
            startActivity(i);
        }
    }

    /**
     * Binds the four login buttons and the tip text to onClick, then fills the banner.
     */
    private void initViews() {
        qqLoginButton = (ImageView) findViewById(R.id.btn_qq_login);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton = (ImageView) findViewById(R.id.btn_weibo_login);
        weiboLoginButton.setOnClickListener(this);
        weixinLoginButton = (ImageView) findViewById(R.id.btn_weixin_login);
        weixinLoginButton.setOnClickListener(this);
        vellavikLoginButton = (ImageView) findViewById(R.id.btn_vellavik_login);
        vellavikLoginButton.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tip);
        tipView.setOnClickListener(this);

        ConvenientBanner convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        convenientBanner.setPointViewVisible(true);
        convenientBanner.setCanLoop(true);
        // Use the server backgrounds only when every one of them is already in the disk cache
        boolean allCached = Constant.loginbgList != null && Constant.getServerConfig() != null;
        // Any missing file flips allCached to false and the ternary keeps it false. With three
        // URLs and only the second missing, the result is false and the two bundled images are
        // used. An empty list leaves it true, so the server branch is taken with no URLs.
        if (allCached)
            for (String url : Constant.loginbgList)
                allCached = !com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + url).exists() ? false : allCached;

        if (allCached) {

            // Each page gets a UrlBannerHolder, which loads img_server plus the URL.
            convenientBanner.setPages(new HolderCreator() {

                @Override
                public Object createHolder() {
                    return createUrlHolder();
                }

                public UrlBannerHolder createUrlHolder() {
                    return new UrlBannerHolder();
                }

            }, Constant.loginbgList)
                    .setPageIndicator(new int[]{R.drawable.ic_indicator,
                            R.drawable.ic_indicator_focused}).startTurning(5000);
        } else {
            // Fallback: two bundled drawables shown through ResourceBannerHolder.
            List<Integer> localImages = new ArrayList<Integer>();
            localImages.add(R.drawable.mv1);
            localImages.add(R.drawable.mv2);
            convenientBanner.setPages(new HolderCreator() {

                @Override
                public Object createHolder() {
                    return createResourceHolder();
                }

                public ResourceBannerHolder createResourceHolder() {
                    return new ResourceBannerHolder();
                }

            }, localImages)
                    .setPageIndicator(new int[]{R.drawable.ic_indicator,
                            R.drawable.ic_indicator_focused}).startTurning(5000);
        }
    }

    /**
     * Each social button maps to a type key for startLogin; the tip opens LoginActivity with
     * "isForce" under request code 10001, which onActivityResult checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qq_login:
                startLogin("qq");
                break;
            case R.id.btn_weibo_login:
                startLogin("sina");
                break;
            case R.id.btn_weixin_login:
                startLogin("weixin");
                break;

            case R.id.btn_vellavik_login:
                startLogin("kz");
                break;

            case R.id.tip:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isForce", true);
                startActivityForResult(intent, 10001);
                break;

            default:
                break;
        }
    }

    /**
     * For sina, qq and weixin it starts OAuth with that platform's first-stage listener; "kz"
     * opens the KZ dialog, whose answer returns through onReceiveToken. Any other string does
     * nothing.
     */
    public void startLogin(String type) {
        if ("sina".equals(type)) {
            SHARE_MEDIA platform = SHARE_MEDIA.SINA;
            shareApi.doOauthVerify(ForceLoginAcitivty.this, platform, weiboAuthListener);
        } else if ("qq".equals(type)) {
            SHARE_MEDIA platform = SHARE_MEDIA.QQ;
            shareApi.doOauthVerify(ForceLoginAcitivty.this, platform, qqAuthListener);
        } else if ("weixin".equals(type)) {
            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
            shareApi.doOauthVerify(ForceLoginAcitivty.this, platform, weixinAuthListener);
        } else if ("kz".equals(type)) {
            KZMobGameInstance.startDialog(ForceLoginAcitivty.this);
        }
    }

    /**
     * Request 10001 comes from the LoginActivity form: the screen closes only if
     * Constant.isLogin() reports a login, otherwise it stays. Every other result goes to shareApi
     * so the SDK can finish the authorization it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {
            if (Constant.isLogin()) {
                finish();
            }

        } else {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * tokenKey is the KZ user id and tokenValue the KZ token from onReceiveToken. The
     * non-cancelable progress dialog blocks the screen until either callback dismisses it; success
     * finishes the activity, and failure shows the server message and leaves the user here to try
     * again.
     */
    private void loginWithKzToken(String tokenKey, String tokenValue) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // "logout_server" goes out before the HTTP request starts, the reverse of the
        // "login_server" sent when authorization fails.
        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));

        HttpApi.loginFromKz("LOGINFROMKZ", tokenKey, tokenValue, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult identityResult) {
                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                finish();
            }

            @Override
            public void onFailure(int code, String message) {

                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                CommonUtil.alert(message);
            }
        });
    }

    /**
     * Posts both the stored authorization map (userInfo) and the profile map (data); the dialog
     * and callbacks behave as in loginWithKzToken.
     */
    private void loginWithQq(Map<String, String> data) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));

        HttpApi.loginFromQQ("LOGINFROMKZ", userInfo, data, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult identityResult) {
                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                finish();
            }

            @Override
            public void onFailure(int code, String message) {

                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                CommonUtil.alert(message);
            }
        });
    }

    /**
     * WeChat counterpart of loginWithQq, posted through loginFromWX.
     */
    private void loginWithWeixin(Map<String, String> data) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));

        HttpApi.loginFromWX("LOGINFROMKZ", userInfo, data, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult identityResult) {
                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                finish();
            }

            @Override
            public void onFailure(int code, String message) {

                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                CommonUtil.alert(message);
            }
        });
    }

    /**
     * Weibo counterpart of loginWithQq, posted through loginFromWeibo.
     */
    private void loginWithSina(Map<String, String> data) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ReqMessage reqMessage = new ReqMessage("logout_server");
        SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));

        HttpApi.loginFromWeibo("LOGINFROMKZ", userInfo, data, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult identityResult) {
                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                finish();
            }

            @Override
            public void onFailure(int code, String message) {

                if ((progressDialog != null) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                CommonUtil.alert(message);
            }
        });
    }

    /**
     * Consuming KEYCODE_BACK keeps the user here; the screen closes through finish() after a login
     * instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback from the KZ dialog; when userId is null, no request is made.
     */
    @Override
    public void onReceiveToken(String userId, String userToken) {
        if (userId != null)
            loginWithKzToken(userId, userToken);
    }

    /**
     * Shows one bundled drawable per banner page. createView must run before bindView, because
     * bindView uses the single ImageView the holder stores.
     */
    public class ResourceBannerHolder implements ItemHolder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void bindView(Context context, int position, Integer resId) {
            imageView.setImageResource(resId);
        }

    }

    /**
     * Shows one server image per banner page. bindView first sets default_image, so the view keeps
     * a placeholder when it returns early and while the image loads.
     */
    public class UrlBannerHolder implements ItemHolder<String> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void bindView(Context context, int position, String url) {
            imageView.setImageResource(R.drawable.default_image);

            // Without a server config, an image server or a URL there is nothing to load, so the
            // placeholder stays.
            if (Constant.getServerConfig() == null
                    || Constant.getServerConfig().getImg_server() == null
                    || url == null || url == null)
                return;
            ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + url, imageView);
        }

    }


}
