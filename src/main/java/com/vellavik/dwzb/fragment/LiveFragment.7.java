package com.vellavik.dwzb.fragment;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Property;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.Constant;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.ChatMessageAdapter;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.dialog.TranslucentDialog;
import com.vellavik.dwzb.dialog.DisconnectDialog;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.BlackerType;
import com.vellavik.dwzb.bean.EffectAnimation;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.GiftTimes;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.PrizesResult;
import com.vellavik.dwzb.bean.RewardDataInfo;
import com.vellavik.dwzb.bean.SwfBean;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.socketBean.AnimMessage;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.util.Logger;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.MessageBanner;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.FloatingActionButton;
import com.vellavik.dwzb.view.HorizontalListView;
import com.vellavik.dwzb.view.SwfWebView;
import com.pili.pldroid.player.widget.PLVideoView;
import java.util.ArrayList;
import java.util.List;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播界面的Fragment
 */
public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SocketManager.RoomEventListener {
    public List<Lottery> lotteryList;
    public boolean isMuted;
    public List<Lottery> lotteryQueue;
    public int roomIndex;
    public float ratio;
    public BridgeWebView webView;
    public String quality;
    public String playUrl;
    public TranslucentDialog gameDialog;
    public int pageIndex;
    public boolean isLoaded;
    List<RewardDataInfo> rewardList;
    public RelativeLayout rootLayout;
    private HorizontalListView guardList;
    private GuardListAdapter guardAdapter;
    private ChatMessageAdapter adapter;
    private DanmakuContext portraitDanmakuContext;
    private DanmakuContext landscapeDanmakuContext;
    private DanmakuView portraitDanmakuView;
    private DanmakuView landscapeDanmakuView;
    private LiveGroupActivity groupActivity;
    private TextView hintText;
    public RelativeLayout bottomLayout;
    private MessageBanner giftHandler;
    private SwfWebView swfWebView;
    private TextView enterNoticeText;
    public PLVideoView videoView;
    public RelativeLayout offlineLayout;
    public TextView offlineText;
    public String roomId;
    Active activeInfo;
    private List<User> guardUsers;
    public List<EnterRoomGift> enterGifts;
    Handler handler;
    public String liveLink;
    private boolean danmakuOn;
    List<BitmapDrawable> bitmapCache;
    List<BitmapDrawable> extraBitmapCache;
    LiveSubFragment subFragment;
    final Property<View, Integer> alphaProperty;
    ObjectAnimator animator;
    ArrayList<FloatingActionButton> floatingButtons;
    PrizesResult prizesResult;

    /**
     * Sends a fruit message for roomId off the main thread.
     */
    private class SendMessageTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return sendMessage(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only params[0] is used as the target, and the result is always null.
         */
        protected String sendMessage(String... params) {
            String target = params[0];
            sendFruitMessage(roomId, target);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void deliverResult(String s) {
            super.onPostExecute(s);
        }
    }

    private void dispatchChatMessage(RoomMessage<MsgMessage> chatMessage) {
        giftHandler.addMessage(chatMessage);
    }

    private void dispatchNoticeMessage(RoomMessage<MsgMessage> noticeMessage) {
        giftHandler.addMessage(noticeMessage);
    }

    private void showGuardPurchase(RoomMessage<MsgMessage> guardMessage) {
        adapter.addMessage(guardMessage);
        // The guard rank is updated before the purchase animation is built, so the list changes
        // even if the animation does not play.
        updateGuardRank(((GuardMessage) guardMessage.getMsg().getObj()).getGuard_user_obj());
        SwfBean swfBean = new SwfBean();
        swfBean.setAni_obj(((GuardMessage) guardMessage.getMsg().getObj()).getAni_obj());
        swfBean.setPos("pos_buy_guard");
        swfBean.setUsername(guardMessage.getMsg().getUser_obj().getNickname());
        // Avatar URL is the image server prefix joined with the user's small head path.
        swfBean.setUser_avator(Constant.getServerConfig().getImg_server() + guardMessage.getMsg().getUser_obj().getSmall_head_url());
        swfBean.setAnchorname(guardMessage.getMsg().getOperator_obj().getNickname());
        swfBean.setGuard_rank(((GuardMessage) guardMessage.getMsg().getObj()).getGuard_rank());
        swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
    }

    private void addGuardUser(RoomMessage<MsgMessage> guardMessage) {
        updateGuardRank(((GuardMessage) guardMessage.getMsg().getObj()).getGuard_user_obj());
    }

    private void showOthersMessage(RoomMessage<MsgMessage> chatMesage) {
        // The local user's own messages are not turned into danmaku here.
        if (!Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            showDanmaku(chatMesage);
        }
    }

    private void onLiveOffline(RoomMessage<MsgMessage> stateMessage) {
        // The offline notice goes into the chat list before the player view is changed and the
        // offline layout is shown.
        adapter.addMessage(stateMessage);
        videoView.f();
        offlineText.setText("主播暂时未开播，去其他直播间逛逛吧");
        offlineLayout.setVisibility(View.VISIBLE);
    }

    private void onSpeechForbidden(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            // blacker_type is created on first use so the flag can be set without a null check
            // elsewhere. Setting forbid_speak to 1 marks the local user as muted.
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_speak(1);
            // The dialog only informs. Its confirm listener does nothing.
            App.showConfirmDialog("您已被禁止说话！", new DisconnectDialog.ConfirmListener() {
                @Override
                public void onClick() {
                }
            });
        }
    }

    private void onShoutForbidden(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            // Same pattern as speech: create blacker_type if missing, then set forbid_shout to 1.
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_shout(1);
            App.showConfirmDialog("您已被禁止喊话！", new DisconnectDialog.ConfirmListener() {
                @Override
                public void onClick() {
                }
            });
        }
    }

    private void onShoutAllowed(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            // Shout is allowed again by setting forbid_shout back to 0 on the local identity.
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_shout(0);
        }
    }

    private void onSpeechAllowed(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            // Speech is allowed again by setting forbid_speak back to 0 on the local identity.
            if (Constant.getLocalIdentity().getBlacker_type() == null) {
                Constant.getLocalIdentity().setBlacker_type(new BlackerType());
            }
            Constant.getLocalIdentity().getBlacker_type().setForbid_speak(0);
        }
    }

    private void onKickedFromRoom(RoomMessage<MsgMessage> chatMesage) {
        adapter.addMessage(chatMesage);
        if (Constant.getLocalIdentity().getId().equals(chatMesage.getMsg().getUser_obj().getId())) {
            App.showConfirmDialog("您已被踢出房间！", new DisconnectDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    // The room is released before the activity finishes.
                    releaseRoom();
                    getActivity().finish();
                }
            });
            // The key listener is attached only if a login dialog exists.
            if (App.loginDialog != null) {
                App.loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Logger.debug("dev----------------------KEYCODE_BACK----1");
                            App.loginDialog.cancel();
                            groupActivity.onBackPressed();
                        }
                        // Returning true consumes every key, not just Back, while this dialog is
                        // shown. Back cancels it and then runs the activity's back handling.
                        return true;
                    }
                });
            }
        }
    }

    private void relayRankMessage(RoomMessage<MsgMessage> rankMessage) {
        adapter.addMessage(rankMessage);
    }

    private void relayRoomMessage(RoomMessage<MsgMessage> roomMessage) {
        adapter.addMessage(roomMessage);
    }

    private void relayStateMessage(RoomMessage<MsgMessage> stateMessage) {
        adapter.addMessage(stateMessage);
    }

    private void showGiftEffect(RoomMessage<MsgMessage> giftMessage) {
        SendGiftMessage sendGiftMessage = (SendGiftMessage) giftMessage.getMsg().getObj();
        // 添加swf
        if (sendGiftMessage.getId() != 0) {
            SwfBean swfBean1 = new SwfBean();
            swfBean1.setPos("pos_gift");
            Gift gift = Constant.getGift(sendGiftMessage.getId());
            swfBean1.setGift_id(sendGiftMessage.getId());
            // Price is contribution per gift times count, e.g. 5 × 20 = 100.
            swfBean1.setPrice(gift.getAdd_contribution() * sendGiftMessage.getCount());
            List<GiftTimes> gift_times_json = gift.getGift_times_json();
            GiftTimes currentTime = null;
            // Scans from the last tier back and takes the first one whose num is not above count.
            // With thresholds 1, 10 and 66 and a count of 20 it stops at 10. A num that is not a
            // number makes parseInt throw NumberFormatException.
            for (int i = gift_times_json.size() - 1; i > -1; i--) {
                if (sendGiftMessage.getCount() >= Integer.parseInt(gift_times_json.get(i).getNum())) {
                    currentTime = gift_times_json.get(i);
                    break;
                }
            }
            if (currentTime != null && currentTime.getEffect_animation_obj() != null) {
                swfBean1.setAni_obj(currentTime.getEffect_animation_obj());
                // Play name joins count and tier, e.g. "gift_20_10" for 20 gifts at the 10 tier.
                swfBean1.setPlayName("gift_" + sendGiftMessage.getCount() + "_" + currentTime.getNum());
                swfWebView.playAnimation(GsonUtils.parseJson(swfBean1));
            }
            //连击的swf
            SwfBean swfBeanCount = new SwfBean();
            swfBeanCount.setPos("pos_continue_hit");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("continue_hit");
            effectAnimation.setAni_id(gift.getId());
            // The gift is looked up again here, though gift.getId() above already assumed it was
            // not null.
            if (Constant.getGift(sendGiftMessage.getId()) != null) {
                swfBeanCount.setAni_name(Constant.getGift(sendGiftMessage.getId()).getName());
            }
            effectAnimation.setAni_num(sendGiftMessage.getCount());
            swfBeanCount.setContinue_hit(sendGiftMessage.getContinue_hit());
            swfBeanCount.setGift_id(sendGiftMessage.getId());
            swfBeanCount.setGift_count(sendGiftMessage.getCount());
            // Only a gift aimed at this room is marked as self-room, and only then is a crit
            // result also added to the chat list.
            if (roomId.equals(((SendGiftMessage) giftMessage.getMsg().getObj()).getTarget_room_id())) {
                swfBeanCount.setIsSelfRoom(1);
                if (((SendGiftMessage) giftMessage.getMsg().getObj()).getCrit_result() != null) {
                    adapter.addMessage(giftMessage);
                }
            } else {
                swfBeanCount.setIsSelfRoom(0);
            }
            if (((SendGiftMessage) giftMessage.getMsg().getObj()).getCrit_result() != null) {
                //设置暴击结果
                swfBeanCount.setCrit_result(sendGiftMessage.getCrit_result());
            }
            // An empty head URL is sent as "" rather than prefixing the image server.
            if (TextUtils.isEmpty(giftMessage.getMsg().getUser_obj().getSmall_head_url())) {
                swfBeanCount.setUser_avator("");
            } else {
                swfBeanCount.setUser_avator(Constant.getServerConfig().getImg_server() + giftMessage.getMsg().getUser_obj().getSmall_head_url());
            }
            swfBeanCount.setSpecial_for_crit(gift.getSpecial_for_crit());
            swfBeanCount.setOperator_obj(giftMessage.getMsg().getOperator_obj());
            if (Constant.getLocalIdentity().getId().equals(giftMessage.getMsg().getUser_obj().getId())) {
                swfBeanCount.setIsSelf(1);
            } else {
                swfBeanCount.setIsSelf(0);
            }
            swfBeanCount.setUser_obj(giftMessage.getMsg().getUser_obj());

            // The combo animation is built for every gift but plays only when continue_hit is
            // above 0.
            if (sendGiftMessage.getContinue_hit() > 0) {
                swfWebView.playAnimation(GsonUtils.parseJson(swfBeanCount));
            }

        } else {
            // A gift id of 0 takes this branch and plays the sun animation with just the count.
            SwfBean swfBean1 = new SwfBean();
            swfBean1.setPos("pos_sun");
            EffectAnimation effectAnimation = new EffectAnimation();
            effectAnimation.setAni_type("gift_sun");
            effectAnimation.setAni_id(0);
            effectAnimation.setAni_num(sendGiftMessage.getCount());
            swfBean1.setCount(sendGiftMessage.getCount());
            swfWebView.playAnimation(GsonUtils.parseJson(swfBean1));
        }
    }

    private void showEntryAnimation(RoomMessage<MsgMessage> operationMessage) {
        try {
            showEnterNotice(operationMessage);
            // Serialising and parsing back with an explicit TypeToken re-types obj as AnimMessage
            // before the cast below. Any failure, including a bad cast, is swallowed, so that
            // entry animation is skipped.
            RoomMessage roomMessage = (RoomMessage) GsonUtils.parseObject(GsonUtils.parseJson(operationMessage), new TypeToken<RoomMessage<MsgMessage<AnimMessage>>>() {
            }.getType());
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_entry");
            swfBean.setAni_obj(((AnimMessage) ((MsgMessage) roomMessage.getMsg()).getObj()).getAni_obj());
            swfBean.setUser_obj(((MsgMessage) roomMessage.getMsg()).getUser_obj());
            swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEntryEffect(RoomMessage<MsgMessage> operationMessage) {
        if (!Constant.getLocalIdentity().getId().equals(operationMessage.getMsg().getUser_obj().getId())) {
            showEnterNotice(operationMessage);
            SwfBean swfBean = new SwfBean();
            swfBean.setPos("pos_entry");
            // Unlike showEntryAnimation, this casts obj directly, so obj must already be an
            // AnimMessage here. The local user's own entry is not shown.
            swfBean.setAni_obj(((AnimMessage) operationMessage.getMsg().getObj()).getAni_obj());
            swfBean.setUser_obj(operationMessage.getMsg().getUser_obj());
            swfWebView.playAnimation(GsonUtils.parseJson(swfBean));
        }
    }

    private void relayOtherUserMessage(RoomMessage<MsgMessage> operationMessage) {
        if (!Constant.getLocalIdentity().getId().equals(operationMessage.getMsg().getUser_obj().getId())) {
            adapter.addMessage(operationMessage);
        }
    }

    private void showDanmakuByMode(RoomMessage<MsgMessage> chatMessage) {
        // Portrait always shows chat as danmaku. Landscape shows it only when danmakuOn is set.
        if (isPortrait()) {
            showDanmaku(chatMessage);
        } else if (danmakuOn) { // 手动打开弹幕
            showDanmaku(chatMessage);
        }

    }

    private void showEnterNotice(RoomMessage<MsgMessage> operationMessage) {
        // Bitmaps from the previous notice are recycled and the list cleared before buildUserTags
        // refills it for the new user.
        for (int i = 0; i < bitmapCache.size(); i++) {
            if (bitmapCache != null && bitmapCache.get(i) != null && bitmapCache.get(i).getBitmap() != null) {
                bitmapCache.get(i).getBitmap().recycle();
            }
        }
        bitmapCache.clear();
        String nickName = operationMessage.getMsg().getUser_obj().getNickname();
        // Names over 10 characters keep only the first 9. A 12-character name shows 9, while a
        // name of exactly 10 characters stays whole.
        if (nickName.length() > 10) {
            nickName = nickName.substring(0, 9);
        }
        enterNoticeText.setVisibility(View.VISIBLE);
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        SpannableString userName = new SpannableString(nickName);
        spanString.append(SpanFactory.getInstance().buildUserTags(userName, bitmapCache, operationMessage.getMsg().getUser_obj()));
        spanString.append(" 来了");
        enterNoticeText.setText(spanString);
        // 1500 ms after the text is set, a message with what = 1006 is sent to handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1006;
                handler.sendMessage(message);
            }
        }, 1500);
    }

    private void showDanmaku(RoomMessage<MsgMessage> obj) {
        if (isPortrait()) {
            BaseDanmaku danmaku = portraitDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            // No danmaku is shown if the factory returns null or this orientation's view is
            // missing.
            if (danmaku == null || portraitDanmakuView == null) {
                return;
            }
            danmaku.obj = obj;
            // If expression parsing throws, content is left unset and the danmaku is still added.
            try {
                CharSequence textes = SpanFactory.getInstance().parseExpressions(getActivity(),
                        ((ChatMessage) obj.getMsg().getObj()).getMsg_content());
                danmaku.content = textes;
            } catch (Exception e) {
                e.printStackTrace();
            }
            danmaku.priority = 5;
            if (!TextUtils.isEmpty(obj.getMsg().getUser_obj().getSmall_head_url())) {
                danmaku.headurl = obj.getMsg().getUser_obj().getSmall_head_url();
            }
            danmaku.isLive = true;
            // The danmaku is timed 1200 ms past the view's current time so it enters just after
            // being added.
            danmaku.setTime(portraitDanmakuView.getCurrentTime() + 1200);
            danmaku.textSize = 14.0f;
            portraitDanmakuView.addDanmaku(danmaku);
        } else {
            BaseDanmaku danmaku = landscapeDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || landscapeDanmakuView == null) {
                return;
            }
            danmaku.obj = obj;
            try {
                CharSequence textes = SpanFactory.getInstance().parseExpressions(getActivity(),
                        ((ChatMessage) obj.getMsg().getObj()).getMsg_content());
                danmaku.content = textes;
            } catch (Exception e) {
                e.printStackTrace();
            }
            danmaku.priority = 5;
            if (!TextUtils.isEmpty(obj.getMsg().getUser_obj().getSmall_head_url())) {
                danmaku.headurl = obj.getMsg().getUser_obj().getSmall_head_url();
            }
            danmaku.isLive = true;
            danmaku.setTime(landscapeDanmakuView.getCurrentTime() + 1200);
            danmaku.textSize = 14.0f;
            landscapeDanmakuView.addDanmaku(danmaku);
        }
    }

    public DanmakuView getDanmakuView() {
        // Returns the view for the current orientation.
        return isPortrait() ? portraitDanmakuView : landscapeDanmakuView;
    }

    public void updateGuardRank(User user) {
        // The first entry is removed before the merge. A user already in the list is moved to the
        // end, and a new one is appended.
        if (null != guardUsers && guardUsers.size() > 0) {
            guardUsers.remove(0);
            boolean flag = false;
            for (User user2 : guardUsers) {
                if (user.getId().equals(user2.getId())) {
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is not used again after the change.
                    guardUsers.remove(user2);
                    guardUsers.add(user);
                    flag = true;
                    break;
                }
            }
            //守护列表中没有该用户则加到最后一位
            if (!flag) {
                guardUsers.add(user);
            }
            // Exchange sort: after it, guardUsers is ordered by rest_time_int from highest to
            // lowest, e.g. 30, 12, 5. Each user needs a non-null user_guard_obj.
            int g = guardUsers.size();
            for (int i = 0; i < g - 1; i++) {
                for (int j = i + 1; j < g; j++) {
                    if (guardUsers.get(i).getUser_guard_obj().getRest_time_int() < guardUsers.get(j).getUser_guard_obj().getRest_time_int()) {
                        User temp = guardUsers.get(i);
                        guardUsers.set(i, guardUsers.get(j));
                        guardUsers.set(j, temp);
                    }
                }
            }
        } else {
            // 守护列表为空
            guardUsers.add(user);
        }
        // A fresh adapter is set on every update, so the list view always reflects the current
        // guardUsers.
        guardAdapter = new GuardListAdapter(guardUsers);
        guardList.setAdapter(guardAdapter);
    }

    private String getChannelId() {
        String ret = "";
        try {
            ApplicationInfo ai = App.context.getPackageManager().getApplicationInfo(App.context.getPackageName(), PackageManager.GET_META_DATA);
            // getInt gives 0 when channel_id is absent, so the result is then "0". Any exception,
            // such as metaData being null, leaves the empty string.
            Object value = ai.metaData.getInt("channel_id");
            ret = "" + value;
        } catch (Exception e) {
        }
        return ret;
    }
}
