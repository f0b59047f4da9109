/*
 * Builds the overlay shown over a live room from one inflated layout, and drives its parts: the
 * header's follow area, a timed banner, the red-packet panels, an entering-user line and a
 * scrolling danmaku layer. The constructor looks up every child view into public fields, reads the
 * image base URL once, wires the two red-packet panels to toggle each other, and prepares the
 * danmaku view. showFlyScreen turns one socket JSON message into banner text and icons, then fades
 * the banner in and, six seconds later, out. Chat messages go through addDanmaku into the danmaku
 * view, where danmakuStuffer draws each one from an inflated item layout. Every relative image
 * path used here is loaded with serverImageUrl put in front of it.
 */
package com.jalbetec.live.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.common.util.GsonUtils;
import com.common.util.IDHelper;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.socket.JsonParser;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.Fruit100Message;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.NobleMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.bean.socketBean.GrabAnchorMessage;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播房间页面覆盖层
 */
public class LiveRoomOverlay extends BaseInflatedView {

    /**
     * Child views found once in the constructor and kept public, so code outside this class can
     * reach them directly; none is looked up again later.
     */
    public View closeButton;
    public View menuMoreButton;
    public View menuMoreRedDot;
    public View menuChatButton;
    public View menuShareButton;
    public View menuSwitchButton;
    public ImageView menuDanmakuButton;
    public LinearLayout menuLayout;
    public LinearLayout menuLayoutRight;
    public ImageView avatarView;
    public TextView nameText;
    public TextView audienceText;
    public View headerLayout;
    public TextView followText;
    public View popularLayout;
    public TextView popularText;
    public RecyclerView guardList;
    public CircleImageView anchorGroupAvatar;
    public View flyScreenView;
    public CircleImageView flyScreenAvatar;
    public TextView flyScreenNickname;
    public TextView flyScreenContent;
    public TextView flyScreenNicknameSpan;
    public TextView flyScreenContentSpan;
    public ImageView flyScreenGiftIcon;
    public StrokeTextView flyScreenGiftCount;
    public ImageView flyScreenRedPacketIcon;
    public ImageView flyScreenGuardIcon;
    public ImageView flyScreenNobleIcon;
    public StrokeTextView flyScreenCritText;
    public LinearLayout activeLayout;
    public ImageView activeImage1;
    public ImageView activeImage2;
    public ListView chatList;
    public RelativeLayout swfWebviewLayout;
    public RelativeLayout comingLayout;
    public UserRankView comingRank;
    public TextView comingNickname;
    public View redPacketSmallLayout;
    public TextView redPacketCount;
    public TextView redPacketTips;
    public View redPacketBigLayout;
    public View redPacketBigTop;
    public TextView redPacketBigCount;
    public TextView redPacketBigTips;
    public CircleImageView redPacketBigAvatar;
    public TextView redPacketBigNickname;

    public View infoGiftButton;
    public View infoSunView;
    public TextView infoSunCountText;
    public LoadingView infoSunDownCount;
    public View infoVipView;

    /**
     * Prepared by configureDanmaku in the constructor; addDanmaku adds items straight to this
     * view.
     */
    public DanmakuView danmakuView;
    /**
     * Set from configureDanmaku's return value; addDanmaku creates each item through its factory,
     * so it must be assigned before any message is added.
     */
    private DanmakuContext danmakuContext;
    /**
     * Base URL put in front of every relative image path in this class: avatars, gift icons,
     * activity images and danmaku heads.
     */
    private String serverImageUrl;

