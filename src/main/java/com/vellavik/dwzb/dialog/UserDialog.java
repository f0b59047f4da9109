/*
 * Builds a user profile card on top of BaseDialog, which takes the layout from getLayoutId and the
 * views from initViews. Callers fill the card through chained setters that each return the dialog.
 * A badge appears only when the given level falls in its range, and its drawable is loaded by a
 * name built from that level. setAdminRole relabels the admin buttons and reveals the moderation
 * row according to the caller's member type. The four action buttons are public so callers can
 * attach handlers with bindClickListener; only the close button is handled here.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Constant;
import com.common.util.IDHelper;
import com.jalbetec.live.R;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.CircleImageView;

public class UserDialog extends BaseDialog implements android.view.View.OnClickListener{

	private TextView nameText;
	private TextView userIdText;
	private CircleImageView avatarImage;
	private ImageView rankImage;
	private View intimacyLayout;
	private TextView intimacyRankText;
	private TextView intimacyNameText;
	private ImageView adminImage;
	private ImageView guardImage;
	private ImageView nobleImage;
	private ImageView anchorImage;
	private ImageView reportButton;
	private ImageView closeButton;
	
	private View funLine, funLayout;
	/**
	 * Exposed for callers to read and bind; setAdminRole sets their visibility.
	 */
	public  TextView tfButton, jyButton ,sfButton, sgButton;

	public UserDialog(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_user;
	}

	@Override
	public void initViews() {
		reportButton = (ImageView) findView(R.id.report);
		closeButton = (ImageView) findView(R.id.close);
		avatarImage = (CircleImageView) findView(R.id.avatar);
		nameText = (TextView) findView(R.id.name);
		rankImage = (ImageView) findView(R.id.rank);
		intimacyLayout = findView(R.id.intimacy_layout);
		intimacyRankText = (TextView) findView(R.id.intimacy_rank);
		intimacyNameText = (TextView) findView(R.id.intimacy_name);
		adminImage = (ImageView) findView(R.id.roomadmin);
		guardImage = (ImageView) findView(R.id.guard);
		nobleImage = (ImageView) findView(R.id.noble);
		anchorImage = (ImageView) findView(R.id.anchor);
		userIdText = (TextView) findView(R.id.userid);
		funLine = findView(R.id.fun_ly_line);
		funLayout = findView(R.id.fun_ly);
		
		tfButton = (TextView) findView(R.id.tf_btn);
		jyButton = (TextView) findView(R.id.jy_btn);
		sfButton = (TextView) findView(R.id.sf_btn);
		sgButton = (TextView) findView(R.id.sg_btn);
		
		avatarImage.setBorderColor(Color.parseColor("#fe4a89"));
		avatarImage.setBorderWidth(2);
		
		closeButton.setOnClickListener(this);
	}

	/**
	 * Setters use fields assigned in initViews, so they work only after the views have been looked
	 * up.
	 */
	public UserDialog setName(String name) {
		this.nameText.setText(name);
		return this;
	}

	public UserDialog setRank(int rank) {
		// Ranks 2 to 60 show the drawable rank<n>, e.g. 15 loads rank15; 1 and anything outside
		// the range hide the icon.
		if (rank > 1 && rank <= 60) {
			rankImage.setImageResource(IDHelper.getDrawable(getContext(),"rank" + rank));
			rankImage.setVisibility(View.VISIBLE);
		} else {
			rankImage.setVisibility(View.GONE);
		}
		return this;
	}

	public UserDialog setIntimacy(int rank, String name) {
		// Ranks 1 to 50 show the rank number and name; an empty or null name falls back to the
		// default 喜爱 label.
		if (rank > 0 && rank <=50) {
			this.intimacyLayout.setVisibility(View.VISIBLE);
			this.intimacyRankText.setText(String.valueOf(rank));
			this.intimacyNameText.setText(TextUtils.isEmpty(name) ? "喜爱" : name);
			intimacyLayout.setVisibility(View.VISIBLE);
		} else {
			this.intimacyLayout.setVisibility(View.GONE);
		}
		return this;
	}

	public UserDialog setGuardLevel(int level) {
		// Levels 1 to 4 map to the drawables guard1 through guard4; other levels hide the badge.
		if (level > 0 && level <= 4) {
			guardImage.setImageResource(IDHelper.getDrawable(getContext(),"guard" + level));
			guardImage.setVisibility(View.VISIBLE);
		} else {
			guardImage.setVisibility(View.GONE);
		}
		return this;
	}

	public UserDialog setNobleLevel(int level) {
		// Levels 1 to 7 load noble<n>s, e.g. 5 loads noble5s; other levels hide the badge.
		if (level > 0 && level <= 7) {
			nobleImage.setImageResource(IDHelper.getDrawable(getContext(),"noble" + level + "s"));
			nobleImage.setVisibility(View.VISIBLE);
		} else {
			nobleImage.setVisibility(View.GONE);
		}
		return this;
	}

	public UserDialog setAnchorVisible(int visible) {
		// Only the value 1 shows the anchor badge.
		if (visible == 1) {
			anchorImage.setVisibility(View.VISIBLE);
		} else {
			anchorImage.setVisibility(View.GONE);
		}
		return this;
	}

	public UserDialog setUserId(String userId) {
		this.userIdText.setText("大王ID:" + userId);
		return this;
	}

	@Override
	public void onClick(View v) {
		if(v == closeButton){
			dismiss();
		}
	}
	
	public UserDialog bindClickListener(View v,android.view.View.OnClickListener listener){
		v.setOnClickListener(listener);
		return this;
	}

	public ImageView getAvatar() {
		return avatarImage;
	}
	
	/**
	 * 设置管理权限
	 */
	public UserDialog setAdminRole(int membertype, int usertype) {
		
		// usertype picks the label of each toggle button: 40 makes sfButton offer removal, and 60
		// does the same for sgButton.
		if(usertype == 40){
			sfButton.setText("解除管理");
		}else{
			sfButton.setText("设为管理");
		}
		
		if(usertype == 60){
			sgButton.setText("解除高管");
		}else{
			sgButton.setText("设为高管");
		}
		
		// The badge drawable is user_type_ followed by the number, e.g. user_type_60; other types
		// hide it.
		if(usertype == 40 || usertype == 60 || usertype == 99){
			adminImage.setVisibility(View.VISIBLE);
			adminImage.setImageResource(IDHelper.getDrawable(getContext(),"user_type_" + usertype));
		}else{
			adminImage.setVisibility(View.GONE);
		}
		
		// membertype is matched against the SuperVisor_Value strings parsed as ints. Entry 2 shows
		// no controls, entry 0 shows two buttons, entry 1 shows three, and entries 3 and 4 show
		// all four. The branches only ever set views VISIBLE, so any view a branch does not name
		// keeps its earlier or layout-default visibility.
		if(membertype == Integer.valueOf(Constant.SuperVisor_Value[2])){
			Logger.debug("普通用户，啥也不显示");
			
		}else if(membertype == Integer.valueOf(Constant.SuperVisor_Value[0])){
			
			funLine.setVisibility(View.VISIBLE);
			funLayout.setVisibility(View.VISIBLE);
			
			tfButton.setVisibility(View.VISIBLE);
			jyButton.setVisibility(View.VISIBLE);
		}else if(membertype == Integer.valueOf(Constant.SuperVisor_Value[1])){
			
			funLine.setVisibility(View.VISIBLE);
			funLayout.setVisibility(View.VISIBLE);
			
			tfButton.setVisibility(View.VISIBLE);
			jyButton.setVisibility(View.VISIBLE);
			sfButton.setVisibility(View.VISIBLE);
		}else if(membertype == Integer.valueOf(Constant.SuperVisor_Value[3])||membertype == Integer.valueOf(Constant.SuperVisor_Value[4])){
			
			funLine.setVisibility(View.VISIBLE);
			funLayout.setVisibility(View.VISIBLE);
			
			tfButton.setVisibility(View.VISIBLE);
			jyButton.setVisibility(View.VISIBLE);
			sfButton.setVisibility(View.VISIBLE);
			sgButton.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
}
