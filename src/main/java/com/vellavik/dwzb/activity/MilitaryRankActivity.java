/*
 * Shows the user's military rank. On create it requests rank data from the server, then fills the
 * rank texts, two rank images taken from app assets, an experience hint, a progress bar and the
 * current and next privilege limits. The rank number comes from the identity held locally when
 * onCreate runs. Names, experience and privileges come from the server's MilitaryObj. The top rank
 * takes a separate branch that has no next level.
 */
package com.vellavik.dwzb.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.MilitaryObj;
import com.vellavik.dwzb.bean.MilitaryResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import java.io.IOException;
import java.io.InputStream;

public class MilitaryRankActivity extends BaseActivity implements
		View.OnClickListener {
	private MilitaryRankActivity self;
	private View backButton;

	private TextView bJujieText;
	private TextView sJujieText;
	private TextView expText;
	private TextView cSunNumText;
	private TextView nSunNumText;

	private ProgressBar levelProgress;

	/**
	 * Copied from Constant.identity in onCreate; its rank selects the current rank image and
	 * decides whether the top-rank branch runs.
	 */
	private Identity userIdentity;

	/**
	 * Set from the server response just before refreshRankViews reads it; stays null until a
	 * request succeeds.
	 */
	MilitaryObj military;
	ImageView currRankView;
	ImageView nextRankView;

    private Bitmap currRankBitmap;
    private Bitmap nextRankBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.act_military_rank);
		userIdentity = Constant.identity;
		// The request is issued before the views are bound; refreshRankViews uses the view fields
		// that initViews sets on the next line.
		loadMilitary();
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.view_btn_back);
		backButton.setOnClickListener(self);
		bJujieText = (TextView) findViewById(R.id.b_jujie_tv);
		sJujieText = (TextView) findViewById(R.id.s_jujie_tv);
		expText = (TextView) findViewById(R.id.jingyan_tv);
		cSunNumText = (TextView) findViewById(R.id.c_sun_num_tv);
		nSunNumText = (TextView) findViewById(R.id.n_sun_num_tv);
		levelProgress = (ProgressBar) findViewById(R.id.progress_lv);
		currRankView = (ImageView) findViewById(R.id.curr_rank);
		nextRankView = (ImageView) findViewById(R.id.next_rank);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_btn_back:
			back(self);
			break;
		}
	}

	private void loadMilitary() {
		HttpApi.getMilitary("viewMilitary", new ApiCallback<MilitaryResult>() {
			@Override
			public void onSuccess(MilitaryResult result) {
				// A null result leaves the screen unfilled and shows no message.
				if (result != null) {
					military = result.military;
					refreshRankViews();
				}
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				CommonUtil.alert(errorMsg);
			}
		});
	}

	private void refreshRankViews() {
		// rank 60 is the highest rank
		if (60 == userIdentity.getUser_rank()) {
			bJujieText.setText("16级大元帅");
			sJujieText.setText("当前军衔：16级大元帅");
			expText.setVisibility(View.GONE);

	        // At the top rank both image views show the current rank, the bar is full and both
	        // limits show current_privilege, since there is no next level.
	        currRankBitmap = loadRankImage(userIdentity.getUser_rank() + "");
			currRankView.setImageBitmap(currRankBitmap);
			nextRankView.setImageBitmap(currRankBitmap);
	        levelProgress.setProgress(100);
			cSunNumText.setText("上限" + military.current_privilege + "个");
			nSunNumText.setText("上限" + military.current_privilege + "个");
		} else {
			bJujieText.setText(military.current_military_name + "");
			sJujieText.setText("当前军衔：" + military.current_military_name);
			expText.setText("还差" + military.level_up_exp + "经验升级到 "
					+ military.next_military_name);
	        currRankBitmap = loadRankImage(userIdentity.getUser_rank() + "");
	        nextRankBitmap = loadRankImage(military.next_rank + "");
			currRankView.setImageBitmap(currRankBitmap);
			nextRankView.setImageBitmap(nextRankBitmap);
			// Progress is the share of current_exp already covered: with current_exp "200" and
			// level_up_exp "50", (200 - 50) * 100 / 200 = 75. Both fields are parsed as longs, so
			// they must be numeric strings and current_exp must be non-zero.
			long percent = (Long.valueOf(military.current_exp).longValue() - Long.valueOf(military.level_up_exp).longValue())
					* 100 / Long.valueOf(military.current_exp).longValue();
			levelProgress.setProgress((int) percent);
			cSunNumText.setText("上限" + military.current_privilege + "个");
			nSunNumText.setText("上限" + military.next_privilege + "个");
		}
	}

    /**
     * Decodes the asset rank/rank<rank>.png, so rank 12 reads rank/rank12.png; returns null if the
     * asset cannot be opened, and setImageBitmap(null) then leaves the view empty.
     */
    private Bitmap loadRankImage(String rank) {
        Bitmap iconBitmap = null;
        AssetManager am = App.instance.getResources().getAssets();
        InputStream is;
        try {
            is = am.open("rank/rank"+rank+".png");
            iconBitmap =  BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return iconBitmap;
    }

}
