/*
 * Discover screen with a rankings entry and a task-centre entry. Each onResume reloads the page
 * data from the server, keeps the unfinished-task count and two bridge URLs in fields, and redraws
 * the task badge from the count. Clicking rankings opens a web page with the stored URL. Clicking
 * tasks opens the task screen only when logged in, and otherwise the login screen. Page start and
 * end are reported to Umeng analytics in onResume and onPause.
 */
package com.vellavik.dwzb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.ForceLoginAcitivty;
import com.vellavik.dwzb.activity.TaskActivity;
import com.vellavik.dwzb.activity.WebRankActivity;
import com.vellavik.dwzb.bean.FindResult;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * 发现
 *
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "DiscoverFragmentNew";
    /**
     * Filled by loadFindData; rankUrl and activeUrl stay null until the first successful load.
     */
    public int unfinishedTaskCount;
    public String rankUrl;
    public String activeUrl;

    private View rankView;//排行榜
    private View taskView;//任务中心
    private TextView unfinishedText;//未完成任务提示
    private ImageView arrowView;//未完成任务箭头
    private View redDotView;//未完成任务小红点


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initViews() {
        rankView = findView(R.id.rank);
        taskView = findView(R.id.task);
        unfinishedText = findView(R.id.task_unfinish);
        arrowView = findView(R.id.task_arrow);
        redDotView = findView(R.id.task_red);

        rankView.setOnClickListener(this);
        taskView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Because the data is reloaded on every resume, the badge shows the server's current count
        // each time the user comes back to this screen.
        loadFindData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onClick(View view) {
        if (view == rankView) {
            WebRankActivity.startRank(getContext(), "排行榜", rankUrl);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (view == taskView) {
            if (Constant.isLogin()) {
                MobclickAgent.onEvent(getContext(), "Mine_Task_Click");
                startActivity(new Intent(getActivity(), TaskActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else
                openLogin();
        }
    }

    /**
     * 获取发现界面数据
     */
    private void loadFindData() {
        HttpApi.getFind("myFind", new ApiCallback<FindResult>() {
            @Override
            public void onSuccess(FindResult data) {
                unfinishedTaskCount = data.unfinished_task_count;
                rankUrl = ApiConfig.BASE_URL + "/bridge?url=" + URLEncoder.encode(data.rank_url);
                activeUrl = ApiConfig.BASE_URL + "/bridge?url=" + URLEncoder.encode(data.active_url);

                refreshTaskBadge();
            }

            @Override
            public void onFailure(int code, String e) {
                // The message from the server is shown as is, and the fields keep their previous
                // values.
                CommonUtil.alert(e);
            }
        });
    }


    /**
     * 任务中心小红点刷新
     */
    void refreshTaskBadge() {
        // With a count of 3 the text reads "3个任务待完成" and the dot and arrow appear. At 0 or below
        // the text and arrow turn INVISIBLE, which keeps their layout space, while the dot goes
        // GONE.
        if (unfinishedTaskCount > 0) {
            unfinishedText.setText(unfinishedTaskCount + "个" + "任务待完成");
            unfinishedText.setVisibility(View.VISIBLE);
            redDotView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            unfinishedText.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
            redDotView.setVisibility(View.GONE);
        }
    }


    /**
     * 打开登录
     */
    private void openLogin() {
        startActivity(new Intent(getActivity(), ForceLoginAcitivty.class));
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
