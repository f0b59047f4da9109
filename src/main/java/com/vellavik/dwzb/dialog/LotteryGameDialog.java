/*
 * Hosts an HTML lottery game in a bridged WebView inside a bottom-styled dialog and relays between
 * the page and the lottery HTTP API. Callers pass the lottery and room through setLotteryData,
 * then call fetchRewardPool, whose success shows the dialog, builds the prize list and loads the
 * game page. The page drives the rest through bridge handlers: gameLoaded pushes init data and
 * prizes, launchGame requests a draw whose rewards return as gameResult, endGame reports the
 * chosen reward's tokens, and minimizeWindow or closeGame shrink or close the window. A
 * StateListener hears about loading, minimized and showing changes.
 */
package com.vellavik.dwzb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.PrizesResult;
import com.vellavik.dwzb.bean.PrizesTimes;
import com.vellavik.dwzb.bean.RewardDataInfo;
import com.vellavik.dwzb.bean.RewardListModel;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖对话框
 */
public class LotteryGameDialog extends BaseDialog {
    /**
     * Must be an Activity: readScreenMetrics casts it. It also starts the prompt dialogs and the
     * payment screen.
     */
    private Context context;

    private EnterAnchorRoom anchorRoom;
    private Lottery lottery;
    private Room room;

    private BridgeWebView webView;
    private float screenHeight;
    private float screenWidth;
    /**
     * Zero-based index into gifts, taken from endGame's currentTimes.
     */
    private int currentIndex;
    /**
     * Height of the game area, kept at 782:750 of the screen width by readScreenMetrics.
     */
    public float webViewHeight;
    private float webViewWidth;
    private float drawHeight;
    private String roomId;

    private StateListener stateListener;

    /**
     * True while minimizeWindow has shrunk the window to 1×1; applyWindowLayout reads it to pick
     * the window size.
     */
    public boolean minimized;

