/*
 * Shows a full-screen translucent card for one UserModel: head image, nickname, remaining guard
 * time, a rank bitmap, a room-manager badge and a yearly or monthly guard icon. The views are
 * filled once in onCreate, so the model passed to the constructor is the one shown. While the
 * dialog is up, the activity's current fragment has its overlay and UI parent hidden. onStop shows
 * them again, and tapping the root view cancels the dialog, which leads to that stop.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.model.UserModel;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

/**
 * 守护用户详情弹窗
 */
public class GuardInfoDialog extends Dialog implements View.OnClickListener{

    RelativeLayout rootView;
    CircleImageView anchorIcon;
    TextView nameText;
    TextView timeText;
    
    LiveGroupActivity activity;
    UserModel user;
    
    public GuardInfoDialog(LiveGroupActivity activity, UserModel model) {
        // The translucent no-title theme lets the dialog cover the whole activity while what lies
        // behind stays visible.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.user = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard2_4);
        initViews();
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        rootView.setOnClickListener(this);
        anchorIcon = (CircleImageView) findViewById(R.id.anchoricon);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.time);

        ImageLoader2.display(getContext(), user.getSmall_head_url(), anchorIcon, ImageOptions.USER_HEAD);
        nameText.setText(user.getNickname());
        // The remaining-time string comes already formatted from the model and is only given a
        // prefix here.
        timeText.setText("剩余守护:" + (user.getRest_time_string()));

        ImageView rankView = (ImageView) findViewById(R.id.rankiv);
        ImageView roomManagerView = (ImageView) findViewById(R.id.roommanager);
        ImageView guardView = (ImageView) findViewById(R.id.guard);

        // The rank is concatenated with "" because the rank bitmap lookup takes a string.
        rankView.setImageBitmap(SpanFactory.getInstance().getRankBitmap(user.getUser_rank() + ""));
        // The literal is on the left of equals, so a null user type hides the badge instead of
        // throwing.
        if ("3".equals(user.getUser_type())) {
        	roomManagerView.setVisibility(View.VISIBLE);
        } else {
        	roomManagerView.setVisibility(View.GONE);
        }
        // Type "2" picks the yearly drawable and "1" the monthly one. Any other value, null
        // included, clears the icon.
        if ("2".equals(user.getType())) {
            guardView.setImageResource(R.drawable.guard_yeard);
        } else if ("1".equals(user.getType())) {
            guardView.setImageResource(R.drawable.guard_month);
        } else {
            guardView.setImageDrawable(null);
        }
    }

    @Override
    public void show() {
        super.show();
        // With no current fragment, nothing is hidden, and onStop then has nothing to restore.
        if (activity.currentFragment != null) {
            activity.currentFragment.overlayView.setVisibility(View.GONE);
            activity.currentFragment.uiParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This undoes what show hid. The dialog reaches onStop whether it is dismissed or
        // cancelled by the root tap.
        if (activity.currentFragment != null) {
            activity.currentFragment.overlayView.setVisibility(View.VISIBLE);
            activity.currentFragment.uiParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rootview:
                cancel();
                break;
        }
    }
}
