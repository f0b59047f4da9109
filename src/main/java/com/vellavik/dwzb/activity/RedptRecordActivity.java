/*
 * Shows the claim record of one red packet. It reads the packet and anchor ids from the launching
 * Intent and requests the log from the server. It fills a fixed header with the packet's status,
 * type, gold and claim progress, and lists each claim as an inflated row. The request runs once
 * when the views are set up and again on every pull-to-refresh, and both success and failure end
 * the refresh animation. redPacketHistory holds the latest response; bindHeader and bindRecords
 * both read its red packet status, so it must be set before either runs.
 */
package com.vellavik.dwzb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.vellavik.dwzb.bean.RedPtHistoryObj;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 查看红包领取记录
 */
public class RedptRecordActivity extends com.common.base.BaseActivity implements View.OnClickListener {

    /**
     * Points at this instance so it can be passed as the click listener and to back().
     */
    private RedptRecordActivity activity;
    private String redPacketId;
    private String anchorId;
    private String userId;

    ImageView backImage;
    ImageView closeImage;
    LinearLayout topContainer;
    LinearLayout listContainer;
    TextView emptyHint;
    PullToRefreshScrollView refreshScrollView;

    View headerView;

    RedPtHistoryObj redPacketHistory;
    private ArrayList<RedPtHistoryObj> logList;
    private String pageSize = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        setContentView(R.layout.act_redpt_record);
        // Both ids come from the Intent extras and are sent unchanged with every log request.
        redPacketId = getIntent().getStringExtra("red_packet_id");
        anchorId =getIntent().getStringExtra("anchor_id");

