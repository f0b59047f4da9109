/*
 * Hosts a JS-bridge WebView that loads the url passed in the intent, with the intent's title shown
 * in the title bar. initTitleBar configures the view and shows a progress bar until loading passes
 * 70 percent. After each finished page it pushes a JSON object to the page's getWebData bridge
 * handler; the object holds the channel id, the client identity and the user identity. The back
 * key and the title bar's back action step through web history only when the current history index
 * exceeds 1. Otherwise they close the activity with a slide transition.
 */
package com.vellavik.dwzb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.Logger;

/**
 *
 * @desc 公共 web 页面
 */
public class WebActivity extends BaseActivity {

    protected String url;
    protected String title;

    protected View progressPanel;
    protected ProgressBar progressBar;
    protected BridgeWebView webView;

    private WebActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.act_web);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitleText(title);
        initTitleBar();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application, launch this
     * screen.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // Loading a blank page first stops the current page's content before the view is
            // destroyed. webView is null only if onCreate never reached initTitleBar.
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    private void initTitleBar() {

        progressBar = (ProgressBar) findViewById(R.id.view_progress);
        progressPanel = findViewById(R.id.progress_panel);
        final TextView waitText = (TextView) findViewById(R.id.wait_text);

        webView = (BridgeWebView) findViewById(R.id.webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This pairs with onReceivedError, which hides the view, so a later successful
                // load shows it again.
                view.setVisibility(View.VISIBLE);

                Logger.debug("onPageFinished------------");

                pushWebData();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
                super.onReceivedSslError(view, handler, err);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once progress passes 70 instead of waiting for 100. For
                // example, progress 45 shows the bar at 45, while 80 hides it.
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

        Logger.debug("url \uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff0d\uff1a" + url);
        webView.loadUrl(url);

        // The default handler takes bridge messages from the page that name no registered handler.
        // Subclasses such as WebRankActivity register named handlers of their own.
        webView.setDefaultHandler(new DefaultHandler());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        // The history index starts at 0 for the first page, so currentIndex > 1 needs at least two
        // pages behind the current one. With history A, B and B current, the back key closes the
        // activity instead of returning to A. Even after finish, the key event still reaches
        // super.onKeyDown.
        int currentIndex = webBackForwardList != null ? webBackForwardList.getCurrentIndex() : 0;

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && currentIndex > 1) {
            webView.goBack();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void goBack() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList != null ? webBackForwardList.getCurrentIndex() : 0;
        if (webView.canGoBack() && currentIndex > 1) {
            webView.goBack();
            // After stepping back, the title passed in the intent is restored.
            setTitleText(title);
        } else {
            Utils.hideCurrActivitySoftInput(activity);
            this.finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * roomBean is built on the first push and then reused for every later page in this activity.
     */
    private IdRoomBean roomBean;

    // Sends the channel and identity data to the page through the JS bridge
    private void pushWebData() {
        if (roomBean == null) {
            IdRoomBean bean = new IdRoomBean();
            bean.setChannel_id(getChannelId());
            bean.setClient_identity(DeviceUtil.getClientIdentity(App.instance));
            bean.setIdentity(Constant.getIdentity());
            roomBean = bean;
        }
        Logger.debug("getWebData ------------ = " + new Gson().toJson(roomBean));
        webView.callHandler("getWebData", new Gson().toJson(roomBean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ----------------getWebData, data from web = " + data);
            }
        });

    }

    private String getChannelId() {
        String channelId = "";
        // Reads the integer channel_id from the application's manifest meta-data. Bundle.getInt
        // gives 0 when that key is absent. Any exception, such as missing meta-data, leaves the
        // empty string.
        try {
            channelId = App.instance.getPackageManager()
                    .getApplicationInfo(App.instance.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt("channel_id") + "";
        } catch (Exception ignored) {
        }
        return channelId;
    }

}
