/*
 * Shows the signed-in user's profile (avatar, nickname, bound phone number and id) from
 * Constant.identity and lets the user change the avatar and nickname. An avatar change runs as a
 * chain of activity results: camera (request 11) or gallery (22), then a 1:1 crop to 400x400
 * written to a cache file (33), then an ImageUploader upload whose returned path is sent to the
 * server with HttpApi.updateHead. A nickname change comes from the inline ClearEditText or the
 * popup, passes validateNickname and is sent with HttpApi.updateNick. Each successful server reply
 * replaces Constant.identity and upserts a LoginUser into the local database. The flags
 * nicknameUpdating and photoUploading block a second request while one is pending.
 */
package com.vellavik.dwzb.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.common.util.PermissionsChecker;
import com.common.util.PhotoUtil;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ImageUploader;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.ClearEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PersonActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * True from the moment updateNickname sends its request until either callback runs. While
     * true, the popup's save button only shows a "saving" alert instead of sending again.
     */
    private boolean nicknameUpdating = false;
    /**
     * Set when the cropped avatar starts uploading and cleared by the upload or updateHead
     * callbacks. The permission-result path checks it before continuing with a new photo.
     */
    private boolean photoUploading = false;
    /**
     * Image server prefix read from the local settings table in onCreate. uploadHeadPhoto prepends
     * it to the new avatar path to build the URL it displays.
     */
    String serverImageUrl;
    private String headingPath = null;
    private ImageView photoView;
    /**
     * Local copy of Constant.identity. It is refreshed in initTitleBar and onResume, and replaced
     * by a successful nickname update. It may be null, and the phone-binding and popup save
     * branches check for that.
     */
    private Identity identity;
    private ClearEditText nicknameEdit;
    private TextView usernameText;
    private TextView nicknameText;
    private TextView userIdText;

    private View clickPhoto;
    private View clickNickname;
    private View clickUsername;

    private PersonActivity activity;
    private PhotoUtil photoUtil;

    private View nicknamePanel;

    private ImageView nicknameEditIcon;
    private ImageView nicknameCloseIcon;

    private View popupBackground;
    private View photoPopupLayer;
    private View nicknamePopupLayer;
    private View closePhotoButton;
    private View closeNicknameButton;
    private EditText popupNicknameEdit;
    private View setNicknameButton;

    private View takePhotoButton;
    private View pickPhotoButton;

    private Uri photoUri;
    /**
     * Text to put back into the inline nickname field when a touch outside it ends editing. It
     * starts as the shown nickname, or the placeholder when the nickname is empty, is set to the
     * typed text when the clear icon is tapped, and is set to the saved nickname after a
     * successful update.
     */
    private String cachedNickname;//缓存的昵称

    //6.0 权限
    private PermissionsChecker permissionsChecker;
    /**
     * Three permissions checked by PermissionsChecker.lacksPermissions and passed to
     * PermissionsActivity before the camera or gallery is opened on Android 6.0 and later.
     */
    static final String[] permissions = new String[]{//拍照需要的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储
            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.CAMERA

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.act_person);
        setTitleText("编辑资料");
        // Assigned before initTitleBar because all the click listeners are registered with this
        // field. If the order were swapped, they would be registered as null and no click would
        // reach onClick.
        activity = this;
        initTitleBar();

        // Read once per creation. A later change to the setting only shows up when the activity is
        // created again.
        serverImageUrl = DatabaseManager.getInstance(this).getSetting("server_image_url");

        permissionsChecker = new PermissionsChecker(this);


        photoUtil = new PhotoUtil(this);
    }

    private void initTitleBar() {

        // Looks up every view, routes all clicks to onClick, wires the inline nickname editor and
        // fills the fields from Constant.identity.
        clickPhoto = (View) findViewById(R.id.person_click_photo);
        clickNickname = (View) findViewById(R.id.person_click_nickname);
        clickUsername = (View) findViewById(R.id.person_click_username);

        userIdText = (TextView) findViewById(R.id.person_userId);
        nicknameText = (TextView) findViewById(R.id.person_nickname_tv);

        clickPhoto.setOnClickListener(activity);
        clickNickname.setOnClickListener(activity);
        clickUsername.setOnClickListener(activity);

        photoView = (ImageView) findViewById(R.id.person_photo);
        nicknameEdit = (ClearEditText) findViewById(R.id.person_nickname);
        usernameText = (TextView) findViewById(R.id.person_username);

        // Runs when the keyboard's Done action is pressed in the inline field. Empty or illegal
        // text is rejected and the event consumed, leaving the field editable. Any other text
        // switches the field back to its read-only look (right-aligned, no background, no clear
        // icon, edit icon shown). Then it either does nothing if the text is unchanged, sends it
        // if it passes validateNickname, or restores the stored nickname.
        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String nickname = nicknameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname)) {
                        CommonUtil.alert("请输入昵称信息");
                        return true;
                    } else {
                        if (CommonUtil.isFegexFFChar(nickname)) {
                            Toast.makeText(activity, "含有非法字符", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        nicknameEdit.setEnabled(false);
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        nicknameEdit.setGravity(Gravity.RIGHT
                                | Gravity.CENTER_VERTICAL);
                        nicknameEdit.setBackgroundColor(0);
                        nicknameEdit.setClearIconVisible(false);
                        nicknameEditIcon.setVisibility(View.VISIBLE);
                        if (nickname.equals(identity.getNickname())) {

                        } else if (validateNickname(nickname)) {
                            updateNickname(nickname);
                        } else {
                            nicknameEdit.setText(identity.getNickname());
                        }
                        Utils.hideCurrActivitySoftInput(activity);
                    }
                }
                // Returning false for other actions, and after a handled Done, lets the TextView's
                // default editor-action handling run as well.
                return false;
            }
        });
        nicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // The edit icon is looked up after the editor listener above is registered. That listener
        // only reads it when Done is pressed, by which time this assignment has run.
        nicknameEditIcon = (ImageView) findViewById(R.id.click_nickname_edit);
        nicknameCloseIcon = (ImageView) findViewById(R.id.click_nickname_close);

        nicknameEditIcon.setOnClickListener(activity);
        nicknameCloseIcon.setOnClickListener(activity);

        nicknamePanel = findViewById(R.id.person_nickname_panel);

        usernameText.setText("未绑定");

        popupBackground = (View) findViewById(R.id.person_pop_ceng);
        photoPopupLayer = (View) findViewById(R.id.person_pop_layer_photo);
        nicknamePopupLayer = (View) findViewById(R.id.person_pop_layer_nickname);
        popupBackground.setOnClickListener(activity);

        closePhotoButton = (View) findViewById(R.id.person_pop_close_photo);
        closeNicknameButton = (View) findViewById(R.id.person_pop_close_nickname);

        closePhotoButton.setOnClickListener(activity);
        closeNicknameButton.setOnClickListener(activity);

        popupNicknameEdit = (EditText) findViewById(R.id.person_pop_nickname);

        setNicknameButton = (View) findViewById(R.id.person_pop_setnickname);
        setNicknameButton.setOnClickListener(activity);

        takePhotoButton = (View) findViewById(R.id.person_getphoto_paizhao);
        pickPhotoButton = (View) findViewById(R.id.person_getphoto_xiangce);

        takePhotoButton.setOnClickListener(activity);
        pickPhotoButton.setOnClickListener(activity);



        //获得identity

        identity = Constant.identity;

        if (identity != null) {
            identity.getSmall_head_url();
            // The avatar URL is the configured image server joined to the identity's small head
            // path. Nothing is loaded when there is no server config.
            if (Constant.getServerConfig() != null && photoView != null) {
                ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + identity.getSmall_head_url(), photoView, ImageOptions.head);
            }

            // An empty nickname is shown as a fixed placeholder, and cachedNickname gets the same
            // value so that a touch outside the field restores what was shown.
            nicknameEdit.setText(TextUtils.isEmpty(identity.getNickname()) ? "游客" : identity.getNickname());

            cachedNickname = TextUtils.isEmpty(identity.getNickname()) ? "游客" : identity.getNickname();
            userIdText.setText(TextUtils.isEmpty(identity.getId()) ? "" : identity.getId());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the shared identity again each time the screen comes to the foreground, so a phone
        // number or nickname stored there while another screen was open is shown here.
        identity = Constant.identity;
        if (identity != null) {
            usernameText.setText(TextUtils.isEmpty(identity.getMobilephone()) ? "未绑定" : identity.getMobilephone());
            nicknameText.setText(identity.getNickname()+"");
        } else {
            usernameText.setText("未绑定");
        }
        refreshState();

        LoginUser loginUser = DatabaseManager.getInstance(this).getLoginUser();
        if (loginUser != null) {
            // Runs after the identity-based text, so when a LoginUser row exists its user name
            // replaces the nickname shown in nicknameText.
            nicknameText.setText(loginUser.getUserName());
        }
    }

    public void normalClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view by id. Popup buttons close the popup before starting
        // the next step.
        switch (v.getId()) {
            case R.id.person_click_photo:
                togglePhotoPopup();
                break;

            case R.id.person_click_nickname:
                openNicknameEditor();
                break;

            // Puts the inline nickname field into edit mode: left-aligned text, input background,
            // clear icon, enabled and focused, with the keyboard shown, Done as the IME action and
            // the cursor placed after the last character. A touch outside the field
            // (dispatchTouchEvent) or the Done action reverses this.
            case R.id.click_nickname_edit:

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                nicknameEdit.setGravity(Gravity.LEFT
                        | Gravity.CENTER_VERTICAL);
                nicknameEdit
                        .setBackgroundResource(R.drawable.bg_edit_input);
                nicknameEdit.setInit(true);
                nicknameEdit.setClearIconVisible(true);
                nicknameEditIcon.setVisibility(View.GONE);

                nicknameEdit.setEnabled(true);

                nicknameEdit.requestFocus();
                nicknameEdit.setFocusableInTouchMode(true);

                InputMethodManager inputManager = (InputMethodManager) nicknameEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(nicknameEdit, 0);
                nicknameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                nicknameEdit
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                nicknameEdit.setSelection(nicknameEdit.getText().toString()
                        .length());

                break;
            case R.id.click_nickname_close:
                // The text is saved before the field is cleared, so a touch outside the field can
                // put it back through dispatchTouchEvent.
                cachedNickname = nicknameEdit.getText().toString();
                nicknameEdit.setText("");
                break;

            case R.id.person_click_username:
                // Users with no identity or no stored mobile number go to BindNewPhoneActivity.
                // Those with a number go to BindPhoneActivity. The analytics event is sent before
                // the screen starts in both cases.
                Intent intent = new Intent();
                if (identity != null) {
                    if (TextUtils.isEmpty(identity.getMobilephone())) {
                        intent.setClass(activity, BindNewPhoneActivity.class);
                    } else {
                        intent.setClass(activity, BindPhoneActivity.class);
                    }
                } else {
                    intent.setClass(activity, BindNewPhoneActivity.class);
                }
                MobclickAgent.onEvent(PersonActivity.this, "Mine_Bind_Phone_Click");
                startActivity(intent);
                break;

            // A tap on the dimmed background acts on whichever popup is visible, the nickname
            // layer first. For that layer it calls openNicknameEditor, which starts
            // EditNickNameActivity.
            case R.id.person_pop_ceng:
                if (nicknamePopupLayer.getVisibility() == View.VISIBLE) {
                    openNicknameEditor();
                } else if (photoPopupLayer.getVisibility() == View.VISIBLE) {
                    togglePhotoPopup();
                }

                break;

            // The camera is opened with request code 11, which onActivityResult uses to start the
            // crop. When permissions are missing, PermissionsActivity is started with code 4
            // instead, and onActivityResult opens the camera when that code returns result 0.
            case R.id.person_getphoto_paizhao:
                togglePhotoPopup();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissionsChecker.lacksPermissions(permissions)) {
                        requestCameraPermissions(4);
                    } else {
                        photoUri = photoUtil.takePhoto(11);
                    }
                } else {
                    photoUri = photoUtil.takePhoto(11);
                }
                break;

            case R.id.person_getphoto_xiangce:
                // Request code 22 must match the gallery branch in onActivityResult, and 5 its
                // permission branch.
                togglePhotoPopup();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissionsChecker.lacksPermissions(permissions)) {
                        requestCameraPermissions(5);
                    } else {
                        photoUtil.callPhoto(22);
                    }
                } else {
                    photoUtil.callPhoto(22);
                }
                break;
            case R.id.person_pop_close_photo:
                togglePhotoPopup();

                break;

            case R.id.person_pop_setnickname:
                if (!nicknameUpdating) {
                    String nickname = popupNicknameEdit.getText().toString().trim();
                    // With no identity, any nickname counts as a change. An unchanged nickname is
                    // not sent, but the editor is opened either way.
                    if (identity == null || !nickname.equals(identity.getNickname())) {
                        if (validateNickname(nickname)) {
                            updateNickname(nickname);
                        }
                    }
                    openNicknameEditor();
                } else {
                    CommonUtil.alert("正在保存昵称!");
                }
                break;
            case R.id.person_pop_close_nickname:
                openNicknameEditor();
                break;
        }
    }


    /**
     * The request code comes back in onActivityResult, where codes 4 and 5 reopen the camera or
     * the gallery.
     */
    private void requestCameraPermissions(int requestCode) {
        PermissionsActivity.start(this, requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Reads the first two grant results: the first for the camera and the second for the
            // microphone. Either one being denied shows a toast and finishes the activity. When
            // both are granted it closes the photo popup and continues with onPhotoReady, unless
            // an avatar upload is still in progress.
            case 4097://动态权限返回
                if (grantResults.length > 0) {
                    boolean camera = (grantResults[0] == PackageManager.PERMISSION_GRANTED);

                    boolean micphone = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    if (!camera) {
                        Toast.makeText(this, "请授权摄像头,重新进入", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (!micphone) {
                        Toast.makeText(this, "请授权麦克风,重新进入", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        togglePhotoPopup();
                        if (!photoUploading) {
                            onPhotoReady();
                        } else {
                            CommonUtil.alert("头像正在上传中...");
                        }
                    }

                } else {
                    Toast.makeText(this, "请授权摄像头和麦克风,重新进入", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /**
     * Checks a trimmed nickname: it must be non-empty, 2 to 10 UTF-16 chars long (for example "ab"
     * passes, "a" and an 11-char name fail), and contain no char that CommonUtil.isEmojiCharacter
     * flags. The empty and length failures clear and focus popupNicknameEdit, whichever editor
     * supplied the text. The emoji failure only alerts.
     */
    private boolean validateNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            CommonUtil.alert("请填写 昵称 信息!");
            popupNicknameEdit.setText("");
            popupNicknameEdit.requestFocus();
            return false;
        }


        if (nickname.length() < 2 || nickname.length() > 10) {
            CommonUtil.alert("昵称长度应在2到10位!");
            popupNicknameEdit.setText("");
            popupNicknameEdit.requestFocus();
            return false;
        }

        for (int i = 0; i < nickname.length(); i++) {
            char c = nickname.charAt(i);
            if (CommonUtil.isEmojiCharacter(c)) {
                CommonUtil.alert("无效昵称!");
                return false;
            }
        }
        return true;
    }

    private void refreshState() {
    }

    /**
     * Shows or hides the photo popup depending on its current visibility. On hide, the background
     * disappears at once, but the layer is set to GONE only when the slide-out ends, so it stays
     * on screen while it animates. Until then it still reports VISIBLE, so a toggle in that window
     * takes the hide path again. On show, both views are made visible before the slide-in starts.
     */
    private void togglePhotoPopup() {
        if (photoPopupLayer.getVisibility() == View.VISIBLE) {
            Animation dismiss = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
            dismiss.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    photoPopupLayer.setVisibility(View.GONE);
                    // Clearing the finished animation stops it being kept on the view after its
                    // end.
                    photoPopupLayer.clearAnimation();
                }
            });
            popupBackground.setVisibility(View.GONE);
            photoPopupLayer.startAnimation(dismiss);
        } else {
            Animation display = AnimationUtils.loadAnimation(activity, R.anim.push_top_in);
            display.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    photoPopupLayer.clearAnimation();
                }
            });
            popupBackground.setVisibility(View.VISIBLE);
            photoPopupLayer.setVisibility(View.VISIBLE);
            photoPopupLayer.startAnimation(display);
        }
    }

    private void openNicknameEditor() {
        // Nickname editing is done in EditNickNameActivity, with a slide-left transition. None of
        // the callers hide the in-page nickname layer.
        Intent intent = new Intent(PersonActivity.this, EditNickNameActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void onPhotoReady() {
    }

    /**
     * Asks an activity that handles the "com.android.camera.action.CROP" action to crop source to
     * the given aspect and output size, with read and write URI grants. The JPEG result goes to
     * the cache file "heading.img" rather than back in the intent ("return-data" is false). The
     * file path is formed by plain concatenation, so it only lands inside the directory if
     * App.cacheDir ends with a separator.
     */
    private void cropImage(Uri source, int aspectX, int aspectY, int outputX,
                           int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        intent.putExtra("output", Uri.fromFile(new File(App.cacheDir
                + "heading.img")));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Request code 33 is the branch in onActivityResult that uploads the cropped file.
        startActivityForResult(intent, 33);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request codes form the avatar pipeline: 11 (camera, using photoUri saved by takePhoto)
        // and 22 (gallery, using the returned data URI) both crop at 1:1 to 400x400. Code 33
        // uploads the crop. A non-OK result ends the chain at that step.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {// 拍照结果返回
            String tempPath = App.cacheDir + "temp.img";

            try {
                this.cropImage(photoUri, 1, 1, 400, 400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 22 && resultCode == RESULT_OK) {// 相册返回结果
            try {
                // Any exception from the crop request, including a missing data intent, is only
                // printed, so the chain stops without a message to the user.
                cropImage(data.getData(), 1, 1, 400, 400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 33 && resultCode == RESULT_OK) {// 裁减返回处理
            try {
                // Same path that cropImage writes to, so it has to stay in step with that method.
                headingPath = App.cacheDir + "heading.img";

                showLoading();

                photoUploading = true;

                ImageUploader.upload(headingPath,
                        new ImageUploader.UploadListener() {
                            @Override
                            public void onUploadComplete(int status1, String result) {
                                photoUploading = false;

                                hideLoading();

                                // An upload status of 200 hands the returned path to
                                // uploadHeadPhoto for the profile update. Any other status shows
                                // the returned text in the failure alert.
                                if (status1 == 200) {
                                    uploadHeadPhoto(result);
                                } else {
                                    CommonUtil.alert("文件上传失败! " + result);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 4 && resultCode == 0) {
            photoUri = photoUtil.takePhoto(11);

        } else if (requestCode == 5 && resultCode == 0) {
            photoUtil.callPhoto(22);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes a visible popup, the nickname layer before the photo layer,
        // and consumes the press. Only when neither is visible does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (nicknamePopupLayer.getVisibility() == View.VISIBLE) {
                openNicknameEditor();
                return true;
            } else if (photoPopupLayer.getVisibility() == View.VISIBLE) {
                togglePhotoPopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press that starts outside the focused EditText, it hides the keyboard, puts
        // cachedNickname back into the inline field when it is non-empty, and returns the field to
        // its read-only look. The press is still passed on, so the tapped view gets it. Later
        // events of the gesture go straight to the window and then onTouchEvent, the same delivery
        // the base Activity uses.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isTouchOutsideEditText(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (!TextUtils.isEmpty(cachedNickname)) {
                        nicknameEdit.setText(cachedNickname);
                    }

                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    nicknameEdit.setGravity(Gravity.RIGHT
                            | Gravity.CENTER_VERTICAL);
                    nicknameEdit.setBackgroundColor(0);
                    nicknameEdit.setEnabled(false);
                    nicknameEdit.setInit(true);
                    nicknameEdit.setClearIconVisible(false);
                    nicknameEditIcon.setVisibility(View.VISIBLE);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 点到输入框外面，隐藏输入框，判断是否点击到了EditText之外的地方，如果是返回true
     *
     * @param v     聚焦的view
     * @param event motion事件
     * @return bool
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Compares the touch point with the view's rectangle in window coordinates. Example: an
        // EditText at (100, 300) sized 200x50 spans x 100..300 and y 300..350. A touch at (150,
        // 320) is inside and gives false, while (150, 400) gives true. The comparisons are strict,
        // so a touch exactly on an edge counts as outside. A null focus or a non-EditText view
        // always gives false.
        if (v != null) {
            if (v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                if (event.getX() > left
                        && event.getX() < right
                        && event.getY() > top
                        && event.getY() < bottom) {
                    // 点在输入框上面
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the uploaded image path to the server as the new avatar. On a reply with an identity,
     * it stores that identity in Constant.identity and the local LoginUser table, sets the path on
     * the local identity and reloads photoView from serverImageUrl plus that path. Both callbacks
     * clear photoUploading and hide the loading indicator.
     */
    private void uploadHeadPhoto(final String smallImgUrl) {
        photoUploading = true;
        showLoading();
        HttpApi.updateHead("updatehead", smallImgUrl, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                if (result != null && result.getIdentity_obj() != null) {
                    Logger.info("updatehead -------------- mIdentity-----------------------------" + result.getIdentity_obj().getId());

                    Constant.identity = result.getIdentity_obj();
                    //更新数据库
                    LoginUser user = TransfUtil.transf(result.getIdentity_obj());

                    DatabaseManager.getInstance(getBaseContext()).upsertLoginUser(user);
                }


                photoUploading = false;
                hideLoading();
                if (result != null) {
                    if (result.getIdentity_obj() != null) {
                        Constant.getLocalIdentity().setSmall_head_url(smallImgUrl);
                        ImageLoader.getInstance().displayImage(serverImageUrl + Constant.getLocalIdentity().getSmall_head_url(), photoView, ImageOptions.head);

                    } else {
                        CommonUtil.alert("头像设定失败.");
                    }
                } else {
                    CommonUtil.alert("头像设定失败,请检查网络!");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                photoUploading = false;
                hideLoading();
                CommonUtil.alert(msg);
            }
        });
    }

    /**
     * Sends the new nickname. On a reply with an identity, it replaces the shared and local
     * identity, upserts the LoginUser row and shows the saved nickname in the inline field and
     * cachedNickname. Both callbacks clear nicknameUpdating, so the popup's save button works
     * again after any reply.
     */
    private void updateNickname(String nickname) {

        nicknameUpdating = true;

        HttpApi.updateNick("updatenick", nickname, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult result) {
                if (result != null && result.getIdentity_obj() != null) {
                    Logger.info("updatenick ----------- mIdentity-----------------------------" + result.getIdentity_obj().getId());
                    Constant.identity = result.getIdentity_obj();
                }

                nicknameUpdating = false;
                if (result != null) {
                    if (result.getIdentity_obj() != null) {
                        Identity newIdentity = result.getIdentity_obj();
                        if (newIdentity != null) {
                            Constant.identity = newIdentity;
                            identity = newIdentity;
                            DatabaseManager.getInstance(getBaseContext()).upsertLoginUser(TransfUtil.transf(newIdentity));
                            nicknameEdit.setText(newIdentity.getNickname());
                            cachedNickname = newIdentity.getNickname();
                        } else {
                            CommonUtil.alert("未查询到该用户,请尝试稍后重新登录!");
                        }
                        CommonUtil.alert("昵称 设定成功!");
                    } else {
                        CommonUtil.alert("昵称保存失败!请检查网络!");
                    }
                } else {
                    CommonUtil.alert("昵称保存失败!请检查网络!");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Error code 99 gets a fixed failure alert. Every other code hides the loading
                // indicator and shows the server's message.
                if (errorCode == 99) {
                    nicknameUpdating = false;
                    CommonUtil.alert("昵称 设定失败!");
                } else {
                    nicknameUpdating = false;
                    hideLoading();
                    CommonUtil.alert(msg);
                }
            }
        });
    }

}
