/*
 * Screen with a tabbed ViewPager of square columns. onCreate builds the views, then an AsyncTask
 * runs the fetch in the background and, back on the UI thread, fills or updates the pager adapter,
 * binds the tab strip and selects the page for the column id from the intent.
 */
package com.vellavik.dwzb.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.HomePagerAdapter;
import com.vellavik.dwzb.model.ColumnModel;
import com.vellavik.dwzb.model.ResultModel;
import com.vellavik.dwzb.model.SquareListModel;
import com.vellavik.dwzb.view.PagerSlidingTabStrip;

import java.util.List;

public class SquareActivity extends com.common.base.BaseActivity
{
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	private HomePagerAdapter adapter;
	/**
	 * Column to open first; 0 matches the "全部" column that showColumns adds at the front.
	 */
	private int columnId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square);
		columnId = getIntent().getIntExtra("column_id", 0);
		initViews();
		new LoadColumnsTask().execute();
	}

	private void initViews()
	{
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.hlv);
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Converts 12sp to pixels for the current display.
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
		viewPager = (ViewPager) findViewById(R.id.contentViewPager);

		ImageView ivBack = (ImageView) findViewById(R.id.view_btn_back);
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				back(SquareActivity.this);
			}
		});

	}

	class LoadColumnsTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params)
		{
			return fetchSquareList(params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			showColumns((ResultModel) result);
		}

		protected ResultModel<SquareListModel> fetchSquareList(Object... obs)
		{
			return null;
		}

		protected void showColumns(ResultModel<SquareListModel> result)
		{
			// Anything but a non-null result with code 200 only shows a failure toast and leaves
			// the pager empty.
			if (result != null && result.getErrorCode() == 200)
			{
				List<ColumnModel> cs = result.getResult().getColumns();
				// Adds a synthetic "all" column with id 0 at index 0 of the result's own column
				// list, so the adapter built from that result also sees it.
				ColumnModel all = new ColumnModel();
				all.setId(0);
				all.setName("全部");
				cs.add(0, all);
				if (adapter == null)
				{
					adapter = new HomePagerAdapter(SquareActivity.this, result.getResult());
					viewPager.setAdapter(adapter);
				}
				else
				{
					adapter.setSquareList(result.getResult());
					adapter.notifyDataSetChanged();
				}
				// Bound after the adapter is set or refreshed so the tabs reflect the current page
				// count.
				tabStrip.setViewPager(viewPager);
				// Selects the first column whose id matches columnId; with no match the pager
				// stays on page 0.
				for (int i = 0; i < cs.size(); i++)
				{
					if (cs.get(i).getId() == columnId)
					{
						viewPager.setCurrentItem(i);
						break;
					}
				}
			}
			else
			{
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		}
	}

}