    public LiveRoomOverlay(Context context, int resourceId) {
        super(context, resourceId);
        // Read once per overlay, so a later change to this setting is not seen until a new overlay
        // is built.
        serverImageUrl = DatabaseManager.getInstance(this.context).getSetting("server_image_url");
        closeButton = findView(R.id.close);
        menuMoreButton = findView(R.id.live_menu_more);
        menuMoreRedDot = findView(R.id.live_menu_more_reddot);
        menuChatButton = findView(R.id.live_menu_chat);
        menuShareButton = findView(R.id.live_menu_share);
        menuSwitchButton = findView(R.id.live_menu_switch);
        menuDanmakuButton = (ImageView) findView(R.id.live_menu_danmaku);

        infoGiftButton = findView(R.id.live_info_gift);
        infoSunView = findView(R.id.live_info_sun);
        infoSunCountText = (TextView) findView(R.id.live_info_suncount);
        infoSunDownCount = (LoadingView) findView(R.id.live_info_sun_downcount);
        infoVipView = findView(R.id.live_info_vip);


        menuLayout = (LinearLayout) findView(R.id.menu_layout);
        menuLayoutRight = (LinearLayout) findView(R.id.menu_layout_right);

        avatarView = (ImageView) findView(R.id.avatar);
        nameText = (TextView) findView(R.id.name);
        audienceText = (TextView) findView(R.id.audience);
        headerLayout = findView(R.id.header_layout);
        followText = (TextView) findView(R.id.follow);

        popularLayout = findView(R.id.popular_layout);
        popularText = (TextView) findView(R.id.live_popular);

        guardList = (RecyclerView) findView(R.id.guardlist);

        anchorGroupAvatar = (CircleImageView) findView(R.id.anchor_group);
        flyScreenView = findView(R.id.flyscreen);
        flyScreenAvatar = (CircleImageView) findView(R.id.flyscreen_avatar);
        flyScreenNickname = (TextView) findView(R.id.flyscreen_nickname);
        flyScreenContent = (TextView) findView(R.id.flyscreen_content);
        flyScreenNicknameSpan = (TextView) findView(R.id.flyscreen_nickname_span);
        flyScreenContentSpan = (TextView) findView(R.id.flyscreen_content_span);
        flyScreenGuardIcon = (ImageView) findView(R.id.flyscreen_guard);
        flyScreenNobleIcon = (ImageView) findView(R.id.flyscreen_noble);
        flyScreenRedPacketIcon = (ImageView) findView(R.id.flyscreen_redpacket);
        flyScreenGiftIcon = (ImageView) findView(R.id.flyscreen_gift);
        flyScreenGiftCount = (StrokeTextView) findView(R.id.flyscreen_gift_continuecount);
        flyScreenCritText = (StrokeTextView) findView(R.id.flyscreen_crit);

        activeLayout = (LinearLayout) findView(R.id.active_layout);
        activeImage1 = (ImageView) findView(R.id.active_1);
        activeImage2 = (ImageView) findView(R.id.active_2);

        chatList = (ListView) findView(R.id.im_recyleview);

        swfWebviewLayout = (RelativeLayout) findView(R.id.swf_webview_layout);

        comingLayout = (RelativeLayout) findView(R.id.coming_layout);
        comingRank = (UserRankView) findView(R.id.coming_rank);
        comingNickname = (TextView) findView(R.id.coming_nickname);

        redPacketSmallLayout = findView(R.id.redpacket_small_layout);
        redPacketCount = (TextView) findView(R.id.redpacket_count);
        redPacketTips = (TextView) findView(R.id.redpacket_tips);

        redPacketBigLayout = findView(R.id.redpacket_big_layout);
        redPacketBigTop = findView(R.id.big_top);
        redPacketBigCount = (TextView) findView(R.id.redpacket_big_count);
        redPacketBigTips = (TextView) findView(R.id.redpacket_big_tips);
        redPacketBigAvatar = (CircleImageView) findView(R.id.redpacket_big_avatar);
        redPacketBigNickname = (TextView) findView(R.id.redpacket_big_nickname);
        // The two red-packet panels toggle each other: tapping the big one hides it and shows the
        // small one, and tapping the small one does the reverse.
        redPacketBigLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToSmallRedPacket();
            }
        });
        redPacketSmallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToBigRedPacket();
            }
        });

        // danmakuStuffer is a field initializer, so it is already assigned after super() returns,
        // before this line passes it to the danmaku context.
        danmakuView = (DanmakuView) findView(R.id.danmaku);
        // Starts the danmaku engine now, so chat can be added as soon as the overlay exists.
        danmakuContext = configureDanmaku(danmakuView);
    }

    /**
     * Compares a view's measured width with the follow_width dimension; before the first layout
     * pass the measured width is 0, so this is false unless that dimension is also 0.
     */
    private boolean isFollowWidthMatched(View view) {
        int followWidth = context.getResources().getDimensionPixelSize(R.dimen.follow_width);
        return view.getMeasuredWidth() == followWidth;
    }

    /**
     * Grows the header by follow_width and then fades in the follow text, but only while
     * followText is not already measured at follow_width. Example: header 200px and follow_width
     * 60px give widths from 200 to 260, then alpha from 0 to 1.
     */
    public void expandFollowLayout() {
        if (!isFollowWidthMatched(followText)) {
            // Captured once before the animation starts, so every update sets an absolute width
            // instead of adding to the width set by the previous frame.
            final int startWidth = headerLayout.getMeasuredWidth();
            int endWidth = context.getResources().getDimensionPixelSize(R.dimen.follow_width);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            // Animates the amount added, from 0 to endWidth, not the final width; the listener
            // adds it to startWidth.
            ValueAnimator widthAnimator = ValueAnimator.ofInt(0, endWidth);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int diffValue = (Integer) animator.getAnimatedValue();
                    layoutParams.width = startWidth + diffValue;
                    headerLayout.setLayoutParams(layoutParams);
                }
            });

            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (Float) animator.getAnimatedValue();
                    followText.setAlpha(alpha);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // The width change runs first and the fade-in starts only when it ends, so the text
            // appears after its space exists.
            animatorSet.play(widthAnimator).before(alphaAnimator);
            // setDuration on the set applies to each child, so the two steps take 150 ms each,
            // about 300 ms in all.
            animatorSet.setDuration(150).start();
        }
    }

    /**
     * Reverse of expandFollowLayout: fades the follow text out, then shrinks the header by
     * followText's measured width. There is no width check here, so it runs on every call.
     * Example: header 260px and follow text 60px end at 200px.
     */
    public void collapseFollowLayout() {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (Float) animator.getAnimatedValue();
                followText.setAlpha(alpha);
            }
        });

        final int startWidth = headerLayout.getMeasuredWidth();
        // The amount to remove comes from the follow text's current measured width, not from the
        // follow_width dimension used when expanding.
        int endWidth = followText.getMeasuredWidth();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(0, endWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int diffValue = (Integer) animator.getAnimatedValue();
                layoutParams.width = startWidth - diffValue;
                headerLayout.setLayoutParams(layoutParams);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The fade-out comes first, so the text is already invisible while its space is taken
        // away.
        animatorSet.play(alphaAnimator).before(widthAnimator);
        animatorSet.setDuration(150).start();
    }


    /**
     * Fills the banner from one socket JSON message and animates it. Each branch checks the
     * message's switch value, parses the JSON with the payload type for that switch, builds the
     * coloured content text, sets all six icon and text visibilities and replaces the click
     * listener. After the branches, the sender's nickname and avatar come from user_obj. The show
     * and hide animations run on every call, even when no switch value matched.
     */
    public void showFlyScreen(String jsonStr) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        // Stays null when the switch value matches no branch; the shared text and avatar update
        // after the branches is then skipped, so the banner keeps the previous call's text.
        RoomMessage<MsgMessage> msg = null;
        // parseMsgSwitch is called again in each else-if condition, and its result is compared
        // with one fixed switch string per branch.
        if ("buy_guard".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            // The anonymous TypeToken subclass keeps the full nested generic type, so Gson builds
            // a GuardMessage payload; the casts to GuardMessage below rely on this.
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<GuardMessage>>>() {
            });
            // Here operator_obj is the person the guard was opened for; the sender shown at the
            // start of the banner comes from user_obj after the branches.
            String targetName = msg.getMsg().getOperator_obj().getNickname();
            // Names longer than 10 characters are cut to their first 10 with no ellipsis.
            if (targetName.length() > 10) {
                targetName = targetName.substring(0, 10);
            }
            // The colour span covers the whole name, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the text
            // appended after it from taking on the colour.
            SpannableString spannable = new SpannableString(targetName);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentBuilder.append("为");
            contentBuilder.append(spannable);
            contentBuilder.append("开启了");

            // Each branch sets all six banner parts, so nothing left visible by an earlier banner
            // carries over. GONE removes a part from the layout, while INVISIBLE keeps its space.
            flyScreenGuardIcon.setVisibility(View.VISIBLE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.GONE);

            // The drawable is looked up by name from the guard rank; for example, rank 2 gives the
            // name "guardagain2".
            flyScreenGuardIcon.setImageResource(IDHelper.getDrawable(context, "guardagain" + ((GuardMessage) msg.getMsg().getObj()).getGuard_rank()));
            // Copied into a final local so the anonymous listener can capture it; tapping the
            // banner asks openTargetRoom to switch to this room.
            final String targetRoomId = ((GuardMessage) msg.getMsg().getObj()).getTarget_room_id();
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTargetRoom(targetRoomId);
                }
            });

        } else if ("buy_noble".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<NobleMessage>>>() {
            });

            contentBuilder.append("开通了");
            // The noble name from the payload makes up the whole coloured span, appended after the
            // fixed prefix.
            SpannableString spannable = new SpannableString(((NobleMessage) (msg.getMsg().getObj())).getNoble_name());
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(spannable);

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.VISIBLE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.GONE);

            // Drawable name built from the noble rank with an "s" suffix; for example, rank 3
            // gives "noble3s".
            flyScreenNobleIcon.setImageResource(IDHelper.getDrawable(context, "noble" + ((NobleMessage) msg.getMsg().getObj()).getNoble_rank() + "s"));
            // An empty listener replaces the one set by the previous banner, so tapping a noble
            // banner does nothing instead of opening an earlier banner's room.
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        } else if ("lottery".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
            });
            SendGiftMessage giftMessage = (SendGiftMessage) msg.getMsg().getObj();

            // The reward name is looked up in the Constant tables by id, with the type field
            // choosing gift, guard or entity reward. Any other type leaves only the fixed prefix
            // as content.
            contentBuilder.append("在抽奖中获得");
            if ("gift".equals(giftMessage.getType())) {
                Gift gift = Constant.getGift(giftMessage.getId());
                SpannableString spannable = new SpannableString(gift.getName());
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentBuilder.append(spannable);
            } else if ("guard".equals(giftMessage.getType())) {
                Guard guard = Constant.getGuard(giftMessage.getId());
                SpannableString spannable = new SpannableString(guard.getName());
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentBuilder.append(spannable);
            } else if ("entity_reward".equals(giftMessage.getType())) {
                EntityReward entityReward = Constant.getEntityReward(giftMessage.getId());
                SpannableString spannable = new SpannableString(entityReward.getName());
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentBuilder.append(spannable);
            }

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.GONE);

            final String targetRoomId = giftMessage.getTarget_room_id();
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTargetRoom(targetRoomId);
                }
            });
        } else if ("send_gift".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
            });
            SendGiftMessage giftMessage = (SendGiftMessage) msg.getMsg().getObj();

            contentBuilder.append("送给");
            // In a gift message operator_obj is the receiver; their nickname follows the fixed
            // prefix and comes before the count.
            SpannableString nicknameSpan = new SpannableString(msg.getMsg().getOperator_obj().getNickname());
            nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, nicknameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(nicknameSpan);
            // The count is shown with a fixed measure-word suffix; for example, a count of 5 gives
            // "5个".
            SpannableString countSpan = new SpannableString(giftMessage.getCount() + "个");
            countSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(countSpan);

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.VISIBLE);
            flyScreenCritText.setVisibility(View.GONE);
            // The gift icon is the only icon in this branch loaded from the network, using the
            // gift's relative image path.
            ImageLoader.getInstance().displayImage(serverImageUrl + giftMessage.getGift().getImg_url(), flyScreenGiftIcon, ImageOptions.ICON_OPTIONS);

            // A combo count above 0 shows "x" plus the count, for example 3 gives "x3"; 0 or less
            // keeps the count hidden but its space kept.
            if (giftMessage.getContinue_hit() > 0) {
                flyScreenGiftCount.setVisibility(View.VISIBLE);
                flyScreenGiftCount.setText("x" + giftMessage.getContinue_hit());
                // The vertical gradient spans one text-size height from the top; CLAMP repeats the
                // end colours past that height. The shader is set on the paint on every call so it
                // matches the current text size.
                LinearGradient shader = new LinearGradient(0, 0, 0, flyScreenGiftCount.getPaint().getTextSize(), Color.WHITE, Color.parseColor("#ee4220"), Shader.TileMode.CLAMP);
                flyScreenGiftCount.getPaint().setShader(shader);
            } else {
                flyScreenGiftCount.setVisibility(View.INVISIBLE);
            }

            final String targetRoomId = giftMessage.getTarget_room_id();
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTargetRoom(targetRoomId);
                }
            });
        } else if ("fruit_100".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<Fruit100Message>>>() {
            });
            Fruit100Message fruitMessage = (Fruit100Message) msg.getMsg().getObj();

            // Conjunction, nickname and remaining text all come from the server payload; this
            // class only adds the colour on the nickname.
            contentBuilder.append(fruitMessage.getConjunction());
            SpannableString nicknameSpan = new SpannableString(msg.getMsg().getOperator_obj().getNickname());
            nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, nicknameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(nicknameSpan);
            contentBuilder.append(fruitMessage.getMsg_content());

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.GONE);

            final String targetRoomId = fruitMessage.getTarget_room_id();
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTargetRoom(targetRoomId);
                }
            });
        } else if ("red_packet".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            // red_packet messages are parsed with the same payload class as fruit_100 and use the
            // same fields: conjunction, msg_content and target_room_id. Only the red-packet icon
            // is made visible.
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<Fruit100Message>>>() {
            });
            Fruit100Message fruitMessage = (Fruit100Message) msg.getMsg().getObj();
            contentBuilder.append(fruitMessage.getConjunction());
            SpannableString nicknameSpan = new SpannableString(msg.getMsg().getOperator_obj().getNickname());
            nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, nicknameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(nicknameSpan);
            contentBuilder.append(fruitMessage.getMsg_content());

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.VISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.GONE);

            final String targetRoomId = fruitMessage.getTarget_room_id();
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTargetRoom(targetRoomId);
                }
            });
        } else if ("send_crit_gift_result".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>() {
            });
            SendGiftMessage giftMessage = (SendGiftMessage) msg.getMsg().getObj();

            // Builds the fixed prefix, the operator's nickname and a fixed suffix, with the
            // multiplier shown separately in flyScreenCritText.
            contentBuilder.append("在");
            SpannableString nicknameSpan = new SpannableString(msg.getMsg().getOperator_obj().getNickname());
            nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#33cc99")), 0, nicknameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(nicknameSpan);
            contentBuilder.append("房间获得");

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.VISIBLE);

            // The rate is put in front of a fixed suffix; for example, a rate of 10 gives
            // "10倍幸运奖励". The same gradient as the combo count is then applied.
            flyScreenCritText.setText(giftMessage.getCrit_result().getRate() + "倍幸运奖励");
            LinearGradient shader = new LinearGradient(0, 0, 0, flyScreenCritText.getPaint().getTextSize(), Color.WHITE, Color.parseColor("#ee4220"), Shader.TileMode.CLAMP);
            flyScreenCritText.getPaint().setShader(shader);
            // An empty listener replaces the previous banner's one, so tapping a crit banner does
            // nothing.
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else if ("grab_anchor_group".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<GrabAnchorMessage>>>() {
            });
            GrabAnchorMessage grabAnchorMessage = (GrabAnchorMessage) msg.getMsg().getObj();

            contentBuilder.append(grabAnchorMessage.getConjunction());
            // The highlighted name is the anchor nickname from the payload, not operator_obj, with
            // conjunction and content around it.
            SpannableString nicknameSpan = new SpannableString(grabAnchorMessage.getAnchor_nickname());
            nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, nicknameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(nicknameSpan);
            contentBuilder.append(grabAnchorMessage.getMsg_content());

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.GONE);

            final String targetRoomId = grabAnchorMessage.getTarget_room_id();
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTargetRoom(targetRoomId);
                }
            });
        } else if ("bring_anchor_group".equals(JsonParser.parseMsgSwitch(jsonStr))) {
            // Builds the same text as grab_anchor_group, but the click listener set below does
            // nothing.
            msg = parseRoomMessage(jsonStr, new TypeToken<RoomMessage<MsgMessage<GrabAnchorMessage>>>() {
            });
            GrabAnchorMessage grabAnchorMessage = (GrabAnchorMessage) msg.getMsg().getObj();

            contentBuilder.append(grabAnchorMessage.getConjunction());
            SpannableString nicknameSpan = new SpannableString(grabAnchorMessage.getAnchor_nickname());
            nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, nicknameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(nicknameSpan);
            contentBuilder.append(grabAnchorMessage.getMsg_content());

            flyScreenGuardIcon.setVisibility(View.GONE);
            flyScreenNobleIcon.setVisibility(View.GONE);
            flyScreenRedPacketIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftIcon.setVisibility(View.INVISIBLE);
            flyScreenGiftCount.setVisibility(View.INVISIBLE);
            flyScreenCritText.setVisibility(View.GONE);

            final String targetRoomId = grabAnchorMessage.getTarget_room_id();
            flyScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // Both the plain and the span text views get the same nickname and content.
        if (msg != null) {
            flyScreenNickname.setText(msg.getMsg().getUser_obj().getNickname());
            flyScreenContent.setText(contentBuilder);
            flyScreenNicknameSpan.setText(msg.getMsg().getUser_obj().getNickname());
            flyScreenContentSpan.setText(contentBuilder);

            // The avatar comes from user_obj, the message's sender, in every branch.
            ImageLoader.getInstance().displayImage(serverImageUrl + msg.getMsg().getUser_obj().getSmall_head_url(), flyScreenAvatar, ImageOptions.AVATAR_OPTIONS);
        }

        // A negative 20dp offset; for example, at a density of 3 it is -60px.
        final int slideDistance = -Utils.dip2px(context, 20);
        // Runs from 1 to 0 with deceleration: the translation goes from slideDistance to 0 and the
        // alpha from 0 to 1, so the banner slides down into place while it fades in. At value 0.5
        // it sits 10dp up at alpha 0.5.
        ValueAnimator showAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made VISIBLE at the start, because an earlier hide leaves the banner GONE.
                flyScreenView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                flyScreenView.setTranslationY(slideDistance * value);
                flyScreenView.setAlpha(1.0f - value);
            }
        });
        showAnimator.setDuration(250);
        showAnimator.start();

        // The hide is scheduled 6000 ms after this call, counting the 250 ms show time. Runnables
        // posted by earlier calls are not removed, so each call's hide runs 6 s after that call.
        flyScreenView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fades alpha from 1 to 0 over 250 ms with no translation, then sets the banner
                // GONE when it ends.
                ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0f);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float alpha = (Float) animator.getAnimatedValue();
                        flyScreenView.setAlpha(alpha);
                    }
                });
                hideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        flyScreenView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                hideAnimator.setDuration(250);
                hideAnimator.start();
            }
        }, 6000);
    }

    /**
     * context is cast to Activity; only a LiveActivity is asked to switch rooms, and any other
     * activity ignores the tap.
     */
    private void openTargetRoom(String targetRoomId) {
        Activity activity = (Activity) context;
        if (activity instanceof LiveActivity) {
            ((LiveActivity) activity).switchRoom(targetRoomId);
        }
    }

    /**
     * 设置活动图片，活动为空时隐藏
     */
    public void setActiveImage(Active active, ImageView imageView) {
        // The Active is stored as the view's tag, so it can be read back from the view later.
        // INVISIBLE keeps the slot's space when there is no activity.
        if (active != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(active);
            ImageLoader.getInstance().displayImage(serverImageUrl + active.getActive_image(), imageView);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The small panel is shown only when the big one is not already open, so an open big panel
     * stays open; the counts are updated in both cases.
     */
    public void showRedPacket(List<UserRedPacket> userRedPackets) {
        if (!isBigRedPacketVisible()) {
            showSmallRedPacket();
        }
        updateRedPacketCount(userRedPackets);
    }

    /**
     * Both counters show the list size capped at 99; for example, 150 packets show "99". An empty
     * list leaves every text unchanged.
     */
    public void updateRedPacketCount(List<UserRedPacket> userRedPackets) {
        if (!ListUtils.isEmpty(userRedPackets)) {
            int initCount = userRedPackets.size() <= 99 ? userRedPackets.size() : 99;
            redPacketCount.setText(String.valueOf(initCount));
            redPacketBigCount.setText(String.valueOf(initCount));
            // updateBigRedPacket sets the big count again with the same cap and also resets the
            // countdown text.
            updateBigRedPacket(userRedPackets);
        }
    }

    /**
     * Both panels become INVISIBLE, keeping their layout space.
     */
    public void hideRedPackets() {
        hideSmallRedPacket();
        hideBigRedPacket();
    }

    public void switchToBigRedPacket() {
        hideSmallRedPacket();
        showBigRedPacket();
    }

    public void switchToSmallRedPacket() {
        hideBigRedPacket();
        showSmallRedPacket();
    }

    public void showSmallRedPacket() {
        redPacketSmallLayout.setVisibility(View.VISIBLE);
    }

    public boolean isSmallRedPacketVisible() {
        return redPacketSmallLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isBigRedPacketVisible() {
        return redPacketBigLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE instead of GONE, so the panel's space stays reserved in the layout.
     */
    private void hideSmallRedPacket() {
        redPacketSmallLayout.setVisibility(View.INVISIBLE);
    }


    private void showBigRedPacket() {
        redPacketBigLayout.setVisibility(View.VISIBLE);
    }

    private void hideBigRedPacket() {
        redPacketBigLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The first packet in the list supplies the sender's nickname and avatar for the big panel.
     * The countdown text is reset to its ready state, so a caller showing a countdown has to call
     * setRedPacketCountdown after this.
     */
    public void updateBigRedPacket(List<UserRedPacket> userRedPackets) {
        if (!ListUtils.isEmpty(userRedPackets)) {
            UserRedPacket userRedPacket = userRedPackets.get(0);
            setRedPacketCountdown(0);
            // The nickname sits between a fixed prefix and a fixed suffix and passes through
            // CommonUtil.toDBC before display.
            redPacketBigNickname.setText(CommonUtil.toDBC("由" + userRedPacket.getUser_obj().getNickname() + "派发"));
            ImageLoader.getInstance().displayImage(serverImageUrl + userRedPacket.getUser_obj().getSmall_head_url(), redPacketBigAvatar, ImageOptions.AVATAR_OPTIONS);
            // Same 99 cap as updateRedPacketCount; for example, 120 packets show "99".
            if (userRedPackets.size() > 99) {
                redPacketBigCount.setText(String.valueOf(99));
            } else {
                redPacketBigCount.setText(String.valueOf(userRedPackets.size()));
            }
        }
    }

    /**
     * A countdown above 0 shows the formatted time, with a fixed suffix on the big panel only.
     * Zero or a negative value shows the ready-to-claim texts on both panels.
     */
    public void setRedPacketCountdown(int countdown) {
        if (countdown > 0) {
            redPacketBigTips.setText(CommonUtil.secToTime(countdown) + "后可领取");
            redPacketTips.setText(CommonUtil.secToTime(countdown));
        } else {
            redPacketBigTips.setText("点击立即领取");
            redPacketTips.setText("领取");
        }
    }

    /**
     * Fills the rank badges from the user's noble, rank, intimacy and guard values, then shows the
     * badges' spacer text, the coloured nickname and a fixed suffix.
     */
    public void showComingUser(UserMessage userMessage) {
        comingRank.setNoble(userMessage.getNoble_rank());
        comingRank.setRank(userMessage.getUser_rank());
        comingRank.setIntimacy(userMessage.getIntimacy_rank(), userMessage.getIntimacy_level_name());
        comingRank.setGuard(userMessage.getGuard_rank());


        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        // The spacer text from comingRank comes first, so the nickname starts after it.
        nameBuilder.append(comingRank.buildSpacerText());
        // Names longer than 15 characters keep their first 14 and get "..." added; for example, a
        // 20-character name becomes 17 characters, while a 15-character name is kept whole.
        String targetStr = (userMessage.getNickname().length() > 15 ? userMessage.getNickname().substring(0, 14) + "..." : userMessage.getNickname());
        SpannableString nicknameSpan = new SpannableString(targetStr);
        nicknameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#feb006")), 0, nicknameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameBuilder.append(nicknameSpan);
        nameBuilder.append("来了");

        comingNickname.setText(nameBuilder);
        comingLayout.setVisibility(View.VISIBLE);
    }

    public void hideComingUser() {
        comingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates a right-to-left scrolling item that carries the whole message in obj, which
     * bindHolder later reads for its switch value and user data.
     */
    public void addDanmaku(RoomMessage<MsgMessage> obj) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Returns with nothing added when the factory gives no item.
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.obj = obj;
        // The cast to ChatMessage is inside the try, so a payload of another type is caught here
        // like a failure in parsing expressions. The item is still added, with its content left as
        // created.
        try {
            danmaku.content = SpanFactory.getInstance().parseExpressions(
                    context, ((ChatMessage) obj.getMsg().getObj()).getMsg_content());

        } catch (Exception e) {
            e.printStackTrace();
        }
        danmaku.priority = 5;
        // A head URL is set only when it is non-empty; prepare in danmakuStuffer starts an avatar
        // load only for items that have one.
        if (!TextUtils.isEmpty(obj.getMsg().getUser_obj().getSmall_head_url())) {
            danmaku.headurl = obj.getMsg().getUser_obj().getSmall_head_url();
        }
        danmaku.isLive = true;
        // The item is timed 1200 ms after the view's current time, so it enters just after now
        // instead of at a time already passed.
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);
        danmaku.textSize = 14f;
        danmakuView.addDanmaku(danmaku);

    }

    /**
     * Builds the danmaku context: bold text, stroke style with width 3, no merging of duplicates,
     * scroll speed factor 2.5, text scale 1, and danmakuStuffer to render each item. It also
     * prepares the view with an empty parser and starts it once preparation is done.
     */
    private DanmakuContext configureDanmaku(final DanmakuView danmakuView) {
        // 设置最大行数
        Map<Integer, Integer> maxLinesPair = new HashMap<>();
        // Right-to-left scrolling items are limited to one line.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 1);

        // 设置是否禁止重叠
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SPECIAL, true);
        DanmakuContext danmakuContext1 = DanmakuContext.create();
        danmakuContext1.setDanmakuBold(true);
        danmakuContext1.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(2.5f).setScaleTextSize(1f).setCacheStuffer(danmakuStuffer, null)
                .setMaximumLines(maxLinesPair).setOverlapping(overlappingEnablePair);
        // A null stream gives a parser with no items, so every item shown comes from addDanmaku.
        BaseDanmakuParser parser = createDanmakuParser((InputStream) null);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            // start() runs only after preparation reports it is done, since the view cannot play
            // before that.
            @Override
            public void prepared() {
                danmakuView.start();
            }
        });
        danmakuView.prepare(parser, danmakuContext1);
        danmakuView.showFPS(false);
        // Each item is drawn into a cache, which is why the avatar load in prepare calls
        // invalidateDanmaku to redraw it.
        danmakuView.enableDanmakuDrawingCache(true);

        return danmakuContext1;
    }


    /**
     * With a null stream, returns a parser whose parse() gives an empty Danmakus. Otherwise it
     * loads the stream with the Bili loader and hands its data source to a BiliDanmukuParser. This
     * class only uses the null case.
     */
    private BaseDanmakuParser createDanmakuParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            // An IllegalDataException is printed and not rethrown, so the parser is still built
            // from whatever the loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Renders each danmaku by inflating live_shout_item into a DanmakuViewHolder and binding the
     * message to it; the danmaku library then draws that view for the item.
     */
    private ViewCacheStuffer<DanmakuViewHolder> danmakuStuffer = new ViewCacheStuffer<DanmakuViewHolder>() {


        @Override
        public void onBindViewHolder(int type, ViewHolder viewHolder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            // The cast holds because onCreateViewHolder returns only DanmakuViewHolder instances.
            bindHolder(type, (DanmakuViewHolder) viewHolder, danmaku, displayerConfig, paint);
        }

        @Override
        public ViewHolder onCreateViewHolder(int viewType) {
            return createHolder(viewType);
        }

        public DanmakuViewHolder createHolder(int type) {
            // Inflated with a null parent, so the root's layout params are not applied to any
            // parent.
            return new DanmakuViewHolder(LayoutInflater.from(context).inflate(R.layout.live_shout_item, null));
        }

        // Chooses the layout by the message's switch value. "shout" shows the full row with
        // avatar, badges, nickname and content; "chat" shows only the plain text line. Any other
        // value changes no view.
        public void bindHolder(int type, DanmakuViewHolder tag, final BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config, TextPaint paint) {
            RoomMessage<MsgMessage> roomMessage = ((RoomMessage<MsgMessage>) (danmaku.obj));
            if ("shout".equals(roomMessage.getMsg().getM_switch())) {
                tag.shoutView.setVisibility(View.VISIBLE);
                tag.chatText.setVisibility(View.GONE);
                UserMessage userObj = ((RoomMessage<MsgMessage>) (danmaku.obj)).getMsg().getUser_obj();

                // This load goes straight into the holder's image view; prepare also loads the
                // same head and then redraws the item through invalidateDanmaku.
                ImageLoader.getInstance().displayImage(serverImageUrl + userObj.getSmall_head_url(), tag.avatarView, ImageOptions.ICON_OPTIONS);
                tag.userTagView.setNoble(userObj.getNoble_rank());
                tag.userTagView.setRank(userObj.getUser_rank());
                tag.userTagView.setIntimacy(userObj.getIntimacy_rank(), userObj.getIntimacy_level_name());
                tag.userTagView.setGuard(userObj.getGuard_rank());
                tag.nicknameText.setText(userObj.getNickname());
                // danmaku.content is the text built with expressions in addDanmaku.
                tag.contentText.setText(danmaku.content);
                // 保存视图，供头像加载完成后更新
                danmaku.tag = tag;
            } else if ("chat".equals(roomMessage.getMsg().getM_switch())) {

                tag.shoutView.setVisibility(View.GONE);
                tag.chatText.setVisibility(View.VISIBLE);
                tag.chatText.setText(danmaku.content);
            }

        }

        @Override
        public int getItemViewType(int viewType, BaseDanmaku danmaku) {
            return super.getItemViewType(viewType, danmaku);
        }

        @Override
        public void prepare(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            super.prepare(danmaku, fromWorkerThread);
            if (danmaku.isTimeOut()) {
            } else {
                if (!TextUtils.isEmpty(danmaku.headurl)) {
                    ImageLoader.getInstance().loadImage(serverImageUrl + danmaku.headurl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // danmaku.tag is set only when bindHolder takes the shout branch, so
                            // it can still be null here; the placeholder is set only when a holder
                            // is stored.
                            if (danmaku.tag != null) {
                                ((DanmakuViewHolder) danmaku.tag).avatarView.setImageResource(R.drawable.live_head_bg);
                            }
                            // Redraws the item even when no holder is stored.
                            danmakuView.invalidateDanmaku(danmaku, true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The loaded bitmap replaces the placeholder in the stored holder
                            // before the item is redrawn.
                            if (danmaku.tag != null) {
                                ((DanmakuViewHolder) danmaku.tag).avatarView.setImageBitmap(loadedImage);
                            }
                            danmakuView.invalidateDanmaku(danmaku, true);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            super.releaseResource(danmaku);
        }

    };

    /**
     * Holds both layouts of live_shout_item, the shout row and the plain chat line, so bindHolder
     * can switch between them by visibility.
     */
    private class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        public View shoutView;
        public CircleImageView avatarView;
        public TextView nicknameText;
        public UserRankView userTagView;
        public TextView contentText;
        public TextView chatText;

        public DanmakuViewHolder(View itemView) {
            super(itemView);
            shoutView = itemView.findViewById(R.id.danmaku_shout);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            userTagView = (UserRankView) itemView.findViewById(R.id.user_tag);
            nicknameText = (TextView) itemView.findViewById(R.id.nickname);
            contentText = (TextView) itemView.findViewById(R.id.content);
            chatText = (TextView) itemView.findViewById(R.id.danmaku_chat);
        }
    }

    /**
     * Gson builds the object from the TypeToken's full generic type, and the result is cast to
     * RoomMessage; each caller's cast of the payload relies on it passing a matching token.
     */
    private RoomMessage<MsgMessage> parseRoomMessage(String jsonStr, TypeToken typeToken) {
        return (RoomMessage) GsonUtils.parseObject(jsonStr, typeToken.getType());
    }
}
