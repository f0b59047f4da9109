/*
 * A popup window that lists an anchor room's lotteries as buttons in a grid and starts one when it
 * is tapped. showAt drops the popup below an anchor view and moves its arrow under the anchor's
 * centre; showLotteries rebuilds the grid from an EnterAnchorRoom. Real lotteries open a
 * LotteryGameDialog through startDraw. That dialog's state listener feeds notice and
 * orientation-lock changes to a LiveActivity, and its minimized state to this popup's flag and the
 * anchor's label. Bill lotteries open their link in a WebDialog. Either kind dismisses the popup
 * and then notifies the optional LotteryCallback.
 */
package com.vellavik.dwzb.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Utils;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.bean.IdRoomBean;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ListUtils;

import java.util.List;

public class LotteryPopup extends PopupWindow {
    /**
     * Both the grid and the arrow are looked up in the rootView given to the constructor, so that
     * layout must contain both ids.
     */
    private GridLayout lotteryGrid;
    /**
     * The last view passed to showAt. startDraw's listener rewrites its text when it is a
     * TextView.
     */
    private View anchorView;
    private Context context;
    private ImageView arrowView;
    /**
     * The most recent LotteryGameDialog. It is replaced on each real lottery tap and stays null
     * until the first one.
     */
    private LotteryGameDialog drawer;
    private LotteryCallback callback;
    /**
     * Mirrors the drawer's minimized state; read through isDrawing.
     */
    private boolean drawing;

    public LotteryGameDialog getDrawer() {
        return drawer;
    }

    public LotteryPopup(View rootView, int w, int h) {
        super(rootView, w, h);
        context = rootView.getContext();
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is set because PopupWindow on older platform versions only
        // dismisses on an outside touch when it has one.
        setBackgroundDrawable(new BitmapDrawable());
        lotteryGrid = (GridLayout) rootView.findViewById(R.id.lottery_grid);
        arrowView = (ImageView) rootView.findViewById(R.id.lottery_arrow);
    }

