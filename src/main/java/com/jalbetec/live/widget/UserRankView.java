/*
 * Shows a row of user badges (noble, rank, intimacy, guard), each hidden unless its value is in
 * range, and builds matching invisible placeholder text. Icons are looked up by drawable name
 * through IDHelper, with the name built from the value, so rank 12 asks for "rank12".
 * buildSpacerText reads the visibilities these setters leave, so the setters must be called before
 * it.
 */
package com.jalbetec.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.IDHelper;
import com.jalbetec.live.R;

public class UserRankView extends LinearLayout {
	public ImageView nobleIcon;
	public ImageView rankIcon;
	TextView intimacyRankText;
	TextView intimacyNameText;
	public RelativeLayout intimacyLayout;
	public ImageView guardIcon;

	public UserRankView(Context context) {
		super(context);
	}

	public UserRankView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public UserRankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nobleIcon = findView(R.id.noble);
		rankIcon = findView(R.id.rank);
		intimacyLayout = findView(R.id.intimacy_layout);
		intimacyRankText = findView(R.id.intimacy_rank);
		intimacyNameText = findView(R.id.intimacy_name);
		guardIcon = findView(R.id.guard);
	}

	public void setRank(int rankNo) {
		// Ranks 2 to 60 are shown; 1 and below, or above 60, hide the icon. The tag keeps the
		// number for buildSpacerText.
		if (rankNo > 1 && rankNo <= 60) {
			rankIcon.setImageResource(IDHelper.getDrawable(getContext(), "rank"
					+ rankNo));
			rankIcon.setTag(rankNo);
			
			rankIcon.setVisibility(View.VISIBLE);
		} else {
			rankIcon.setVisibility(View.GONE);
		}
	}

	public void setIntimacy(int rank, String name) {
		// Ranks 1 to 50 show the layout, with a default name when name is empty.
		if (rank > 0 && rank <= 50) {
			intimacyLayout.setVisibility(View.VISIBLE);
			intimacyRankText.setText(String.valueOf(rank));
			intimacyNameText.setText(TextUtils.isEmpty(name) ? "喜爱": name);
			intimacyLayout.setVisibility(View.VISIBLE);
		} else {
			intimacyLayout.setVisibility(View.GONE);
		}
	}

	public void setGuard(int type) {
		if (type > 0 && type <= 4) {
			guardIcon.setImageResource(IDHelper.getDrawable(getContext(),
					"guard" + type));
			guardIcon.setVisibility(View.VISIBLE);
		} else {
			guardIcon.setVisibility(View.GONE);
		}
	}

	public void setNoble(int type) {
		// Types 1 to 7 map to names such as noble3s.
		if (type > 0 && type <= 7) {
			nobleIcon.setImageResource(IDHelper.getDrawable(getContext(),
					"noble" + type + "s"));
			nobleIcon.setVisibility(View.VISIBLE);
		} else {
			nobleIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one placeholder character for noble, three for rank (four above rank 44), four for
	 * intimacy and one for guard, then colors them fully transparent so they take up space but
	 * stay invisible. Example: with noble, rank 50 and guard visible, the result has 1 + 4 + 1 = 6
	 * characters.
	 */
	public SpannableString buildSpacerText() {
		StringBuilder spaceBuilder = new StringBuilder();
		if(nobleIcon.getVisibility() == View.VISIBLE){
			spaceBuilder.append("空");
		}
		if (rankIcon.getVisibility() == View.VISIBLE) {
			spaceBuilder.append("空");
			spaceBuilder.append("空");
			spaceBuilder.append("空");
			
			// Read only while the icon is visible, and every call that shows the icon sets the tag
			// first, so it matches the displayed rank.
			Integer rankTag = (Integer) rankIcon.getTag();
			if(rankTag != null && rankTag > 44)
				spaceBuilder.append("空");
		}
		if (intimacyLayout.getVisibility() == View.VISIBLE) {
			spaceBuilder.append("空");
			spaceBuilder.append("空");
			spaceBuilder.append("空");
			spaceBuilder.append("空");
		}
		if (guardIcon.getVisibility() == View.VISIBLE) {
			spaceBuilder.append("空");
		}

		SpannableString spacerSS = new SpannableString(spaceBuilder);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color
				.parseColor("#00000000"));
		spacerSS.setSpan(fcs, 0, spacerSS.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spacerSS;
	}

	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

}
