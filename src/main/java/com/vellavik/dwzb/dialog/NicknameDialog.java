/*
 * A full-screen dialog that asks the user for a nickname, checks it locally and saves it through
 * HttpApi. The content view slides in from the bottom when the dialog is created. cancel() first
 * plays the slide-out, and the animation's end handler calls cancel() again once the view is gone,
 * so the second call reaches Dialog.cancel. A successful save converts the returned identity into
 * the stored LoginUser in the local database and sends two broadcasts announcing the change.
 */
package com.vellavik.dwzb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

/**
 * 编辑昵称页面
 */
public class NicknameDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    /**
     * Reference to this dialog for use inside the anonymous animation listener.
     */
    private NicknameDialog self;
    private Activity activity;
    private Identity identity;
    TextView submitButton;
    EditText nicknameEdit;

    /**
     * Read from the database in the constructor and replaced by the converted identity after a
     * successful save.
     */
    LoginUser loginUser;

    public NicknameDialog(Activity context, Identity identity) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = context;
        this.identity = identity;

        loginUser = DatabaseManager.getInstance(getContext()).getLoginUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // Inflated without a parent and given screen-sized layout params, so the layout fills the
        // display.
        contentView = getLayoutInflater().inflate(R.layout.dialog_forcenickname, null);

        Display d = activity.getWindowManager().getDefaultDisplay();
        int screenW = d.getWidth();
        int screenH = d.getHeight();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenW, screenH);
        this.setContentView(contentView, params);

        initViews();
    }

    private void initViews() {
        // Set to GONE first so that toggleContentView takes its enter branch and slides the view
        // in.
        contentView.setVisibility(View.GONE);
        toggleContentView();

        this.submitButton = (TextView) this.findViewById(R.id.submit_btn);
        this.nicknameEdit = (EditText) this.findViewById(R.id.nickname_ed);
        submitButton.setOnClickListener(this);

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
        // Two-phase close. While the view is visible, only the exit animation starts; once the
        // animation has hidden the view, the call falls through to the real cancel. Back presses
        // and the success path both go through here.
        if (contentView.getVisibility() == View.VISIBLE) {
            toggleContentView();
        }else{
            super.cancel();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.submit_btn:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        // Nothing is sent to the server unless every local check passes.
        if (validateNickname(nicknameEdit.getText().toString())) {
            updateNickname(nicknameEdit.getText().toString());
        }
    }

    /**
     * Announces the name change to any receiver registered for this action.
     */
    public void sendUpdateNameBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.kz.updatename.bc");
        activity.sendBroadcast(intent);
    }

    private void sendPlatSignBroadcast() {
        Intent intent = new Intent();
        intent.setAction("main.platsign.action");
        activity.sendBroadcast(intent);
    }

    private void updateNickname(String nickname) {
        HttpApi.updateNick("updatenick", nickname,
                new ApiCallback<IdentityResult>() {

                    @Override
                    public void onSuccess(IdentityResult data) {

                        // The success path needs both a result and its identity object; without
                        // either it shows the same failure alert.
                        if (data != null) {
                            if (data.getIdentity_obj() != null) {
                                Identity identity = data.getIdentity_obj();
                                if (identity != null) {
                                    // The converted identity is saved with an upsert before the
                                    // two broadcasts go out.
                                    loginUser = TransfUtil.transf(identity);
                                    DatabaseManager dbMgr = DatabaseManager.getInstance(getContext());
                                    dbMgr.upsertLoginUser(loginUser);
                                    sendUpdateNameBroadcast();
                                    sendPlatSignBroadcast();
                                }
                                CommonUtil.alert("昵称 设定成功!");
                                // cancel() starts the exit animation, which then closes the
                                // dialog.
                                cancel();
                            } else {
                                CommonUtil.alert("昵称保存失败!请检查网络!");
                            }
                        } else {
                            CommonUtil.alert("昵称保存失败!请检查网络!");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Error code 99 gets a fixed failure alert; any other code shows the
                        // server's message.
                        if (errorCode == 99) {
                            CommonUtil.alert("昵称 设定失败!");
                        } else {
                            CommonUtil.alert(msg);
                        }
                    }

                });
    }

    private boolean validateNickname(String nickname) {
        // 0.昵称
        // 昵称不为空
        if (TextUtils.isEmpty(nickname)) {
            CommonUtil.alert("请填写 昵称 信息!");
            nicknameEdit.requestFocus();
            return false;
        }
        // 昵称长度为2-10个字符
        if (nickname.length() < 2 || nickname.length() > 10) {
            CommonUtil.alert("昵称长度应在2到10位!");
            nicknameEdit.requestFocus();
            return false;
        }
        // 不能包括emoji表情
        for (int i = 0; i < nickname.length(); i++) {
            char character = nickname.charAt(i);
            if (CommonUtil.isEmojiCharacter(character)) {
                CommonUtil.alert("无效昵称!");
                return false;
            }
        }
        // 不能包括保留的前缀
        if (!containsReservedPrefix(nickname)) {
            CommonUtil.alert("无效昵称!");
            return false;
        }
        return true;
    }

    // returns true when the nickname contains none of the reserved prefixes
    private boolean containsReservedPrefix(String nick) {
        if (nick.contains("大王_") || nick.contains("qq_")
                || nick.contains("wx_") || nick.contains("kz_")
                || nick.contains("wb_")) {
            return false;
        }
        return true;
    }

    private void toggleContentView() {
        // The direction is chosen by current visibility: a visible view slides out, and a hidden
        // one slides in.
        if (contentView.getVisibility() == View.VISIBLE) {
            Animation animation1 = AnimationUtils.loadAnimation(getContext(),R.anim.push_top_out);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden before self.cancel(), so cancel takes its real-close
                    // branch instead of restarting the animation.
                    contentView.setVisibility(View.GONE);
                    contentView.clearAnimation();
                    self.cancel();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(animation1);
        } else {
            Animation animation1 = AnimationUtils.loadAnimation(getContext(),R.anim.push_bottom_in);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The view is made visible before the animation starts so the slide-in can be seen.
            contentView.setVisibility(View.VISIBLE);
            contentView.startAnimation(animation1);
        }
    }

}
