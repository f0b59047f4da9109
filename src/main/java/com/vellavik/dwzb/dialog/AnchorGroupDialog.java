/*
 * Shows a full-screen translucent dialog that lists anchors who can be added, for the guild given
 * by groupId and groupType. In onCreate it inflates the content, slides it in, and calls
 * HttpApi.listCanBeAdd. The result refills anchorList in place, and AnchorGroupAdapter renders
 * that same list. A footer spinner shows while the request runs, and an empty-state view shows
 * when a successful reply has no anchors. Closing takes two steps: cancel() first fades the
 * content out, and the fade's end callback calls cancel() again, which now finds the content GONE
 * and closes the dialog.
 */
package com.vellavik.dwzb.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.AnchorGroupActivity;
import com.vellavik.dwzb.adapter.AnchorGroupAdapter;
import com.vellavik.dwzb.bean.AnchorGroupCanBeAddResult;
import com.vellavik.dwzb.bean.AnchorGroupRoomObj;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 新增公会弹框
 */
public class AnchorGroupDialog extends android.app.Dialog implements View.OnClickListener{

    private ListView listView;
    private AnchorGroupAdapter adapter;
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<AnchorGroupRoomObj> anchorList = new ArrayList<AnchorGroupRoomObj>();
    private AnchorGroupActivity activity;
    private int groupId;
    private int groupType;
    /**
     * Holds this dialog so the anonymous animation listener can call the dialog's own cancel()
     * after the fade ends.
     */
    private AnchorGroupDialog dialogSelf;
    private View footerView;

    private View closeView;
    private View emptyView;

    private View contentView;

    public AnchorGroupDialog(AnchorGroupActivity activity, int groupId, int groupType) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.groupId = groupId;
        this.groupType = groupType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogSelf = this;
        contentView = getLayoutInflater().inflate(R.layout.dialog_anchorgroup_canadd, null);
        setContentView(contentView);
        initViews();
        loadCanAddAnchors();
    }

    private void initViews() {
        // The content starts GONE so that animateContent takes its slide-in branch, which makes it
        // visible.
        contentView.setVisibility(View.GONE);
        animateContent();// show

        closeView = findViewById(R.id.click_close);
        closeView.setOnClickListener(this);

        // The footer is added before setAdapter, the order that older ListView versions require,
        // and is then hidden until a load starts.
        footerView = dialogSelf.getLayoutInflater().inflate(R.layout.listview_footview_progressbar,  null);
        listView = (ListView) findViewById(R.id.view_listview);
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(false);
        footerView.setVisibility(View.GONE);
        adapter = new AnchorGroupAdapter(activity, anchorList, groupId, groupType);
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.view_nodata);
        emptyView.setVisibility(View.GONE);
    }

    private void loadCanAddAnchors() {
        // The footer acts as the loading indicator, and both callbacks hide it again.
        footerView.setVisibility(View.VISIBLE);
        HttpApi.listCanBeAdd(new ApiCallback<AnchorGroupCanBeAddResult>() {

            @Override
            public void onSuccess(AnchorGroupCanBeAddResult result) {
                footerView.setVisibility(View.GONE);
                // The list is cleared before adding, so a reload never duplicates rows; a null
                // anchor list from the server is treated as an empty result.
                anchorList.clear();
                if (result.getAnchor_list() != null) {
                    anchorList.addAll(result.getAnchor_list());
                }
                adapter.notifyDataSetChanged();
                // The empty-state view is decided only on success; a failure shows an alert and
                // leaves the list and empty view as they were.
                if (anchorList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int returnCode, String errMsg) {
                footerView.setVisibility(View.GONE);
                CommonUtil.alert(errMsg);
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void cancel() {
        // Back presses, outside touches and the close area all come through here. While the
        // content is visible it only starts the fade-out, whose end callback calls cancel() again
        // and reaches super.cancel().
        if (contentView.getVisibility() == View.VISIBLE) {
            animateContent();
        } else {
            super.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // click_close goes through cancel(), which runs the same fade-then-close path as a
            // back press.
            case R.id.click_close:
                cancel();
                break;
            case R.id.dialog_close:
                animateContent();
                break;
        }
    }

    /**
     * use animation change the content view visibility
     */
    private void animateContent() {
        // The branch is chosen by the current visibility: visible content fades out and the dialog
        // then closes, while hidden content slides in from the bottom.
        if (contentView.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The content must be GONE before cancel() runs; otherwise cancel() would see
                    // it still visible and start the fade again, looping without ever closing.
                    contentView.setVisibility(View.GONE);
                    contentView.clearAnimation();
                    dialogSelf.cancel();
                }
            });
            contentView.startAnimation(anim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.clearAnimation();
                }
            });
            // The view is made visible before the animation starts, since an animation on a GONE
            // view is not drawn.
            contentView.setVisibility(View.VISIBLE);
            contentView.startAnimation(anim);
        }
    }
}
