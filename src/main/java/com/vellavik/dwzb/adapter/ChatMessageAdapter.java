/*
 * Adapts a list of live-room socket messages into chat rows, turning each message into styled text
 * with coloured spans and inline images. Incoming messages are queued by addMessage through a
 * Handler and merged into the shown list by a one-second timer, so the list and the ListView
 * change in batches on the Handler's thread. For each row, getView resets the recycled views and
 * calls buildMessageText. That method routes on the message's action and switch values to one
 * builder per event type. Bitmaps made for a row are tracked per TextView and recycled when that
 * TextView is bound again. Gift images are read from the image loader's disk cache, or fetched and
 * saved so that a later refresh can show them.
 */
package com.vellavik.dwzb.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.socketBean.AddmanagerMessage;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.GetRedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.GrabAnchorMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UpgradeMessage;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The list shown by the ListView belongs to the caller and is only changed inside the handler, so
 * every structural change happens on the thread that created the adapter.
 */
public class ChatMessageAdapter extends BaseAdapter {
	
	/**
	 * Supplies the layout inflater and the context for image and emoticon loading. The flush step
	 * also checks it to stop the timer once the activity is finishing.
	 */
	LiveGroupActivity activity;
	
	/**
	 * Tracks the drawables created for the text currently bound to each content TextView. Because
	 * ListView recycles rows, the list for a TextView is recycled and cleared before new text is
	 * built into it, so a row holds only its latest message's bitmaps.
	 */
	HashMap<TextView, List<BitmapDrawable>> drawablesByView = new HashMap<TextView, List<BitmapDrawable>>();
	private List<RoomMessage<MsgMessage>> messages;	
	ListView listView;
	LayoutInflater inflater;	
	/**
	 * Started in the constructor and cancelled only by the flush step once the activity is
	 * finishing.
	 */
	Timer flushTimer;
	/**
	 * Collects messages from addMessage between flushes. It is only touched inside the handler, so
	 * the timer thread never reads or writes it.
	 */
	List<RoomMessage<MsgMessage>> pendingMessages = new ArrayList<RoomMessage<MsgMessage>>();	
	/**
	 * Records the list size after the latest flush. The flush step sets it after the adapter is
	 * notified.
	 */
	int lastMessageCount = 0;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so all
	 * three message codes run one after another on that thread. That serial order is what keeps
	 * the shown list and the pending queue consistent without locks.
	 */
	Handler handler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			
			switch (msg.what) {
			// Sent by the timer once a second. Any pending messages are moved into the shown list
			// in one step, so a burst costs only one notifyDataSetChanged and one scroll. For
			// example, three messages queued within one second appear together on the next tick.
			case 1001:
				// The timer is not cancelled anywhere else here, so this check is what ends the
				// periodic ticks after the activity starts finishing.
				if (activity.isFinishing()) {
					flushTimer.cancel();
					break;
				}
				// The ListView can be replaced through setListView. The null checks make a tick a
				// no-op while either reference is missing, and queued messages stay pending until
				// both are set.
				if (listView != null && messages != null) {
					if (pendingMessages.size() > 0) {
						messages.addAll(pendingMessages);
						pendingMessages.clear();
						
						ChatMessageAdapter.this.notifyDataSetChanged();
						lastMessageCount = messages.size();
						// Scrolls to the newest row after each batch, so the chat always follows
						// the latest message. With 25 messages in the list, row 24 is selected.
						listView.setSelection(messages.size() - 1);				
					}									
				}
				
				break;

			case 1002:
				// Only queues the message. It becomes visible at the next 1001 tick, up to about
				// one second later.
				pendingMessages.add((RoomMessage<MsgMessage>) msg.obj);
				break;
				
			case 1003:
				// Empties the shown list immediately and refreshes. Messages still pending are
				// kept, so they appear at the next tick.
				messages.clear();
				ChatMessageAdapter.this.notifyDataSetChanged();
				break;
				
			default:
				break;
			}			
		}
		
	};	

	/**
	 * Keeps the caller's list by reference rather than copying it, so later flushes also change
	 * the caller's list.
	 */
	public ChatMessageAdapter(LiveGroupActivity activity, List<RoomMessage<MsgMessage>> messages, ListView listView) {
		super();		
		this.activity = activity;

		this.messages = messages;
		this.listView = listView;		
		this.inflater = activity.getLayoutInflater();
		this.flushTimer = new Timer();
		
		TimerTask flushTask = new TimerTask() {
			@Override
			public void run() {
				android.os.Message msg = new android.os.Message();
				msg.what = 1001;
				handler.sendMessage(msg);
			}
		};
		
		// Starts with no delay and repeats every 1000 ms. The TimerTask runs on the Timer's own
		// thread, so it only posts code 1001 and never touches the list or the views itself.
		flushTimer.schedule(flushTask, 0, 1000);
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
		// Uses the position as the id, so ids are not stable across inserts or clears.
		return position;
	}

	/**
	 * Builds a row: it reuses the recycled view's holder when there is one, resets every property
	 * that any builder may change, and then sets the text built for the message at this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		Logger.log("getView", "getView");
		
		ViewHolder vh = null;
		// A new row is inflated only when there is no view to recycle. Its child views are cached
		// in a ViewHolder stored as the tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_im, null);
			
			vh = new ViewHolder();
			
			vh.layout = (RelativeLayout) convertView.findViewById(R.id.itemparent);
			vh.contentView = (TextView) convertView.findViewById(R.id.content);
			vh.headImage = (RoundAngleImageView) convertView.findViewById(R.id.headimage);
			vh.nameView = (TextView) convertView.findViewById(R.id.name);
			
			convertView.setTag(vh);			
		}
		else {
			vh = (ViewHolder) convertView.getTag();			
		}
		
		// These defaults must be reapplied on every bind. Only buildChatText shows the head image
		// and name and changes the background, line limit and shadow, so without this reset a
		// recycled chat row would keep its avatar and background when it shows a system message.
		vh.layout.setBackgroundColor(Color.parseColor("#00000000"));
		vh.headImage.setVisibility(View.GONE);
		vh.nameView.setVisibility(View.GONE);
		vh.contentView.setTextColor(Color.parseColor("#ffffff"));
		vh.contentView.setMaxLines(10);
		vh.contentView.setShadowLayer(1.0f, 0.1f, 0.1f, Color.parseColor("#030303"));
		
		// The builder may also change layout, nameView and headImage directly, so it receives them
		// along with the content view.
		CharSequence text = buildMessageText(vh.layout, vh.nameView, vh.headImage, vh.contentView, messages.get(position));		
		vh.contentView.setText(text);		
		
		return convertView;
	}	
	
	/**
	 * Replaces the ListView used by the flush step for scrolling. Passing null pauses flushing
	 * without losing queued messages.
	 */
	public void setListView(ListView v) {
		listView = v;		
	}
	
	/**
	 * Can be called from any thread. The message is handed to the handler with code 1002 rather
	 * than added directly, because the shown list must only change on the handler's thread.
	 */
	public void addMessage(RoomMessage<MsgMessage> msg) {
		android.os.Message m = new android.os.Message();
		m.what = 1002;
		m.obj = msg;
		handler.sendMessage(m);
	}
	
	/**
	 * First recycles the bitmaps left by this TextView's previous message, then picks a builder
	 * from the pair of action and switch strings. Any pair that matches no branch, and the "shout"
	 * chat switch, leaves the result as an empty string, so the row shows no text.
	 */
	private CharSequence buildMessageText(RelativeLayout layout, TextView nameView, RoundAngleImageView headImage, TextView contentView, RoomMessage<MsgMessage> messageObj) {	
		
		CharSequence result = "";
		// contentView is the key, not the position, because the same TextView is reused for
		// different positions as the list scrolls.
		List<BitmapDrawable> bitmaps = drawablesByView.get(contentView);
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				if (bitmaps != null && bitmaps.get(i) != null && bitmaps.get(i).getBitmap() != null) {
					bitmaps.get(i).getBitmap().recycle();
				}				
			}
			// The list object stays in the map and is cleared, so the builders below append the
			// new message's drawables to the same list.
			bitmaps.clear();
		}
		else {
			// Runs on a TextView's first bind. The new list is registered before any builder runs,
			// so drawables the builders add are tracked for the next rebind.
			bitmaps = new ArrayList<BitmapDrawable>();
			drawablesByView.put(contentView, bitmaps);
		}
		
		// System room events are mostly built from the sender's name, which has user tags, plus
		// fixed text and often the operator's nickname.
		if ("system_room".equals(messageObj.getMsg().getM_action())) {
			if ("coming".equals(messageObj.getMsg().getM_switch())) {
				result = buildComingText(bitmaps, messageObj);
			}
			else if ("add_follow".equals(messageObj.getMsg().getM_switch())) {
				result = buildAddFollowText(bitmaps, messageObj);
			}		
			else if ("add_manager".equals(messageObj.getMsg().getM_switch())) {
				result = buildAddManagerText(bitmaps, messageObj);
			}
			else if ("del_manager".equals(messageObj.getMsg().getM_switch())) {
				result = buildDelManagerText(bitmaps, messageObj);
			}
			else if ("tick_out_room".equals(messageObj.getMsg().getM_switch())) {
				result = buildTickOutText(bitmaps, messageObj);				
			}
			else if ("allow_shout".equals(messageObj.getMsg().getM_switch())) {
				result = buildAllowShoutText(bitmaps, messageObj);			
			}
			else if ("allow_speak".equals(messageObj.getMsg().getM_switch())) {
				result = buildAllowSpeakText(bitmaps, messageObj);				
			}
			else if ("forbid_speak".equals(messageObj.getMsg().getM_switch())) {
				result = buildForbidSpeakText(bitmaps, messageObj);					
			}
			else if ("forbid_shout".equals(messageObj.getMsg().getM_switch())) {
				result = buildForbidShoutText(bitmaps, messageObj);					
			}
			else if ("upgrade_intimacy".equals(messageObj.getMsg().getM_switch())) {
				result = buildUpgradeIntimacyText(bitmaps, messageObj);					
			}
			else if ("anchor_offline".equals(messageObj.getMsg().getM_switch())) {
				result = buildAnchorOfflineText(bitmaps, messageObj);					
			}
			else if ("buy_guard".equals(messageObj.getMsg().getM_switch())) {
				result = buildBuyGuardText(bitmaps, messageObj);					
			}
			else if ("tip".equals(messageObj.getMsg().getM_switch())) {
				result = buildTipText(messageObj);					
			}
			// 发布红包 系统消息
			else if ("distribute_red_packet".equals(messageObj.getMsg().getM_switch())) {
				result = buildRedPacketDistributedText(bitmaps, messageObj);					
			}
			// 抢红包 系统宣告消息
			else if ("get_red_packet".equals(messageObj.getMsg().getM_switch())) {
				result = buildRedPacketReceivedText(bitmaps, messageObj);					
			}
			// 抢主播事件
			else if ("grab_anchor_group".equals(messageObj.getMsg().getM_switch())) {
				result = buildGrabAnchorGroupText(bitmaps, messageObj);					
			}
			else if ("bring_anchor_group".equals(messageObj.getMsg().getM_switch())) {
				result = buildBringAnchorGroupText(bitmaps, messageObj);					
			}
			// 用户离开主播组
			else if ("leave_anchor_group".equals(messageObj.getMsg().getM_switch())) {
				result = buildLeaveAnchorGroupText(bitmaps, messageObj);					
			}
		}
		
		else if ("message_room".equals(messageObj.getMsg().getM_action())) {
			// Chat is the only switch that changes the row's layout views. The other builders
			// return text only.
			if ("chat".equals(messageObj.getMsg().getM_switch())) {
				result = buildChatText(layout, nameView, headImage, contentView, bitmaps, messageObj);
			}
			else if ("shout".equals(messageObj.getMsg().getM_switch())) {	
				
			}
			else if ("send_gift".equals(messageObj.getMsg().getM_switch())) {
				result = buildSendGiftText(bitmaps, messageObj);				
			}
			else if ("lottery".equals(messageObj.getMsg().getM_switch())) {
				result = buildLotteryText(bitmaps, messageObj);					
			}
		}
		
		else if ("system_all".equals(messageObj.getMsg().getM_action())) {
			// 暴击奖励的全频提示
			if ("send_crit_gift".equals(messageObj.getMsg().getM_switch())) {
				result = buildGiftCritText(bitmaps, messageObj);
			}
		}		
		
		// The text is always non-null. At worst it is the empty string.
		return result;
	}
	
	/**
	 * Joins the sender name, fixed white text, the gift's name from the catalog, the crit rate
	 * from the message and closing white text. The rate is added through string concatenation, so
	 * a rate of 3 becomes "3".
	 */
	private CharSequence buildGiftCritText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableString second = new SpannableString("赠送");
		second.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Looks up the gift by the id in the message, and the gift's name is used directly. A gift
		// missing from the catalog would therefore fail here.
		Gift gift = Constant.getGift(((SendGiftMessage)messageObj.getMsg().getObj()).getId());	
		SpannableString third = new SpannableString(gift.getName());
		third.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString forth = new SpannableString("时获得");
		forth.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, forth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
		
		SpannableString fifth = new SpannableString(((SendGiftMessage)messageObj.getMsg().getObj()).getCrit_result().getRate() + "");
		fifth.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, fifth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString last = new SpannableString("倍幸运奖励");
		last.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, last.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ssb.append(senderName)
		   .append(second)
		   .append(third)
		   .append(forth)
		   .append(fifth)
		   .append(last);
	
		return ssb;
	}
	
	// 用户离开主播组
	private CharSequence buildLeaveAnchorGroupText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		// Joins the conjunction, the user's nickname and the message content from the
		// GrabAnchorMessage, in that order, with no colour spans or images. The bitmaps list is
		// not used.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
				
		MsgMessage msgMessage = messageObj.getMsg();
		GrabAnchorMessage obj = (GrabAnchorMessage)msgMessage.getObj();

		SpannableString first = new SpannableString(obj.getConjunction());	
		
		SpannableString second = new SpannableString(messageObj.getMsg().getUser_obj().getNickname());		
		
		SpannableString last = new SpannableString(obj.getMsg_content());
		
		ssb.append(first)
		   .append(second)
		   .append(last);

		return ssb;
	}
	
	/**
	 * Builds the same three-part conjunction, nickname and content text as the leave-group event,
	 * for the bring-to-group switch.
	 */
	private CharSequence buildBringAnchorGroupText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
				
		MsgMessage msgMessage = messageObj.getMsg();
		GrabAnchorMessage obj = (GrabAnchorMessage)msgMessage.getObj();

		SpannableString first = new SpannableString(obj.getConjunction());	
		
		SpannableString second = new SpannableString(messageObj.getMsg().getUser_obj().getNickname());		
		
		SpannableString last = new SpannableString(obj.getMsg_content());
		
		ssb.append(first)
		   .append(second)
		   .append(last);

		return ssb;
	}
	
	// 抢主播事件, 抢主播宣告
	private CharSequence buildGrabAnchorGroupText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {	
		// Like the other group events, but adds a second conjunction and the previous group user's
		// nickname. The order is conjunction, nickname, second conjunction, old nickname, content.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		MsgMessage msgMessage = messageObj.getMsg();
		GrabAnchorMessage obj = (GrabAnchorMessage)msgMessage.getObj();

		SpannableString first = new SpannableString(obj.getConjunction());	
		
		SpannableString second = new SpannableString(messageObj.getMsg().getUser_obj().getNickname());
		
		SpannableString third = new SpannableString(obj.getConjunction_second());		
		
		SpannableString fourth = new SpannableString(obj.getOld_group_user_nickname());
		
		SpannableString last = new SpannableString(obj.getMsg_content());
		
		ssb.append(first)
		   .append(second)
		   .append(third)
		   .append(fourth)
		   .append(last);

		return ssb;
	}
	
	// 抢红包 系统宣告消息
	private CharSequence buildRedPacketReceivedText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		// The order of appends forms the sentence: sender name with tags, fixed text, the
		// operator's nickname, fixed text, the gold amount as a string, and fixed text.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableString first = new SpannableString("领取了");
		first.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString second = new SpannableString("派发的");
		second.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
		
		SpannableString third = new SpannableString(((GetRedPacketMessage)messageObj.getMsg().getObj()).getGold() + "");
		third.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString forth = new SpannableString("金币");
		forth.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, forth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ssb.append(senderName)
		   .append(first)
		   .append(messageObj.getMsg().getOperator_obj().getNickname())
		   .append(second)
		   .append(third)
		   .append(forth);

		return ssb;
	}
	
	// 发布红包 系统消息
	private CharSequence buildRedPacketDistributedText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		// Joins the sender name, fixed white text, and the red packet's name in orange (#fe9900)
		// so it stands out, followed by a white prompt.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableString first = new SpannableString("发了一个");
		first.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString second = new SpannableString(((RedPacketMessage)messageObj.getMsg().getObj()).getRed_packet_obj().getName());
		second.setSpan(new ForegroundColorSpan(Color.parseColor("#fe9900")), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString third = new SpannableString("赶快去抢金币吧~");
		third.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
		
		ssb.append(senderName)
		   .append(first)
		   .append(second)
		   .append(third);

		return ssb;
	}
	
	/**
	 * Shows the message content alone, coloured green in full. It is the only builder that takes
	 * no bitmaps list, so it adds no images.
	 */
	private CharSequence buildTipText(RoomMessage<MsgMessage> messageObj) {
		SpannableString ss = new SpannableString(((ChatMessage)messageObj.getMsg().getObj()).getMsg_content());
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2ad99d")), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	/**
	 * Starts with the sender name and then branches on the reward type: "gift", "guard" or
	 * "entity_reward". Only the gift branch adds a count suffix. Any other type leaves just the
	 * sender name.
	 */
	private CharSequence buildLotteryText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		ssb.append(buildSenderNameText(bitmaps, messageObj));
		
		if ("gift".equals(((SendGiftMessage)(messageObj.getMsg().getObj())).getType())) {
			SpannableString ss = new SpannableString("送出");
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// The count is added as "x" followed by the number, so a count of 5 shows as "x5".
			SpannableString dd = new SpannableString("x" + ((SendGiftMessage)messageObj.getMsg().getObj()).getCount());
			dd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, dd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
			ssb.append(ss);
							
			Gift gift = Constant.getGift(((SendGiftMessage)messageObj.getMsg().getObj()).getId());	
			// The key is the image server prefix joined with the item's relative image url. This
			// same string is used for both the disk-cache lookup and the network fetch, so a
			// fetched image is later found under the same key.
			File f = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
			SpannableString s1 = new SpannableString("礼物");
			
			// When the image is cached, the two placeholder characters are covered by an ImageSpan
			// sized from the gift dimension resources. Otherwise the placeholder stays as plain
			// text until a refresh after the download.
			if (f.exists()) {
				File of = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
				BitmapDrawable drawable = new BitmapDrawable(of.getPath());
				drawable.setBounds(0, 0, (int)App.instance.getResources().getDimension(R.dimen.giftwidth), (int)App.instance.getResources().getDimension(R.dimen.giftheight));
				ImageSpan span = new ImageSpan(drawable);
				
				// The drawable is registered so it is recycled when this TextView is bound again.
				bitmaps.add(drawable);
				
				// The span covers indexes 0 to 2, which is exactly the two-character placeholder
				// string, so the image replaces both characters.
				s1.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);							
			}
			else {				
				// The fetched bitmap is not put into the text directly. It is saved to the disk
				// cache under the same key, and a later getView picks it up through the branch
				// above.
				ImageLoader.getInstance().loadImage(Constant.getServerConfig().getImg_server() + gift.getImg_url(), new ImageLoadingListener() {					
					@Override
					public void onLoadingStarted(String imageUri, View view) {}								
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}								
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try {
							// If saving fails or throws, the adapter is not refreshed, and the row
							// keeps its text placeholder until some other change triggers a
							// rebind.
							if (!ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage)) {
								return;
							}
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
						
						// Triggers a rebind of the visible rows, so the row now finds the cached
						// file and builds the image span.
						ChatMessageAdapter.this.notifyDataSetChanged();
					}								
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}	
			
			ssb.append(s1);
			ssb.append(dd);			
						
		}
		else if ("guard".equals(((SendGiftMessage)(messageObj.getMsg().getObj())).getType())) {
			// Guard rewards have no count. The image comes from the guard catalog entry for the
			// message id, looked up and cached the same way as gifts.
			SpannableString ss = new SpannableString("在抽奖中获得");
			ssb.append(ss);
			
			Guard gift = Constant.getGuard(((SendGiftMessage)messageObj.getMsg().getObj()).getId());	
			File f = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
			SpannableString s1 = new SpannableString("礼物");
			
			if (f.exists()) {
				File of = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
				BitmapDrawable drawable = new BitmapDrawable(of.getPath());
				drawable.setBounds(0, 0, (int)App.instance.getResources().getDimension(R.dimen.giftwidth), (int)App.instance.getResources().getDimension(R.dimen.giftheight));
				ImageSpan span = new ImageSpan(drawable);
				
				bitmaps.add(drawable);
				
				s1.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);							
			}
			else {				
				ImageLoader.getInstance().loadImage(Constant.getServerConfig().getImg_server() + gift.getImg_url(), new ImageLoadingListener() {					
					@Override
					public void onLoadingStarted(String imageUri, View view) {}								
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}								
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try {
							if (!ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage)) {
								return;
							}
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
						
						ChatMessageAdapter.this.notifyDataSetChanged();
					}								
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}	
			
			ssb.append(s1);			
						
		}
		else if ("entity_reward".equals(((SendGiftMessage)(messageObj.getMsg().getObj())).getType())) {
			// Entity rewards follow the guard path exactly but look the id up in the entity reward
			// catalog.
			SpannableString ss = new SpannableString("在抽奖中获得");
			ssb.append(ss);
			
			EntityReward gift = Constant.getEntityReward(((SendGiftMessage)messageObj.getMsg().getObj()).getId());	
			File f = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
			SpannableString s1 = new SpannableString("礼物");
			
			if (f.exists()) {
				File of = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
				BitmapDrawable drawable = new BitmapDrawable(of.getPath());
				drawable.setBounds(0, 0, (int)App.instance.getResources().getDimension(R.dimen.giftwidth), (int)App.instance.getResources().getDimension(R.dimen.giftheight));
				ImageSpan span = new ImageSpan(drawable);
				
				bitmaps.add(drawable);
				
				s1.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);							
			}
			else {				
				ImageLoader.getInstance().loadImage(Constant.getServerConfig().getImg_server() + gift.getImg_url(), new ImageLoadingListener() {					
					@Override
					public void onLoadingStarted(String imageUri, View view) {}								
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}								
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try {
							if (!ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage)) {
								return;
							}
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
						
						ChatMessageAdapter.this.notifyDataSetChanged();
					}								
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}	
			
			ssb.append(s1);
						
		}
				
		return ssb;		
	}
	
	/**
	 * Joins the sender name, spaced white text, the operator's nickname, white text, and an image
	 * span for the guard rank from the message. That image is produced by SpanFactory and sized
	 * with the rank dimension resources.
	 */
	private CharSequence buildBuyGuardText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		SpannableString second = new SpannableString("为");
		second.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ssb.append(" ").append(second).append(" ");
		
		ssb.append(messageObj.getMsg().getOperator_obj().getNickname());
		
		SpannableString forth = new SpannableString("开启了");
		forth.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, forth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ssb.append(forth);
						
		// The placeholder "guard" is five characters long, and the span below covers indexes 0 to
		// 5, so the rank image replaces the whole word.
		SpannableString guardImage = new SpannableString("guard");	
		BitmapDrawable drawable = new BitmapDrawable(SpanFactory.getInstance().getGuardAgainBitmap(((GuardMessage)messageObj.getMsg().getObj()).getGuard_rank()));
		drawable.setBounds(0, 0, (int)App.instance.getResources().getDimension(R.dimen.rankwidth), (int)App.instance.getResources().getDimension(R.dimen.rankheight));
		ImageSpan span = new ImageSpan(drawable);				
		// Added to the row's list, so this bitmap is also recycled when the TextView is rebound.
		bitmaps.add(drawable);				
		guardImage.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);				
		ssb.append(guardImage);		
								
		return ssb;
	}	
	
	/**
	 * Uses the raw nickname, without truncation or user tags, followed by a fixed closing notice.
	 * The bitmaps list is not used.
	 */
	private CharSequence buildAnchorOfflineText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(messageObj.getMsg().getUser_obj().getNickname());
		ssb.append(" 下播了，本次直播结束，感谢您的陪伴，下次请继续支持我喔~");
		return ssb;
	}
	
	/**
	 * Joins the sender, the operator's nickname and the new rank from the UpgradeMessage, with a
	 * trailing unit. A rank of 7 produces "7 级".
	 */
	private CharSequence buildUpgradeIntimacyText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		ssb.append(" 与 ").append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 亲密度提升至 ").append(((UpgradeMessage)messageObj.getMsg().getObj()).getUpgrade_to_rank() + " 级");
		return ssb;
	}
	
	/**
	 * This and the next four builders share one form: the sender name with tags, then " 被 ", the
	 * operator's nickname, and a fixed phrase for the action. Only the phrase differs.
	 */
	private CharSequence buildForbidShoutText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(" 被 ").append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 禁止喊话");
						
		return ssb;
	}	
	
	private CharSequence buildForbidSpeakText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(" 被 ").append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 禁止发言");
						
		return ssb;
	}	
	
	private CharSequence buildAllowSpeakText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(" 被 ").append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 解除禁言");
						
		return ssb;
	}	
	
	private CharSequence buildAllowShoutText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(" 被 ").append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 恢复喊话");
						
		return ssb;
	}	
	
	/**
	 * Uses the same sender, " 被 ", operator and phrase form, with the phrase for being removed
	 * from the room.
	 */
	private CharSequence buildTickOutText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(" 被 ").append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 踢出房间");
						
		return ssb;		
	}
	
	/**
	 * Ends with a role suffix chosen by the numeric user type: 40 and 60 each append their own
	 * word, and any other value appends nothing, so the sentence ends after " 解除".
	 */
	private CharSequence buildDelManagerText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(" 被 ");
		ssb.append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 解除");
						
		if (((AddmanagerMessage)messageObj.getMsg().getObj()).getUser_type() == 40) {
			ssb.append(" 管理");
		}
		else if (60 == ((AddmanagerMessage)messageObj.getMsg().getObj()).getUser_type()) {
			ssb.append(" 高管");
		}
				
		return ssb;
	}
	
	/**
	 * Mirrors buildDelManagerText with a different verb. For example, user type 60 appends " 高管",
	 * while a type of 50 leaves the text ending at " 设为".
	 */
	private CharSequence buildAddManagerText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(" 被 ");
		ssb.append(messageObj.getMsg().getOperator_obj().getNickname()).append(" 设为");
						
		if (((AddmanagerMessage)messageObj.getMsg().getObj()).getUser_type() == 40) {
			ssb.append(" 管理");
		}
		else if (60 == ((AddmanagerMessage)messageObj.getMsg().getObj()).getUser_type()) {
			ssb.append(" 高管");
		}
						
		return ssb;
	}
		
	/**
	 * Adds a fixed follow notice after the sender's tagged name.
	 */
	private CharSequence buildAddFollowText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		ssb.append(" 路人转粉");				
		return ssb;
	}
	
	/**
	 * Builds the sender name, white fixed text, the gift image or its two-character placeholder,
	 * and a white "x"+count suffix. The image is resolved through the disk cache, or fetched and
	 * followed by a refresh, just like the lottery gift branch.
	 */
	private CharSequence buildSendGiftText(List<BitmapDrawable> bitmaps, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmaps, messageObj);
		SpannableString ss = new SpannableString("送出");
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString dd = new SpannableString("x" + ((SendGiftMessage)messageObj.getMsg().getObj()).getCount());
		dd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, dd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();				
		ssb.append(senderName);
		
		ssb.append(ss);
		
		Gift gift = Constant.getGift(((SendGiftMessage)messageObj.getMsg().getObj()).getId());
		
		if (gift.getSpecial_for_crit() == 1) {
			buildGiftCritText(bitmaps, messageObj);
		}
		
		// Same key scheme as the lottery branch. The concatenated server prefix and url must match
		// between lookup and fetch for the refresh to find the file.
		File f = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
		SpannableString s = new SpannableString("礼物");
		
		if (f.exists()) {
			File of = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
			BitmapDrawable drawable = new BitmapDrawable(of.getPath());
			drawable.setBounds(0, 0, (int)App.instance.getResources().getDimension(R.dimen.giftwidth), (int)App.instance.getResources().getDimension(R.dimen.giftheight));
			ImageSpan span = new ImageSpan(drawable);
			
			bitmaps.add(drawable);
			
			s.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);							
		}
		else {				
			ImageLoader.getInstance().loadImage(Constant.getServerConfig().getImg_server() + gift.getImg_url(), new ImageLoadingListener() {					
				@Override
				public void onLoadingStarted(String imageUri, View view) {}								
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}								
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					try {
						if (!ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage)) {
							return;
						}
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					
					ChatMessageAdapter.this.notifyDataSetChanged();
				}								
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
			});
		}				
		// The placeholder is appended in either case, so the text keeps the same structure whether
		// or not the image was cached.
		ssb.append(s);				
		ssb.append(dd);
					
		return ssb;
	}
	
	/**
	 * Puts a fixed greeting before the sender's tagged name.
	 */
	private CharSequence buildComingText(List<BitmapDrawable> bitmapList, RoomMessage<MsgMessage> messageObj) {
		CharSequence senderName = buildSenderNameText(bitmapList, messageObj);	
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("欢迎 ");				
		ssb.append(senderName);													
		return ssb;
	}
	
	/**
	 * The only builder that uses the name and head views. It shows them, limits the content to 2
	 * lines, clears the visible shadow, and picks a background by the sender's guard and noble
	 * ranks. The returned text is just the chat content with emoticons parsed.
	 */
	private CharSequence buildChatText(RelativeLayout layout, TextView nameView, RoundAngleImageView headImage, TextView contentView, List<BitmapDrawable> bitmapList, RoomMessage<MsgMessage> messageObj) {
		
		contentView.setMaxLines(2);
		nameView.setVisibility(View.VISIBLE);
		headImage.setVisibility(View.VISIBLE);
		// The shadow colour has zero alpha, which turns off the visible shadow that getView's
		// defaults set for non-chat rows.
		contentView.setShadowLayer(1.0f, 0.1f, 0.1f, Color.parseColor("#00030303"));
		contentView.setTextColor(Color.parseColor("#ffffff"));
		
		// Guard rank decides first: above 2 gives one background, and exactly 1 or 2 gives
		// another. Only with a guard rank of 0 or below does the noble rank matter. For example,
		// guard rank 3 with noble rank 5 still gets item_chat11.
		if (messageObj.getMsg().getUser_obj().getGuard_rank() > 2) {
			layout.setBackgroundResource(R.drawable.item_chat11);
		}
		else if (messageObj.getMsg().getUser_obj().getGuard_rank() == 1 ||
				 messageObj.getMsg().getUser_obj().getGuard_rank() == 2 ) {
			layout.setBackgroundResource(R.drawable.item_chat12);
		}
		else {
			if (messageObj.getMsg().getUser_obj().getNoble_rank() > 0) {
				layout.setBackgroundResource(R.drawable.item_chat13);
			}
			else {
				layout.setBackgroundResource(R.drawable.item_chat1);
			}			
		}	
		
		// The avatar load is started for the small head url. Because headImage is a recycled view,
		// each chat bind sets its image again.
		ImageLoader2.displayImage(activity, messageObj.getMsg().getUser_obj().getSmall_head_url(), headImage, ImageOptions.headOptions);
		CharSequence styledSenderName = buildSenderNameStyledText(bitmapList, messageObj);

		SpannableStringBuilder nameSSB = new SpannableStringBuilder();
		nameSSB.append(styledSenderName);
		
		nameView.setText(nameSSB);
		
		// The raw chat content is turned into a span string by SpanFactory, which receives the
		// activity as its context.
		SpannableString content = SpanFactory.getInstance().parseExpressions(activity, ((ChatMessage)messageObj.getMsg().getObj()).getMsg_content());
		SpannableStringBuilder contentSSB = new SpannableStringBuilder();
		contentSSB.append(content);
		
		return contentSSB;
	}	
		
	/**
	 * Cuts the nickname to its first 10 characters before adding user tags, so "abcdefghijkl" (12
	 * characters) becomes "abcdefghij". SpanFactory receives the row's drawable list along with
	 * the user object.
	 */
	private CharSequence buildSenderNameText(List<BitmapDrawable> bitmapList, RoomMessage<MsgMessage> messageObj) {
		String nickname = messageObj.getMsg().getUser_obj().getNickname();	
		
		// The length is read with no null check, so a message without a nickname fails here.
		if (nickname.length() > 10) {
			nickname = nickname.substring(0, 10);			
		}		
		
		CharSequence senderName = SpanFactory.getInstance().buildUserTags(new SpannableString(nickname), bitmapList, messageObj.getMsg().getUser_obj());								
		return senderName;
	}
	
	/**
	 * Applies the same 10-character cut as buildSenderNameText but uses the plain tag variant.
	 * Only the chat row's separate name view uses it.
	 */
	private CharSequence buildSenderNameStyledText(List<BitmapDrawable> bitmapList, RoomMessage<MsgMessage> messageObj) {
		String nickname = messageObj.getMsg().getUser_obj().getNickname();	
		
		if (nickname.length() > 10) {
			nickname = nickname.substring(0, 10);			
		}		
			
		CharSequence senderName = SpanFactory.getInstance().buildPlainUserTags(new SpannableString(nickname), bitmapList, messageObj.getMsg().getUser_obj());								
		return senderName;
	}
	
	/**
	 * Caches the four child views of an item_im row. It is stored as the row's tag and read back
	 * on recycled binds.
	 */
	private class ViewHolder {
		
		RelativeLayout layout;
		RoundAngleImageView headImage;
		TextView nameView;
		TextView contentView;		
	}		
}
