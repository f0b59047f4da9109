/*
 * Shows room-wide broadcast messages one at a time in a banner row, which is inflated into a given
 * LinearLayout and fed from a queue whose head is the message on screen. addMessage appends to the
 * queue. When the queue was empty, it builds and slides in the message at once. A Timer posts a
 * tick every second to messageHandler, which swaps the head for the next waiting message after
 * about 3 seconds, or slides the last one out after about 6 seconds. showMessage turns each
 * message into styled text with colored names and inline icons chosen by its switch value, frees
 * the previous message's icons and sets a click action that may open another room through
 * jumpToRoom.
 */
package com.vellavik.dwzb.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.socketBean.Fruit100Message;
import com.vellavik.dwzb.bean.socketBean.GrabAnchorMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.NobleMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.fragment.LiveFragment;
import com.vellavik.dwzb.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be created on a thread that has a Looper, because messageHandler is built with the
 * no-argument Handler constructor during field initialization and binds to the creating thread.
 */
public class MessageBanner {
	/**
	 * Parent passed to the constructor, cast to LinearLayout; the banner row is added to it once
	 * and never removed.
	 */
	LinearLayout container;
	View itemView;
	TextView contentText;
	TextView nameText;
	CircleImageView headImage;
	Activity activity;
	
	/**
	 * Background timer whose task posts tick 1000 to messageHandler every second until release
	 * cancels it.
	 */
	Timer timer;
	/**
	 * animateIn sets both this and showStartTime to the wall clock, then only elapsedMillis grows,
	 * by 1000 per counted tick, so their difference is ticks since the last show times 1000, not
	 * real elapsed time.
	 */
	long elapsedMillis = 0;
	long showStartTime = 0;
	/**
	 * Drawables built for the message on screen; showMessage recycles their bitmaps before
	 * building the next message, so none of them may be drawn after its message is replaced.
	 */
	List<BitmapDrawable> bitmapDrawables = new ArrayList<BitmapDrawable>();
	/**
	 * Clickable area inside the row; each branch of showMessage sets its click listener anew.
	 */
	private RelativeLayout contentLayout;
	