        initViews();
    }

    private void initViews() {

        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(activity);

        closeImage = (ImageView) findViewById(R.id.close_iv);
        closeImage.setOnClickListener(activity);

        topContainer = (LinearLayout) findViewById(R.id.m_l);
        listContainer = (LinearLayout) findViewById(R.id.m_2);

        emptyHint = (TextView) findViewById(R.id.nullhint_tv);

        initRefresh();
    }

    private void initRefresh() {

        // The header is inflated once and added to the top container; later refreshes only rewrite
        // its child views.
        headerView = getLayoutInflater().inflate(R.layout.redred1_item_layout, null);
        topContainer.addView(headerView);

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadRecords();
            }
        });
        // Initial load; later loads come only from the pull-to-refresh listener.
        loadRecords();
    }

    private void loadRecords() {
        //查看红包领取记录
        Logger.debug("getRedpacketLog --------#######################----anchor_id-" + anchorId);
        HttpApi.getRedPacketLog("getRedpacketLog", redPacketId, userId, anchorId, new ApiCallback<RedPtHistoryObj>() {
            @Override
            public void onSuccess(RedPtHistoryObj resultData) {
                // A null result leaves the previous header and rows on screen.
                if (resultData != null) {
                    redPacketHistory = resultData;
                    // The header is bound even when there are no claims, so status and progress
                    // still show.
                    bindHeader();
                    // logList is replaced only when the response has at least one entry; an empty
                    // or missing list just shows the empty hint.
                    if (resultData.getRed_packet_log_list() != null && resultData.getRed_packet_log_list().size() > 0) {
                        logList = resultData.getRed_packet_log_list();
                        bindRecords();
                        emptyHint.setVisibility(View.GONE);
                    } else {
                        emptyHint.setVisibility(View.VISIBLE);
                    }
                }
                // Called on both paths so the pull-to-refresh indicator stops whether the request
                // succeeds or fails.
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                CommonUtil.alert(responseString);
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    private void bindHeader() {
        if (redPacketHistory != null) {
            ((TextView) headerView.findViewById(R.id.time)).setText("" + redPacketHistory.getRed_packet_obj().getAdd_date());

            TextView childFour = (TextView) headerView.findViewById(R.id.tv_sts);
            // Status -2 and -1 get the gray style, 0 and 1 the pink style; any other value keeps
            // whatever text and style the header already had.
            int redsts = (int) (redPacketHistory.getRed_packet_obj().getRed_status());
            switch (redsts) {
                case -2:
                    childFour.setText("发放失效");
                    childFour.setBackgroundResource(R.drawable.btn_redhy2_shape);
                    childFour.setTextColor(Color.parseColor("#7e7e7e"));
                    break;
                case -1:
                    childFour.setText("已结束");
                    childFour.setBackgroundResource(R.drawable.btn_redhy2_shape);
                    childFour.setTextColor(Color.parseColor("#7e7e7e"));
                    break;
                case 0:
                    childFour.setText("准备中");
                    childFour.setBackgroundResource(R.drawable.btn_redhy_shape);
                    childFour.setTextColor(Color.parseColor("#fe4a89"));
                    break;
                case 1:
                    childFour.setText("进行中");
                    childFour.setBackgroundResource(R.drawable.btn_redhy_shape);
                    childFour.setTextColor(Color.parseColor("#fe4a89"));
                    break;
                default:
                    break;
            }

            ImageView imgType = (ImageView) headerView.findViewById(R.id.profile_image);
            // Types 1 to 3 each select their own icon; other types leave the image unchanged.
            int type = (int) (redPacketHistory.getRed_packet_obj().getType());
            switch (type) {
                case 1:
                    imgType.setBackgroundResource(R.drawable.redptnum1);
                    break;
                case 2:
                    imgType.setBackgroundResource(R.drawable.redptnum2);
                    break;
                case 3:
                    imgType.setBackgroundResource(R.drawable.redptnum3);
                    break;
                default:
                    break;
            }

            ((TextView) headerView.findViewById(R.id.gold_tv)).setText(redPacketHistory.getRed_packet_obj().getGold() + "金币");
            ((TextView) headerView.findViewById(R.id.room_title_tv)).setText("" + redPacketHistory.getAnchor_room_obj().getTitle());
            TextView progressHint = ((TextView) headerView.findViewById(R.id.redpt_progress_tv));
            ProgressBar progress = ((ProgressBar) headerView.findViewById(R.id.redpt_progress));
            // Shows claimed over total, claimed being num minus left_num; e.g. num 10 and left_num
            // 3 give "7/10".
            progressHint.setText((int) redPacketHistory.getRed_packet_obj().getNum() - (int) redPacketHistory.getRed_packet_obj().getLeft_num() + "/" + (int) redPacketHistory.getRed_packet_obj().getNum());
            // Integer percentage of claimed packets; with num 10 and left_num 3 this is 7 * 100 /
            // 10 = 70.
            progress.setProgress(((int) redPacketHistory.getRed_packet_obj().getNum() - (int) redPacketHistory.getRed_packet_obj().getLeft_num()) * 100 / (int) redPacketHistory.getRed_packet_obj().getNum());
        }
    }

    private void bindRecords() {
        // Old rows are removed first so a refresh replaces the list instead of appending to it.
        listContainer.removeAllViews();
        for (RedPtHistoryObj item : logList) {
            View layout = getLayoutInflater().inflate(R.layout.redred3_item_layout, null);
            ((TextView) layout.findViewById(R.id.time)).setText("" + formatTime(String.valueOf(item.getRed_packet_log_obj().getGet_time())));
            ((TextView) layout.findViewById(R.id.nickname_tv)).setText("" + item.getUser_obj().getNickname());
            ((TextView) layout.findViewById(R.id.num_tv)).setText(item.getRed_packet_log_obj().getGet_gold() + "个");
            ImageView starView = ((ImageView) layout.findViewById(R.id.profile_image));

            // Read from the header data, not the row, so every row checks the same packet status.
            int redsts = (int) (redPacketHistory.getRed_packet_obj().getRed_status());
            // The star marks the largest claim and only shows once the packet has ended (status
            // -1) and the entry's is_max is "1"; otherwise the row keeps the visibility set in its
            // layout.
            if (-1 == redsts && "1".equals(item.getRed_packet_log_obj().getIs_max())) {
                starView.setVisibility(View.VISIBLE);
            }

            listContainer.addView(layout);
        }
    }

    /**
     * Treats the value as seconds since the epoch, multiplying by 1000 to get the milliseconds
     * Date expects, and formats it in the device's default time zone; e.g. "0" formats as
     * "1970-01-01 00:00" in UTC.
     */
    public String formatTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long times = Long.valueOf(time);
        int i = Integer.parseInt(time);
        String d = sdf.format(new Date(i * 1000L));
        return d;
    }

    @Override
    public void onClick(View v) {
        // The back and close icons both leave the screen the same way.
        switch (v.getId()) {
            case R.id.back_iv: {
                back(activity);
                break;
            }
            case R.id.close_iv: {
                back(activity);
                break;
            }
            default:
                break;
        }
    }
}
