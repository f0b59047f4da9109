/*
 * Lets the user browse noble tiers in a paged carousel, inspect each tier's privileges, choose a
 * purchase duration and buy, reporting the choice through NobleCallback. initViews binds the
 * views, and setNobles then builds one page per noble. setNobles must be called before anything
 * that reads the current page, because refreshPrices, onTouch and buy all index nobles by the
 * pager's current item. refreshPrices recomputes the price, return amounts, buy label and arrow
 * visibility whenever the page or duration changes. selectedNum is the shared multiplier: it
 * starts at 1 and changes only through selectTime.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.IDHelper;
import com.common.util.Utils;
import com.jalbetec.live.R;
import com.jalbetec.live.entity.NobleTime;
import com.jalbetec.live.widget.CenterScalePageTransformer;
import com.vellavik.dwzb.bean.ContinueRechargeRewardConfig;
import com.vellavik.dwzb.bean.Noble;
import com.vellavik.dwzb.bean.RechargeRewardConfig;
import com.vellavik.dwzb.util.ListUtils;

import java.util.ArrayList;

public class NobleDialog extends BaseDialog implements View.OnTouchListener {

    private ViewPager viewPager;
    private View leftArrow, rightArrow;
    private TextView titleView, surplusView;
    private View privilegeShenfenView, privilegeGuibinView, privilegeShouhuView, privilegeRewardView;
    private View hintShenfen, hintGuibin, hintShouhu, hintJiangli;
    private TextView shoutView, signRatioView, taskRatioView;
    private GridLayout timeGrid;
    private TextView openReturnView, renewReturnView;
    private TextView balanceView, noblePriceView;
    private Button buyButton;
    private View closeView;

    /**
     * Pager pages map one-to-one onto this list, so a page position is also an index into it.
     */
    ArrayList<Noble> nobles;
    ArrayList<NobleTime> nobleTimes;

    /**
     * The number of duration units chosen; it multiplies the price and both return amounts. It
     * stays 1 until selectTime runs, even though setTimeOptions highlights the first option.
     */
    int selectedNum = 1;

    public NobleCallback callback;

    /**
     * The noble rank the user already holds. Each tier's rank is compared with it to pick the buy
     * label, to show the surplus line and to block downgrades.
     */
    private int rank;

    private PagerAdapter pagerAdapter;

    public NobleDialog(Context context, int rank) {
        super(context);
        this.rank = rank;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_noblenew;
    }

    @Override
    public void initViews() {
        closeView = findView(R.id.close);
        viewPager = (ViewPager) findView(R.id.noble_viewpager);
        // Keeps up to three pages on each side attached, so nearby tiers stay built while the
        // carousel scrolls.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(20);
        viewPager.setPageTransformer(true, new CenterScalePageTransformer(0.5f));
        leftArrow = findView(R.id.left);
        rightArrow = findView(R.id.right);
        titleView = (TextView) findView(R.id.noble_title);
        surplusView = (TextView) findView(R.id.noble_surplus);
        privilegeShenfenView = findView(R.id.privilege_shenfen);
        privilegeGuibinView = findView(R.id.privilege_guibin);
        privilegeShouhuView = findView(R.id.privilege_shouhu);
        privilegeRewardView = findView(R.id.privilege_jiangli);

        privilegeShenfenView.setOnTouchListener(this);
        privilegeGuibinView.setOnTouchListener(this);
        privilegeShouhuView.setOnTouchListener(this);
        privilegeRewardView.setOnTouchListener(this);

        hintShenfen = findView(R.id.item_1);
        hintGuibin = findView(R.id.item_2);
        hintShouhu = findView(R.id.item_3);
        hintJiangli = findView(R.id.item_4);
        hintShenfen.setVisibility(View.INVISIBLE);
        hintGuibin.setVisibility(View.INVISIBLE);
        hintShouhu.setVisibility(View.INVISIBLE);
        hintJiangli.setVisibility(View.INVISIBLE);

        shoutView = (TextView) findView(R.id.noble_shout_rgb);
        signRatioView = (TextView) findView(R.id.noble_sign_reward_ratio);
        taskRatioView = (TextView) findView(R.id.noble_task_reward_ratio);

        timeGrid = (GridLayout) findView(R.id.noble_time);
        openReturnView = (TextView) findView(R.id.open_noble_return);
        renewReturnView = (TextView) findView(R.id.renew_noble_return);

        noblePriceView = (TextView) findView(R.id.noble_price);
        balanceView = (TextView) findView(R.id.balance);
        buyButton = (Button) findView(R.id.noble_buy);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }

            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    public NobleDialog setNobles(ArrayList<Noble> nobles) {
        this.nobles = nobles;

        // The views are inflated once up front and reused by the adapter, so instantiateItem only
        // attaches a view and destroyItem only detaches it.
        final View[] views = new View[nobles.size()];
        for (int i = 0; i < nobles.size(); i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_noble_top, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.icon);
            // The icon drawable is looked up by the name "noble" plus the tier's rank; for
            // example, rank 2 resolves a drawable named noble2.
            imageView.setImageResource(IDHelper.getDrawable(getContext(), "noble" + nobles.get(i).getNoble_rank()));
            views[i] = v;
        }

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return nobles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the views themselves, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views[position]);
                return views[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views[position]);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The surplus line is shown only on the page of the tier the user already owns.
                if (nobles.get(position).getNoble_rank() == rank) {
                    surplusView.setVisibility(View.VISIBLE);
                } else {
                    surplusView.setVisibility(View.INVISIBLE);
                }

                titleView.setText(nobles.get(position).getName());

                refreshPrices();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(pagerAdapter);

        // Rank 3 opens page 2, and ranks 1 and 0 open page 0. This matches the user's rank only if
        // nobles are ordered by rank from 1. Staying on page 0 fires no page-selected callback.
        viewPager.setCurrentItem(rank > 0 ? rank - 1 : rank);

        // refreshPrices runs two seconds later whatever page is showing, so the price area and
        // arrows are filled even when setting the initial page triggered no onPageSelected.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPrices();
            }
        }, 2000);
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each privilege view shows its hint on press and hides it on release, cancel or outside.
        // The guibin and reward hints are filled from the current page's privilege config at press
        // time, so they match the tier in view.
        int action = event.getAction();

        if (v == privilegeShenfenView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    hintShenfen.setVisibility(View.VISIBLE);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    hintShenfen.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

        if (v == privilegeGuibinView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Noble noble = nobles.get(viewPager.getCurrentItem());
                    shoutView.setText(noble.getPrivilege_config().getShout_font());
                    // Color.parseColor throws IllegalArgumentException if the configured shout
                    // colour is not a valid colour string.
                    shoutView.setTextColor(Color.parseColor(noble.getPrivilege_config().getShout_rgb()));

                    hintGuibin.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    hintGuibin.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

        if (v == privilegeShouhuView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    hintShouhu.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    hintShouhu.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

        if (v == privilegeRewardView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Noble noble = nobles.get(viewPager.getCurrentItem());

                    signRatioView.setText(noble.getPrivilege_config().getSign_reward_ratio() + "倍");
                    taskRatioView.setText(noble.getPrivilege_config().getTask_reward_ratio() + "倍");

                    hintJiangli.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    hintJiangli.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes ACTION_DOWN, which keeps the view receiving the later UP or
        // CANCEL that hides the hint. Returning false would leave the hint showing.
        return true;
    }

    public NobleDialog setSurplus(String surplus) {
        // A null or empty surplus hides the line; any other value is shown after a
        // remaining-amount label.
        if (TextUtils.isEmpty(surplus)) {
            surplusView.setVisibility(View.INVISIBLE);
        } else {
            surplusView.setVisibility(View.VISIBLE);
            surplusView.setText("剩余:" + surplus);
        }
        return this;
    }

    public NobleDialog setBalance(String balance) {
        balanceView.setText(balance);
        return this;
    }

    public NobleDialog setCallback(NobleCallback callback) {
        this.callback = callback;
        return this;
    }

    public NobleDialog setTimeOptions(ArrayList<NobleTime> nobleTimes) {
        this.nobleTimes = nobleTimes;

        // Each option gets a listener that carries its list index. selectTime uses that index both
        // to read the duration count and to restyle the grid's children, so grid order must match
        // list order.
        for (int i = 0; i < nobleTimes.size(); i++) {
            NobleTime time = nobleTimes.get(i);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.dw_selector_btn, null);
            TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setText(time.getTitle());
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new TimeClickListener(i));

            textView.setPadding(Utils.dip2px(getContext(), 2), Utils.dip2px(getContext(), 5),
                    Utils.dip2px(getContext(), 2), Utils.dip2px(getContext(), 5));

            timeGrid.addView(v);

            // This cast requires the text view's parent in dw_selector_btn to be a LinearLayout.
            // Each option is fixed at 60dp wide with 2dp side margins.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.width = Utils.dip2px(getContext(), 60);
            lp.leftMargin = Utils.dip2px(getContext(), 2);
            lp.rightMargin = Utils.dip2px(getContext(), 2);
            textView.setLayoutParams(lp);
        }

        // At least one option is needed, since child 0 is read directly. This only styles the
        // first option as pressed; selectedNum keeps its current value.
        TextView textView = (TextView) timeGrid.getChildAt(0).findViewById(R.id.text);
        textView.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.noble_time_press));

        return this;
    }

    public void selectTime(int position) {
        // Example: choosing an option whose num is 3 makes every later price and return three
        // times the single-unit amount.
        selectedNum = nobleTimes.get(position).getNum();
        // Every child is restyled, with the pressed style for the chosen index and the normal
        // style for the rest, so exactly one option looks selected.
        for (int i = 0; i < timeGrid.getChildCount(); i++) {
            TextView text = (TextView) timeGrid.getChildAt(i).findViewById(R.id.text);
            if (i == position) {
                text.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.noble_time_press));
            } else {
                text.setTextColor(getContext().getResources().getColor(R.color.colorDwDark));
                text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.noble_time_normal));
            }
        }

        refreshPrices();
    }

    /**
     * Sizes the window and sets the grid's column count from the orientation. It needs initViews
     * to have bound timeGrid first.
     */
    public NobleDialog setupLayout() {
        adjustWindow();
        adjustColumns();
        return this;
    }

    public NobleDialog refreshPrices() {
        Noble noble = nobles.get(viewPager.getCurrentItem());

        // Only the first entry of each reward config list is read, so each list must hold at least
        // one element.
        final RechargeRewardConfig rechargeRewardConfig = noble.getRecharge_reward_config().get(0);
        final ContinueRechargeRewardConfig continueRechargeRewardConfig = noble.getContinue_recharge_reward_config().get(0);

        // Example: a return num of 100 with selectedNum 3 passes 300 to Utils.getAud. The price
        // works the same way, so a price of 5000 over 2 units shows getAud(10000).
        openReturnView.setText(Utils.getAud(rechargeRewardConfig.getNum() * selectedNum));
        renewReturnView.setText(Utils.getAud(continueRechargeRewardConfig.getNum() * selectedNum));

        noblePriceView.setText(Utils.getAud(selectedNum * noble.getPrice()));
        // Tiers at or below the owned rank are labelled renew, and higher tiers are labelled open.
        if (noble.getNoble_rank() <= rank) {
            buyButton.setText("续费");
        } else {
            buyButton.setText("开通");
        }

        // The arrows hide at the ends: the left one on page 0, the right one on the last page
        // (count minus one).
        if (viewPager.getCurrentItem() == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public void buy() {
        // Guards run in order: an empty noble list shows an error toast, a null entry returns
        // silently, and a tier below the owned rank shows a toast refusing the downgrade.
        if (ListUtils.isEmpty(nobles)) {
            showToast("贵族数据异常");
            return;
        }

        Noble noble = nobles.get(viewPager.getCurrentItem());
        if (noble == null) {
            return;
        }

        if (noble.getNoble_rank() < rank) {
            showToast("您选择的贵族低于您当前已拥有的贵族等级");
            return;
        }

        if (callback != null) {
            // The total passed is selectedNum times the tier price; for example, 3 units at 2000
            // gives 6000, the same figure refreshPrices shows.
            callback.onBuy(noble, selectedNum, selectedNum * noble.getPrice());
        }
    }

    /**
     * Zero decor padding lets the window width apply exactly: 280dp in portrait and 350dp in
     * landscape, with the height wrapping the content.
     */
    private void adjustWindow() {
        if (isPortrait()) {
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = Utils.dip2px(getContext(), 280);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        } else {
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = Utils.dip2px(getContext(), 350);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Portrait fits three duration options per row, and landscape fits four.
     */
    private void adjustColumns() {
        if (isPortrait()) {
            timeGrid.setColumnCount(3);
        } else {
            timeGrid.setColumnCount(4);
        }
    }

    /**
     * Holds the option index captured at creation, so each click selects its own duration.
     */
    class TimeClickListener implements View.OnClickListener {

        int index;

        public TimeClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            selectTime(index);
        }
    }

    /**
     * Receives the chosen tier, the duration count and the total price. buy calls it only after
     * its guards pass and only when a callback is set.
     */
    public interface NobleCallback {
        void onBuy(Noble noble, int time, long totalPrice);
    }
}