	// Ticks once per second: rotates to the next queued message after 3s, hides the last one after 6s
	Handler messageHandler = new Handler()
	{

		@Override
		public void dispatchMessage(Message msg) {
			
			// The base call runs any posted callback or handleMessage first; the tick handling
			// below follows it.
			super.dispatchMessage(msg);
			switch(msg.what)
			{
				case 1000:
					// Ticks are counted only while something is queued; an empty queue leaves the
					// counters alone until the next animateIn resets them.
					if(messageQueue.size()>1)
					{
						elapsedMillis +=1000;
						// Worked example: right after animateIn the difference is 0; ticks raise
						// it to 1000, 2000, 3000, and the fourth gives 4000 > 3000, so a waiting
						// message replaces the head 3 to 4 seconds after it appeared. Because the
						// size-1 branch also counts, a message shown alone for over 3 seconds is
						// replaced on the very next tick once another arrives.
						if(elapsedMillis - showStartTime>3000)
						{
							// The next message replaces the head directly with a slide-in, without
							// the slide-out used for the last message.
							messageQueue.remove(0);
							RoomMessage<MsgMessage> message = messageQueue.get(0);
							showMessage(message); 
							animateIn();
						}
					}
					else if(messageQueue.size()==1)
					{
						
						elapsedMillis +=1000;
						// The seventh tick gives 7000 > 6000; the head stays queued until the 200
						// ms slide-out ends in animateOut's listener.
						if(elapsedMillis - showStartTime>6000)
						{
							animateOut();
							
						}
					}
					
					
					break;
			}
			
		}
		
		
		
	};
	
	
	
	
	/**
	 * Index 0 is the message on screen and later entries wait in arrival order; entries are
	 * removed only by the tick rotation and at the end of the slide-out.
	 */
	List<RoomMessage<MsgMessage>> messageQueue = new ArrayList<RoomMessage<MsgMessage>>();
	/**
	 * parent must be a LinearLayout or the cast throws ClassCastException; the row starts GONE and
	 * stays hidden until addMessage.
	 */
	public MessageBanner(Activity activity,View parent)
	{
		this.activity = activity;
		container = (LinearLayout) parent;
		// Inflating with a null root drops the layout_* attributes of the layout's root; addView
		// below gives the row the LinearLayout's default layout parameters instead.
		itemView = (View) activity.getLayoutInflater().inflate(R.layout.item_allmessage, null);
		itemView.setVisibility(View.GONE);
		contentLayout = (RelativeLayout) itemView.findViewById(R.id.allmessageparent);
		contentText = (TextView) itemView.findViewById(R.id.allmessagecontent);
		nameText = (TextView) itemView.findViewById(R.id.allmessagename);
		headImage= (CircleImageView)itemView.findViewById(R.id.head);

		((LinearLayout)parent).addView(itemView);
		timer = new Timer();
		TimerTask task = new TimerTask()
		{

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1000;
				messageHandler.sendMessage(msg);
				
			}
		};
		// First tick after 1 s, then every 1 s on the Timer's own thread; the task only posts a
		// message, so the queue and views change on the handler's thread.
		timer.schedule(task, 1000,1000);
		
		
	}
	
	
	private void showMessage(RoomMessage<MsgMessage> message)
	{
		// Frees the bitmaps behind the previous message's icons before new ones are made; the list
		// is then cleared so each drawable is recycled once.
		for (int i = 0; i < bitmapDrawables.size(); i++)
		{
			if(bitmapDrawables!=null&&bitmapDrawables.get(i)!=null&&bitmapDrawables.get(i).getBitmap() !=null)
			bitmapDrawables.get(i).getBitmap().recycle();
		}
		bitmapDrawables.clear();
		// Text is built piece by piece per switch value: names are colored spans, and icons are
		// ImageSpans laid over placeholder text. If no branch matches, the text stays empty and
		// the previous message's click listener is kept.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		if ("buy_guard".equals(message.getMsg().getM_switch())) {
			builder.append("为");
			String operatorName = message.getMsg().getOperator_obj().getNickname();
			String dealName = operatorName;
			// Nicknames longer than 10 characters keep only their first 10.
			if(operatorName.length()>10)
			{
				dealName = operatorName.substring(0, 10);
			}
			SpannableString operatorNameSpan = new SpannableString(dealName);
			operatorNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, operatorNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(operatorNameSpan);
			builder.append("开启了");
			
			// The ImageSpan covers all 5 placeholder characters (0 to 5), so the guard rank icon
			// is drawn in place of the word, sized by the rankwidth and rankheight dimensions.
			SpannableString name = new SpannableString("guard");
			BitmapDrawable drawable = new BitmapDrawable(SpanFactory.getInstance().getGuardAgainBitmap(((GuardMessage)message.getMsg().getObj()).getGuard_rank()));
			drawable.setBounds(0, 0,(int)App.context.getResources().getDimension(R.dimen.rankwidth), (int) App
					.context.getResources().getDimension(R.dimen.rankheight));
			ImageSpan imageSpan = new ImageSpan(drawable);
			bitmapDrawables.add(drawable);
			name.setSpan(imageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(name);
			
			// Clicking opens the target room as a one-entry list; the room id is read from the
			// captured message at click time.
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> tempList = new ArrayList<String>();
					tempList.add(((GuardMessage)((MsgMessage)message.getMsg()).getObj()).getTarget_room_id());
					jumpToRoom(tempList);
				}
			});

		}
		else if ("buy_noble".equals(message.getMsg().getM_switch())) {
			builder.append("开通了");
			SpannableString name = new SpannableString(((NobleMessage)message.getMsg().getObj()).getNoble_name());
			name.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(name);
			// name is reused for a second 5-character placeholder carrying the noble rank icon,
			// drawn as a square whose sides are the rankheight dimension.
			name = new SpannableString("noble");
			BitmapDrawable drawable = new BitmapDrawable(SpanFactory.getInstance().getNobleBitmap(((NobleMessage)message.getMsg().getObj()).getNoble_rank()));
			drawable.setBounds(0, 0,(int) App.context.getResources().getDimension(R.dimen.rankheight), (int) App
					.context.getResources().getDimension(R.dimen.rankheight));
			ImageSpan imageSpan = new ImageSpan(drawable);
			bitmapDrawables.add(drawable);
			name.setSpan(imageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(name);
			
			// An empty listener replaces the previous message's click action, so tapping a noble
			// message does nothing.
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
		}
		else if ("lottery".equals(message.getMsg().getM_switch())) {
			builder.append("在抽奖中获得");
			
			// The reward name comes from a lookup by id in the table that matches type; for any
			// other type only the fixed prefix is shown.
			if("gift".equals(((SendGiftMessage)message.getMsg().getObj()).getType()))
			{
				Gift gift = Constant.getGift( ((SendGiftMessage)message.getMsg().getObj()).getId());
				SpannableString name = new SpannableString(gift.getName());
				name.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(name);
			}
			else if("guard".equals(((SendGiftMessage)message.getMsg().getObj()).getType()))
			{
				Guard guard = Constant.getGuard(((SendGiftMessage)message.getMsg().getObj()).getId());
				SpannableString name = new SpannableString(guard.getName());
				name.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(name);
			}
			else if("entity_reward".equals(((SendGiftMessage)message.getMsg().getObj()).getType()))
			{
				EntityReward entityReward = Constant.getEntityReward(((SendGiftMessage)message.getMsg().getObj()).getId());
				SpannableString name = new SpannableString(entityReward.getName());
				name.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(name);
			}
			
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> tempList = new ArrayList<String>();
					tempList.add(((SendGiftMessage)((MsgMessage)message.getMsg()).getObj()).getTarget_room_id());
					jumpToRoom(tempList);
				}
			});
			

		}

		else if ("send_gift".equals(message.getMsg().getM_switch())) {
			builder.append("送给");
			SpannableString name = new SpannableString(message.getMsg().getOperator_obj().getNickname());
			name.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(name);
			// Count plus a unit suffix, all orange; a count of 5 becomes "5个".
			SpannableString countSpan = new SpannableString(((SendGiftMessage)message.getMsg().getObj()).getCount()+"个");
			countSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, countSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(countSpan);
			final Gift gift = Constant.getGift(((SendGiftMessage)message.getMsg().getObj()).getId());

			// The gift icon is looked up in ImageLoader's disk cache under the full URL, image
			// server plus the gift's relative path; the same key is used for saving and reading
			// back below.
			File giftImageFile = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
			
			final SpannableString nameSpan = new SpannableString("礼物");
			// Offset where the 2-character placeholder will sit in builder, recorded before the
			// append so the async callback can put the icon exactly there.
			final int giftStart = builder.length();
			if (!giftImageFile.exists())
			{
				// Not cached yet, so the placeholder below is appended as plain text. When loading
				// completes, this callback saves the image, builds the icon, puts it on the
				// placeholder in the same builder and sets the text again, unless another message
				// is shown by then.
				ImageLoader.getInstance().loadImage(Constant.getServerConfig()
						.getImg_server()
						+ gift.getImg_url(), new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason)
					{
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						
						try
						{
							ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage);
						} catch (IOException e)
						{
							e.printStackTrace();
						}

						
						// The message on screen may have changed while loading; the identity check
						// against the queue head keeps a late icon from being set on text that is
						// no longer shown.
						if (messageQueue.isEmpty() || messageQueue.get(0) != message)
						{
							return;
						}
						File file = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server()+gift.getImg_url());

						BitmapDrawable drawable = new BitmapDrawable(file.getPath());
						drawable.setBounds(0, 0,(int) App.context.getResources().getDimension(R.dimen.giftwidth), (int) App.context.getResources().getDimension(R.dimen.giftheight));
						ImageSpan imgSpan = new ImageSpan(drawable);
						bitmapDrawables.add(drawable);
						// This span no longer reaches the displayed text, because append already
						// copied the placeholder's characters and spans into builder; that is why
						// the span is also set on builder directly below.
						nameSpan.setSpan(imgSpan, 0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						// Requires builder to still reach the placeholder's end; after the span is
						// set, the text is applied again so the view redraws with the icon.
						if (builder.length() >= giftStart + 2)
						{
							builder.setSpan(imgSpan, giftStart, giftStart + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							contentText.setText(builder);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				});		
			}
			else
			{
				// Cached case: the icon is attached to the placeholder before it is appended, so
				// it enters builder with the span already in place.
				File cachedFile = ImageLoader.getInstance().getDiskCache().get(Constant.getServerConfig().getImg_server() + gift.getImg_url());
				BitmapDrawable drawable = new BitmapDrawable(cachedFile.getPath());
				drawable.setBounds(0, 0,(int) App.context.getResources().getDimension(R.dimen.giftwidth), (int) App.context.getResources().getDimension(R.dimen.giftheight));
				ImageSpan imgSpan = new ImageSpan(drawable);
				bitmapDrawables.add(drawable);
				nameSpan.setSpan(imgSpan, 0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
				
			builder.append(nameSpan);
			// A continuous-hit count above 0 appends a count built by SpanFactory, which receives
			// bitmapDrawables along with the number.
			if(((SendGiftMessage)message.getMsg().getObj()).getContinue_hit()>0)
			{
				CharSequence continueSpan = SpanFactory.getInstance().appendCount(bitmapDrawables, ((SendGiftMessage)message.getMsg().getObj()).getContinue_hit());
				builder.append(continueSpan);
			}
			
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> tempList = new ArrayList<String>();
					tempList.add(((SendGiftMessage)((MsgMessage)message.getMsg()).getObj()).getTarget_room_id());
					jumpToRoom(tempList);
				}
			});
			
		}

		else if ("fruit_100".equals(message.getMsg().getM_switch())) {
			// Text is a server-given conjunction and content around the operator's green nickname;
			// obj must be a Fruit100Message.
			Fruit100Message fruit100 = (Fruit100Message) message.getMsg().getObj();
			builder.append(fruit100.getConjunction());
			SpannableString name = new SpannableString(message.getMsg().getOperator_obj().getNickname());
			name.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(name);
			builder.append(fruit100.getMsg_content());
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> tempList = new ArrayList<String>();
					tempList.add(((Fruit100Message)((MsgMessage)message.getMsg()).getObj()).getTarget_room_id());
					jumpToRoom(tempList);
				}
			});
			
		}

		else if ("red_packet".equals(message.getMsg().getM_switch())) {
			// Same text as fruit_100, then a red-packet icon from app resources. It is decoded
			// afresh each time, since the next showMessage recycles it.
			Fruit100Message fruit100 = (Fruit100Message) message.getMsg().getObj();
			builder.append(fruit100.getConjunction());
			SpannableString name = new SpannableString(message.getMsg().getOperator_obj().getNickname());
			name.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(name);
			builder.append(fruit100.getMsg_content());
			
			SpannableString name1 = new SpannableString("红包");
			BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.messageredpacket));
			drawable.setBounds(0, 0,(int) App.context.getResources().getDimension(R.dimen.giftwidth), (int) App.context.getResources().getDimension(R.dimen.giftheight));
			ImageSpan imageSpan = new ImageSpan(drawable);
			bitmapDrawables.add(drawable);
			// The span covers the whole placeholder, from 0 to its length, so the icon replaces
			// both characters.
			name1.setSpan(imageSpan, 0, name1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(name1);
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> tempList = new ArrayList<String>();
					tempList.add(((Fruit100Message)((MsgMessage)message.getMsg()).getObj()).getTarget_room_id());
					jumpToRoom(tempList);
				}
			});
			
		}
			
		else if("send_crit_gift_result".equals(message.getMsg().getM_switch()))
		{
			builder.append("在");
			SpannableString name = new SpannableString(message.getMsg().getOperator_obj().getNickname());
			name.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(name);
			builder.append("房间获得");
			
			// Only a crit rate above 0 appends the count; otherwise the text ends after the fixed
			// suffix.
			if(((SendGiftMessage)message.getMsg().getObj()).getCrit_result().getRate()>0)
			{
				CharSequence continueSpan = SpanFactory.getInstance().appendCount(bitmapDrawables, ((SendGiftMessage)message.getMsg().getObj()).getCrit_result().getRate());
				builder.append(continueSpan);
			}
			// Empty listener: tapping this kind of message does nothing.
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
		


		else if("grab_anchor_group".equals(message.getMsg().getM_switch()))
		{			
			GrabAnchorMessage grabAnchorMessage = (GrabAnchorMessage) message.getMsg().getObj();
			builder.append(grabAnchorMessage.getConjunction());
			
			SpannableString nameSpan = new SpannableString(grabAnchorMessage.getAnchor_nickname());
			nameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, nameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(nameSpan);
			builder.append(grabAnchorMessage.getMsg_content());
			// The target room id is also stored as the content view's tag; the click below reads
			// it from the message instead.
			contentText.setTag(grabAnchorMessage.getTarget_room_id());
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> tempList = new ArrayList<String>();
					tempList.add(((GrabAnchorMessage)((MsgMessage)message.getMsg()).getObj()).getTarget_room_id());
					jumpToRoom(tempList);
				}
			});
		}
		else if("bring_anchor_group".equals(message.getMsg().getM_switch()))
		{
			GrabAnchorMessage grabAnchorMessage = (GrabAnchorMessage) message.getMsg().getObj();
			builder.append(grabAnchorMessage.getConjunction());
			
			SpannableString nameSpan = new SpannableString(grabAnchorMessage.getAnchor_nickname());
			nameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, nameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(nameSpan);
			builder.append(grabAnchorMessage.getMsg_content());
			// Same text as grab_anchor_group, but the click does nothing.
			contentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		
		}
		
		// Every message ends with the built text, the sender's nickname from user_obj and the
		// sender's small avatar loaded by URL into the round image.
		contentText.setText(builder);
		nameText.setText(message.getMsg().getUser_obj().getNickname());
ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server()+message.getMsg().getUser_obj().getSmall_head_url(), headImage, ImageOptions.headOptions);

	}
	/**
	 * Stops the ticks; the banner shows nothing more after this.
	 */
	public void release()
	{
		// Timer.cancel drops pending ticks and lets the timer thread end; a tick already posted to
		// messageHandler may still be handled.
		timer.cancel();
	}
	/**
	 * Makes the row visible at once. An empty queue means nothing is on screen, so the message is
	 * shown and slid in now; otherwise it waits for rotation. Adding during the last slide-out
	 * queues it second, and the slide-out's end shows it.
	 */
	public void addMessage(RoomMessage<MsgMessage> message)
	{
		
		itemView.setVisibility(View.VISIBLE);
		if(messageQueue.size() == 0)
		{
			messageQueue.add(message);
			showMessage(message);
			animateIn();
		}
		else
		{
			messageQueue.add(message);
		}
	}
	private void animateIn()
	{
		// Both counters get the same value, so their difference restarts at 0; the wall-clock
		// value itself is never read.
		elapsedMillis = System.currentTimeMillis();
		showStartTime = elapsedMillis;
		// Slides down from 200 pixels above into place while fading in over 200 ms; fillAfter
		// keeps the final position and opacity.
		TranslateAnimation animation1 = new TranslateAnimation(0,0,-200,0);
		AlphaAnimation animation3 = new AlphaAnimation(0, 1);
		
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.setDuration(200);
		animationSet.addAnimation(animation1);
		animationSet.addAnimation(animation3);
		if(itemView != null)
		{
			itemView.setVisibility(View.VISIBLE);
			itemView.startAnimation(animationSet);
		}
	}
	private void animateOut()
	{
		// Reverse of animateIn: moves up 200 pixels while fading out over 200 ms.
		TranslateAnimation animation1 = new TranslateAnimation(0,0,0,-200);
		AlphaAnimation animation3 = new AlphaAnimation(1, 0);
		
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.setDuration(200);
		animationSet.setAnimationListener(new AnimationListener()
		{
			
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The row is hidden before the head is removed; if more are waiting, the next one
				// is built and slid in, which resets the counters.
				itemView.setVisibility(View.GONE);
				messageQueue.remove(0);
				if(messageQueue.size()>0)
				{
					RoomMessage<MsgMessage> message = messageQueue.get(0);
					showMessage(message); 
					animateIn();
				}
			}
		});
		animationSet.addAnimation(animation1);
		animationSet.addAnimation(animation3);
		if(itemView != null)
		{
			itemView.startAnimation(animationSet);
		}
	}




	private void jumpToRoom(final ArrayList<String> list) {
		// The intent reopens LiveGroupActivity with the current room's id, anchor avatar and
		// anchor nickname under the last* keys, the target room ids as a serializable list, and
		// start position 0.
		final Intent intent = new Intent(activity, LiveGroupActivity.class);
		Bundle b = new Bundle();
		b.putString("lastRoomId", ((LiveGroupActivity)activity).currentFragment.roomId);
		b.putString("lastHeadImage",((LiveGroupActivity)activity).currentFragment.enterRoomInfo.getRoom_obj().getAnchor_obj().getSmall_head_url());
		b.putString("lastName",((LiveGroupActivity)activity).currentFragment.enterRoomInfo.getRoom_obj().getAnchor_obj().getNickname());
		b.putSerializable("list", list);
		b.putInt("position", 0);
		intent.putExtras(b);
	    if(activity instanceof LiveGroupActivity)
	    {									    	
	    	// While the current fragment is in a conference, switching waits for a confirm dialog;
	    	// cancelling only closes the dialog and stays in the room.
	    	if(((LiveGroupActivity)activity).currentFragment.inConference)
	    	{
	    		final MessageDialog messageDialog = new MessageDialog(activity);
	    		messageDialog.setTitle("提示").setNoticeText("正在连麦中，是否断开连麦？").setOkListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming releases the current room, if any, before starting the new
						// activity and finishing this one.
						LiveFragment fragment = ((LiveGroupActivity)activity).currentFragment;
						if(fragment !=null)
						fragment.releaseRoom();
						messageDialog.dismiss();
						activity.startActivity(intent);
						activity.finish();
					}
				}).setCancelListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				}).showIfActive();
	    	}
	    	else
	    	{
	    		// Not in a conference: the room is released and the switch happens at once.
	    		LiveFragment fragment = ((LiveGroupActivity)activity).currentFragment;
				if(fragment !=null)
				fragment.releaseRoom();
	    		activity.startActivity(intent);
				activity.finish();
	    	}
	    }
	    else
	    {
	    	activity.startActivity(intent);
	    	activity.finish();
	    }
	
	}
}
