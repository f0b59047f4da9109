/*
 * Shows a guard purchase dialog with the user's current guard state, a grid of purchasable guard
 * durations, privilege details that pop up while pressed, and a buy button. The caller builds it
 * with a UserGuard, then calls setGuards to inflate one button per Guard into timeGrid and select
 * the first. The caller also uses the chained setters for name, rank, balance and listener, and
 * adjustLayout to size the window and grid by orientation. Selecting a duration stores it in
 * selectedGuard and reruns refreshButtons, which derives the icon, price and button label. The buy
 * button hands selectedGuard to the GuardSelectListener.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.IDHelper;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.PrivilegeConfig;
import com.vellavik.dwzb.bean.UserGuard;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.ArrayList;

public class GuardDialog extends BaseDialog implements View.OnTouchListener {
    private CircleImageView avatar;
    private TextView nameText;
    private ImageView rankIcon;
    private TextView balanceDayText;
    private View shenfenPrivilege;
    private View guibinPrivilege;
    private View shouhuPrivilege;
    private View jiangliPrivilege;
    private View shenfenDetail;
    private View guibinDetail;
    private View shouhuDetail;
    private View jiangliDetail;
    private TextView chatColorText;
    private TextView shoutColorText;
    private View closeView;
    private GridLayout timeGrid;
    private ImageView guardIcon;
    private TextView priceText;
    private Button buyButton;
    private TextView balanceText;
    /**
     * The user's current guard state, which may be null; refreshButtons treats null or a rank of 0
     * as holding no guard.
     */
    UserGuard userGuard;
    ArrayList<Guard> guards;
    /**
     * Guard chosen in the duration grid, set by selectGuard. The buy button, refreshButtons and
     * the shouhu popup all read it, so setGuards must have run before they do.
     */
    Guard selectedGuard;

    public GuardDialog(Context context, UserGuard userGuard) {
        super(context);
        this.userGuard = userGuard;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guardnew;
    }

    @Override
    public void initViews() {
        closeView = findView(R.id.close);
        avatar = findView(R.id.avatar);
        nameText = findView(R.id.name);
        rankIcon = findView(R.id.guard_rank);
        balanceDayText = findView(R.id.guard_balance_day);
        shenfenPrivilege = findView(R.id.privilege_shenfen);
        guibinPrivilege = findView(R.id.privilege_guibin);
        shouhuPrivilege = findView(R.id.privilege_shouhu);
        jiangliPrivilege = findView(R.id.privilege_jiangli);
        shenfenPrivilege.setOnTouchListener(this);
        guibinPrivilege.setOnTouchListener(this);
        shouhuPrivilege.setOnTouchListener(this);
        jiangliPrivilege.setOnTouchListener(this);
        shenfenDetail = findView(R.id.item_1);
        guibinDetail = findView(R.id.item_2);
        shouhuDetail = findView(R.id.item_3);
        jiangliDetail = findView(R.id.item_4);

        chatColorText = findView(R.id.privilege_color_1);
        shoutColorText = findView(R.id.privilege_color_2);

        // Detail popups start INVISIBLE and are shown only while their privilege view is pressed;
        // see onTouch.
        shenfenDetail.setVisibility(View.INVISIBLE);
        guibinDetail.setVisibility(View.INVISIBLE);
        shouhuDetail.setVisibility(View.INVISIBLE);
        jiangliDetail.setVisibility(View.INVISIBLE);

        timeGrid = findView(R.id.noble_time);

        guardIcon = findView(R.id.guard_icon);
        priceText=findView(R.id.guard_price);
        balanceText=findView(R.id.guard_balance);

        buyButton=findView(R.id.guard_buy);

        avatar.setBorderColor(Color.parseColor("#fe4a89"));
        avatar.setBorderWidth(2);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the buy button does nothing. With one, it passes the
                // currently selected guard, which is null if setGuards was never called.
                if(listener!=null){
                    listener.onGuardSelected(selectedGuard);
                }
            }
        });
    }

    /**
     * Adds one button per guard to timeGrid in list order, so a grid child's index equals its
     * guard's index, which selectGuard relies on. The list must be non-empty, because
     * selectGuard(0) runs at the end.
     */
    public GuardDialog setGuards(ArrayList<Guard> guards) {
        this.guards = guards;
        for (int i = 0; i < guards.size(); i++) {
            Guard guard = guards.get(i);
            View frame = LayoutInflater.from(getContext()).inflate(R.layout.dw_selector_btn, null);
            final TextView btn = frame.findViewById(R.id.text);
            btn.setGravity(Gravity.CENTER);
            String name=guard.getName();
            // Strips "守护" from the name and adds "(年守)" when "年" occurs after the first character:
            // "1年守护" becomes "1年" and then "1年(年守)". A null or empty name gives an empty label.
            name=TextUtils.isEmpty(name)?"":name.replaceAll("守护","");
            if (name.indexOf("年") > 0) {
                name = name + "(年守)";
            }
            btn.setText(name);
            // Each listener keeps its own index i, so a click selects that guard.
            btn.setOnClickListener(new GuardItemClickListener(i));
            btn.setPadding(Utils.dip2px(getContext(), 2), Utils.dip2px(getContext(), 5), Utils.dip2px(getContext(), 2), Utils.dip2px(getContext(), 5));
            timeGrid.addView(frame);

            // Width and margins are set after addView, in pixels converted from 60 dp and 2 dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
            params.width = Utils.dip2px(getContext(), 60);
            params.leftMargin = Utils.dip2px(getContext(), 2);
            params.rightMargin = Utils.dip2px(getContext(), 2);
            btn.setLayoutParams(params);
        }
        selectGuard(0);

        return this;
    }

    /**
     * Gives child i the pressed text colour and background and every other child the normal ones,
     * then recomputes the price, icon and label for the new selection.
     */
    public void selectGuard(int i) {
        selectedGuard = guards.get(i);
        for (int c = 0; c < timeGrid.getChildCount(); c++) {
            TextView child = timeGrid.getChildAt(c).findViewById(R.id.text);
            if (c == i) {
                child.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                child.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.noble_time_press));
            } else {
                child.setTextColor(getContext().getResources().getColor(R.color.colorDwDark));
                child.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.noble_time_normal));
            }
        }
        refreshButtons();
    }

    public GuardDialog refreshButtons(){
        // The upgrade path applies only when the user already holds a guard (rank above 0) and the
        // chosen guard has a positive effect time. Otherwise the chosen guard's own rank icon and
        // a plain 开通 label are shown.
        if(userGuard!=null&&userGuard.getGuard_rank()>0&&selectedGuard.getEffect_time()>0){
            // rank the purchase leads to, from the current rank and the chosen duration
            int next_rank=3;
            // Derives the next rank from current rank r and effect time t: t >= 12 or r >= 4 gives
            // 4, t == 1 with r == 1 gives 2, and every other case stays 3. So r=1,t=1 gives 2;
            // r=1,t=2 gives 3; r=2,t=1 gives 3; and r=2,t=12 gives 4.
            if(selectedGuard.getEffect_time()>=12||userGuard.getGuard_rank()>=4){
                next_rank=4;
            }else if(selectedGuard.getEffect_time()<3){
                if(selectedGuard.getEffect_time()==1&&userGuard.getGuard_rank()==1){
                    next_rank=2;
                }
            }
            Log.i("Gmw","next_rank="+next_rank);
            // The icon drawable is looked up by the name "guardagain" followed by the rank.
            guardIcon.setImageResource(IDHelper.getDrawable(getContext(),"guardagain" + next_rank));
            priceText.setText(String.valueOf(selectedGuard.getPrice()));
            // The label is 续费 when the purchase does not raise the rank and 开通 when it does. For
            // example, r=3 with t=3 yields rank 3 and 续费, while r=1 with t=1 yields rank 2 and 开通.
            if(userGuard!=null&&next_rank<=userGuard.getGuard_rank()){
                buyButton.setText("续费");
            }else {
                buyButton.setText("开通");
            }

        }else {
            guardIcon.setImageResource(IDHelper.getDrawable(getContext(),"guardagain" + selectedGuard.getGuard_rank()));
            priceText.setText(String.valueOf(selectedGuard.getPrice()));
            buyButton.setText("开通");
        }
        return this;
    }

    public GuardDialog setRank(int rank) {
        // Ranks 1 to 4 show the matching icon. Any other value hides it with INVISIBLE, which
        // keeps its space in the layout.
        if (rank > 0 && rank <= 4) {
            rankIcon.setImageResource(IDHelper.getDrawable(getContext(), "guardagain" + rank));
            rankIcon.setVisibility(View.VISIBLE);
        } else {
            rankIcon.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public GuardDialog setBalanceDay(String balanceDay) {
        // Null or empty text clears the label rather than showing the bare prefix.
        if (!TextUtils.isEmpty(balanceDay)) {
            balanceDayText.setText("剩余：" + balanceDay);
        } else {
            balanceDayText.setText("");
        }
        return this;
    }

    public GuardDialog setBalance(String balance){
        balanceText.setText(balance);
        return this;
    }

    public GuardDialog setSelectListener(GuardSelectListener listener){
        this.listener=listener;
        return this;
    }

    public GuardDialog setName(String name) {
        // Builds "守护" in the default text colour followed by the name in #fe4a89, the same colour
        // as the avatar border.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fe4a89"));
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(new SpannableString("守护"));
        builder.append(spannableString);

        nameText.setText(builder);
        return this;
    }

    public CircleImageView getAvatar() {
        return avatar;
    }

    public GuardDialog adjustLayout() {
        // Call only after the dialog's views exist, because both steps use the window and
        // timeGrid.
        sizeWindow();
        setColumns();
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event keeps the gesture on this listener. That is what lets the
        // UP or CANCEL that follows a DOWN reach it and hide the popup again.
        int action = event.getAction();
        if (v == shenfenPrivilege) {
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    shenfenDetail.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shenfenDetail.getLayoutParams();
                    // Places the popup 15 dp to the right of the pressed view's left edge, in that
                    // view's parent coordinates; the popup then stays shown until the finger
                    // lifts.
                    params.leftMargin = v.getLeft() + Utils.dip2px(getContext(), 15);
                    shenfenDetail.setLayoutParams(params);
                    shenfenDetail.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (v == guibinPrivilege) {
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    guibinDetail.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guibinDetail.getLayoutParams();
                    params.leftMargin = v.getLeft() + Utils.dip2px(getContext(), 15);
                    guibinDetail.setLayoutParams(params);
                    guibinDetail.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (v == shouhuPrivilege) {
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    shouhuDetail.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shouhuDetail.getLayoutParams();
                    params.leftMargin = v.getLeft() + Utils.dip2px(getContext(), 15);
                    // The shouhu popup also shows the selected guard's chat and shout colours and
                    // fonts. Color.parseColor throws IllegalArgumentException on a colour string
                    // it cannot parse. Without a config, both colour lines are removed with GONE.
                    PrivilegeConfig config = selectedGuard.getPrivilege_config();
                    if (config != null) {
                        chatColorText.setVisibility(View.VISIBLE);
                        shoutColorText.setVisibility(View.VISIBLE);
                        chatColorText.setTextColor(Color.parseColor(config.getChat_rgb()));
                        shoutColorText.setTextColor(Color.parseColor(config.getShout_rgb()));
                        chatColorText.setText(config.getChat_font() + "");
                        shoutColorText.setText(config.getShout_font() + "");
                    } else {
                        chatColorText.setVisibility(View.GONE);
                        shoutColorText.setVisibility(View.GONE);
                    }
                    shouhuDetail.setLayoutParams(params);
                    shouhuDetail.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (v == jiangliPrivilege) {
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    jiangliDetail.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) jiangliDetail.getLayoutParams();
                    // The jiangli popup uses a 5 dp offset instead of 15 dp.
                    params.leftMargin = v.getLeft() + Utils.dip2px(getContext(), 5);
                    jiangliDetail.setLayoutParams(params);
                    jiangliDetail.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return true;
    }

    private void sizeWindow() {
        // Fixes the window width at 280 dp in portrait and 480 dp in landscape, with height
        // wrapping the content. Zeroing the decor view padding keeps any padding from being added
        // inside that width.
        if (isPortrait()) {
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams mWindowAttributes = window.getAttributes();
            mWindowAttributes.width = Utils.dip2px(getContext(), 280);
            mWindowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(mWindowAttributes);
        } else {
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams mWindowAttributes = window.getAttributes();
            mWindowAttributes.width = Utils.dip2px(getContext(), 480);
            mWindowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(mWindowAttributes);
        }
    }

    private void setColumns() {
        // Three duration buttons per row in portrait and six in landscape, matching the narrower
        // and wider window widths.
        if (isPortrait()) {
            timeGrid.setColumnCount(3);
        } else {
            timeGrid.setColumnCount(6);
        }
    }

    /**
     * Click listener bound to a fixed index into guards.
     */
    class GuardItemClickListener implements View.OnClickListener {

        int position;

        public GuardItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectGuard(position);
        }
    }

    /**
     * Receives the chosen guard when the buy button is pressed; it is set through
     * setSelectListener.
     */
    public interface GuardSelectListener{
        public void onGuardSelected(Guard guard);
    }
    public GuardSelectListener listener;
}
