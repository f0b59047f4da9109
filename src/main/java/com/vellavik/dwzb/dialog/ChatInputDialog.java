/*
 * Collects chat text for a live room in a dialog with a text field, a shout switch, a send button,
 * two quick-reply buttons and a paged emoji panel that takes the keyboard's place. Text leaves
 * only through OnSendListener, from the editor action or the send button. A shout is passed on
 * only when Constant.getLocalIdentity() passes the guard or noble rank check. The keyboard state
 * callback, the layout listener and onClick share the panel's visibility and
 * pendingKeyboardHeight. If the keyboard hides while the panel is gone, the dialog closes; if it
 * hides to make room for the panel, the dialog stays open.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.adapter.FaceAdapter;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleIndicator;
import com.vellavik.dwzb.view.KeyboardAwareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatInputDialog extends Dialog implements
        View.OnClickListener {

    /********************
     * 表情相关
     ***************/
    private int currentEmojiPage = 0;// 当前显示的表情页

    private LinearLayout emojiContainer;// 表情列表
    private ViewPager emojiPager;// 表情选择，viewpage
    private ArrayList<View> emojiPageViews;// viewpager需要的view
    private List<List<String>> emojiGroups;// 表情分页
    private List<FaceAdapter> emojiGridAdapters;// 存放每页表情的grid adapter
    private CircleIndicator pageIndicator;// 页选择器
    /**
     * Last keyboard height in pixels measured by the global layout listener. It is written only
     * while the keyboard counts as open, so it keeps the old height after the keyboard closes, and
     * it stays 0 until an open keyboard is first measured.
     */
    int pendingKeyboardHeight = 0;

    private KeyboardAwareRelativeLayout keyboardRoot;
    private RelativeLayout inputParentBg;
    private EditText editText;
    private Switch shoutSwitch;
    private TextView sendButton;
    private ImageView expressionButton;
    private ImageView quickReplyButton1;
    private ImageView quickReplyButton2;

    /**
     * May be null: every send path tests it first, so with no listener the text is dropped while
     * the field is still cleared.
     */
    private OnSendListener listener;

    InputMethodManager inputMethodManager;

    public ChatInputDialog(Context context, OnSendListener listener) {
        super(context, R.style.inputstyle);
        this.listener = listener;
    }

    /**
     * Both methods get trimmed, non-blank text, except for the quick replies, which send fixed
     * strings; sendShout is reached only after the rank check passes.
     */
    public interface OnSendListener {
        void sendShout(String content);

        void sendMessage(String content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and initEmojiPages both look views up by id, so the layout has to be set
        // first.
        setContentView(R.layout.dialog_input);

        initViews();
        initEmojiPages();
    }

    /**
     * emojiContainer is assigned near the end, after listeners that read it are attached; those
     * listeners only fire after layout or user input, by which time it is set.
     */
    private void initViews() {
        keyboardRoot = (KeyboardAwareRelativeLayout) findViewById(R.id.rootview);
        keyboardRoot.setOnkbdStateListener(new KeyboardAwareRelativeLayout.KeyboardStateListener() {

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case -2:// 键盘隐藏
                        // The keyboard closed with no emoji panel open, so nothing is left to show
                        // and the dialog closes.
                        if (emojiContainer.getVisibility() == View.GONE) {
                            adjustPanelHeight(0);
                            dismiss();
                        } else {
                            float density = getContext().getResources().getDisplayMetrics().density;
                            // Converts 200 dp to pixels, rounding by adding 0.5 before the int
                            // cast: density 1.5 gives 300.5, stored as 300.
                            int densityHeight = (int) (200 * density + 0.5F);
                            adjustPanelHeight(densityHeight);
                        }
                        break;
                    case -3:// 键盘显示
                        // Uses the height saved by the layout listener, which is still 0 if no
                        // layout pass has yet seen an open keyboard.
                        adjustPanelHeight(pendingKeyboardHeight);
                        break;
                }
            }
        });
        keyboardRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                keyboardRoot.getWindowVisibleDisplayFrame(r);
                int screenHeight = keyboardRoot.getRootView().getHeight();
                // With a root height of 1920 and a visible frame from 0 to 1100, heightDiff is
                // 820, more than 1920 / 3 = 640, so 820 is saved. A smaller gap is ignored and the
                // old value kept.
                int heightDiff = screenHeight - (r.bottom - r.top);
                boolean visible = heightDiff > screenHeight / 3;
                if (visible) {
                    pendingKeyboardHeight = heightDiff;
                }
            }
        });
        inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputParentBg = (RelativeLayout) findViewById(R.id.inputparent_bg);
        inputParentBg.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.bt_send);
        sendButton.setOnClickListener(this);

        quickReplyButton1 = (ImageButton) findViewById(R.id.kou1);
        quickReplyButton1.setOnClickListener(this);
        quickReplyButton2 = (ImageButton) findViewById(R.id.kou2);
        quickReplyButton2.setOnClickListener(this);

        shoutSwitch = (Switch) findViewById(R.id.shout);
        // Each toggle empties the field and swaps the hint; this also runs when a refused shout
        // unchecks the switch, so that text is cleared too.
        shoutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editText.setText("");
                    editText.setHint("开通贵族或守护可以无限炫酷喊话弹幕");
                } else {
                    editText.setText("");
                    editText.setHint("请输入内容");
                }
            }
        });
        editText = (EditText) findViewById(R.id.edit_input);
        editText.requestFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Passes only for a key event with ACTION_DOWN and text that is not blank after
                // trimming; an editor action that arrives with a null event returns false here and
                // sends nothing.
                if (event == null
                        || event.getAction() != KeyEvent.ACTION_DOWN
                        || editText.getText().toString().trim().length() <= 0)
                    return false;

                if (shoutSwitch.isChecked()) {
                    // && binds tighter than ||, so a shout is allowed when a guard object exists
                    // with guard rank above 0, or when an intimacy object exists and the noble
                    // rank is above 0.
                    if (Constant.getLocalIdentity().getUser_guard_obj() != null
                            && Constant.getLocalIdentity().getUser_guard_obj().getGuard_rank() > 0
                            || Constant.getLocalIdentity().getIntimacy_obj() != null
                            && Constant.getLocalIdentity().getNoble_rank() > 0) {
                        if (listener != null) {
                            listener.sendShout(editText.getText().toString().trim());
                        }
                    } else {
                        CommonUtil.alert("喊话是守护和贵族的特权哦");
                        // Unchecking fires the switch listener, which clears the text and restores
                        // the normal hint.
                        shoutSwitch.setChecked(false);
                    }
                } else {
                    if (listener != null) {
                        listener.sendMessage(editText.getText().toString().trim());
                    }
                }

                // Reached after a send and after a refused shout alike, so the field is emptied
                // either way.
                editText.setText("");
                // Returns false even after a send, so the framework still runs its default
                // handling for the action.
                return false;
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // showSoftInput returns true when the request is accepted; only then is the emoji
                // panel hidden so the keyboard takes its place, and a refused request leaves the
                // panel as it is.
                boolean resultState = inputMethodManager.showSoftInput(v,
                        InputMethodManager.SHOW_FORCED);
                if (resultState) {
                    emojiContainer.setVisibility(View.GONE);
                }
                // Returning false leaves the touch to EditText, which still places the cursor.
                return false;
            }
        });

        expressionButton = (ImageView) findViewById(R.id.bt_expression);
        expressionButton.setOnClickListener(this);
        emojiContainer = (LinearLayout) findViewById(R.id.ll_emojis);
        emojiPager = (ViewPager) findViewById(R.id.vPagerEmoji);
    }

    private void adjustPanelHeight(int px) {

    }

    @Override
    public void show() {
        // Dialog runs onCreate during its first show, so super.show() must come before the lines
        // that use emojiContainer, inputMethodManager and editText.
        super.show();
        // Each show starts with the keyboard, never with a panel left open from an earlier show.
        emojiContainer.setVisibility(View.GONE);
        // 会触发keyboard状态改变方法
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 初始化表情页
     */
    private void initEmojiPages() {

        // Each inner list is one page of emoji names; page i gets grid i and adapter i, so
        // emojiGridAdapters and the pager keep the same order.
        emojiGroups = SpanFactory.getInstance().expressionPages;

        emojiPager = (ViewPager) findViewById(R.id.vPagerEmoji);
        emojiPageViews = new ArrayList<View>();
        emojiGridAdapters = new ArrayList<FaceAdapter>();
        for (int i = 0; i < emojiGroups.size(); i++) {
            GridView gView = new GridView(getContext());
            FaceAdapter adapter = new FaceAdapter(getContext(),
                    emojiGroups.get(i));
            gView.setAdapter(adapter);
            this.emojiGridAdapters.add(adapter);
            gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The name comes from the adapter of currentEmojiPage rather than from the
                    // clicked grid, which relies on onPageSelected keeping that index equal to the
                    // page on screen.
                    String filename = (String) emojiGridAdapters.get(currentEmojiPage)
                            .getItem(position);

                    // The item named by the literal EMOJI_DELETE_NAME acts as backspace; any other
                    // item is an emoji name handed to buildExpressionSpan.
                    if (!filename.equals("EMOJI_DELETE_NAME")) {// 不是删除键，显示表情
                        SpannableString spanEmotionContent = SpanFactory
                                .getInstance().buildExpressionSpan(getContext(),
                                        filename)
                                ;

                        if (spanEmotionContent != null) {
                            // append adds the emoji at the end of the text, whatever the cursor
                            // position; when the span is null nothing is added.
                            editText.append(spanEmotionContent);
                        }
                    } else {// 删除文字或者表情
                        if (!TextUtils.isEmpty(editText.getText())) {

                            // getSelectionStart gives -1 with no cursor and 0 at the start of the
                            // text; neither passes the check below, so nothing is deleted.
                            int selectionStart = editText.getSelectionStart();
                            String text = editText.getText().toString();
                            // substring(selectionStart - 1, selectionStart) is the char before the
                            // cursor, so it equals "]" when the cursor sits right after a "]".
                            // Example: "hi[smile]" with the cursor at 9 finds "[" at 2 and deletes
                            // 2..9, leaving "hi". Any other case deletes one char before the
                            // cursor.
                            if (selectionStart > 0) {
                                if ("]".equals(text.substring(selectionStart - 1, selectionStart))) {
                                    int start = text.lastIndexOf("[", selectionStart - 1);
                                    if (start >= 0) {
                                        editText.getText().delete(start,
                                                selectionStart);
                                        return;
                                    }
                                }
                                editText.getText().delete(
                                        selectionStart - 1, selectionStart);
                            }
                        }
                    }

                }
            });

            gView.setBackgroundColor(Color.TRANSPARENT);
            gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gView.setCacheColorHint(Color.TRANSPARENT);
            // Seven columns per row: a page of 21 names fills three rows.
            gView.setNumColumns(7);
            gView.setHorizontalSpacing(1);
            gView.setVerticalSpacing(1);
            gView.setPadding(5, 0, 5, 0);
            gView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gView.setLayoutParams(new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            gView.setGravity(Gravity.CENTER);
            emojiPageViews.add(gView);
        }
        emojiPager.setAdapter(new EmojiPagerAdapter(emojiPageViews));
        emojiPager.setCurrentItem(0);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Saved for the item click listener, which reads the adapter at this index.
                currentEmojiPage = arg0;
                emojiPager.setCurrentItem(currentEmojiPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(emojiPager);
    }

    /***** 监听返回键，监听键盘是否开启 *****/

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard through editText's window token after the default back handling has
        // run.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
    }

    @Override
    protected void onStop() {
        adjustPanelHeight(0);
        super.onStop();
    }

    /***** onClick ****/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard and clears the text. With the emoji panel up, the dialog closes
            // here. Otherwise closing is left to the -2 keyboard state that follows, whose branch
            // dismisses when the panel is gone.
            case R.id.inputparent_bg:
                inputMethodManager.hideSoftInputFromWindow(
                        editText.getWindowToken(), 0);
                if (emojiContainer.getVisibility() == View.VISIBLE) {
                    emojiContainer.setVisibility(View.GONE);
                    dismiss();
                }
                editText.setText("");
                break;
            case R.id.bt_expression:
                if (emojiContainer.getVisibility() == View.VISIBLE) {
                    // With the panel up, it is hidden and the keyboard forced and requested the
                    // same way as in show().
                    emojiContainer.setVisibility(View.GONE);
                    inputMethodManager.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED, 0);
                    inputMethodManager.showSoftInput(editText,
                            InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // The keyboard is hidden first and the panel shown at once, so the -2 state
                    // that follows finds the panel visible and keeps the dialog open.
                    inputMethodManager.hideSoftInputFromWindow(
                            editText.getWindowToken(), 0);
                    emojiContainer.setVisibility(View.VISIBLE);
                    // Same 200 dp conversion as the -2 branch: density 3.0 gives 600.5, cast to
                    // 600.
                    adjustPanelHeight((int) (200
                            * getContext().getResources().getDisplayMetrics().density + 0.5F));
                }
                break;
            case R.id.bt_send:
                // The same rank check as the editor action path.
                if (editText.getText().toString().trim().length() > 0) {
                    if (shoutSwitch.isChecked()) {
                        if (Constant.getLocalIdentity().getUser_guard_obj() != null
                                && Constant.getLocalIdentity().getUser_guard_obj().getGuard_rank() > 0
                                || Constant.getLocalIdentity().getIntimacy_obj() != null
                                && Constant.getLocalIdentity().getNoble_rank() > 0) {
                            if (listener != null) {
                                listener.sendShout(editText.getText().toString().trim());
                            }
                        } else {
                            CommonUtil.alert("喊话是守护和贵族的特权哦");
                            shoutSwitch.setChecked(false);
                        }
                    } else {
                        if (listener != null) {
                            listener.sendMessage(editText.getText().toString().trim());
                        }
                    }
                    // Runs after a send and after a refused shout, so the field is cleared in both
                    // cases.
                    editText.setText("");
                }
                break;
            case R.id.kou1:
                // A quick reply sends the fixed string 1 through sendMessage, skipping the shout
                // switch and the rank check, then hides the panel and clears the field.
                if (listener != null) {
                    listener.sendMessage("1");
                }
                emojiContainer.setVisibility(View.GONE);
                editText.setText("");
                break;
            case R.id.kou2:
                // Same as kou1 with the string 2.
                if (listener != null) {
                    listener.sendMessage("2");
                }
                emojiContainer.setVisibility(View.GONE);
                editText.setText("");
                break;
            default:
                break;
        }
    }

}
