/*
 * Shows a full-screen dialog that hosts a JS-bridge WebView. onCreate inflates the layout, sets up
 * the web view, loads the given URL and registers the bridge handlers. Each time a page finishes
 * loading, the roomBean set through setRoomBean is sent to the page as JSON through the
 * "getWebData" handler. Calls from the page to "send_user" and "buy_guard" reach the caller
 * through OnUserSelectListener and share one 2.5-second throttle. The back key walks the web
 * history before it closes the dialog.
 */
package com.vellavik.dwzb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.util.Logger;

import java.util.Calendar;

public class WebDialog extends Dialog {

    private String title;
    private String url;
    private Activity activity;

    private BridgeWebView webView;

    private ProgressBar progressBar;
    private TextView titleView;
    private View progressPanel;
    private View backButton;

    /**
     * These are assigned only in initViews, so showBackButtonOnly must be called after onCreate,
     * that is after show(), or it throws NullPointerException.
     */
    LinearLayout topPanel;
    ImageView backButtonTop;

    private OnUserSelectListener userSelectListener;
    private IdRoomBean roomBean;
    /**
     * One timestamp is shared by both throttled handlers, so a send_user arriving within 2500 ms
     * of a buy_guard is dropped as well.
     */
    private long lastSendTime = 0;


    /**
     * Type 1 comes with the chosen user's id; type 2 is sent with an empty id.
     */
    public interface OnUserSelectListener {
        /*
        type : 1--点击榜单中的用户 2--购买守护
         */
        void onUserSelected(String userId, int type);
    }

    public void setUserSelectListener(OnUserSelectListener listener) {
        this.userSelectListener = listener;
    }

    public WebDialog(Activity activity, String webLink, String title) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.url = webLink;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web);
        initViews();
    }

    /**
     * Before onCreate the web view does not exist, so this call does nothing.
     */
    public void clearPage() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    public void showBackButtonOnly() {
        topPanel.setVisibility(View.GONE);
        backButtonTop.setVisibility(View.VISIBLE);
        backButtonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.view_progress);
        topPanel = (LinearLayout) findViewById(R.id.panel_top);
        backButtonTop = (ImageView) findViewById(R.id.view_btn_back2);

        progressPanel = findViewById(R.id.progress_panel);
        titleView = (TextView) findViewById(R.id.public_title);

        // The layout's default title text is replaced only when a non-empty title was given.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        backButton = findViewById(R.id.view_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView waitText = (TextView) findViewById(R.id.wait_text);

        webView = (BridgeWebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode scales the page so its width fits the
        // dialog.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Each override calls super so the bridge client keeps handling its own message URLs and
        // page events.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // This restores visibility that onReceivedError may have set to INVISIBLE during
                // an earlier load.
                view.setVisibility(View.VISIBLE);
                Logger.log("onPageFinished------------");
                // Room data is pushed after every finished page, including in-dialog navigations,
                // so each page receives the current roomBean.
                sendRoomData();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failing page is hidden instead of showing the WebView's error page.
                view.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar hides once progress passes 70 rather than at 100; for example, 50 shows
                // the bar at 50, and 80 hides it.
                if (newProgress > 70) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }


        });

        // Loading is asynchronous, so the handlers registered just below are in place before the
        // page can call them.
        webView.loadUrl(url);

        // 注册 JS需要用到的一些handler
        registerBridgeHandlers();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDealed = false;
        int index = 0;
        WebBackForwardList ws = webView.copyBackForwardList();
        if (ws != null) {
            index = ws.getCurrentIndex();
        }
        // 网页可以后退时先后退, 否则交给弹窗处理
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && index > 1) {
            webView.goBack();
            isDealed = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back dismisses the dialog but the key is still passed to super, and super's
                // result is what gets returned.
                dismiss();
            }
            isDealed = super.onKeyDown(keyCode, event);
        }
        return isDealed;
    }


    private void registerBridgeHandlers() {
        // 监听更改标题
        webView.registerHandler("update_title", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("update_title : -------------- " + data);
            }
        });

        // 监听进入房间
        webView.registerHandler("enter_room", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("enter_room : -------------- " + data);
            }
        });

        // 点击榜单中的用户
        webView.registerHandler("send_user", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Calls within 2500 ms of the last accepted call are ignored. For example, with a
                // last call at 10000 and now at 12000 the gap is 2000, so the call is dropped and
                // lastSendTime stays 10000.
                if (currentTime - lastSendTime > 2500) {
                    // The timestamp is updated before parsing, so a malformed payload still uses
                    // up the throttle window.
                    lastSendTime = currentTime;
                    User user;
                    try {
                        user = new Gson().fromJson(data, User.class);
                    } catch (JsonParseException e) {
                        user = null;
                    }
                    // An unparseable payload, or JSON that yields no object, ends the call without
                    // notifying the listener.
                    if (user == null) {
                        return;
                    }
                    String userId = user.getUser_id();
                    Logger.log("mCallBackHandler : -------------- " + userSelectListener);
                    if (userSelectListener != null) {
                        userSelectListener.onUserSelected(userId, 1);
                    }
                    Logger.log("send_user : -------------- " + userId);
                }
            }
        });

        // 点击购买守护
        webView.registerHandler("buy_guard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastSendTime > 2500) {
                    lastSendTime = currentTime;
                    Logger.log("mCallBackHandler : -------------- buy_guard" + userSelectListener);
                    if (userSelectListener != null) {
                        // Buying a guard carries no user, so the id is sent as an empty string
                        // with type 2.
                        userSelectListener.onUserSelected("", 2);
                    }
                }
            }
        });
    }


    /**
     * The bean is read at each page finish, so it must be set before the first page finishes
     * loading to reach that page; later changes go out only on the next page finish.
     */
    public void setRoomBean(IdRoomBean roomBean) {
        this.roomBean = roomBean;
    }


    /**
     * 发送房间信息 给网页
     */
    private void sendRoomData() {
        Logger.log("getWebData ------------ = " + new Gson().toJson(roomBean));

        // Gson writes a null roomBean as the JSON literal null; the page's reply is only logged.
        webView.callHandler("getWebData", new Gson().toJson(roomBean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.log("handler = ----------------getWebData, data from web = " + data);
            }

        });
    }

}
