/*
 * Renders live-room messages as single rows of styled text. getView builds each row through
 * buildMessageText, which chooses a layout by message type: chat, gift, chat without rank, user
 * entry, or a nickname-only fallback. It colors the nickname and body, puts cached gift images
 * inline, and for most types appends a rank badge through SpanFactory. Drawables shown in a
 * TextView are tracked in spanCache under that view and recycled when the view is rebound.
 * addMessage appends to the shared list, refreshes, and scrolls to the newest message.
 */
package com.vellavik.dwzb.adapter;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.model.GiftMessageModel;
import com.vellavik.dwzb.model.GiftModel;
import com.vellavik.dwzb.model.MessageModel;
import com.vellavik.dwzb.model.NormalMessageModel;
import com.vellavik.dwzb.util.SpanFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveMessageAdapter extends BaseAdapter {

	LiveGroupActivity activity;
	/**
	 * Public and shared with the caller; the list view only sees additions made through addMessage
	 * or followed by notifyDataSetChanged.
	 */
	public List<MessageModel> messages;
	LayoutInflater inflater;
	ListView listView;
	/**
	 * Keyed by the row TextView, so it holds one list per inflated row, and each list holds the
	 * drawables of the message currently shown in that view.
	 */
	HashMap<TextView, List<BitmapDrawable>> spanCache = new HashMap<TextView, List<BitmapDrawable>>();
	public LiveMessageAdapter(LiveGroupActivity activity,List<MessageModel> list,ListView listView) {
		this.activity=activity;
		this.messages = list;
		this.listView = listView;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MessageViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_im2_4, null);
			holder = new MessageViewHolder();
			holder.contentView = (TextView) view.findViewById(R.id.content);

			view.setTag(holder);
		} else {
			holder = (MessageViewHolder) view.getTag();
		}

		CharSequence cs = buildMessageText(holder.contentView, messages.get(position));

		holder.contentView.setText(cs);

		return view;
	}
	
	/**
	 * Selecting the last index after the refresh keeps the newest message in view; as it touches
	 * views, this belongs on the UI thread.
	 */
	public void addMessage(MessageModel m){
		messages.add(m);
		notifyDataSetChanged();
		listView.setSelection(messages.size()-1);
	}

	// 构建一条评论内容
	private CharSequence buildMessageText(TextView tv,MessageModel mm) {
		CharSequence cs;
		// Before a view is rebound, the bitmaps of its previous message are recycled and the list
		// emptied, so the list then holds only the new message's drawables; a view seen for the
		// first time gets a fresh list registered in the cache.
		List<BitmapDrawable> lis = spanCache.get(tv);
		if(lis != null){
			for(int i=0;i<lis.size();i++){
				if(lis!=null && lis.get(i)!=null && lis.get(i).getBitmap()!=null)
					lis.get(i).getBitmap().recycle();
			}
			lis.clear();
		}else{
			lis = new ArrayList<BitmapDrawable>();
			spanCache.put(tv, lis);
		}
		
		// The text is nickname, colon, message, with expressions parsed by SpanFactory. The
		// nickname gets gray, and everything after the colon gets the orange highlight for rank 11
		// or more, else a darker gray. E.g. nickname "Ann" and message "hi" give "Ann:hi", with
		// spans 0–3 and 4–6.
		if (mm.getMessage_type() == 1) {// 聊天消息
			SpannableString ss = SpanFactory.getInstance()
					.parseExpressions(activity,
							mm.getNickname() + ":" + ((NormalMessageModel)mm.getObj()).getMessage());
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#676767")), 0, mm.getNickname()
					.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色

			if(mm.getUser_rank() >= 11) {
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8a00")),mm.getNickname()
						.length()+1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
			}
			else {
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#535353")),mm.getNickname()
						.length()+1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
			}
			
			// lis is passed along, so any drawables the badge code adds to it are recycled on the
			// next bind of this view.
			cs = SpanFactory.getInstance().appendRankBadge(ss, mm.getUser_rank() + "",lis,mm.getUser_type(),mm.getGuard_type());//补上等级
		}else if(mm.getMessage_type() == 2){//送出礼物
			GiftMessageModel gmm = (GiftMessageModel)mm.getObj();
			//抽奖得到的礼物
			if(1 == gmm.getIs_luck()){
				if(gmm.getGift_enum().equals("common")){//表示普通的礼物
					String luckgift = mm.getNickname() +"  在 "+((GiftMessageModel)mm.getObj()).getAct_name()+"中 抽到"+((GiftMessageModel)mm.getObj()).getGift_count()+"个"+((GiftMessageModel)mm.getObj()).getGift_name() + " 礼物";// 获得礼物信息
					String giftUrl = App.server.getImg_server()+gmm.getImg_url();
			
					SpannableString ss;
					// The image is used only if the loader's disk cache already holds the file;
					// nothing is downloaded here, and on a miss the message stays text with only
					// the nickname colored.
					if(ImageLoader.getInstance().getDiskCache().get(giftUrl).exists()){
						File giftFile = ImageLoader.getInstance().getDiskCache().get(giftUrl);//获取图片
						BitmapDrawable d = new BitmapDrawable(giftFile.getPath());
						d.setBounds(0, 0, (int)App.instance.getResources().getDimension(R.dimen.giftwidth), (int)App.instance.getResources().getDimension(R.dimen.giftheight));
						ss = new SpannableString(luckgift);
						
						// The image span replaces the first occurrence of the two-character gift
						// word and covers exactly those two characters.
						int startIndex = luckgift.indexOf("礼物");
						ImageSpan imgSpan = new ImageSpan(d);
						lis.add(d);
						ss.setSpan(imgSpan, startIndex, startIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 处理礼物图片
						// Gray covers the nickname plus the space after it; the pink-red covers
						// the rest of the line.
						ss.setSpan(new ForegroundColorSpan(Color.parseColor("#676767")), 0, mm.getNickname().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
						ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e25167")), mm.getNickname().length()+1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
						cs = SpanFactory.getInstance().appendRankBadge(ss, mm.getUser_rank() + "",lis,mm.getUser_type(),mm.getGuard_type());//补上等级
					}else{
						ss = new SpannableString(luckgift);
						ss.setSpan(new ForegroundColorSpan(Color.parseColor("#676767")), 0, mm.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
						cs = SpanFactory.getInstance().appendRankBadge(ss, mm.getUser_rank() + "",lis,mm.getUser_type(),mm.getGuard_type());//补上等级
					}
				}else{//非普通礼物
					SpannableString ss = SpanFactory.getInstance()
							.parseExpressions(activity,
									mm.getNickname() + " 在 "+((GiftMessageModel)mm.getObj()).getAct_name()+" 抽到" + ((GiftMessageModel)mm.getObj()).getGift_name());
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#676767")), 0, mm.getNickname()
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色

					if(mm.getUser_rank() >= 11) {
						ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8a00")),mm.getNickname()
								.length()+1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
					}
					else {
						ss.setSpan(new ForegroundColorSpan(Color.parseColor("#535353")),mm.getNickname()
								.length()+1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
					}
					
					cs = SpanFactory.getInstance().appendRankBadge(ss, mm.getUser_rank() + "",lis,mm.getUser_type(),mm.getGuard_type());//补上等级
				}
			}else{//普通的礼物

				// Regular gifts are looked up by id through Constant to get their image path. E.g.
				// nickname "Ann" and count 3: the gift word starts at index 6, so the image covers
				// 6–8, and gray covers 0–4, including the colon.
				com.vellavik.dwzb.bean.Gift gift = com.common.util.Constant.getGift(gmm.getGift_id());
			
				String nameAction = mm.getNickname() + ":送出礼物"+gmm.getGift_count() + "个";// 获得礼物信息
				String giftUrl = App.server.getImg_server()+gift.getImg_url();
		
				SpannableString ss;
				if(ImageLoader.getInstance().getDiskCache().get(giftUrl).exists()){
					File giftFile = ImageLoader.getInstance().getDiskCache().get(giftUrl);//获取图片
					BitmapDrawable d = new BitmapDrawable(giftFile.getPath());
					d.setBounds(0, 0, (int)App.instance.getResources().getDimension(R.dimen.giftwidth), (int)App.instance.getResources().getDimension(R.dimen.giftheight));
					ss = new SpannableString(nameAction);
					
					int startIndex = nameAction.indexOf("礼物");
					ImageSpan imgSpan = new ImageSpan(d);
					lis.add(d);
					
					ss.setSpan(imgSpan, startIndex, startIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 处理礼物图片
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#676767")), 0, mm.getNickname().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e25167")), mm.getNickname().length()+1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
					cs = SpanFactory.getInstance().appendRankBadge(ss, mm.getUser_rank() + "",lis,mm.getUser_type(),mm.getGuard_type());//补上等级
				}else{
					ss = new SpannableString(nameAction);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#676767")), 0, mm.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
					cs = SpanFactory.getInstance().appendRankBadge(ss, mm.getUser_rank() + "",lis,mm.getUser_type(),mm.getGuard_type());//补上等级
				}
			}
			
		} else if (mm.getMessage_type() == 3) {// 不带等级的聊天消息
			// Type 3 has no rank badge and no body color; only the nickname is gray.
			SpannableString ss = SpanFactory.getInstance()
					.parseExpressions(activity,
							mm.getNickname() + ":" + ((NormalMessageModel)mm.getObj()).getMessage());
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#676767")), 0, mm.getNickname()
					.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
			cs = ss;

		} else if (mm.getMessage_type() == 4) {// 用户进入
			// Entry text carries no color spans, only the appended badge.
			String nameAction = mm.getNickname() + "来了";// 获得用户信息
			SpannableString ss = new SpannableString(nameAction);
			cs = SpanFactory.getInstance().appendRankBadge(ss, mm.getUser_rank() + "",lis,mm.getUser_type(),mm.getGuard_type());//补上等级
		} else {
			// Any other type shows just the nickname, in green.
			SpannableString ss = new SpannableString(mm.getNickname());
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#01b76c")), 0, mm.getNickname()
					.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
			cs = ss;
		}

		return cs;
	}

	private class MessageViewHolder {
		TextView contentView;
	}

}
