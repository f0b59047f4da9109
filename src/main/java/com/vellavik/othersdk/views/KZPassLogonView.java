/*
 * A password login panel that reads saved account names from the game store, shows them in a combo
 * box, and passes the entered name, password and optional image code to a listener when the submit
 * button is tapped. It overrides initListener and adjustViewsLayout from its base class, which
 * also provides mView, mContext and mViewHeight. adjustViewsLayout saves the scale mf that
 * setCodeImage and setGoneCodeImage reuse, so it must run before either of them. The code row
 * starts hidden. setCodeImage shows it with a Base64-decoded image and makes the panel taller.
 * setGoneCodeImage hides it again and is also triggered by any edit of the account name, through
 * HideCodeLayout.
 */
package com.vellavik.othersdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.othersdk.activity.KZMobGameInstance;
import com.vellavik.othersdk.utils.KZSDKResourceReader;
import com.vellavik.othersdk.utils.LogUtil;

/**
 * 登录
 */
public class KZPassLogonView extends KZMobBaseView implements View.OnClickListener,
		View.OnTouchListener, KZComboxView.KZComboxViewListener {
	private static String path = "https://sso.vendor.example/createVCode?w=80&h=30&0.6339148654336622";

	public interface KZPassLogonViewListener {
		public void OnPassLogonClick(String username, String passwd, String code);

		public void OnPassLogonBackClick();

		public void OnPassLogonForgetPwdClick(String pwd);

		public void OnPassLogonGetImageCode(); // 获取图片验证码

	}

	/**
	 * Holds the list read in initListener; DeleteAccount reloads into a local variable, so this
	 * field keeps the first list.
	 */
	String[] abAccount = null;

	private KZPassLogonViewListener mListener;

	private ImageView mBackImg;
	private ImageView mCloseImg;
	private RelativeLayout mPwdLayout;
	private ImageView mPwdIcon;
	private EditText mPwdEdit;
	private TextView mForgetPwd;
	private Button mSubBtn;
	private TextView mRegText;
	private LinearLayout mInputLayout;
	private LinearLayout mAccountLayout;

	private View mSepLayout; // 二信息列表（用户名、密码）与验证码的分割线
	private RelativeLayout mCodeLayout;
	private ImageView mCodeIcon; // 验证码的图标
	private EditText mCodeEdit;
	private ImageView mCodeImg;
	
	private ImageView mTopView;
	private RelativeLayout mCaption;
	private KZComboxView mAccountBox;
	private RelativeLayout tv_layout;
	/**
	 * Scale from adjustViewsLayout, reused when the code row is shown or hidden.
	 */
	private float mf;
	public KZPassLogonView(Context context, View view) {
		super(context, view);
	}

	public void setListener(KZPassLogonViewListener listener) {
		this.mListener = listener;
	}

	/**
	 * Finds each child by resource name and builds the account combo box in code inside the
	 * account layout.
	 */
	@Override
	protected void initListener() {
		mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_pass_logon_caption"));
		mBackImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_back_image"));
		mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_close_image"));
		mInputLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_pass_logon_frame_image"));

		mAccountLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_pass_logon_input_account_layout"));

		// 帐号ListView
		abAccount = KZMobGameInstance.getStore().getAccountList();
		mAccountBox = new KZComboxView(mContext, abAccount); // new account name
		// combobox
		KZMobGameInstance.setAbAccount(abAccount);
		// Registering this view routes name edits to HideCodeLayout and delete taps to
		// DeleteAccount.
		mAccountBox.setKZSDKComboxListener(this);
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mAccountLayout.addView(mAccountBox, accountParams);

		mPwdLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_pass_logon_input_pwd_layout"));
		mPwdIcon = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_input_pwd_img"));
		mPwdEdit = (EditText) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_input_pwd_edit"));
		mForgetPwd = (TextView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_input_forget_pwd"));

		mSepLayout = mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_pass_logon_input_code_sep_layout"));
		mCodeLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_pass_logon_input_code_layout"));
		mCodeIcon = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_input_code_img"));
		mCodeEdit = (EditText) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_input_code_edit"));
		mCodeImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_input_code_get"));
		tv_layout = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "warning_tv_layout"));
		mSubBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_pass_logon_button"));

		mBackImg.setOnClickListener(this);
		mForgetPwd.setOnClickListener(this);
		mSubBtn.setOnClickListener(this);
		mCodeImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		// When saved accounts exist the combo box has already filled in the first name, so focus
		// goes to the password field.
		if(abAccount != null && abAccount.length > 0){
			mPwdEdit.setFocusable(true);
			mPwdEdit.setFocusableInTouchMode(true);
			mPwdEdit.requestFocus();
		}

	}

	/**
	 * Has no null check, so setListener must be called before back or close can be tapped.
	 */
	private void OnBackClick() {
		mListener.OnPassLogonBackClick();
	}

	public void showDropbox(boolean showcode) {
		this.mAccountBox.showDropdownList(showcode);
	}

	/**
	 * f scales heights and icon sizes, while uwidth only scales the submit button's width. For
	 * example f = 0.5 gives a panel height of 230, a caption of 40 and input rows of 44, since 89
	 * * 0.5 = 44.5 is truncated.
	 */
	@Override
	protected void adjustViewsLayout(float f, float uwidth) {
		mf = f;
		mViewHeight = (int) (460 * f);
		final int CAPTION_HEIGHT = 80;

		// caption
		ViewGroup.LayoutParams lp = mCaption.getLayoutParams();
		lp.height = (int) (CAPTION_HEIGHT * f);
		mCaption.setLayoutParams(lp);

		lp = mBackImg.getLayoutParams();
		lp.width = (int) (35 * f);
		lp.height = (int) (35 * f);
		mBackImg.setLayoutParams(lp);
		
		lp = mCloseImg.getLayoutParams();
		lp.width = (int) (35 * f);
		lp.height = (int) (35 * f);
		mCloseImg.setLayoutParams(lp);

		// input layout
		lp = mInputLayout.getLayoutParams();
		lp.height = (int) (180 * f);
		mInputLayout.setLayoutParams(lp);

		lp = mAccountLayout.getLayoutParams();
		lp.height = (int) (89 * f);
		mAccountLayout.setLayoutParams(lp);

		lp = mCodeLayout.getLayoutParams();
		lp.height = (int) (89 * f);
		mCodeLayout.setLayoutParams(lp);

		lp = mPwdLayout.getLayoutParams();
		lp.height = (int) (89 * f);
		mPwdLayout.setLayoutParams(lp);

		lp = mPwdIcon.getLayoutParams();
		lp.height = (int) (60 * f);
		lp.width = (int) (62 * f);
		mPwdIcon.setLayoutParams(lp);

		lp = mCodeIcon.getLayoutParams();
		lp.height = (int) (60 * f);
		lp.width = (int) (62 * f);
		mCodeIcon.setLayoutParams(lp);

		lp = mSubBtn.getLayoutParams();
		lp.width = (int) (560 * uwidth);
		lp.height = (int) (80 * f);
		mSubBtn.setLayoutParams(lp);

		mAccountBox.setMetric(f);

		// Every relayout hides the code row, even one shown earlier by setCodeImage.
		mCodeLayout.setVisibility(View.GONE);
	}

	private void OnGetImageCodeClick() {
		if (mListener != null)
			mListener.OnPassLogonGetImageCode();
	}

	/**
	 * Does nothing at all, not even a toast, when no listener is set. The name is stored on
	 * KZMobGameInstance before validation, so a rejected attempt still records it.
	 */
	public void OnLogonButtonClick() {
		String username = mAccountBox.getItemText().trim();
		String passwd = mPwdEdit.getEditableText().toString().trim();
		String code = mCodeEdit.getEditableText().toString().trim();

		if (mListener != null) {
			KZMobGameInstance.setAccountName(username);
			if (username.length() > 0 && passwd.length() > 0) {
				// A code is required only while the code row is visible; otherwise an empty code
				// is passed.
				if (mCodeLayout.getVisibility() == View.VISIBLE) {
					if("".equals(code) || code.length() == 0) {
						Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
					} else {
						mListener.OnPassLogonClick(username, passwd, code);
						LogUtil.e("KZPassLogon", "code====" + code);
					}
				} else {
					mListener.OnPassLogonClick(username, passwd, "");
					LogUtil.e("KZPassLogon", "code====" + "null");
				}
			} else {
				Toast.makeText(mContext, "用户名和密码不能为空", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Goes through the same validation as a button tap.
	 */
	public void AutoLogon() {
		OnLogonButtonClick();
	}

	private void OnForgetPwdClick() {
		if (mListener != null)
			mListener.OnPassLogonForgetPwdClick("");
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on each click; the close and back images both go to
		// OnBackClick.
		if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_pass_logon_button")) {
			OnLogonButtonClick();
		}  else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_pass_logon_input_forget_pwd")) {
			OnForgetPwdClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_pass_logon_input_code_get")) {
			OnGetImageCodeClick();
		}else if(v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_logon_close_image")){
			OnBackClick();
		}else if(v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_pass_logon_back_image")){
			OnBackClick();
		}
	}

	/**
	 * The argument is Base64 image data. With mf = 1 the panel height becomes 800, the input block
	 * 230 and each row 78.
	 */
	public void setCodeImage(String path) {
		mViewHeight = (int) (800 * mf);

		mSepLayout.setVisibility(android.view.View.VISIBLE);
		mCodeEdit.setText("");

		ViewGroup.LayoutParams lp = mInputLayout.getLayoutParams();
		lp.height = (int) (230 * mf);
		mInputLayout.setLayoutParams(lp);

		// Child heights are changed in place; setting the input block's params again requests a
		// new layout, so the new child heights take effect.
		mAccountLayout.getLayoutParams().height = (int) (78 * mf);
		mInputLayout.setLayoutParams(lp);

		mPwdLayout.getLayoutParams().height = (int) (78 * mf);
		mInputLayout.setLayoutParams(lp);

		mCodeLayout.getLayoutParams().height = (int) (78 * mf);
		mInputLayout.setLayoutParams(lp);
		mCodeLayout.setVisibility(android.view.View.VISIBLE);

		// A null argument keeps whatever image was shown before.
		if (path != null) {
			byte[] temp = Base64.decode(path, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
			mCodeImg.setImageBitmap(bitmap);
		}
		// The warning text is hidden while the code row is showing and comes back in
		// setGoneCodeImage.
		tv_layout.setVisibility(View.GONE);
	}

	/**
	 * Undoes setCodeImage. With mf = 1 the panel height becomes 480, the input block 180 and the
	 * account and password rows 89; the code row's height is left at 78 while it is hidden.
	 */
	public void setGoneCodeImage() {
		mViewHeight = (int) (480 * mf);
		mCodeEdit.setText("");

		mSepLayout.setVisibility(android.view.View.GONE);
		mCodeLayout.setVisibility(android.view.View.GONE);

		ViewGroup.LayoutParams lp = mInputLayout.getLayoutParams();
		lp.height = (int) (180 * mf);
		mInputLayout.setLayoutParams(lp);

		mAccountLayout.getLayoutParams().height = (int) (89 * mf);
		mInputLayout.setLayoutParams(lp);

		mPwdLayout.getLayoutParams().height = (int) (89 * mf);
		mInputLayout.setLayoutParams(lp);
		tv_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void ItemChanged(String str) {

	}

	@Override
	public void OtherLogon() {

	}

	/**
	 * Reloading the list through setItems puts the first remaining name into the field, which in
	 * turn calls HideCodeLayout; an empty list hides the arrow and closes the popup but leaves the
	 * old text in the field.
	 */
	@Override
	public void DeleteAccount(String str) {

		KZMobGameInstance.getStore().deleteAccount(str);
		String[] abAccount = KZMobGameInstance.getStore().getAccountList();
		mAccountBox.setItems(abAccount);

	}

	/**
	 * Returns false, so any view this is attached to still handles the touch normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void HideCodeLayout() {
		// Only acts while the code row is visible, so name edits made without a pending code
		// change nothing.
		if (mCodeLayout.getVisibility() == View.VISIBLE) {
			LogUtil.d("KZPassLogonView", "==============setGoneCodeImage");
			setGoneCodeImage();
		}
	}
}
