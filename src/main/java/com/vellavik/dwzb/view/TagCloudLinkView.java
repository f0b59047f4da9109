/*
 * Lays out a list of text tags as positioned rows inside a RelativeLayout. Each tag is inflated
 * from R.layout.tag and can carry an optional "×" delete label. init reads the colors and sizes
 * once from styled attributes. layoutTags does nothing until the first global layout, which
 * triggers the first build; later calls, including removeTag, rebuild every child from the tags
 * list. A click on a tag or its delete label is reported with the tag and the index it had at
 * build time.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速添加标签云View
 * 
 */
public class TagCloudLinkView extends RelativeLayout {

	// 默认背景颜色
	private static final int defaultBgColor = Color.parseColor("#aa66cc");
	// 默认文本颜色
	private static final int defaultTextColor = Color.parseColor("#1a1a1a");
	// 默认删除按钮文本颜色
	private static final int defaultDeleteSize = Color.parseColor("#1a1a1a");

	// TextView之间的间距
	private static final int MARGIN = 10;

	private int width;
	private int height;
	private LayoutInflater inflater;
	private ViewTreeObserver viewTreeObserver;
	private OnTagSelectListener tagSelectListener;
	private OnTagDeleteListener tagDeleteListener;
	private List<TagItem> tags = new ArrayList<TagItem>();

	// 屏幕信息
	private Display display;

	// 标签属性
	private int tagBgColor;
	private int tagTextColor;
	private float tagTextSize;

	// 删除按钮属性
	private boolean showDelete;
	private int deleteColor;
	private float deleteSize;

	/**
	 * 初始化： 优先级 此View内设置属性 > attr.xml > Defualt style
	 * 
	 * @param context
	 * @param attrs
	 */
	public TagCloudLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	/**
	 * Becomes true on the first global layout and stays true. It gates layoutTags so nothing is
	 * built before onSizeChanged has supplied a width.
	 */
	private boolean laidOut = false;

	public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (!laidOut) {
					laidOut = true;
					layoutTags();
				}
			}
		});

		// Attributes are read by position, in this order: background color, text color, text size,
		// show delete, delete color, delete size. That order must match the TagCloudLinkView
		// styleable, and the delete size defaults to the tag text size.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.TagCloudLinkView, defStyle, defStyle);

		tagBgColor = array.getColor(0,
				defaultBgColor);
		tagTextColor = array.getColor(1,
				defaultTextColor);
		// The size is applied later in pixels, so the default of 14sp is converted here.
		tagTextSize = array.getDimension(2,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
						context.getResources().getDisplayMetrics()));

		showDelete = array.getBoolean(
				3, false);
		deleteColor = array.getColor(4,
				defaultTextColor);
		deleteSize = array.getDimension(5,
				tagTextSize);
		array.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
	}

	/**
	 * 创建标签布局
	 */
	public void layoutTags() {

		if (!laidOut) {
			return;
		}

		removeAllViews();

		// 每个标签的坐标
		float x = getPaddingLeft() + getPaddingRight();
		int viewId = 1;
		int tempLastId = 1; // 临时存放id值

		int position = 0;

		for (final TagItem item : tags) {
			View pairs = inflater.inflate(R.layout.tag, null);
			pairs.setId(viewId);
			pairs.setBackgroundColor(tagBgColor);
			TextView tv = (TextView) pairs.findViewById(R.id.tag_txt);
			final int pos = position;
			tv.setText(item.getText());
			tv.setPadding(10, 10, 10, 10);
			tv.setTextColor(tagTextColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
			// 点击选中此标签
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tagSelectListener != null) {
						tagSelectListener.onTagSelect(item, pos);
					}
				}
			});

			// The 20 covers the 10px left and right padding set on the text above.
			float itemWidth = tv.getPaint().measureText(item.getText()) + 20;

			TextView delete = (TextView) pairs.findViewById(R.id.delete_txt);

			if (showDelete) {
				delete.setVisibility(VISIBLE);
				delete.setText("×");
				delete.setPadding(10, 10, 10, 10);
				delete.setTextColor(deleteColor);
				delete.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteSize);
				// 删除此标签
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion happens only when a delete listener is set. removeTag rebuilds
						// the tags before the listener is told, so the indices held by the
						// remaining tags' handlers are refreshed.
						if (tagDeleteListener != null) {
							removeTag(pos);
							tagDeleteListener.onTagDelete(item, pos);
						}
					}
				});

				float deleteWidth = (delete.getPaint()
						.measureText("×")) + 20;
				itemWidth += deleteWidth;
			} else {
				delete.setVisibility(GONE);
			}

			RelativeLayout.LayoutParams pairsParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pairsParams.setMargins(0, 0, 0, 0);

			// Wraps when the tag plus its gap and 5px slack reaches the width. The new row sits
			// below the previous row's first tag and
			// becomes the next anchor.
			if (width <= (x + itemWidth + 5 + (viewId > 1 ? MARGIN : 0))) {
				// Example with width 300 and no padding, for tags of width 120, 100 and 80. The
				// second tag tests 235, fits and brings x to 230 (120+10+100). For the third,
				// 230+80+5+10 = 325 is too wide, so it goes under tag 1 and, as id 3, becomes the
				// next anchor.
				pairsParams.addRule(BELOW, tempLastId);
				pairsParams.topMargin = MARGIN;
				x = getPaddingLeft() + getPaddingRight();
				tempLastId = viewId;
			} else {
				pairsParams.addRule(ALIGN_TOP, tempLastId);
				// A tag that does not wrap sits right of the previous id and aligns its top with
				// the row's first tag; ids run 1, 2, 3 in list order.
				pairsParams.addRule(RIGHT_OF, viewId - 1);
				if(viewId>1){
					pairsParams.leftMargin = MARGIN;
					x = x+ MARGIN;
				}
			}
			x += itemWidth;
			addView(pairs, pairsParams);

			position++;

			viewId++;
		}
	}

	/**
	 * Returns the live list, so changes made to it appear on the next layoutTags call.
	 */
	public List<TagItem> getTags() {
		return tags;
	}

	/**
	 * As with List.remove, an index outside the list throws.
	 */
	public void removeTag(int position) {
		tags.remove(position);
		layoutTags();
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		this.tagSelectListener = listener;
	}

	public void setOnTagDeleteListener(OnTagDeleteListener listener) {
		this.tagDeleteListener = listener;
	}

	// 按钮点击事件回调
	// Activity通过实现该接口，监听标签的点击等事件
	public interface OnTagSelectListener {
		public void onTagSelect(TagItem item, int position);
	}

	// 按钮点击事件回调
	// Activity通过实现该接口，监听删除按钮的点击事件
	public interface OnTagDeleteListener {
		public void onTagDelete(TagItem item, int position);
	}

}
