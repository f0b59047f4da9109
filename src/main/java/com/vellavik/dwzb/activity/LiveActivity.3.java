package com.vellavik.dwzb.activity;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.DragHelper;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.socket.SocketManager;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.jalbetec.live.widget.FlipCardView;
import com.jalbetec.live.widget.LinkMicView;
import com.jalbetec.live.widget.LiveMenuLayout;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.jalbetec.live.widget.LoadingView2;
import com.vellavik.dwzb.adapter.MessageListAdapter;
import com.vellavik.dwzb.dialog.ChatInputWithIdentityDialog;
import com.vellavik.dwzb.dialog.GiftDialog3;
import com.vellavik.dwzb.dialog.GuardDialog;
import com.vellavik.dwzb.dialog.LandGiftDialog;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.ShareSheetDialog;
import com.vellavik.dwzb.dialog.ButtonPopupWindow;
import com.vellavik.dwzb.dialog.WebDialog;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.SwfParamBean;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.OrientationManager;
import com.vellavik.dwzb.view.SwfWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LiveActivity extends BaseActivity {

    private String socketUrlFormat = "ws://%1$s:%2$s";
    private String socketUrl;
    private ScheduledExecutorService pingExecutor;
    private MessageListAdapter messageAdapter;

    private int panelWidth;
    private int panelHeight;
    ShareSheetDialog shareDialog;
    private OrientationManager orientationManager;
    ValueAnimator valueAnimator;
    private SwfWebView swfWebView;
    private boolean manualOrientation;
    GuardDialog guardDialog;
    private ButtonPopupWindow vipPopup;
    private RelativeLayout playerContainer;
    private RelativeLayout headerContainer;
    private RelativeLayout overlayContainer;
    private RelativeLayout menuContainer;
    private LoadingView2 loadingView;
    private TextView titleText;
    String roomId;
    long roomSwitchTime;
    private EnterAnchorRoom enterRoom; //进入房间信息返回对象
    private LiveRoomOverlay portraitOverlay;
    private LiveRoomOverlay landscapeOverlay;
    private LiveMenuLayout portraitMenu; //竖屏
    private LiveMenuLayout landscapeMenu; //横屏
    private FlipCardView nextRoomCard;
    private FlipCardView previousRoomCard;
    private TextView tipText;
    private View slideMask;
    private LinkMicView linkMicView;
    private LinkMic linkMic;
    private String currentRoomId;
    private ArrayList<String> roomIds; //房间ID集合
    private ArrayList<Room> rooms;  //房间列表
    private int roomIndex = 0;           //当前房间下标
    private String roomTitle;
    private LoginUser loginUser;
    private String swfName;
    private SocketManager socketManager;
    private boolean autoOrientation;
    private boolean touchEnabled = true;
    private boolean slideEnabled = true;

    /**
     * Any dialog that uses this listener turns touch back on when it closes, and WebDialogs are
     * released as well.
     */
    DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            touchEnabled = true;
            if (dialogInterface instanceof WebDialog) {
                ((WebDialog) dialogInterface).release();
            }
        }
    };
    /**
     * Touch handling stays off for as long as the dialog is shown.
     */
    DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            touchEnabled = false;
        }
    };
    int screenWidth;
    int screenHeight;
    private DragHelper dragHelper = new DragHelper();
    /**
     * The animators are built up front so isSliding can call isRunning() before any drag has
     * happened. Each slide method replaces them with a new instance.
     */
    ValueAnimator horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), 0);
    ValueAnimator slideUpAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
    boolean slideUpFinished = false;
    ValueAnimator slideDownAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
    boolean slideDownFinished = false;
    /**
     * This animator runs from 0 to 0 and only acts as a timer; its end callback does the actual
     * reset.
     */
    ValueAnimator resetAnimator = ValueAnimator.ofInt(0, 0);

    // Closes the menu before opening the page of the tapped item
    class MenuItemClickListener implements View.OnClickListener {
        LiveMenuLayout menuLayout;

        public MenuItemClickListener(LiveMenuLayout menuLayout) {
            this.menuLayout = menuLayout;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while the loading view is shown. Otherwise the page opens only
            // after the menu has finished closing.
            if (!isLoadingShown()) {
                switch (view.getId()) {
                    case com.jalbetec.live.R.id.live_menu_vip:
                        menuLayout.dismiss(new LiveMenuLayout.OnDismissedListener() {
                            @Override
                            public void onDismissed() {
                                showVipDialog();
                            }
                        });
                        break;
                    case com.jalbetec.live.R.id.live_menu_rank:
                        menuLayout.dismiss(new LiveMenuLayout.OnDismissedListener() {
                            @Override
                            public void onDismissed() {
                                showRankDialog();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void animateHorizontalSlide() { //水平滑动页面
        //松开手时，在当前页面停留、向左滑出、向右滑出
        if (dragHelper.getType() == 3) {
            if (dragHelper.getDistanceX() > 120f)
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), panelWidth);
            else
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), 0);
        } else if (dragHelper.getType() == 1) {
            if (dragHelper.getDistanceX() < panelWidth - 120)
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), 0);
            else
                horizontalAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceX(), panelWidth);
        }
        horizontalAnimator.setInterpolator(new DecelerateInterpolator());
        horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                dragHelper.setDistanceX((int) valueAnimator.getAnimatedValue());
                translateHorizontal(dragHelper.getDistanceX());
            }
        });
        horizontalAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateResetSlide(80);

                // The mask is shown whenever the panel rests displaced, meaning it ended at
                // panelWidth rather than 0.
                if (dragHelper.getDistanceX() == 0)
                    slideMask.setVisibility(View.INVISIBLE);
                else {
                    slideMask.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }


        });
        horizontalAnimator.setDuration(300).start();
    }

    private void animateSlideUp() {        //向上拖动，到距离则完成拖动效果；否则回去

        // Dragging up gives a negative distance, so the move completes only past -250 px. Anything
        // shorter animates back to 0 and leaves the room unchanged.
        if (dragHelper.getDistanceY() > -250) {   //距离没到，继续回去
            slideUpAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
            slideUpFinished = false;
        } else {
            slideUpAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), -panelHeight);
            slideUpFinished = true;
        }
        slideUpAnimator.setInterpolator(new DecelerateInterpolator());
        slideUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                dragHelper.setDistanceY((int) valueAnimator.getAnimatedValue());
                translateTopPanel(dragHelper.getDistanceY());
            }
        });
        slideUpAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideUpFinished) {
                    roomIndex++;
                    // roomIndex itself is never wrapped and keeps counting up or down; only the
                    // value passed to switchRoom and preloadNeighbors is folded into range by
                    // wrapIndex.
                    int index = wrapIndex(roomIndex);
                    switchRoom(index);
                    preloadNeighbors(roomIndex);
                }
                animateResetSlide(20);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideUpAnimator.setDuration(300).start();
    }

    private void animateSlideDown() {
        // Dragging down completes past +250 px and then steps to the previous room; shorter drags
        // spring back to 0.
        if (dragHelper.getDistanceY() > 250) {
            slideDownAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), panelHeight);
            slideDownFinished = true;
        } else {
            slideDownAnimator = ValueAnimator.ofInt((int) dragHelper.getDistanceY(), 0);
            slideDownFinished = false;
        }
        slideDownAnimator.setInterpolator(new DecelerateInterpolator());
        slideDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                dragHelper.setDistanceY((int) valueAnimator.getAnimatedValue());
                translateBottomPanel(dragHelper.getDistanceY());
            }
        });
        slideDownAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideDownFinished) {
                    roomIndex--;
                    int index = wrapIndex(roomIndex);
                    switchRoom(index);
                    preloadNeighbors(roomIndex);
                }
                animateResetSlide(20);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideDownAnimator.setDuration(300).start();
    }

    private void animateResetSlide(int duration) {
        resetAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only the vertical offsets and the flip cards are reset here; the horizontal offset
            // set by translateHorizontal is left as it is. This callback also ends the vertical
            // drag state.
            @Override
            public void onAnimationEnd(Animator animation) {
                dragHelper.setDistanceY(0);
                playerContainer.setTranslationY(0);
                overlayContainer.setTranslationY(0);
                loadingView.getView().setTranslationY(0);
                swfWebView.setTranslationY(0);
                nextRoomCard.reset();
                previousRoomCard.reset();
                verticalDragging = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        resetAnimator.setDuration(duration).start();
    }

    private boolean verticalDragging = false;

    /**
     * True while any slide or reset animation is still running.
     */
    private boolean isSliding() {
        return horizontalAnimator.isRunning() || slideUpAnimator.isRunning() || slideDownAnimator.isRunning() || resetAnimator.isRunning();
    }

    /**
     * Java's % keeps the sign of the dividend, so a negative index is folded back into range. For
     * 5 rooms: -1 gives 4, 7 gives 2, -5 and 5 give 0. An empty or null list always yields 0.
     */
    private int wrapIndex(int index) {
        if (ListUtils.isEmpty(roomIds)) return 0;
        if (index % roomIds.size() == 0) return 0;
        return index % roomIds.size() > 0 ? index % roomIds.size() : index % roomIds.size() < 0 ? roomIds.size() - Math.abs(index % roomIds.size()) : 0;
    }

    /**
     * The unwrapped index is passed in, and the neighbours on both sides are wrapped here, so the
     * first and last rooms count as adjacent.
     */
    private void preloadNeighbors(int index) {
        int prev = wrapIndex(index - 1);
        int next = wrapIndex(index + 1);

        preloadPrevious(prev);
        preloadNext(next);
    }

    private void preloadPrevious(int index) {
    }

    private void switchRoom(int index) {
        if (!ListUtils.isEmpty(rooms)) {
            ImageLoader2.display(this, rooms.get(index).getApp_bg_pic_big(), loadingView.backgroundImage, ImageOptions.background);
        }
        hideOverlay();
        // The same index is used for rooms and roomIds, so both lists must share one order. The
        // index must be valid for roomIds, because get() here is not guarded like the rooms lookup
        // above.
        currentRoomId = roomIds.get(index);
        // The background image and overlay change right away, while release and load run 10 ms
        // later. The runnable reads currentRoomId when it runs, so two switches inside that gap
        // both load the later room.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseResources();
                loadRoom(currentRoomId);
            }
        }, 10);
        roomSwitchTime = System.currentTimeMillis();
    }

    private void preloadNext(int index) {
    }

    private void translateHorizontal(float dx) {
        currentChatView().getView().setTranslationX(dx);
        swfWebView.setTranslationX(dx);
    }

    private void translateTopPanel(float dx) {
        // The next-room card sits one panel height below and rises with the drag. With panelHeight
        // 1800 and dx -600 its top is at 1200.
        nextRoomCard.getView().setTranslationY(panelHeight + dx);
        playerContainer.setTranslationY(dx);
        overlayContainer.setTranslationY(dx);
        swfWebView.setTranslationY(dx);
        loadingView.getView().setTranslationY(dx);
    }

    private void translateBottomPanel(float dx) {
        // The previous-room card sits one panel height above and comes down with a positive dx.
        previousRoomCard.getView().setTranslationY(-panelHeight + dx);
        playerContainer.setTranslationY(dx);
        overlayContainer.setTranslationY(dx);
        swfWebView.setTranslationY(dx);
        loadingView.getView().setTranslationY(dx);
    }

    /**
     * Reads measured sizes, so it returns 0 until the overlay for the current orientation has been
     * laid out. The slide thresholds and end positions all depend on these values.
     */
    private void measurePanelSize() {
        if (isPortrait()) {
            panelWidth = portraitOverlay.getView().getMeasuredWidth();
            panelHeight = portraitOverlay.getView().getMeasuredHeight();
        } else {
            panelWidth = landscapeOverlay.getView().getMeasuredWidth();
            panelHeight = landscapeOverlay.getView().getMeasuredHeight();
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void snapHorizontal() {
        // Rounds a partial horizontal offset to 0 or the full screen width after rotation. With a
        // width of 1080, an offset of 500 snaps to 0 and 600 snaps to 1080.
        int screen = getResources().getDisplayMetrics().widthPixels;
        if (dragHelper.getDistanceX() < screen / 2)
            dragHelper.setDistanceX(0);
        else
            dragHelper.setDistanceX(screen);

        translateHorizontal(dragHelper.getDistanceX());

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both containers are emptied first so that only the overlay and menu for the new
        // orientation are attached, and neither is added twice.
        overlayContainer.removeAllViews();
        menuContainer.removeAllViews();
        if (isLandscape()) {
            overlayContainer.addView(landscapeOverlay.getView());
            //菜单
            menuContainer.addView(landscapeMenu);
            setupMenu(landscapeMenu, getResources().getDimensionPixelSize(com.jalbetec.live.R.dimen.live_menu_land_width));
            updateMenuState(landscapeMenu);

            selectLastItem(landscapeOverlay.chatList);
            refreshDanmakuViews();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateInfoView(landscapeOverlay);
                    updateMenuEntrance(landscapeMenu);
                }
            }, 500);
            // The first argument is 1 for landscape and 0 for portrait, matching setbLand.
            // screenWidth and screenHeight are the values stored in initSwfPlayer and are not
            // re-read here.
            swfWebView.updateStage(1, String.valueOf(screenWidth), String.valueOf(screenHeight));
        } else if (isPortrait()) {
            overlayContainer.addView(portraitOverlay.getView());
            menuContainer.addView(portraitMenu);
            updateMenuState(portraitMenu);
            setupChatList(portraitOverlay);
            selectLastItem(portraitOverlay.chatList);
            refreshDanmakuViews();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateInfoView(portraitOverlay);
                    updateMenuEntrance(portraitMenu);
                }
            }, 500);
            swfWebView.updateStage(0, String.valueOf(screenWidth), String.valueOf(screenHeight));

        }

        updateVideoLayout();
        snapHorizontal();
    }

    private void confirmExitLinkMic() {
        // The confirmation appears only during an active link. Confirming stops the link but stays
        // in the room; with no link the page closes at once.
        if (linkMicView != null && linkMicView.isLinking()) {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.title("提示").showCancelButton().message("确定要断开连麦吗？")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopLinkMic();
                            dialog.dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).display();
        } else
            goBack();
    }

    private void toggleOrientation() {
        // A manual toggle switches off automatic rotation.
        autoOrientation = false;
        if (manualOrientation)
            orientationManager.requestManualSwitch();
        else
            setRequestedOrientation(isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void showLiveMenu() {
        if (isPortrait())
            portraitMenu.show();
        else
            landscapeMenu.show();
    }

    private void updateFollowState() {
        if (isPortrait()) {
            applyFollowState(portraitOverlay);
        } else {
            applyFollowState(landscapeOverlay);
        }
    }

    private void applyFollowState(LiveRoomOverlay overlay) {
        // A has_followed value of 1 shows the followed state; any other value shows unfollowed.
        // enterRoom must already be set.
        if (enterRoom.getIdentity_obj().getHas_followed() == 1) {
            overlay.showFollowed();
        } else {
            overlay.showUnfollowed();
        }
    }

    private void checkGuardListTouch(MotionEvent event) {
        // A touch that lands inside the guard list turns off room sliding. Nothing in this method
        // turns it back on.
        View cv = currentChatView().getView();
        if (cv != null) {
            RecyclerView list = (RecyclerView) cv.findViewById(com.jalbetec.live.R.id.guardlist);
            if (list != null) {
                Rect r = new Rect();
                list.getHitRect(r);
                if (r.contains((int) event.getX(), (int) event.getY()))
                    slideEnabled = false;
            }
        }
    }

    private void showGiftDialog() {
        // The dialog is created once and reused, and its listeners are set again on every call.
        if (shareDialog == null)
            shareDialog = new ShareSheetDialog(this);
        shareDialog.setOnDismissListener(dialogDismissListener);
        shareDialog.setOnShowListener(dialogShowListener);
        shareDialog.build().show();
        // Channels are bound only after show(), through the channel views that the dialog exposes
        // once it has been built.
        shareDialog.bindChannel(1, shareDialog.firstChannelView, shareClickListener);
        shareDialog.bindChannel(2, shareDialog.secondChannelView, shareClickListener);
        shareDialog.bindChannel(3, shareDialog.thirdChannelView, shareClickListener);
        shareDialog.bindChannel(4, shareDialog.fourthChannelView, shareClickListener);
        shareDialog.bindChannel(5, shareDialog.fifthChannelView, shareClickListener);
    }

    private void showAdminDialog() {
        ChatInputWithIdentityDialog c = new ChatInputWithIdentityDialog(this, new ChatInputWithIdentityDialog.OnSendListener() {
            @Override
            public void onShout(String content) {
                sendShout(content);
            }

            @Override
            public void onChat(String content) {
                sendChat(content);
            }
        }, enterRoom.getIdentity_obj());
        c.setOnShowListener(dialogShowListener); //DISMISS 在Activity中处理
        c.setOnDismissListener(dialogDismissListener);
        c.setOwnerActivity(this);
        c.show();
    }

    private void showPackageDialog() {
        if (enterRoom != null) {
            if (isPortrait()) {
                GiftDialog3 c = new GiftDialog3(this, enterRoom, enterRoom.getIdentity_obj().getUser_package());
                c.setOnDismissListener(dialogDismissListener);
                c.setOnShowListener(dialogShowListener);
                c.setOwnerActivity(this);
                c.show();
            } else {
                LandGiftDialog c = new LandGiftDialog(this, enterRoom, enterRoom.getIdentity_obj().getUser_package());
                c.setOnDismissListener(dialogDismissListener);
                c.setOnShowListener(dialogShowListener);
                c.setOwnerActivity(this);
                c.show();
            }
        }
    }

    private void showVipPopup(LiveRoomOverlay overlay) {
        View popupView = LayoutInflater.from(this).inflate(com.jalbetec.live.R.layout.popup_vip, null);
        vipPopup = new ButtonPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vipPopup.setOutsideTouchable(true);
        vipPopup.setFocusable(true);
        vipPopup.setBackgroundDrawable(getResources().getDrawable(com.jalbetec.live.R.drawable.shadow_black_background));
        int[] location = new int[2];
        overlay.infoVipView.getLocationOnScreen(location);
        // The content has to be measured before it is shown, otherwise its measured width and
        // height are still 0 in the position formula below.
        vipPopup.getContentView().measure(0, 0);
        // Places the popup centered above the VIP view with a 10 px gap. With the view at x 500
        // and 60 px wide, and a popup 200 px wide, the left edge lands at 500 - 100 + 30 = 430.
        vipPopup.showAtLocation(overlay.infoVipView, Gravity.NO_GRAVITY, location[0] - vipPopup.getContentView().getMeasuredWidth() / 2 + overlay.infoVipView.getWidth() / 2, location[1] - vipPopup.getContentView().getMeasuredHeight() - 10);
        vipPopup.setButtonClickListener(menuClickListener);
        // Touch stays blocked until the popup is dismissed; its own dismiss listener turns it back
        // on.
        touchEnabled = false;
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                touchEnabled = true;
            }
        });

    }

    private void connectSocket() {
        clearMessages();
        String wsDomain = enterRoom.getRoom_obj().getSocket_domain();
        String wsPort = enterRoom.getRoom_obj().getSocket_port();
        socketUrl = String.format(socketUrlFormat, wsDomain, wsPort);
        // The socket callbacks are forwarded to the handler as codes 1001 to 1005, so the messages
        // are handled through its queue instead of inside the socket callback. Only the text
        // callback carries a payload, in msg.obj.
        socketManager.connect(socketUrl, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socketManager.setWebSocket(webSocket);
                Message msg = new Message();
                msg.what = 1001;
                handler.sendMessage(msg);
            }

            @Override
            public void onMessage(ResponseBody text) throws IOException {
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = text.string();
                handler.sendMessage(msg);
            }

            @Override
            public void onPong(Buffer bytes) {
                Message msg = new Message();
                msg.what = 1003;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(IOException e, Response response) {
                Message msg = new Message();
                msg.what = 1004;
                handler.sendMessage(msg);
            }

            @Override
            public void onClose(int code, String reason) {
                Message msg = new Message();
                msg.what = 1005;
                handler.sendMessage(msg);
            }
        });
        pingExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first login request goes out 10 s after connecting and then repeats every 23 s until
        // the executor is stopped.
        pingExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("Gmw", "ping...");
                sendLoginRequest();
            }
        }, 10000L,
                23000L,
                TimeUnit.MILLISECONDS);
    }

    //配置动画文档
    private void initSwfPlayer() {
        // The stage size is taken from the display at the moment this runs and is reused later on
        // rotation.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        SwfParamBean paramBean = new SwfParamBean(); //动画包实体
        paramBean.setbLand(0); //0竖屏，1横屏
        paramBean.setStageWidth(String.valueOf(screenWidth));
        paramBean.setStageHeight(String.valueOf(screenHeight));
        swfWebView.setVisibility(View.VISIBLE);
        swfWebView.loadSwf(ApiConfig.swfBaseUrl + swfName);//播放的动画文件URL
        swfWebView.setSwfParamBean(paramBean); //参数
        swfWebView.initSettings();
        swfWebView.addJavascriptBridge();
        swfWebView.startPlay();
        swfWebView.setmCallBackHandler(new SwfWebView.WebStatusCallback() {
            @Override
            public void onStatus(int status) {
                // Statuses 3, 4 and 5 reset the stage to portrait size. The entry animation plays
                // only if room info has already arrived.
                if (status == 3 || status == 4 || status == 5) {
                    swfWebView.updateStage(0, String.valueOf(screenWidth), String.valueOf(screenHeight));
                    if (enterRoom != null)
                        showEntryAnimation(enterRoom.getEnter_room_message());

                }
            }
        });

    }

    private boolean isRoomVertical() {
        // This is false until room info has arrived, and true only for orientation value 1.
        return enterRoom != null && enterRoom.getRoom_obj().getOrientation() == 1;
    }

    private void sendWelcomeMessage() {
        MsgMessage<ChatMessage> msg = new MsgMessage<>();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg_content(enterRoom.getRoom_obj().getWelcome_tip().getTip());
        msg.setObj(chatMessage);
        msg.setM_action("system_room");
        msg.setM_switch("tip");
        msg.setFrom_refer_type(1);
        // The action "send_group_message" is given to both the constructor and setAct. The
        // finished message goes to addMessage carrying the room's welcome tip.
        RoomMessage<MsgMessage> roomMsg = new RoomMessage<MsgMessage>("send_group_message");
        roomMsg.setMsg(msg);
        roomMsg.setUser_sign(loginUser.getUserSign());
        roomMsg.setAct("send_group_message");
        roomMsg.setRoom_id(enterRoom.getRoom_obj().getId());
        addMessage(roomMsg);
    }

}
