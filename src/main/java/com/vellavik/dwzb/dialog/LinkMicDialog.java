/*
 * Shows a one-button dialog over a LiveGroupActivity that requests, withdraws or ends a mic link
 * with the room's anchor. The state lives on the activity's currentFragment, not in the dialog.
 * inviteAnchor marks a request made, inConference an active link, and linkMic the server's link
 * object used to withdraw. bindViews labels the button from these flags, and onClick acts on the
 * same flags.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.LinkMicResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

public class LinkMicDialog extends Dialog implements View.OnClickListener {

    private LiveGroupActivity liveGroupActivity;

    private Button submitButton;
    private View rootView;

    private Room room;
    private Anchor anchor;

    public LinkMicDialog(LiveGroupActivity liveGroupActivity, Room room) {
        super(liveGroupActivity, android.R.style.Theme_Translucent_NoTitleBar);

        this.liveGroupActivity = liveGroupActivity;
        this.room = room;

        // The room must already carry its anchor object; requestLinkMic reads it again for the id.
        this.anchor = room.getAnchor_obj();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.dialog_linkmic, null);
        setContentView(rootView);

        this.bindViews();
    }

    private void bindViews() {
        rootView.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.submit);
        // Picks one of three labels: request pending, link in conference, or no request yet.
        if (liveGroupActivity.currentFragment.inviteAnchor) {
            if (!liveGroupActivity.currentFragment.inConference) {
                submitButton.setText("取消申请");
            } else {
                submitButton.setText("断开连麦");
            }
        } else if (!liveGroupActivity.currentFragment.inviteAnchor) {
            submitButton.setText("发起连麦");
        }

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The case matches only when the inflated root carries the id rootview, making a tap
            // on it cancel the dialog.
            case R.id.rootview:
                this.cancel();
                break;
            case R.id.submit:
                if (liveGroupActivity.currentFragment.inviteAnchor) {
                    // 取消连麦
                    if (!liveGroupActivity.currentFragment.inConference) {
                        cancelLinkMic();
                    } else {
                        // In a conference the link is ended on the client only: the flag is
                        // cleared and restorePlayback called, with no server request.
                        submitButton.setText("发起连麦");
                        liveGroupActivity.currentFragment.inviteAnchor = false;
                        liveGroupActivity.currentFragment.restorePlayback();
                    }
                } else if (!liveGroupActivity.currentFragment.inviteAnchor) {
                    // 发起连麦
                    requestLinkMic();
                }

                break;
        }

    }

    private void requestLinkMic() {
        // The flag and label change before the request returns; a failure resets the flag, and
        // either outcome closes the dialog.
        liveGroupActivity.currentFragment.inviteAnchor = true;
        submitButton.setText("取消申请");
        HttpApi.applyLinkMic(room.getAnchor_obj().getId(), new ApiCallback<LinkMicResult>() {

            @Override
            public void onSuccess(LinkMicResult obj) {
                // Kept so cancelLinkMic can withdraw by its mic key.
                liveGroupActivity.currentFragment.linkMic = obj.getLink_mic_obj();
                dismiss();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                liveGroupActivity.currentFragment.inviteAnchor = false;
                Toast.makeText(liveGroupActivity, errorMsg, Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
    }

    private void cancelLinkMic() {
        submitButton.setText("发起连线");
        liveGroupActivity.currentFragment.inviteAnchor = false;
        // Without a stored link object the flag is still cleared but nothing is sent; the server's
        // answer is ignored either way.
        if (liveGroupActivity.currentFragment.linkMic != null) {
            HttpApi.cancelLinkMicApply(liveGroupActivity.currentFragment.linkMic.getMic_key(),
                    new ApiCallback<LinkMicResult>() {

                        @Override
                        public void onSuccess(LinkMicResult obj) {
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });
        }
    }

}