    public void showAt(View anchorView) {
        this.anchorView = anchorView;
        // The popup is shown first; the arrow position is then computed from the anchor's
        // on-screen location.
        showAsDropDown(anchorView, 0, 0);
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // place the arrow under the horizontal centre of the anchor
        int rightMargin = CommonUtil.getWindowWidth(context) - loc[0] - anchorView.getWidth() / 2 - Utils.dip2px(context, 5);
        // Worked example: with a window width of 1080, an anchor at x 900 with width 100, and 5dp
        // equal to 10px, the right margin is 1080 - 900 - 50 - 10 = 120px.
        layoutParams.setMargins(0, 0, rightMargin, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowView.setLayoutParams(layoutParams);
    }

    public void showLotteries(final EnterAnchorRoom enterAnchorRoom) {
        final Room roomObj = enterAnchorRoom.getRoom_obj();

        int showRealLottery = enterAnchorRoom.getIs_show_lottery();
        int showBillLottery = enterAnchorRoom.getIs_show_bill_lottery();
        final List<Lottery> realLotteries = enterAnchorRoom.getLottery_list();
        final List<Lottery> billLotteries = enterAnchorRoom.getBill_lottery_list();

        // The grid is cleared on every call, so repeated calls do not pile up duplicate buttons,
        // and a null room leaves it empty.
        lotteryGrid.removeAllViews();
        // Without a room object no lottery can run, so the grid stays empty.
        if (roomObj == null) {
            return;
        }

        // Each list is shown only when its flag equals 1 and the list is non-empty. Real lotteries
        // are added first, so they come before bill lotteries in the grid.
        if (showRealLottery == 1 && !ListUtils.isEmpty(realLotteries)) {
            for (int i = 0; i < realLotteries.size(); i++) {
                TextView child = createLotteryView(realLotteries.get(i));
                lotteryGrid.addView(child);

                // The loop index is copied into a final for the anonymous listener, which looks
                // the lottery up in the list when the button is clicked.
                final int k = i;
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The draw is started before the popup is dismissed and the callback runs.
                        startDraw(realLotteries.get(k), enterAnchorRoom);
                        dismiss();
                        if (callback != null) callback.onLotteryClicked();
                    }
                });
            }
        }

        if (showBillLottery == 1 && !ListUtils.isEmpty(billLotteries)) {
            for (int i = 0; i < billLotteries.size(); i++) {
                TextView child = createLotteryView(billLotteries.get(i));
                lotteryGrid.addView(child);

                final int k = i;
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the room identity bean that is handed to the WebDialog once it is
                        // shown.
                        IdRoomBean idRoomBean = new IdRoomBean();
                        idRoomBean.setRoom_id(roomObj.getId());
                        idRoomBean.setChannel_id(Utils.getChannleID(context));
                        idRoomBean.setClient_identity(DeviceUtil.getClientIdentity(context));
                        idRoomBean.setIdentity(Constant.getIdentity());
                        String url = billLotteries.get(k).getLink_url();
                        // Casting the context requires the popup's rootView to belong to an
                        // Activity.
                        WebDialog webDialog = new WebDialog((Activity) context, url, "  ");
                        webDialog.show();
                        webDialog.setRoomBean(idRoomBean);
                        webDialog.showBackButtonOnly();
                        dismiss();
                        if (callback != null) callback.onLotteryClicked();
                    }
                });
            }
        }
    }

    private void startDraw(final Lottery lottery, EnterAnchorRoom enterAnchorRoom) {
        // A new LotteryGameDialog is created on each call. Its listener is attached before
        // fetchRewardPool starts loading, so no state change is missed.
        drawer = new LotteryGameDialog(context);
        drawer.setLotteryData(lottery, enterAnchorRoom);
        drawer.setStateListener(new LotteryGameDialog.StateListener() {
            @Override
            public void onLoadingChanged(boolean loading) {
                // Forwarded only when the popup's context is a LiveActivity; in any other context
                // the change is ignored.
                if (context instanceof LiveActivity) {
                    ((LiveActivity) context).setNoticeEnabled(loading);
                }
            }

            @Override
            public void onShowingChanged(boolean shown) {
                if (context instanceof LiveActivity) {
                    ((LiveActivity) context).setOrientationLocked(shown);
                }
            }

            @Override
            public void onMinimizedChanged(boolean minimized) {
                // Both the drawing flag and the anchor's label follow the minimized state.
                LotteryPopup.this.drawing = minimized;
                if (anchorView != null && anchorView instanceof TextView) {
                    ((TextView) anchorView).setText(minimized ? "抽奖中" : "抽奖");
                }
            }
        });
        drawer.fetchRewardPool();
    }

    @NonNull
    private TextView createLotteryView(final Lottery dawLottery) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.setMargins(Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5));

        TextView child = new TextView(context);
        child.setGravity(Gravity.CENTER);
        child.setPadding(Utils.dip2px(context, 10), Utils.dip2px(context, 5), Utils.dip2px(context, 10), Utils.dip2px(context, 5));
        child.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_dw_selector));
        child.setTextColor(Color.parseColor("#ffffff"));
        child.setTextSize(14);
        child.setMaxLines(1);
        child.setLayoutParams(lp);
        String lotteryName = dawLottery.getLottery_name();
        lotteryName = lotteryName.length() > 4 ? lotteryName.substring(0, 4) : lotteryName;
        child.setText(lotteryName);

        return child;
    }


    public void setCallback(LotteryCallback callback) {
        this.callback = callback;
    }

    /**
     * True while a started draw is minimized.
     */
    public boolean isDrawing() {
        return drawing;
    }

    /**
     * Called after the popup dismisses itself for either kind of lottery.
     */
    public interface LotteryCallback {
        void onLotteryClicked();
    }
}
