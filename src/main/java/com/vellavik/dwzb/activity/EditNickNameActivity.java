/*
 * Edits the user's nickname, starting from the login user stored in the local database. The first
 * onResume fills the field with the cursor at the end and shows how many characters remain. It
 * also shows a hint with either the free renames left or the gold cost. A text watcher keeps the
 * counter and the submit button's state current while typing. Submit runs a reserved-substring
 * check, a same-as-current check and a format check, in that order, before sending the name to the
 * server; on success the returned identity is converted, written back to the database and the
 * screen finishes.
 */
package com.vellavik.dwzb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.HttpApi;

/**
 * 个人中心 修改昵称 页面
 * 
 */
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {	

	private EditNickNameActivity activity;
	private View backButton;
	private TextView leftNumText;
	private EditText nickNameInput;
	private Button submitButton;
	private TextView fixNameHintText;

	/**
	 * Loaded in onCreate. onResume fills the screen only when it is non-null, and a successful
	 * save replaces it.
	 */
	LoginUser user;
	/**
	 * The bound used by the remaining-characters counter; checkNickNameFormat repeats 10 as a
	 * literal.
	 */
	private final int maxNameLength = 10;
	/**
	 * Guards the one-time fill so that a later onResume keeps what the user has typed.
	 */
	private boolean nameLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.act_edit_nickname);
		user = DatabaseManager.getInstance(EditNickNameActivity.this).getLoginUser();
		// 初始化view
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(activity);
		leftNumText = (TextView) findViewById(R.id.left_num_tv);
		nickNameInput = (EditText) findViewById(R.id.nickname_edit);
		submitButton = (Button) findViewById(R.id.bind_submit);
		fixNameHintText = (TextView) findViewById(R.id.left_fixname_tv);
		submitButton.setOnClickListener(activity);

		nickNameInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(nickNameInput, 0);

		// Registered before onResume fills the field, so that setText already runs onTextChanged
		// and sets the submit button's state.
		addNickNameWatcher();
	}

	private void addNickNameWatcher() {
		nickNameInput.addTextChangedListener(new NickNameWatcher());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (user != null) {
			if (!nameLoaded) {
				nickNameInput.setText(TextUtils.isEmpty(user.getUserName()) ? "" : user.getUserName());
			}
			// The counter is 10 minus the current length, so a stored name "abc" shows 7.
			leftNumText.setText("您最多还能输入" + (maxNameLength - nickNameInput.getText().length()) + "个字");
			if (!nameLoaded) {
				nickNameInput.setSelection(nickNameInput.getText().toString().length());
				nameLoaded = true;
			}

			// Rebuilt on every onResume so that a changed rename count or cost setting appears.
			hintBuilder = new SpannableStringBuilder();
			// With free renames left, the count is shown coloured. Otherwise the gold cost is read
			// from the "cost_gold_key" setting, with "0" passed as the default.
			if (user.getLeftRenameNum() > 0) {
				SpannableString spannableString = new SpannableString(user.getLeftRenameNum() + "次");
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorDw)), 0, spannableString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				hintBuilder.append("还剩");
				hintBuilder.append(spannableString);
				hintBuilder.append("免费改名机会");
			} else {
				String goldnum = DatabaseManager.getInstance(this).getSettingOrDefault("cost_gold_key", "0");
				SpannableString spannableString = new SpannableString(goldnum);
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorDw)), 0, spannableString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				hintBuilder.append("改名将消耗");
				hintBuilder.append(spannableString);
				hintBuilder.append("金币");
			}
			fixNameHintText.setText(hintBuilder);
		}
	}

	class NickNameWatcher implements TextWatcher{

		private CharSequence wordNum;

		@Override
		public void afterTextChanged(Editable value) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			wordNum = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The length counts untrimmed characters, so two spaces enable submit. Trimming
			// happens in the reserved-prefix and format checks.
			if (s.length() < 2) {
				submitButton.setBackgroundResource(R.drawable.btn_task_d_shape);
				submitButton.setEnabled(false);
			} else {
				submitButton.setBackgroundResource(R.drawable.btn_task_s_shape);
				submitButton.setEnabled(true);
			}

			// Uses the same 10-minus-length rule as onResume, applied to the new text.
			leftNumText.setText("您最多还能输入" + (maxNameLength - s.length()) + "个字");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back:
			back(activity);
			break;
		case R.id.bind_submit:
			onSubmitClicked();
			break;
		default:
			break;
		}
	}

	private SpannableStringBuilder hintBuilder;

	private void onSubmitClicked() {
		// The reserved-prefix and format checks use trimmed text. The duplicate check below uses
		// untrimmed text.
		if(! isNickNameAllowed(nickNameInput.getText().toString().trim())){
			Toast.makeText(getBaseContext(), "昵称不合法，换个试试吧！", Toast.LENGTH_LONG).show();
			return;
		}

		// Compares the untrimmed input with the stored name, so an unchanged name stops here with
		// an alert and no request is sent.
		if (nickNameInput.getText().toString().equals(user.getUserName())) {
			CommonUtil.alert("已存在昵称!");
		} else {
			// 检查格式
			if (checkNickNameFormat(nickNameInput.getText().toString().trim())) {
				// Sends the untrimmed text: " ab " passes the format check as "ab" but is sent
				// with its spaces.
				updateNickNameOnServer(nickNameInput.getText().toString());
			} else {
				//格式不合法时恢复原昵称
				nickNameInput.setText(user.getUserName());
			}
		}
	}

	// 不允许包含保留的账号前缀
	private boolean isNickNameAllowed(String nickName){
		// Matches anywhere in the name and is case-sensitive, so "my_qq_name" is rejected and
		// "QQ_name" is allowed.
		if(nickName.contains("大王_") || nickName.contains("qq_")
				|| nickName.contains("wx_") || nickName.contains("kz_")
				|| nickName.contains("wb_")){
			return false;
		}
		return true;
	}

	private void updateNickNameOnServer(final String nickName) {
		HttpApi.updateNick("updatenick", nickName, new ApiCallback<IdentityResult>() {

			@Override
			public void onSuccess(IdentityResult result) {
				// A null result or a null identity counts as failure and leaves user and the
				// database untouched.
				if (result == null) {
					CommonUtil.alert("昵称保存失败!请检查网络!");
					return;
				}
				if (result.getIdentity_obj() == null) {
					CommonUtil.alert("昵称保存失败!请检查网络!");
					return;
				}
				Identity identity = result.getIdentity_obj();
				if (identity != null) {
					//更新user
					user = TransfUtil.transf(identity);

					//更新本地数据库缓存的user信息
					DatabaseManager.getInstance(EditNickNameActivity.this.getBaseContext()).upsertLoginUser(user);
					// Writing the server's nickname into the field runs the watcher again, which
					// updates the counter before finish.
					nickNameInput.setText(identity.getNickname());
				} else {
					CommonUtil.alert("未查询到该用户,请尝试稍后重新登录!");
				}

				//关闭键盘
				hideKeyboard();
				CommonUtil.alert("昵称 设定成功!");

				finish();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// Error code 99 gets a fixed failure message; any other code shows the server's
				// message.
				if(errorCode == 99){
					CommonUtil.alert("昵称 设定失败!");
				}else{
					closeWaitDialog();
					CommonUtil.alert(msg);
				}
			}
		});
	}

	private boolean checkNickNameFormat(String nickName) {
		// The checks run in order, and each failure alerts and refocuses: first empty, then a
		// length outside 2 to 10 ("a" fails, and so does any 11-character name), then emoji.
		// Length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
		// as two.
		if (TextUtils.isEmpty(nickName)) {
			CommonUtil.alert("请填写 昵称 信息!");
			nickNameInput.requestFocus();
		} else if (nickName.length() < 2 || nickName.length() > 10) {
			CommonUtil.alert("昵称长度应在2到10位!");
			nickNameInput.requestFocus();
		} else {
			// 判断是否包含Emoji表情字符
			int length = nickName.length();
			// Tests each UTF-16 char on its own; the first char CommonUtil flags ends the loop
			// with false.
			for (int i = 0; i < length; i++) {
				char hs = nickName.charAt(i);
				if (CommonUtil.isEmojiCharacter(hs)) {
					CommonUtil.alert("无效昵称!");
					return false;
				}
			}
			return true;
		}
		return false;
	}

	//hide keyboard
	private void hideKeyboard() {
		// peekDecorView returns null when the window's decor view has not been created yet, and
		// then no keyboard is hidden.
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