    public LotteryGameDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        setupWindow();
        // setupWebView uses webView, which only initViews assigns, so initViews must already have
        // run by this point.
        setupWebView();

    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // NOT_TOUCH_MODAL passes touches outside the window to the activity below, while
        // WATCH_OUTSIDE_TOUCH still reports them to the dialog so an outside tap can cancel it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setCanceledOnTouchOutside(true);
        readScreenMetrics();
        applyWindowLayout();
    }

    /**
     * The room fields are filled only when the lottery, the room wrapper and its room object are
     * all non-null; otherwise the earlier roomId, drawType and roomStyle stay and the requests use
     * them as they are.
     */
    public void setLotteryData(Lottery data, EnterAnchorRoom aData) {
        lottery = data;
        anchorRoom = aData;
        if (lottery != null && anchorRoom != null && anchorRoom.getRoom_obj() != null) {
            room = anchorRoom.getRoom_obj();
            drawType = lottery.getId();
            roomStyle = room.getRoom_style() + "";
            roomId = room.getId();
        }
    }

    private void readScreenMetrics() {
        Activity host = (Activity) context;
        WindowManager manager = host.getWindowManager();
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();
        webViewWidth = screenWidth;
        // Example: a 1080-pixel-wide screen gives 782 × 1080 / 750 = 1126.08, which resizeWebView
        // truncates to 1126.
        webViewHeight = (782.0f * webViewWidth) / 750.0f;
        drawHeight = (int) context.getResources().getDimensionPixelOffset(R.dimen.draw_height);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_webview;
    }

    @Override
    public void initViews() {
        webView = (BridgeWebView) findView(R.id.webView);
    }

    private void resizeWebView() {
        // The cast requires the WebView's parent in act_webview to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.height = (int) webViewHeight;
        params.width = (int) webViewWidth;
        webView.setLayoutParams(params);
    }

    private void setupWebView() {
        resizeWebView();

        webView.getSettings().setJavaScriptEnabled(true);
        // Caching is off, so every load fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setScrollContainer(false);

        // 启动动画
        webView.registerHandler("gameLoaded", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.info("抽奖------------gameLoaded 回调成功");
                // The page reports it is ready. Init data with the asset host goes first, then the
                // prize list built by fetchRewardPool.
                pushInitGameData();
                pushPrizes();
            }
        });

        webView.registerHandler("launchGame", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's JSON carries a times field that becomes the draw count for the next
                // lottery request, replacing the default "1".
                PrizesTimes t = new Gson().fromJson(data, PrizesTimes.class);
                lotteryTimes = t.times;
                // The request starts from the task's background method; its reply is handled in
                // requestLottery's callback.
                new LotteryTask().execute();
            }
        });

        webView.registerHandler("closeGame", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("dismiss--", "closeGame");
                LotteryGameDialog.this.dismiss();
            }
        });

        webView.registerHandler("minimizeWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.debug("最小化------------minimizeWindow 回调成功");
                // Shrinks the window to 1×1. The listener then gets minimized true and also true
                // from onShowingChanged, the same value dismiss passes.
                minimized = true;
                applyWindowLayout();
                if (stateListener != null) {
                    stateListener.onMinimizedChanged(minimized);
                    stateListener.onShowingChanged(true);
                }
            }
        });

        webView.registerHandler("endGame", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PrizesTimes t = new Gson().fromJson(data, PrizesTimes.class);
                // currentTimes indexes gifts from the last draw, so it must be below the number of
                // rewards that draw returned.
                currentIndex = t.currentTimes;
                String token = "";
                GiftInfo gift = null;
                if (gifts != null) {
                    gift = gifts.get(currentIndex);
                }
                if (gift != null) {
                    // Example: tokens a and b give a|b|, and the trailing bar is then cut to leave
                    // a|b. With no gift, the empty token is sent unchanged.
                    token = gift.token + "|" + gift.sun_token + "|";
                }
                if (!TextUtils.isEmpty(token)) {
                    token = token.substring(0, token.length() - 1);
                }
                Logger.debug("token ----------------------------------------" + token);
                new SendTokenTask().execute(token);
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info("onPageFinished", url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.info("onPageStarted", url);
                // A page that starts loading is made visible again after an earlier error hid it.
                view.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.info("onReceivedError", failingUrl);
                // On a load error the description is shown as a toast and the WebView is hidden
                // until the next page start.
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
                view.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true only for ACTION_MOVE, consuming drags so the page cannot scroll,
                // while taps and other events still reach the WebView.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Per-draw cost, draw type and prize list, filled by fetchRewardPool and sent to the page by
     * pushPrizes.
     */
    PrizesResult prizesResult = new PrizesResult();

    private void pushInitGameData() {
        // Without room data the game cannot start: the listener gets loading true and the dialog
        // closes if it is open.
        if (anchorRoom == null) {
            if (stateListener != null) {
                stateListener.onLoadingChanged(true);
            }
            if (isShowing()) {
                dismiss();
            }
            return;
        }
        PrizesResult mjsPrizesResult = new PrizesResult();
        // Only h5_host_url is set, made by joining the asset host with the room's lottery source
        // path.
        mjsPrizesResult.h5_host_url = ApiConfig.lotterySourceHost + anchorRoom.getLottery_source_path();
        Logger.debug("initGameData ------------ = " + new Gson().toJson(mjsPrizesResult));
        webView.callHandler("initGameData", new Gson().toJson(mjsPrizesResult), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ----------------initGameData, data from web = " + data);
            }
        });

    }

    private void pushPrizes() {
        Logger.debug("updatePrizes ------------mjsPrizesResult = " + new Gson().toJson(prizesResult));
        webView.callHandler("updatePrizes", new Gson().toJson(prizesResult), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ----------------UpdatePrizes, data from web = " + data);
            }
        });
    }

    private void sendFruitMessage(String token) {
        // The result is ignored in both callbacks.
        HttpApi.sendFruitMessage("sendfruitmessage", roomId, token, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
    }

    private class SendTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The background method only passes on the token; the task returns null and its other
            // hooks just call super.
            String token = params[0];
            sendFruitMessage(token);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Rewards of the latest draw. A successful lottery reply clears and refills it, pushGameResult
     * sends it to the page, and endGame reads it by index.
     */
    ArrayList<GiftInfo> gifts = new ArrayList<GiftInfo>();
    private String lotteryTimes = "1";
    private String roomStyle;

    private class LotteryTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            requestLottery();
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    private void requestLottery() {
        // drawType is sent as text; roomId and roomStyle come from setLotteryData.
        HttpApi.lottery("lottery", roomId, drawType + "", roomStyle, lotteryTimes, new ApiCallback<RewardListModel>() {
            @Override
            public void onSuccess(RewardListModel data) {
                gifts.clear();
                // Each entry pairs a final reward with an extra reward that supplies sunNum and
                // sun_token. Counts and ids are parsed with Integer.valueOf, so a non-numeric
                // string throws NumberFormatException.
                for (RewardDataInfo list : data.reward_list) {
                    GiftInfo gift = new GiftInfo();
                    gift.type = list.finally_reward.reward_type;
                    gift.goodsNum = Integer.valueOf(list.finally_reward.reward_count);
                    gift.id = Integer.valueOf(list.finally_reward.reward_id);
                    gift.sunNum = Integer.valueOf(list.extra_reward.reward_count);
                    gift.animateType = list.finally_reward.reward_animate_type;
                    gift.token = list.finally_reward.token;
                    gift.sun_token = list.extra_reward.token;
                    gifts.add(gift);
                }
                // new Handler() binds to the looper of the thread running this callback, and
                // pushGameResult runs as a task posted there.
                Handler hanlder = new Handler();
                hanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        pushGameResult();
                        Logger.debug("lottery ----------------------------------------" + new Gson().toJson(gifts));
                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                Handler hanlder = new Handler();
                hanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 520 opens the close prompt, 505 opens the recharge prompt with a
                        // low-balance message, and any other code shows the server's message. In
                        // each case the page is told to abandon the draw.
                        if (errorCode == 520) {
                            showCloseDialog(errorMessage);
                            abandonGame();
                        } else if (errorCode == 505) {
                            showRechargeDialog("余额不足");
                            abandonGame();
                        } else {
                            showErrorDialog(errorMessage);
                            abandonGame();
                        }
                    }
                });
            }
        });
    }


    private void pushGameResult() {
        // Sends the whole gifts list as JSON; the page's reply is ignored.
        webView.callHandler("gameResult", new Gson().toJson(gifts), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void abandonGame() {
        webView.callHandler("abandonGame", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void showErrorDialog(String msg) {
        new CrewDialog.Builder(context).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The 去充值 button records an analytics event and opens PayListActivity; 取消 only closes the
     * prompt.
     */
    private void showRechargeDialog(String msg) {
        new CrewDialog.Builder(context).setMessage(msg)
                .setNegativeButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MobclickAgent.onEvent(getContext(), "Mine_Recharge_Click");
                        Intent intent = new Intent(context, PayListActivity.class);
                        context.startActivity(intent);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void showCloseDialog(String msg) {
        // The 确定 button closes the prompt, blanks the page and dismisses the lottery dialog; 取消
        // only closes the prompt.
        new CrewDialog.Builder(context).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView.setVisibility(View.INVISIBLE);
                    dismiss();
                }
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Only stores the flag; the window changes when applyWindowLayout is called.
     */
    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public void applyWindowLayout() {
        // Minimized mode keeps the window as a 1×1 pixel at the bottom, and outside taps no longer
        // close it. Normal mode fills the gravity, restores the screen size read by
        // readScreenMetrics and lets an outside tap close the window.
        if (minimized) {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            lp.width = 1;
            lp.height = 1;
            window.setAttributes(lp);
        } else {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.FILL);
            setCanceledOnTouchOutside(true);
            lp.width = (int) screenWidth;
            lp.height = (int) screenHeight;
            Logger.debug("lp.width -----------------------" + lp.width);
            Logger.debug("lp.height -----------------------" + lp.height);
            window.setAttributes(lp);
        }
    }

    public int drawType;// 抽奖Id
    List<RewardDataInfo> rewardList;

    /**
     * setLotteryData must have supplied a lottery first, since success reads
     * lottery.getLink_url(). On failure nothing is shown and the listener is not told.
     */
    public void fetchRewardPool() {
        HttpApi.getRewardPool("getrewardpool", roomId, drawType + "", roomStyle, new ApiCallback<RewardListModel>() {
            @Override
            public void onSuccess(RewardListModel data) {
                show();
                rewardList = data.reward_list;
                prizesResult.golds = Integer.valueOf(data.lottery_one_cost);
                prizesResult.drawType = drawType;

                List<GiftInfo> prizes = new ArrayList<GiftInfo>();
                for (RewardDataInfo apiData : rewardList) {
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.type = apiData.reward_type;
                    // Rewards without a data object are left out of the prize list.
                    if (apiData.data_obj != null) {
                        giftInfo.name = apiData.data_obj.getName();
                        giftInfo.id = Integer.valueOf(apiData.reward_id);
                        // Image URL is the configured lottery image server joined with the
                        // reward's image path.
                        giftInfo.texture = Constant.getServerConfig().getLottery_img_server() + apiData.data_obj.getImg_url();
                        giftInfo.count = Integer.valueOf(apiData.reward_count);
                        prizes.add(giftInfo);
                    }
                }
                prizesResult.prizes = prizes;
                webView.setVisibility(View.VISIBLE);
                // Colour 0 with alpha 0 makes the WebView background fully transparent, so only
                // the page's own content is drawn.
                webView.setBackgroundColor(0);
                webView.getBackground().setAlpha(0);
                webView.loadUrl(ApiConfig.lotteryPageHost + lottery.getLink_url());
                if (stateListener != null) {
                    stateListener.onLoadingChanged(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * onShowingChanged receives false from show, and true from dismiss and minimizeWindow.
     */
    public interface StateListener {
        public void onShowingChanged(boolean showing);

        public void onMinimizedChanged(boolean minimized);

        public void onLoadingChanged(boolean showing);
    }


    @Override
    public void dismiss() {
        // minimized is reset to false only inside the listener branch, so without a listener it
        // keeps its value. The WebView is then blanked and hidden, so the next fetchRewardPool
        // starts from an empty page.
        super.dismiss();

        if (stateListener != null) {
            stateListener.onLoadingChanged(true);
            minimized = false;
            stateListener.onMinimizedChanged(minimized);
            stateListener.onShowingChanged(true);
        }

        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        // After the window appears, the listener receives onShowingChanged(false).
        super.show();
        if (stateListener != null) {
            stateListener.onShowingChanged(false);
        }
    }
}
