/*
 * WebView that hosts a bridged game page and reports its load state through WebStatusCallback
 * codes: 3 loaded, 4 page error, 5 timeout. startLoadTimer clears the gameLoaded flag. The page's
 * gameLoaded message, a load error or the 10-second timer sets it, so at most one status is
 * reported per restart. The other methods send paramBean, an animation id or a stage size as JSON
 * to named handlers in the page and log the replies. fetchDiagnoseInfo passes its reply on to
 * WebDataCallback.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.vellavik.dwzb.bean.SwfParamBean;
import com.vellavik.dwzb.util.Logger;

@SuppressWarnings("deprecation")
public class SwfWebView extends BridgeWebView {
	private boolean gameLoaded;
	private WebStatusCallback callBackHandler;
	private WebDataCallback callBackDataHandler;

	private GameLoadTimer loadTimer;
	/**
	 * Serialized with Gson and sent as the argument to initGameData, addEffect and clearEffect. It
	 * is set only through setSwfParamBean, so it must be set before those calls.
	 */
	private SwfParamBean paramBean;
	/**
	 * Set by onReceivedError and cleared by onPageStarted; onPageFinished reads it to decide
	 * whether to show the view.
	 */
	private boolean pageError;

	public SwfParamBean getSwfParamBean() {
		return paramBean;
	}

	public void setSwfParamBean(SwfParamBean paramBean) {
		this.paramBean = paramBean;
	}


	public SwfWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SwfWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwfWebView(Context context) {
		super(context);
	}

	public WebStatusCallback getmCallBackHandler() {
		return callBackHandler;
	}

	public void setmCallBackHandler(WebStatusCallback mCallBackHandler) {
		this.callBackHandler = mCallBackHandler;
	}

	public WebDataCallback getmCallBackDataHandler() {
		return callBackDataHandler;
	}

	public void setmCallBackDataHandler(WebDataCallback mCallBackDataHandler) {
		this.callBackDataHandler = mCallBackDataHandler;
	}

	public void initWebView(){
		// A transparent background lets whatever sits behind the view show through the page.
		this.setBackgroundColor(0);
		this.getBackground().setAlpha(0);
		setDefaultHandler(new DefaultHandler());
		this.setScrollContainer(false);
	}

	public void loadPage(String url){
		this.loadUrl(url);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev){
		return false;
	}

	public void startLoadTimer(){
		//重置加载状态，用于判断游戏是否真的加载完成
		gameLoaded = false;
		if(loadTimer != null){
			loadTimer.cancel();
		}
		// The timer runs 10 seconds with 1-second ticks; the ticks do nothing and only onFinish
		// matters. Cancelling the previous timer first stops an earlier load from reporting a
		// timeout.
		loadTimer = new GameLoadTimer(10000, 1000);
		loadTimer.start();
	}

	/**
	 * 创建WebViewClient 监听页面请求过程
	 */
	public void initWebViewClient(){
		setWebViewClient(new BridgeWebViewClient(this) {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The view is hidden while a page loads or fails, and shown only once it finishes without error.
				if(!pageError){
					SwfWebView.this.setVisibility(View.VISIBLE);
				}
				Logger.log("onPageFinished ------------------");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageError = false;
				SwfWebView.this.setVisibility(View.INVISIBLE);
				Logger.log("onPageStarted ------------------");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
			                            String description, String failingUrl) {
				// The error is marked before hiding the view, so a later onPageFinished for this
				// load leaves the view hidden.
				pageError = true;
				SwfWebView.this.setVisibility(View.INVISIBLE);
				Logger.log("isGameLoadsOf ------------------" + gameLoaded);

				if(callBackHandler != null && !gameLoaded){
					// 页面加载出错
					callBackHandler.onStatus(4);
				}
				// This is set even when no callback is registered, so the timer and any later
				// gameLoaded message stay silent.
				gameLoaded = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * 获取swf诊断数据
	 */
	public void fetchDiagnoseInfo(){
		Logger.log("--callWebKitInfoHandler ------------------------");
		// The page's reply is passed on to callBackDataHandler when one is set; otherwise it is
		// only logged.
		callHandler("getClientDiagnoseInfo", "", new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Logger.log("getClientDiagnoseInfo - data" + data);
				if(callBackDataHandler != null){
					callBackDataHandler.onData(data);
				}
			}

		});
	}

	/**
	 * 清除效果
	 */
	public void callClearEffect(){
		callHandler("clearEffect", new Gson().toJson(paramBean), new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Logger.log("clearEffect - data" + data);
			}

		});
	}

	/**
	 * 添加效果
	 */
	public void callAddEffect(){
		callHandler("addEffect", new Gson().toJson(paramBean), new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Logger.log("addEffect - data" + data);
			}

		});
	}

	/**
	 * 注册游戏加载完成
	 */
	public void registerGameLoaded(){
		registerHandler("gameLoaded", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logger.log("Swf------gameLoaded ------------------------" + "isGameLoadsOf" + gameLoaded);
				// The game data is sent on every gameLoaded message, even after a status was
				// already reported; only the status callback is limited to once.
				callInitGameData();
				if(callBackHandler != null && !gameLoaded){
					// 游戏加载完成
					callBackHandler.onStatus(3);
				}
				gameLoaded = true;
			}
		});
	}

	/**
	 * 调用swf初始化游戏数据
	 */
	public void callInitGameData(){
		Logger.log("SwfParamBean - data" + new Gson().toJson(paramBean));
		callHandler("initGameData", new Gson().toJson(paramBean), new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Logger.log("initGameData - data" +data );
			}

		});
	}

	/**
	 * 显示动画
	 */
	public void playAnimation(String aniId){

		callHandler("playAni", aniId, new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Logger.log("playAni - data" +data );
			}

		});
	}

	/**
	 * 设置游戏窗口大小
	 */
	public void setPosition(int bLand, String stageHeight, String stageWidth){
		String swParam_json = buildParamJson(bLand, stageHeight, stageWidth);
		Logger.log("swParam_json - data" + swParam_json);
		callHandler("setPos", swParam_json, new CallBackFunction() {

			@Override
			public void onCallBack(String data) {
				Logger.log("swParam_json -hanlde ---------  data" + data);
			}

		});
	}

	/**
	 * bLand decides which string fills which field. With bLand 0, height "720" and width "1280"
	 * become stageWidth "720" and stageHeight "1280"; with 1 they go straight across. Any other
	 * value sends only bLand.
	 */
	private String buildParamJson(int bLand, String stageHeight, String stageWidth) {
		SwfParamBean bean = new SwfParamBean();
		bean.setbLand(bLand);
		if(bLand == 0){
			bean.setStageWidth(stageHeight);
			bean.setStageHeight(stageWidth);
		}else if(1 == bLand){
			bean.setStageWidth(stageWidth);
			bean.setStageHeight(stageHeight);
		}
		return new Gson().toJson(bean);
	}

	class GameLoadTimer extends CountDownTimer{

		public GameLoadTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Logger.log("onFinish------------isGameLoadsus-------------" + gameLoaded);
			// The timeout is reported only if neither an error nor the gameLoaded message arrived
			// within the 10 seconds.
			if(!gameLoaded){
				if(callBackHandler != null){
					// 加载超时
					callBackHandler.onStatus(5);
				}
				gameLoaded = true;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}



	public interface WebStatusCallback{
		public void onStatus(int status);
	}

	public interface WebDataCallback{
		public void onData(String str);
	}
}
