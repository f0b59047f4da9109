/*
 * A ranking web page built on WebActivity. After the parent has configured and loaded the web
 * view, this class registers two bridge handlers. update_title lets the page set the title bar
 * text. enter_room receives a list of ids and a position, and opens LiveActivity's room list at
 * that entry. Stepping back in web history restores the title passed in the intent.
 */
package com.vellavik.dwzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;

import com.jalbetec.live.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.vellavik.dwzb.bean.WebRankBean;
import com.vellavik.dwzb.util.Logger;

import java.util.ArrayList;

/**
 * @desc 排行榜 页面
 */
public class WebRankActivity extends WebActivity {

    private WebRankActivity rankActivity;
    private WebRankBean rankBean;
    private WebRankBean enterRoomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankActivity = this;
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitleText(title);
        // registerHandlers must run after super.onCreate, because that call creates and configures
        // webView.
        registerHandlers();
    }

    private void registerHandlers() {
        webView.registerHandler("update_title", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                rankBean = new Gson().fromJson(data, WebRankBean.class);
                Logger.debug("update_title : -------------- " + rankBean.title);
                updateTitle();
            }
        });

        webView.registerHandler("enter_room", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.debug("enter_room : -------------- " + data);
                enterRoomBean = new Gson().fromJson(data, WebRankBean.class);
                enterRoom();
            }
        });
    }

    private void updateTitle() {
        // A null bean or an empty title leaves the current title unchanged.
        if (rankBean != null && !TextUtils.isEmpty(rankBean.title)) {
            setTitleText(rankBean.title);
        }
    }

    private void enterRoom() {
        if (enterRoomBean != null) {
            // ids must come out of Gson as an ArrayList for this cast to succeed. position counts
            // from 1: for example, position 3 selects the third id, and the whole list is passed
            // along with it.
            ArrayList<String> slist = (ArrayList<String>) enterRoomBean.ids;
            String chid = slist.get(enterRoomBean.position - 1);
            LiveActivity.startRoomList(this, chid, slist);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList != null ? webBackForwardList.getCurrentIndex() : 0;

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && currentIndex > 1) {
            webView.goBack();
            // The page may have changed the title through update_title, so stepping back restores
            // the title from the intent.
            setTitleText(title);
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike WebActivity.start, this sets no FLAG_ACTIVITY_NEW_TASK, so the caller's context
     * should be an Activity.
     */
    public static void startRank(Context context, String title, String url) {
        Intent intent = new Intent(context, WebRankActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
