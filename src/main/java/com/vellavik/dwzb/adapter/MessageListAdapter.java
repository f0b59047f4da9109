/*
 * Turns the live-room socket messages in a list into ListView rows, one row per message.
 * getItemViewType reads each message's m_action and m_switch and maps them to a view type from 0
 * to 21. getView picks a layout and a view holder for that type, and then calls the matching bind
 * method. Most bind methods build a styled sentence that opens with a run of invisible characters
 * sized to the rank icons on the rank view, so the rank view must be updated before the sentence
 * is built. Gift and reward icons load in the background into bitmapCache, which all rows share,
 * and each finished load triggers a rebind.
 */
package com.vellavik.dwzb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.Utils;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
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
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.jalbetec.live.widget.UserRankView;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.Intimacy;
import com.vellavik.dwzb.bean.IntimacyLevel;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserGuard;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied. getCount, getItem and getView read the caller's list
     * directly, so whoever adds to it must call notifyDataSetChanged on this adapter for the rows
     * to follow.
     */
    private List<RoomMessage<MsgMessage>> messages;
    private Context context;

    /**
     * Prefix put in front of relative image paths when lottery icons are fetched. It is read once
     * in the constructor, so a later change to the stored setting does not reach an adapter that
     * already exists.
     */
    private String serverImageUrl;
    /**
     * Holds gift, guard and reward drawables keyed by their relative image path, not the full URL,
     * and all rows share it. Nothing in this class removes entries, so it grows by one entry for
     * each distinct image that finishes loading.
     */
    HashMap<String, BitmapDrawable> bitmapCache = new HashMap<String, BitmapDrawable>();

    public MessageListAdapter(Context context, List<RoomMessage<MsgMessage>> messages) {
        this.context = context;
        this.messages = messages;

        // The lookup runs once, on the thread that builds the adapter.
        this.serverImageUrl = DatabaseManager.getInstance(context).getSetting("server_image_url");
    }

    @Override
    public int getCount() {
        // The count always equals the current size of the shared list, so rows appear only after
        // the caller adds the message and notifies the adapter.
        return this.messages.size();
    }

    @Override
    public Object getItem(int i) {
        return this.messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids move whenever a message is inserted ahead of
        // another one.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // This count must stay above the largest value getItemViewType can return, which is 21.
        // ListView keeps a separate recycle pool for each type, so any convertView passed to
        // getView was last used for a row of the same type.
        return 22;
    }

    @Override
    public int getItemViewType(int position) {
        RoomMessage<MsgMessage> message = this.messages.get(position);

        // The mapping has two levels: first the action string, then the switch string inside it.
        // Both are dereferenced with equals and no null check, so both must be non-null.
        String m_action = message.getMsg().getM_action();
        // Room system events map to types 4 through 17 and 19 through 21. The one exception is
        // "tip", which maps to 0 and shares the tips layout.
        if (m_action.equals("system_room")) {
            String m_switch = message.getMsg().getM_switch();

            if (m_switch.equals("coming")) {
                return 4;
            } else if (m_switch.equals("add_follow")) {
                return 5;
            } else if (m_switch.equals("add_manager")) {
                return 6;
            } else if (m_switch.equals("del_manager")) {
                return 7;
            } else if (m_switch.equals("tick_out_room")) {
                return 8;
            } else if (m_switch.equals("allow_shout")) {
                return 9;
            } else if (m_switch.equals("allow_speak")) {
                return 10;
            } else if (m_switch.equals("forbid_speak")) {
                return 11;
            } else if (m_switch.equals("forbid_shout")) {
                return 12;
            } else if (m_switch.equals("upgrade_intimacy")) {
                return 13;
            } else if (m_switch.equals("anchor_offline")) {
                return 14;
            } else if (m_switch.equals("buy_guard")) {
                return 15;
            } else if (m_switch.equals("tip")) {
                // This returns the same 0 that the fallback at the end returns, so tip rows and
                // unmatched rows end up in the same branch of getView.
                return 0;
            } else if(m_switch.equals("distribute_red_packet")) {
                return 16;
            } else if(m_switch.equals("get_red_packet")) {
                return 17;
            } else if(m_switch.equals("grab_anchor_group")) {
                return 19;
            } else if(m_switch.equals("bring_anchor_group")) {
                return 20;
            } else if(m_switch.equals("leave_anchor_group")) {
                return 21;
            }
        } else if (m_action.equals("message_room")) {
            String m_switch = message.getMsg().getM_switch();

            // Room messages sent by users: chat is 1, gift is 2 and lottery is 3. Any other switch
            // under this action falls through to the default.
            if (m_switch.equals("chat")) {
                return 1;
            } else if (m_switch.equals("send_gift")) {
                return 2;
            } else if (m_switch.equals("lottery")) {
                return 3;
            }
        }else if(m_action.equals("system_all")){
        	// Under the global system action, only the crit-gift switch is recognised, as type 18.
        	String m_switch = message.getMsg().getM_switch();
        	 if (m_switch.equals("send_crit_gift")) {
                 return 18;
        	 }
        }

        // BaseAdapter's default returns 0. Any action and switch pair not listed above therefore
        // renders as a tip row, which reads the payload as a ChatMessage.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        if (pos > this.messages.size() - 1) {
            pos = this.messages.size();
        }

        // Only the holder that matches this row's type is assigned. The other two stay null for
        // the whole call.
        ChatViewHolder chatViewHolder = null;
        TipsViewHolder tipsViewHolder = null;
        IconTextViewHolder iconTextViewHolder = null;

        // Declared final because the chat row's click listener captures this message.
        final RoomMessage<MsgMessage> message = this.messages.get(pos);

        // Every branch below follows the same steps. With no convertView, it inflates the layout
        // and stores a new holder as the view's tag. With a convertView, it reads the holder back
        // from the tag. The cast matches because recycled views come from the pool of the same
        // type.
        if (getItemViewType(pos) == 0) {
            if (view == null) {
                // Inflating with a null parent means the layout params on the XML root are not
                // applied. The ListView assigns its own params when it adds the row.
                view = LayoutInflater.from(this.context).inflate(R.layout.message_tips, null);
                tipsViewHolder = new TipsViewHolder(view);
                view.setTag(tipsViewHolder);
            } else {
                tipsViewHolder = (TipsViewHolder) view.getTag();
            }

            // Tip text is set as plain text. It is not run through SpanFactory, unlike chat
            // content.
            ChatMessage chatMessage = (ChatMessage) message.getMsg().getObj();
            tipsViewHolder.tips.setText(chatMessage.getMsg_content());
        } else if (getItemViewType(pos) == 1) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_chat, null);
                chatViewHolder = new ChatViewHolder(view);
                view.setTag(chatViewHolder);
            } else {
                chatViewHolder = (ChatViewHolder) view.getTag();
            }

            // The background is chosen from guard rank first and noble rank second. See
            // bindBackground for the order.
            chatViewHolder.bindBackground(message.getMsg().getUser_obj().getGuard_rank(), message.getMsg().getUser_obj().getNoble_rank());
            // Chat rows update the rank view here rather than through bindUserRank, because
            // bindUserRank only accepts an IconTextViewHolder. The four fields set are the same
            // ones.
            chatViewHolder.userRank.setNoble(message.getMsg().getUser_obj().getNoble_rank());
            chatViewHolder.userRank.setRank(message.getMsg().getUser_obj().getUser_rank());
            chatViewHolder.userRank.setIntimacy(message.getMsg().getUser_obj().getIntimacy_rank(), message.getMsg().getUser_obj().getIntimacy_level_name());
            chatViewHolder.userRank.setGuard(message.getMsg().getUser_obj().getGuard_rank());

            chatViewHolder.name.setText(message.getMsg().getUser_obj().getNickname());
            // The raw content is passed through SpanFactory.parseExpressions with the context. The
            // SpannableString it returns is copied into a builder before it is shown.
            SpannableString spannableString = SpanFactory.getInstance().parseExpressions(this.context, ((ChatMessage) message.getMsg().getObj()).getMsg_content());
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append(spannableString);
            chatViewHolder.chatContent.setText(spanString);
            // The avatar comes from the small head URL through ImageLoader2, using the shared
            // avatar display options.
            ImageLoader2.displayImage(this.context, message.getMsg().getUser_obj().getSmall_head_url(), chatViewHolder.avatar, ImageOptions.avatarOptions);
            // A new listener is set on every bind and replaces the previous one on a recycled
            // root. A click therefore always acts on the message currently shown in the row, not
            // on an older one.
            chatViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The socket user fields are copied into a User: rank, intimacy rank and level
                    // name, guard rank, noble rank, anchor flag, nickname, id and type.
                    UserMessage userMessage = message.getMsg().getUser_obj();
                    User user = new User();
                    user.setSmall_head_url(userMessage.getSmall_head_url());
                    user.setUser_rank(userMessage.getUser_rank());
                    Intimacy intimacy = new Intimacy();
                    IntimacyLevel intimacyLevel = new IntimacyLevel();
                    intimacyLevel.setLevel_name(userMessage.getIntimacy_level_name());
                    intimacy.setIntimacy_rank(userMessage.getIntimacy_rank());
                    intimacy.setIntimacy_level_obj(intimacyLevel);
                    user.setIntimacy_obj(intimacy);
                    UserGuard userGuard = new UserGuard();
                    userGuard.setGuard_rank(userMessage.getGuard_rank());
                    user.setUser_guard_obj(userGuard);
                    user.setNoble_rank(userMessage.getNoble_rank());
                    user.setIs_anchor(userMessage.getIs_anchor());
                    user.setNickname(userMessage.getNickname());
                    user.setId(userMessage.getId());
                    user.setUser_type(userMessage.getUser_type());
                    // The user menu opens by id only when the hosting activity is a LiveActivity.
                    // With any other activity the click has no effect.
                    Activity activity = (Activity) context;
                    if (activity instanceof LiveActivity) {
                        ((LiveActivity) activity).showUserMenuById(user.getId());
                    }
                }
            });
        } else if (getItemViewType(pos) == 2) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            // This order matters. Each bind method starts with buildPrefix, which reads the rank
            // view as it stands, so the rank view is updated for this message first.
            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // This is the same element as message. It is read from the list again by position.
            iconTextViewHolder.bindSendGift(this.messages.get(pos));
        } else if (getItemViewType(pos) == 3) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Lottery rows use the same icon-text layout and rank setup as gift rows. Only the
            // sentence differs.
            iconTextViewHolder.bindLottery(this.messages.get(pos));
        } else if (getItemViewType(pos) == 5) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Type 5 comes from the add_follow switch and shows the new follower's nickname.
            iconTextViewHolder.bindNewFan(message);
        } else if (getItemViewType(pos) == 6) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Types 6 and 7 both read the payload as an AddmanagerMessage to choose the role word.
            iconTextViewHolder.bindManagerAdded(message);
        } else if (getItemViewType(pos) == 7) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            iconTextViewHolder.bindManagerRemoved(message);
        } else if (getItemViewType(pos) == 8) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Types 8 to 12 all name the affected user and the operator who acted, using
            // operator_obj.
            iconTextViewHolder.bindKickedOut(message);
        } else if (getItemViewType(pos) == 9) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            iconTextViewHolder.bindShoutRestored(message);
        } else if (getItemViewType(pos) == 10) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            iconTextViewHolder.bindSpeakRestored(message);
        } else if (getItemViewType(pos) == 11) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            iconTextViewHolder.bindSpeakForbidden(message);
        } else if (getItemViewType(pos) == 12) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            iconTextViewHolder.bindShoutForbidden(message);
        } else if (getItemViewType(pos) == 13) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Type 13 names two users and the new intimacy rank taken from an UpgradeMessage.
            iconTextViewHolder.bindIntimacyUpgraded(message);
        } else if (getItemViewType(pos) == 14) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            // The rank view is hidden here instead of being bound. This row type has its own
            // recycle pool, so the hidden state is not carried into rows of other types.
            iconTextViewHolder.userRank.setVisibility(View.GONE);
            iconTextViewHolder.bindAnchorOffline(message);
        } else if (getItemViewType(pos) == 15) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Type 15 reads a GuardMessage for the purchased guard rank.
            iconTextViewHolder.bindGuardBought(message);
        } else if(getItemViewType(pos) == 16) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Types 16 and 17 cover red packets: one row when a packet is handed out and one when
            // a user receives gold from it.
            iconTextViewHolder.bindRedPacketSent(message);
        } else if (getItemViewType(pos) == 17) {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            iconTextViewHolder.bindRedPacketGot(message);
        } else if (getItemViewType(pos) == 18){
        	if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text, null);
                iconTextViewHolder = new IconTextViewHolder(view);
                view.setTag(iconTextViewHolder);
            } else {
                iconTextViewHolder = (IconTextViewHolder) view.getTag();
            }

            this.bindUserRank(iconTextViewHolder, message.getMsg());
            // Type 18 is the only row type driven by the system_all action.
            iconTextViewHolder.bindCritGift(message);
			
		}else if (getItemViewType(pos) == 19){
			if (view == null){
				view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text,null);
				iconTextViewHolder = new IconTextViewHolder(view);
				view.setTag(iconTextViewHolder);
			}else{
				iconTextViewHolder = (IconTextViewHolder)view.getTag();
			}
			this.bindUserRank(iconTextViewHolder,message.getMsg());
			// Types 19 to 21 all read a GrabAnchorMessage. Its connecting words come from the
			// server, not from this class.
			iconTextViewHolder.bindGrabAnchorGroup(message);
		} else if (getItemViewType(pos) == 20){
			if (view == null){
				view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text,null);
				iconTextViewHolder = new IconTextViewHolder(view);
				view.setTag(iconTextViewHolder);
			}else{
				iconTextViewHolder = (IconTextViewHolder)view.getTag();
			}
			this.bindUserRank(iconTextViewHolder,message.getMsg());
			iconTextViewHolder.bindBringAnchorGroup(message);
		} else if (getItemViewType(pos) == 21){
			if (view == null){
				view = LayoutInflater.from(this.context).inflate(R.layout.message_icon_text,null);
				iconTextViewHolder = new IconTextViewHolder(view);
				view.setTag(iconTextViewHolder);
			}else{
				iconTextViewHolder = (IconTextViewHolder)view.getTag();
			}
			this.bindUserRank(iconTextViewHolder,message.getMsg());
			iconTextViewHolder.bindLeaveAnchorGroup(message);
		}

        return view;
    }

    /**
     * Copies the four rank fields of the message's user into the row's rank view: noble, user
     * rank, intimacy with its level name, and guard. These match the fields the chat branch sets
     * directly.
     */
    private void bindUserRank(IconTextViewHolder iconTextViewHolder, MsgMessage message) {
        iconTextViewHolder.userRank.setNoble(message.getUser_obj().getNoble_rank());
        iconTextViewHolder.userRank.setRank(message.getUser_obj().getUser_rank());
        iconTextViewHolder.userRank.setIntimacy(message.getUser_obj().getIntimacy_rank(), message.getUser_obj().getIntimacy_level_name());
        iconTextViewHolder.userRank.setGuard(message.getUser_obj().getGuard_rank());
    }

    /**
     * Shared base of the three holders. It keeps the inflated row view each holder was built from.
     */
    class BaseViewHolder{
        private View itemView;

        public BaseViewHolder(View view){
            this.itemView = view;
        }
    }

    /**
     * Holder for type 0 rows. It has a single text view.
     */
    class TipsViewHolder extends BaseViewHolder {
        TextView tips;

        public TipsViewHolder(View view){
            super(view);
            this.tips = (TextView) view.findViewById(R.id.tips);
        }
    }

    /**
     * Holder for type 1 rows. It is the only holder with an avatar, a name field and a clickable
     * root.
     */
    class ChatViewHolder extends BaseViewHolder {
        View root;
        View content;

        RoundAngleImageView avatar;
        public UserRankView userRank;
        TextView name;
        TextView chatContent;

        public ChatViewHolder(View view) {
            super(view);
            this.root = view.findViewById(R.id.root);
            this.avatar = (RoundAngleImageView)view.findViewById(R.id.chat_avatar);
            this.content = view.findViewById(R.id.content);
            this.userRank = (UserRankView) view.findViewById(R.id.user_rank);
            this.name = (TextView) view.findViewById(R.id.name);
            this.chatContent = (TextView) view.findViewById(R.id.chat_content);
        }

        /**
         * Guard rank outweighs noble rank. For example, guard 3 with noble 0 gives bg1, guard 2
         * gives bg2 whatever the noble rank, guard 0 with noble 4 gives bg3, and guard 0 with
         * noble 0 gives bg4. A guard rank of 0 or below is the only case where noble rank is
         * checked.
         */
        public void bindBackground(int guardRank, int nobleRank) {
            if (guardRank > 2) {
                this.content.setBackgroundResource(R.drawable.message_chat_bg1);
            } else if (guardRank == 1 || guardRank == 2) {
                this.content.setBackgroundResource(R.drawable.message_chat_bg2);
            } else if (nobleRank > 0) {
                this.content.setBackgroundResource(R.drawable.message_chat_bg3);
            } else {
                this.content.setBackgroundResource(R.drawable.message_chat_bg4);
            }
        }
    }

    /**
     * Holder for every row type that uses the message_icon_text layout, which is types 2, 3 and 5
     * through 21. text carries the sentence. textSpan is written only by bindLottery.
     */
    class IconTextViewHolder extends BaseViewHolder {
        UserRankView userRank;
        TextView text;
        TextView textSpan;

        public IconTextViewHolder(View view) {
            super(view);

            this.userRank = (UserRankView) view.findViewById(R.id.user_rank);
            this.text = (TextView) view.findViewById(R.id.text);
            this.textSpan = (TextView) view.findViewById(R.id.text_span);
        }

        /**
         * Produces the invisible prefix, then the nickname in #feb006, then a space, then the gift
         * message text.
         */
        public void bindSendGift(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            // The color span covers exactly the nickname. With SPAN_EXCLUSIVE_EXCLUSIVE, text
            // appended after it does not take on the color.
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SendGiftMessage sendGiftMessage = (SendGiftMessage) message.getMsg().getObj();

            // A null content becomes an empty string, so the row then reads as the nickname
            // followed by a single space.
            String content = sendGiftMessage.getMsg_content() == null ? "" : sendGiftMessage.getMsg_content();

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" " + content);

            this.text.setText(spanString);
        }

        /**
         * The payload type picks the branch. "gift" appends a verb, the gift icon and the count.
         * "guard" and "entity_reward" append a lottery phrase and the icon. Any other type leaves
         * only the prefix and the nickname.
         */
        public void bindLottery(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);

            SendGiftMessage sendGiftMessage = (SendGiftMessage) message.getMsg().getObj();

            if ("gift".equals(sendGiftMessage.getType())) {
                final Gift gift = sendGiftMessage.getGift();

                SpannableString forString = new SpannableString("送出");
                forString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, forString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The count is shown with an x in front of it. For example, a count of 3 becomes
                // "x3" in white.
                SpannableString countString = new SpannableString("x" + sendGiftMessage.getCount());
                countString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, countString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanString.append(forString);

                // The two-character placeholder is what the ImageSpan covers, over indexes 0 to 2.
                // With the icon cached, both characters are drawn as the image. Without it, the
                // placeholder text shows until a later rebind finds the icon.
                SpannableString giftString = new SpannableString("礼物");
                if (bitmapCache.containsKey(gift.getImg_url())) {
                    BitmapDrawable d = bitmapCache.get(gift.getImg_url());
                    // The cached drawable is shared by every row that shows this gift, so its
                    // bounds are set to an 18 dp square again each time it is used.
                    d.setBounds(0, 0, Utils.dip2px(context, 18), Utils.dip2px(context, 18));
                    ImageSpan imgSpan = new ImageSpan(d);
                    giftString.setSpan(imgSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // With an empty image path there is nothing to load, so the text with the
                    // placeholder is set on this row and the method returns.
                    if (TextUtils.isEmpty(gift.getImg_url())) {
                        spanString.append(giftString);
                        spanString.append(countString);
                        this.text.setText(spanString);
                        this.textSpan.setText(spanString);
                        return;
                    }

                    // Only completion is handled. After a failure or a cancellation the cache
                    // stays empty, so the next bind of a row with this icon starts another load.
                    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The drawable is stored under the same relative path that the
                            // containsKey check above looks up, which lets the next bind find it.
                            BitmapDrawable d = new BitmapDrawable(loadedImage);
                            bitmapCache.put(gift.getImg_url(), d);
                            // Notifying the adapter rebinds the visible rows. Those rows then take
                            // the cached branch and draw the icon instead of the placeholder.
                            MessageListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };

                    // The two strings are joined with nothing between them, so any separator has
                    // to be part of either the setting or the image path.
                    ImageLoader.getInstance().loadImage(serverImageUrl + gift.getImg_url(), imageLoadingListener);
                }

                spanString.append(giftString);

                spanString.append(countString);
            } else if ("guard".equals(sendGiftMessage.getType())) {
                SpannableString forString = new SpannableString("在抽奖中获得");
                spanString.append(forString);

                // From here this branch repeats the gift branch's cache, empty-path and loader
                // steps, but keys them on the guard's image path.
                final Guard guard = sendGiftMessage.getGuard();
                SpannableString giftString = new SpannableString("礼物");
                if (bitmapCache.containsKey(guard.getImg_url())) {
                    BitmapDrawable d = bitmapCache.get(guard.getImg_url());
                    d.setBounds(0, 0, Utils.dip2px(context, 18), Utils.dip2px(context, 18));
                    ImageSpan imgSpan = new ImageSpan(d);
                    giftString.setSpan(imgSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    if (TextUtils.isEmpty(guard.getImg_url())) {
                        spanString.append(giftString);
                        this.text.setText(spanString);
                        this.textSpan.setText(spanString);
                        return;
                    }

                    // The listener behaves as in the gift branch. On completion it caches the
                    // drawable under the guard's path and rebinds the rows.
                    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            BitmapDrawable d = new BitmapDrawable(loadedImage);
                            bitmapCache.put(guard.getImg_url(), d);
                            MessageListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };

                    ImageLoader.getInstance().loadImage(serverImageUrl + guard.getImg_url(), imageLoadingListener);
                }
                spanString.append(giftString);
            } else if ("entity_reward".equals(sendGiftMessage.getType())) {
                SpannableString forString = new SpannableString("在抽奖中获得");
                spanString.append(forString);

                final EntityReward reward = sendGiftMessage.getEntityReward();
                SpannableString giftString = new SpannableString("礼物");
                if (bitmapCache.containsKey(reward.getImg_url())) {
                    BitmapDrawable d = bitmapCache.get(reward.getImg_url());
                    d.setBounds(0, 0, Utils.dip2px(context, 18), Utils.dip2px(context, 18));
                    ImageSpan imgSpan = new ImageSpan(d);
                    giftString.setSpan(imgSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    if (TextUtils.isEmpty(reward.getImg_url())) {
                        spanString.append(giftString);
                        this.text.setText(spanString);
                        this.textSpan.setText(spanString);
                        return;
                    }

                    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            BitmapDrawable d = new BitmapDrawable(loadedImage);
                            bitmapCache.put(reward.getImg_url(), d);
                            MessageListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };

                    ImageLoader.getInstance().loadImage(serverImageUrl + reward.getImg_url(), imageLoadingListener);
                }
                spanString.append(giftString);
            }

            // Both text views receive the same sentence. The other bind methods only set text.
            this.text.setText(spanString);
            this.textSpan.setText(spanString);
        }

        /**
         * Produces the prefix, then the nickname in #eea848, then a fixed phrase with no space in
         * between. This nickname color differs from the #feb006 used by the other rows.
         */
        public void bindNewFan(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#eea848")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append("路人转粉");
            this.text.setText(spanString);
        }

        /**
         * The sentence names the user who gained the role and then operator_obj, the user who
         * granted it, with both nicknames colored.
         */
        public void bindManagerAdded(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();
            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 被 ");

            SpannableString operatorName = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operatorName.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append(operatorName);
            spanString.append(" 设为");

            // A user_type of 40 appends one role word and 60 appends another. Any other value
            // leaves the sentence ending after " 设为".
            if(((AddmanagerMessage)message.getMsg().getObj()).getUser_type() == 40){
            	spanString.append(" 管理");
            }else if(((AddmanagerMessage)message.getMsg().getObj()).getUser_type() == 60){
            	spanString.append(" 高管");
            }

            this.text.setText(spanString);
        }

        /**
         * Same layout and role lookup as bindManagerAdded. Only the verb is different.
         */
        public void bindManagerRemoved(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();
            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 被 ");

            SpannableString operatorName = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operatorName.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append(operatorName);
            spanString.append(" 解除");
            if(((AddmanagerMessage)message.getMsg().getObj()).getUser_type() == 40){
            	spanString.append(" 管理");
            }else if(((AddmanagerMessage)message.getMsg().getObj()).getUser_type() == 60){
            	spanString.append(" 高管");
            }

            this.text.setText(spanString);
        }

        /**
         * The operator's nickname is appended as a plain String with no color span, unlike the
         * speak and intimacy rows, so it shows in the view's default text color.
         */
        public void bindKickedOut(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();
            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 被 ");

            spanString.append(message.getMsg().getOperator_obj().getNickname());
            spanString.append(" 踢出房间");

            this.text.setText(spanString);
        }

        /**
         * Same plain operator text as bindKickedOut. Only the closing phrase differs.
         */
        public void bindShoutRestored(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();
            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 被 ");

            spanString.append(message.getMsg().getOperator_obj().getNickname());
            spanString.append(" 恢复喊话");

            this.text.setText(spanString);
        }

        /**
         * Both nicknames are colored #feb006 here, unlike the shout and kick rows.
         */
        public void bindSpeakRestored(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operator.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 被 ");

            spanString.append(operator);
            spanString.append(" 解除禁言");

            this.text.setText(spanString);
        }

        /**
         * Same structure as bindSpeakRestored, with a different closing phrase.
         */
        public void bindSpeakForbidden(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operator.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 被 ");

            spanString.append(operator);
            spanString.append(" 禁止发言");

            this.text.setText(spanString);
        }

        /**
         * Same structure as bindSpeakForbidden, with a different closing phrase.
         */
        public void bindShoutForbidden(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operator.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 被 ");

            spanString.append(operator);
            spanString.append(" 禁止喊话");

            this.text.setText(spanString);
        }

        /**
         * The two users are joined by " 与 ", and the new rank is added with a fixed suffix. For
         * example, an upgrade_to_rank of 5 ends the row with "5 级".
         */
        public void bindIntimacyUpgraded(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operator.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" 与 ");

            spanString.append(operator);
            spanString.append(" 亲密度提升至 ");

            UpgradeMessage upgradeMessage = (UpgradeMessage) message.getMsg().getObj();
            spanString.append(upgradeMessage.getUpgrade_to_rank() + " 级");

            this.text.setText(spanString);
        }

        /**
         * The message is not read. The text is fixed and has no prefix, matching getView, which
         * hides the rank view for this type.
         */
        public void bindAnchorOffline(RoomMessage<MsgMessage> message) {
            this.text.setText("主播下播了，本次直播结束，感谢您的陪伴，下次请继续支持我喔~");
        }

        /**
         * The sentence is built in this order: prefix, buyer nickname, a spaced white "为",
         * operator nickname, white "开启了", then the guard label.
         */
        public void bindGuardBought(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString weiSpan = new SpannableString("为");
            weiSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, weiSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operator.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString kaiqiSpan = new SpannableString("开启了");
            kaiqiSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, kaiqiSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            GuardMessage guardMessage = (GuardMessage) message.getMsg().getObj();
            SpannableString guardString = null;
            // Guard ranks 1 to 4 each get their own label and color. For example, rank 3 shows the
            // gold label in #ecb200.
            if (guardMessage.getGuard_rank() == 1) {
                guardString = new SpannableString("青铜守护");
                guardString.setSpan(new ForegroundColorSpan(Color.parseColor("#bf8c82")), 0, guardString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (guardMessage.getGuard_rank() == 2) {
                guardString = new SpannableString("白银守护");
                guardString.setSpan(new ForegroundColorSpan(Color.parseColor("#a9a9a9")), 0, guardString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (guardMessage.getGuard_rank() == 3) {
                guardString = new SpannableString("黄金守护");
                guardString.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb200")), 0, guardString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (guardMessage.getGuard_rank() == 4) {
                guardString = new SpannableString("钻石守护");
                guardString.setSpan(new ForegroundColorSpan(Color.parseColor("#4a86e8")), 0, guardString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(" ");
            spanString.append(weiSpan);
            spanString.append(" ");
            spanString.append(operator);
            spanString.append(kaiqiSpan);
            spanString.append(guardString);

            this.text.setText(spanString);
        }

        /**
         * The sentence is the prefix, the sender's nickname, white "发了一个", the packet name from
         * red_packet_obj in #fe9900, and a white closing call to grab the gold.
         */
        public void bindRedPacketSent(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator = new SpannableString("发了一个");
            operator.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, operator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            RedPacketMessage redPacketMessage = (RedPacketMessage) message.getMsg().getObj();
            SpannableString kaiqiSpan = new SpannableString(redPacketMessage.getRed_packet_obj().getName());
            kaiqiSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#fe9900")), 0, kaiqiSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString end = new SpannableString("赶快去抢金币吧~");
            end.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(operator);
            spanString.append(kaiqiSpan);
            spanString.append(end);

            this.text.setText(spanString);
        }

        /**
         * Here user_obj is the receiver and operator_obj the user who handed out the packet. The
         * gold amount is turned into text by concatenation, so a gold value of 200 shows as "200"
         * followed by the unit word.
         */
        public void bindRedPacketGot(RoomMessage<MsgMessage> message) {
            SpannableString userPrefix = this.buildPrefix();

            SpannableStringBuilder spanString = new SpannableStringBuilder();

            SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
            name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator1 = new SpannableString("领取了");
            operator1.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, operator1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString operator2 = new SpannableString(message.getMsg().getOperator_obj().getNickname());
            operator2.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, operator2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString kaiqiSpan = new SpannableString("派发的");
            kaiqiSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, kaiqiSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            GetRedPacketMessage getRedPacketMessage = (GetRedPacketMessage) message.getMsg().getObj();
            SpannableString goldString = new SpannableString(getRedPacketMessage.getGold() + "");
            goldString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, goldString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString end = new SpannableString("金币");
            end.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            spanString.append(name);
            spanString.append(operator1);
            spanString.append(operator2);
            spanString.append(kaiqiSpan);
            spanString.append(goldString);
            spanString.append(end);

            this.text.setText(spanString);
        }

		/**
		 * Built from the sender's nickname, the gift name from the payload's Gift, and the crit
		 * result's rate, followed by a fixed suffix.
		 */
		public void bindCritGift(RoomMessage<MsgMessage> message) {
			
			SpannableString userPrefix = this.buildPrefix();

           SpannableStringBuilder spanString = new SpannableStringBuilder();

           SpannableString name = new SpannableString(message.getMsg().getUser_obj().getNickname());
           name.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           SpannableString crit = new SpannableString("赠送");
           crit.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, crit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           SendGiftMessage sendGiftMessage = (SendGiftMessage) message.getMsg().getObj();
            Gift gift = sendGiftMessage.getGift();
            SpannableString kaiqiSpan = new SpannableString(gift.getName());
            kaiqiSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, kaiqiSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            SpannableString kaiqiSpan1 = new SpannableString("时获得");
            kaiqiSpan1.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, kaiqiSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The rate is turned into text by string concatenation with Java's default formatting
            // for its type. The payload is read through getObj a second time rather than through
            // sendGiftMessage.
            String  crit_result = ((SendGiftMessage)message.getMsg().getObj()).getCrit_result().getRate()+"";
            SpannableString criMsg = new SpannableString(crit_result);
            criMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, criMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            SpannableString end = new SpannableString("倍幸运奖励");
            end.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(userPrefix);
            
            spanString.append(name);
            
            spanString.append(crit);
            spanString.append(kaiqiSpan);
            
            spanString.append(kaiqiSpan1);
           
           
            spanString.append(criMsg);
           
            spanString.append(end);

            this.text.setText(spanString);
			
		}
		
		/**
		 * The server supplies the connecting words. The sentence reads prefix, conjunction, the
		 * new holder's colored nickname, the second conjunction, the previous holder's colored
		 * nickname, then the message content.
		 */
		private void bindGrabAnchorGroup(RoomMessage<MsgMessage> message){
	        SpannableString crown = this.buildPrefix();
	        GrabAnchorMessage grabAnchorMessage = (GrabAnchorMessage) message.getMsg().getObj();
	        SpannableString conjunction = new SpannableString(grabAnchorMessage.getConjunction());
	        SpannableString userNickName = new SpannableString(message.getMsg().getUser_obj().getNickname());
	        userNickName.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, userNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        SpannableString conjunction_second = new SpannableString(grabAnchorMessage.getConjunction_second());
	        SpannableString nickName = new SpannableString(grabAnchorMessage.getOld_group_user_nickname());
	        nickName.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString msg_content = new SpannableString(grabAnchorMessage.getMsg_content());
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append(crown);
            spanString.append(conjunction);
            spanString.append(userNickName);
            spanString.append(conjunction_second);
            spanString.append(nickName);
            spanString.append(msg_content);
            this.text.setText(spanString);
		}
		
		/**
		 * Like bindGrabAnchorGroup but with no second conjunction and no previous holder. Only the
		 * acting user's nickname is colored.
		 */
		private void bindBringAnchorGroup(RoomMessage<MsgMessage> message){
	        SpannableString crown = this.buildPrefix();
	        GrabAnchorMessage grabAnchorMessage = (GrabAnchorMessage) message.getMsg().getObj();
	        SpannableString conjunction = new SpannableString(grabAnchorMessage.getConjunction());

	        SpannableString userNickName = new SpannableString(message.getMsg().getUser_obj().getNickname());
	        userNickName.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, userNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           SpannableString msg_content = new SpannableString(grabAnchorMessage.getMsg_content());
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append(crown);
            spanString.append(conjunction);
            spanString.append(userNickName);
            spanString.append(msg_content);
            this.text.setText(spanString);
		}
		
		/**
		 * Has the same composition as bindBringAnchorGroup. Only the server-supplied words differ
		 * between the two types.
		 */
		private void bindLeaveAnchorGroup(RoomMessage<MsgMessage> message){
	        SpannableString crown = this.buildPrefix();
	        GrabAnchorMessage grabAnchorMessage = (GrabAnchorMessage) message.getMsg().getObj();
	        SpannableString conjunction = new SpannableString(grabAnchorMessage.getConjunction());

	        SpannableString userNickName = new SpannableString(message.getMsg().getUser_obj().getNickname());
	        userNickName.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, userNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString msg_content = new SpannableString(grabAnchorMessage.getMsg_content());
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append(crown);
            spanString.append(conjunction);
            spanString.append(userNickName);
            spanString.append(msg_content);
            this.text.setText(spanString);
		}

        // Transparent placeholder characters that leave room for the rank icons shown over the text.
        private SpannableString buildPrefix() {
            // Each visible icon adds a fixed number of characters. For example, noble and rank
            // visible with a rank tag of 50 gives 1 + 3 + 1 = 5 characters. With every icon
            // visible and the extra rank character, the prefix is 10 characters long.
            StringBuilder spaceString = new StringBuilder();
            // The noble icon reserves one character.
            if (this.userRank.nobleIcon.getVisibility() == View.VISIBLE) {
                spaceString.append("空");
            }

            // The rank icon reserves three characters. A fourth is added when the icon's tag is
            // greater than 44. The tag must be an Integer for this cast to succeed.
            if (this.userRank.rankIcon.getVisibility() == View.VISIBLE) {
                spaceString.append("空");
                spaceString.append("空");
                spaceString.append("空");

                if (this.userRank.rankIcon.getTag() != null && (Integer) this.userRank.rankIcon.getTag() > 44) {
                    spaceString.append("空");
                }
            }

            // The intimacy layout reserves four characters.
            if (this.userRank.intimacyLayout.getVisibility() == View.VISIBLE) {
                spaceString.append("空");
                spaceString.append("空");
                spaceString.append("空");
                spaceString.append("空");
            }

            // The guard icon reserves one character.
            if (this.userRank.guardIcon.getVisibility() == View.VISIBLE) {
                spaceString.append("空");
            }

            SpannableString spaceSpan = new SpannableString(spaceString);

            // In ARGB, #00000000 has zero alpha. The characters still take up their width but draw
            // nothing, so the visible text starts after the space they hold.
            spaceSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), 0, spaceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spaceSpan;
        }
    }
}
