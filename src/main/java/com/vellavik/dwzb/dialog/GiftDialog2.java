/*
 * Shows a translucent dialog in which the viewer picks a gift from tabbed categories, picks a
 * count and sends it to the room's anchor. The constructor copies the room's gift categories.
 * initViews, run from onCreate, builds one tab per category, each with its own inner pager of
 * eight-gift grids. show refreshes balances and resets the selection to the first gift. Gift taps,
 * the count popup and the give and progress buttons all write the shared selectedGift and
 * selectedCount fields, which sendGift reads when it posts the request. A successful send replaces
 * Constant.identity and refreshes the balance labels and the last category's stock counts.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.adapter.GiftGridAdapter;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.UserPackage;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.view.CircleIndicator;
import com.vellavik.dwzb.view.MyProgress;
import com.vellavik.dwzb.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog2 extends Dialog implements View.OnClickListener
{

	private LinearLayout topLayout;

	private TextView payView;

	private TextView goldView;

	private TextView diamondView;

	private TextView ticketView;

	private ImageButton closeButton;

	/**
	 * Room data passed in at construction; sendGift reads its room id without a null check, while
	 * refreshIdentity checks first.
	 */
	private EnterAnchorRoom anchorRoom;

	private RelativeLayout giftParent;

	private PagerSlidingTabStrip tabStrip;

	private ViewPager giftPager;

	/**
	 * One view per category tab, in the order of gifts; each holds an inner ViewPager of grid
	 * pages, and its tag is the category name.
	 */
	private ArrayList<View> pageViews;

	private TextView giveButton;

	private TextView countView;

	/**
	 * Categories copied from the room in the constructor; stays empty when the room or its gift
	 * list is null.
	 */
	private List<EnterRoomGift> gifts = new ArrayList<>();

	private PopupWindow giftNumPopup;

	private ListView numList;

	private View popupView;

	private boolean loaded = true;

	private Gift selectedGift;

	/**
	 * Number of gifts sent per request; reset to 1 whenever the selection changes or the dialog is
	 * shown.
	 */
	private int selectedCount = 1;
	
	//每页礼物数
	int giftsPerPage = 8;

	private GiftDialogListener listener;

	private LinearLayout pagerParent;
	
	private MyProgress giveProgress;
	
	private int giveRunning = 0;//是否正在赠送中，连击中
	
	/**
	 * Length of one full combo cycle; progressTicker adds 1 percent every giveIntervalMs/100 = 30
	 * ms, so 0 to 100 takes about 3000 ms.
	 */
	private int giveIntervalMs = 3000;

	public interface GiftDialogListener
	{
		void onShown();

		void onHidden();
	}

	/**
	 * Handles taps on one grid page; items is that page's own slice of gifts, so position indexes
	 * the slice, not the whole category.
	 */
	class GiftClickListener implements AdapterView.OnItemClickListener
	{
		List<Gift> items;

		public GiftClickListener(List<Gift> items)
		{
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Clears the flag in every category first, so at most one gift across all tabs stays
			// selected.
			for (EnterRoomGift gg : gifts)
			{
				for (int i = 0; i < gg.getGift_obj_list().size(); i++)
				{
					gg.getGift_obj_list().get(i).isSelected = false;
				}
			}
			selectedGift = items.get(position);
			
			//弹出送【称号】的提示
			if(selectedGift.getSpecial_for_crit() == 1){
				Toast.makeText(getContext(), selectedGift.getIntro(), Toast.LENGTH_SHORT).show();
			}
				
			//滴答
			setupTimes(selectedGift);
			countView.setText("1");
			selectedCount = 1;
			selectedGift.isSelected = true;
			
			//更新礼物视图
			for (int i = 0; i < pageViews.size(); i++)
			{
				ViewPager pageContainer = (ViewPager) pageViews.get(i).findViewById(R.id.vPager);
				EmojiPagerAdapter apager = (EmojiPagerAdapter) pageContainer.getAdapter();
				List<View> presentPages = apager.views;
				for (int j = 0; j < presentPages.size(); j++)
				{
					GridView gv = (GridView) presentPages.get(j).findViewById(R.id.gv_gift);
					GiftGridAdapter gadp = (GiftGridAdapter) gv.getAdapter();
					gadp.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Uses a translucent theme with no title bar; a missing gift list only raises an alert, and
	 * the dialog then opens with no categories.
	 */
	public GiftDialog2(Context context, EnterAnchorRoom anchorRoom, GiftDialogListener listener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.listener = listener;
		this.anchorRoom = anchorRoom;
		gifts.clear();
		if (anchorRoom != null && anchorRoom.getGift_list() != null)
			gifts.addAll(anchorRoom.getGift_list());
		else
			CommonUtil.alert("礼物信息缺失!");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On KitKat and later the status bar is made translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.dialog_gift);
		// Must follow setContentView, since every lookup in initViews searches the inflated
		// layout.
		initViews();
	}

	@Override
	public void show()
	{
		// Called first because the first show creates the dialog and runs onCreate, so the views
		// used below exist only after it.
		super.show();
		goldView.setText(Utils.getAud(Constant.getLocalIdentity().getGold()));
		diamondView.setText(Utils.getAud(Constant.getLocalIdentity().getDiamond()));
		ticketView.setText(Utils.getAud(Constant.getLocalIdentity().getTicket()));
		ticketView.setVisibility(View.GONE);
		// Clears any earlier selection, then picks the first gift of the first category when one
		// exists; if none exists, a selection left from before is kept.
		for (EnterRoomGift gg : gifts)
		{
			for (int i = 0; i < gg.getGift_obj_list().size(); i++)
			{
				gg.getGift_obj_list().get(i).isSelected = false;
			}
		}
		if (gifts.size() > 0 && gifts.get(0).getGift_obj_list().size() > 0)
		{
			gifts.get(0).getGift_obj_list().get(0).isSelected = true;
			selectedGift = gifts.get(0).getGift_obj_list().get(0);
		}
		if (selectedGift != null)
			// 滴答更新
			setupTimes(selectedGift);
		countView.setText("1");
		selectedCount = 1;

		//联网刷新 礼包额度
		refreshIdentity();
		
		//滑动到第一页
		giftPager.setCurrentItem(0);

		//更新礼物视图
		for (int i = 0; i < pageViews.size(); i++)
		{
			ViewPager pageContainer = (ViewPager) pageViews.get(i).findViewById(R.id.vPager);
			EmojiPagerAdapter apager = (EmojiPagerAdapter) pageContainer.getAdapter();
			List<View> presentPages = apager.views;
			for (int j = 0; j < presentPages.size(); j++)
			{
				GridView gv = (GridView) presentPages.get(j).findViewById(R.id.gv_gift);
				GiftGridAdapter gadp = (GiftGridAdapter) gv.getAdapter();
				gadp.notifyDataSetChanged();
			}
		}
		if (listener != null)
		{
			listener.onShown();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (listener != null)
		{
			listener.onHidden();
		}
	}

	private Handler handler = new Handler();

	/**
	 * Advances the combo ring one step per tick and reposts itself until it reaches 100, so a
	 * restart from 0 runs the full cycle.
	 */
	private Runnable progressTicker = new Runnable()
	{

		@Override
		public void run()
		{
			int progress = giveProgress.getProgress();
			if (progress < 100)
			{
				progress ++;
				giveProgress.setProgress(progress);
				giveRunning = 1;
				handler.postDelayed(progressTicker, giveIntervalMs/100);
			}
			else
			{
				giveProgress.setProgress(100);
				giveRunning = 0;
			}
		}
	};

	private void initViews()
	{

		pagerParent = (LinearLayout) this.findViewById(R.id.vPagerparent);
		topLayout = (LinearLayout) this.findViewById(R.id.top);
		tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.psts);
		// Switching tabs swaps the labels: the tab whose tag equals the literal below shows only
		// the ticket balance, and every other tab shows gold and diamond.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				String tag = (String) pageViews.get(position).getTag();
				if ("礼券".equals(tag))
				{
					goldView.setVisibility(View.GONE);
					diamondView.setVisibility(View.GONE);
					ticketView.setVisibility(View.VISIBLE);
				}
				else
				{
					goldView.setVisibility(View.VISIBLE);
					diamondView.setVisibility(View.VISIBLE);
					ticketView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}

		});

		pageViews = new ArrayList<View>();
		giftPager = (ViewPager) this.findViewById(R.id.vPager);

		for (EnterRoomGift egg : gifts)
		{
			// Bag categories get their stock counts from the local identity's user packages,
			// matched by gift id against tool id; if several packages share an id, the last one
			// wins.
			if("bag".equals(egg.getGift_category_obj().getType()))
			{
				Identity localIdentity = Constant.getLocalIdentity();
				if(localIdentity != null)
				{
					List<UserPackage> user_package = localIdentity.getUser_package();
					for (int i = 0; i < egg.getGift_obj_list().size(); i++)
					{
						Gift gg = egg.getGift_obj_list().get(i);
						gg.setIs_bag(true);
						if(user_package != null)
						{
							//跟礼包内的礼物比较，id 相等，则库存有货
							for(UserPackage up : user_package)
							{
								if(gg.getId() == up.getTool_id())
								{
									gg.setTool_num(up.getTool_num());
								}
							}
						}
					}
				}
				// Both branches add the page the same way; only bag gifts get the extra stock
				// setup above.
				this.addPage(egg.getGift_category_obj().getName(), egg.getGift_obj_list());
			}
			else
			{
				this.addPage(egg.getGift_category_obj().getName(), egg.getGift_obj_list());
			}
		}

		giftPager.setAdapter(new EmojiPagerAdapter(pageViews));

		giftPager.setCurrentItem(0);
		tabStrip.setViewPager(giftPager);
		tabStrip.setTextColor(Color.parseColor("#ffffff"));

		closeButton = (ImageButton) this.findViewById(R.id.bt_close);
		closeButton.setOnClickListener(this);
		topLayout.setOnClickListener(this);

		goldView = (TextView) this.findViewById(R.id.money);
		
		diamondView = (TextView) this.findViewById(R.id.diamond);
		
		ticketView = (TextView) this.findViewById(R.id.ticket);

		giftParent = (RelativeLayout) this.findViewById(R.id.giftparent);
		giftParent.setOnClickListener(this);

		payView = (TextView) this.findViewById(R.id.topay);
		payView.setOnClickListener(this);

		giveButton = (TextView) this.findViewById(R.id.bt_give);
		giveButton.setOnClickListener(this);

		countView = (TextView) this.findViewById(R.id.giftcount);
		countView.setOnClickListener(this);
		
		giveProgress = (MyProgress) this.findViewById(R.id.progress_give);
		giveProgress.setProgress(100);
		giveProgress.setOnClickListener(this);

		// The count chooser is built once here, and setupTimes later swaps its list adapter for
		// each selected gift.
		popupView = getLayoutInflater().inflate(R.layout.pop_giftnum, null);
		giftNumPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		giftNumPopup.setTouchable(true);
		giftNumPopup.setOutsideTouchable(true);
		// An empty background, together with outside touches, lets a tap outside the popup close
		// it.
		giftNumPopup.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));

		// 设置弹出窗体可点击
		giftNumPopup.getContentView().setFocusableInTouchMode(true);
		giftNumPopup.getContentView().setFocusable(true);

		numList = (ListView) popupView.findViewById(R.id.numlist);
		for (EnterRoomGift gg : gifts)
		{
			for (int i = 0; i < gg.getGift_obj_list().size(); i++)
			{
				gg.getGift_obj_list().get(i).isSelected = false;
			}
		}
		// Gives the dialog an initial selection before the first show; show repeats the same
		// reset.
		if (gifts.size() > 0 && gifts.get(0).getGift_obj_list().size() > 0)
		{
			gifts.get(0).getGift_obj_list().get(0).isSelected = true;
			selectedGift = gifts.get(0).getGift_obj_list().get(0);
		}
		countView.setText("1");
		selectedCount = 1;
	}

	/**
	 * Splits one category into pages of giftsPerPage items. For example, 17 gifts give (17+7)/8 =
	 * 3 pages holding items 0-7, 8-15 and 16.
	 */
	private void addPage(String name, List<Gift> items)
	{
		RelativeLayout pageParent = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_giftparent, null);

		pageParent.setTag(name);
		ViewPager vPager = (ViewPager) pageParent.findViewById(R.id.vPager);
		CircleIndicator indicator = (CircleIndicator) pageParent.findViewById(R.id.indicator);

		int size = items.size();
		ArrayList<View> pageViews = new ArrayList<View>();

		int pageCount = (size + giftsPerPage - 1) / giftsPerPage;
		// An empty category still gets one empty grid page, so its tab and indicator have
		// something to show.
		if (pageCount == 0)
		{
			LinearLayout presentpage = (LinearLayout) getLayoutInflater().inflate(R.layout.giftpager, null);
			GridView gv = (GridView) presentpage.findViewById(R.id.gv_gift);
			gv.setAdapter(new GiftGridAdapter(getContext(), new ArrayList<Gift>()));
			gv.setOnItemClickListener(new GiftClickListener(new ArrayList<Gift>()));

			pageViews.add(presentpage);
		}
		else
		{
			for (int i = 0; i < pageCount; i++)
			{
				int start = i * giftsPerPage;
				int end = start + giftsPerPage;
				if (end > size)
				{
					end = size;
				}
				List<Gift> gg = new ArrayList<Gift>();
				for (int j = start; j < end; j++)
				{
					gg.add(items.get(j));
				}
				LinearLayout presentPage = (LinearLayout) getLayoutInflater().inflate(R.layout.giftpager, null);

				GridView gv = (GridView) presentPage.findViewById(R.id.gv_gift);

				gv.setAdapter(new GiftGridAdapter(getContext(), gg));
				gv.setOnItemClickListener(new GiftClickListener(gg));
				pageViews.add(presentPage);
			}
		}

		vPager.setAdapter(new EmojiPagerAdapter(pageViews));
		indicator.setViewPager(vPager);
		// The category page goes into the dialog's own pageViews field, not into the local list of
		// grid pages that the local name shadows.
		this.pageViews.add(pageParent);
	}
	
	/**
	 * Both branches send once through the give button's click path. start restarts the ring from 0
	 * for another combo window; otherwise the ring is stopped and shown full.
	 */
	private void startGive(boolean start){
		if(start){
			giveProgress.setProgress(0);
			handler.removeCallbacks(progressTicker);
			handler.postDelayed(progressTicker, giveIntervalMs/100);
			//触发点击事件
			giveButton.performClick();
			giveRunning = 1;
		}else{
			handler.removeCallbacks(progressTicker);
			giveProgress.setProgress(100);
			//触发点击事件
			giveButton.performClick();
		}
	}

	@Override
	public void onClick(View v)
	{
		// The top area, the close button and the recharge link share this handler with giving and
		// counting.
		switch (v.getId())
		{
		case R.id.top:
			dismiss();
			break;
		case R.id.bt_close:// 关闭按钮
			dismiss();
			break;
		case R.id.topay:
			Intent intent = new Intent(getContext(), PayListActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.bt_give:// 赠送
			//用来统计赠送次数
			MobclickAgent.onEvent(getContext(), "Live_Give_Gift_Click");
			this.sendGift();
			break;
		//连续赠送
		case R.id.progress_give:
			// Taps on the combo ring give with a restarted combo only when the count has reached
			// the gift's continue-hit lower limit; a limit of 10 with count 1 stops the ring and
			// sends once.
			if (selectedGift == null)
				break;
			if(selectedGift.getContinue_hit_low_limit() <= selectedCount){
				startGive(true);
			}else{
				startGive(false);
			}
			break;
		case R.id.giftcount:// 数量
			// 弹出数量选择菜单
			if (selectedGift == null)
				break;
			// The popup opens only when the gift offers more than one count. The y offset lifts it
			// above the count view by one row height per choice, so with 3 choices it moves up by
			// the view height plus 3 row heights.
			if (selectedGift.getGift_times_json() != null && selectedGift.getGift_times_json().size() > 1)
			{
				giftNumPopup.showAsDropDown(countView, -(int) getContext().getResources().getDimension(R.dimen.popoffsetx),
						-countView.getHeight() - (int) getContext().getResources().getDimension(R.dimen.popheight)
								* selectedGift.getGift_times_json().size());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据礼物中存储的count 限制，更改数字滴答，并且设置默认值
	 */
	private void setupTimes(final Gift g)
	{
		// Choices are listed in reverse order, so [1, 10, 99] shows as 99, 10, 1, which puts the
		// first choice nearest the count view under the popup.
		if (g.getGift_times_json() != null && g.getGift_times_json().size() > 1)
		{
			final List<GiftTimes> times = new ArrayList<GiftTimes>();
			for (int i = g.getGift_times_json().size() - 1; i >= 0; i--)
			{
				times.add(g.getGift_times_json().get(i));
			}
			numList.setAdapter(new GiftTimesAdapter(times));
			numList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					countView.setText(times.get(arg2).getNum());
					// The count comes from the chosen entry's number text, the same text that is
					// shown in the count view.
					selectedCount = Integer.parseInt(times.get(arg2).getNum());
					if (giftNumPopup != null)
						giftNumPopup.dismiss();
				}
			});
		}
		else
		{
			// Gifts with one or no count choices get an empty list; the click handler also keeps
			// the popup closed for them.
			numList.setAdapter(new GiftTimesAdapter(new ArrayList<GiftTimes>()));
		}
	}

	/**
	 * 更新余额信息
	 */
	private void refreshIdentity()
	{
		// Without a room id no request is made; a failed request leaves the shown balances as they
		// were.
		if (anchorRoom == null || anchorRoom.getRoom_obj() == null)
		{
			return;
		}
		HttpApi.getLiveRoom("GETIDENTITY", anchorRoom.getRoom_obj().getId(), new ApiCallback<Live>()
		{

			@Override
			public void onSuccess(Live result)
			{
				// The reply's identity replaces the shared cached identity, which the labels and
				// later sends read.
				Constant.identity = result.getIdentity_obj();
				goldView.setText(Utils.getAud(Constant.getLocalIdentity().getGold()));
				diamondView.setText(Utils.getAud(Constant.getLocalIdentity().getDiamond()));
				ticketView.setText(Utils.getAud(Constant.getLocalIdentity().getTicket()));
				
			}

			@Override
			public void onFailure(int errorCode, String error)
			{

			}
		});
	}

	private void sendGift()
	{
		if (selectedGift == null)
			return;
		// Room, gift and count go as strings; the count is whatever the last selection set, which
		// is 1 by default.
		HttpApi.sendGift("SENDGIFT", "" + anchorRoom.getRoom_obj().getId(), "" + selectedGift.getId(), "" + selectedCount,
				new ApiCallback<IdentityResult>()
				{

					@Override
					public void onSuccess(IdentityResult result)
					{
						Toast.makeText(getContext(), "送礼成功", Toast.LENGTH_SHORT).show();
						
						Constant.identity = result.getIdentity_obj();
						goldView.setText(Utils.getAud(Constant.getLocalIdentity().getGold()));
						diamondView.setText(Utils.getAud(Constant.getLocalIdentity().getDiamond()));
						ticketView.setText(Utils.getAud(Constant.getLocalIdentity().getTicket()));
						
						//最后一个礼物分类
						View last = GiftDialog2.this.pageViews.get(GiftDialog2.this.pageViews.size() - 1);
						ViewPager pageContainer = (ViewPager) last.findViewById(R.id.vPager);
						EmojiPagerAdapter apager = (EmojiPagerAdapter) pageContainer.getAdapter();
						List<View> presentPages = apager.views;
						for (int j = 0; j < presentPages.size(); j++)
						{
							GridView gv = (GridView) presentPages.get(j).findViewById(R.id.gv_gift);
							GiftGridAdapter gadp = (GiftGridAdapter) gv.getAdapter();
							//更新礼物状态
							List<UserPackage> up_list = Constant.getLocalIdentity().getUser_package();
							for(int k = 0; k < gadp.gifts.size(); k++){
								Gift gg = gadp.gifts.get(k);
								// A package used up is no longer listed, so its count starts from none.
								gg.setTool_num(0);
								if(up_list != null)
									for(UserPackage up : up_list){
										if(gg.getId() == up.getTool_id()){
											gg.setTool_num(up.getTool_num());
											// Any gift still found in the packages is marked as a
											// bag item again, along with its new count.
											gg.setIs_bag(true);
										}
									}
							}
							gadp.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int errorCode, String error)
					{
						// The server's error text is shown as is, and the balances are left
						// unchanged.
						Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Lists the count choices of the selected gift for the popup; each row shows one choice's
	 * number text.
	 */
	class GiftTimesAdapter extends BaseAdapter
	{

		List<GiftTimes> times;

		public GiftTimesAdapter(List<GiftTimes> times)
		{
			this.times = times;
		}

		@Override
		public int getCount()
		{
			return times.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return this.getTimesAt(arg0);
		}

		public GiftTimes getTimesAt(int position)
		{
			return times.get(position);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2)
		{
			// Reuses a recycled row when the list offers one and inflates a new row only on first
			// use.
			if (arg1 == null)
			{
				arg1 = getLayoutInflater().inflate(R.layout.item_giftnum, null);
			}
			TextView textView = (TextView) arg1.findViewById(R.id.num);
			textView.setText(times.get(arg0).getNum());
			return arg1;
		}

	}
}
