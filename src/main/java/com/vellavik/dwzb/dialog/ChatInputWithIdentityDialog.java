/*
 * Collects chat text in a dialog whose shout check reads the Identity handed to the constructor. A
 * text field, shout switch, send button, two quick-reply buttons and a paged emoji panel all feed
 * OnSendListener. A shout is passed on only when that identity passes the guard or noble rank
 * check. The keyboard callbacks and onClick share the panel's visibility and
 * pendingKeyboardHeight. The keyboard closing with the panel gone ends the dialog, while closing
 * it to show the panel keeps the dialog open.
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
import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.adapter.FaceAdapter;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleIndicator;
import com.vellavik.dwzb.view.KeyboardAwareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatInputWithIdentityDialog extends Dialog implements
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
     * Keyboard height in pixels from the last layout pass that saw the keyboard open; passes with
     * it closed leave it alone, and it is 0 before any such pass.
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

    private OnSendListener listener;

    InputMethodManager inputMethodManager;
    /**
     * Read on every shout attempt, from both the editor action and the send button, so it must be
     * non-null before a shout is tried; plain messages never touch it.
     */
    Identity identity;

    /**
     * Keeps the listener and identity; views are bound later, in onCreate.
     */
    public ChatInputWithIdentityDialog(Context context,
            OnSendListener listener, Identity identity) {
        super(context, R.style.inputstyle);
        this.listener = listener;
        this.identity = identity;
    }

    /**
     * Both callbacks receive trimmed, non-blank text, apart from the quick replies' fixed strings;
     * sendShout is called only once the identity passes the rank check.
     */
    public interface OnSendListener {
        void sendShout(String content);

        void sendMessage(String content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and initEmojiPages look views up by id.
        setContentView(R.layout.dialog_input);

        initViews();
        initEmojiPages();
    }

    private void initViews() {
        keyboardRoot = (KeyboardAwareRelativeLayout) findViewById(R.id.rootview);
        keyboardRoot.setOnkbdStateListener(new KeyboardAwareRelativeLayout.KeyboardStateListener() {

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case -2:// 键盘隐藏
                        // With the keyboard gone and no emoji panel showing, the dialog is
                        // dismissed.
                        if (emojiContainer.getVisibility() == View.GONE) {
                            adjustPanelHeight(0);
                            dismiss();
                        } else {
                            float density = getContext().getResources().getDisplayMetrics().density;
                            // 200 dp in pixels, rounded by adding 0.5 and truncating: density 2.0
                            // gives 400.5, kept as 400.
                            int densityHeight = (int) (200 * density + 0.5F);
                            adjustPanelHeight(densityHeight);
                        }
                        break;
                    case -3:// 键盘显示
                        // Takes the height the layout listener last saved, 0 if it has not yet
                        // seen the keyboard open.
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
                // With a root of 2400 pixels and a visible frame from 0 to 1500, heightDiff is
                // 900, above 2400 / 3 = 800, so 900 is saved; any gap of a third or less keeps the
                // earlier value.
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
        // Toggling either way clears the field and changes the hint, also when a send path
        // unchecks the switch after a refusal.
        shoutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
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
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only a key event with ACTION_DOWN and text that is non-blank after trimming
                // continues; a null event, as some editor actions bring, returns false and sends
                // nothing.
                if (event == null
                        || event.getAction() != KeyEvent.ACTION_DOWN
                        || editText.getText().toString().trim().length() <= 0)
                    return false;

                if (shoutSwitch.isChecked()) {
                    // Because && groups before ||, the identity qualifies with a guard object
                    // whose guard rank is above 0, or with an intimacy object together with a
                    // noble rank above 0.
                    if (identity.getUser_guard_obj() != null
                            && identity.getUser_guard_obj().getGuard_rank() > 0
                            || identity.getIntimacy_obj() != null
                            && identity.getNoble_rank() > 0) {
                        if (listener != null) {
                            listener.sendShout(editText.getText().toString().trim());
                        }
                    } else {
                        CommonUtil.alert("喊话是守护和贵族的特权哦");
                        // The switch listener fires on unchecking and clears the text and hint.
                        shoutSwitch.setChecked(false);
                    }
                } else {
                    if (listener != null) {
                        listener.sendMessage(editText.getText().toString().trim());
                    }
                }

                // Runs whether the text was sent or the shout refused.
                editText.setText("");
                // Returning false after a send still lets the framework handle the action itself.
                return false;
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The emoji panel is hidden only when showSoftInput reports the keyboard request
                // as accepted; the touch itself is passed on to EditText by returning false.
                boolean resultState = inputMethodManager.showSoftInput(v,
                        InputMethodManager.SHOW_FORCED);
                if (resultState) {
                    emojiContainer.setVisibility(View.GONE);
                }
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
        // super.show() runs onCreate on the first show, which binds emojiContainer,
        // inputMethodManager and editText for the lines below.
        super.show();
        emojiContainer.setVisibility(View.GONE);
        // 会触发keyboard状态改变方法
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 初始化表情页
     */
    private void initEmojiPages() {

        // One grid and one FaceAdapter per inner list, added in list order, so adapter index and
        // pager page match.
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
                    // Looks up the adapter of currentEmojiPage instead of the clicked grid; this
                    // depends on onPageSelected having stored the visible page.
                    String filename = (String) emojiGridAdapters.get(currentEmojiPage)
                            .getItem(position);

                    // The literal EMOJI_DELETE_NAME marks the delete key; other names go to
                    // buildExpressionSpan, and a null span appends nothing.
                    if (!filename.equals("EMOJI_DELETE_NAME")) {// 不是删除键，显示表情
                        SpannableString spanEmotionContent = SpanFactory
                                .getInstance().buildExpressionSpan(getContext(),
                                        filename)
                                ;

                        if (spanEmotionContent != null) {
                            editText.append(spanEmotionContent);
                        }
                    } else {// 删除文字或者表情
                        if (!TextUtils.isEmpty(editText.getText())) {

                            // A missing cursor gives -1 and a cursor at the start gives 0; the
                            // check below rejects both.
                            int selectionStart = editText.getSelectionStart();
                            String text = editText.getText().toString();
                            if (selectionStart > 0) {
                                // True when a "]" is the char before the cursor and a "[" comes
                                // before it. Then everything from that "[" to the cursor goes:
                                // "ok[cry]" with the cursor at 7 deletes 2..7, leaving "ok".
                                // Otherwise one char is removed.
                                if ("]".equals(text.substring(selectionStart - 1, selectionStart))
                                        && text.lastIndexOf("[", selectionStart - 1) >= 0) {
                                    // Repeats the lastIndexOf from the condition to get the start
                                    // of the bracketed name.
                                    int start = text.lastIndexOf("[", selectionStart - 1);
                                    editText.getText().delete(start,
                                            selectionStart);
                                    return;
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
            // Seven per row, so a page of 14 names takes two rows.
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
                // Stored so the item click listener picks this page's adapter.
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
        // The keyboard is hidden with editText's window token once the default back handling has
        // run.
        super.onBackPressed();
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
            case R.id.inputparent_bg:
                // Hides the keyboard and empties the field. The dialog closes here only while the
                // panel is up; otherwise the -2 state that follows dismisses it, since the panel
                // is gone.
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
                    // Panel open: it is hidden and the keyboard is forced and requested as in
                    // show().
                    emojiContainer.setVisibility(View.GONE);
                    inputMethodManager.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED, 0);
                    inputMethodManager.showSoftInput(editText,
                            InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // The panel turns visible right after the keyboard is told to hide, so the
                    // following -2 state keeps the dialog open.
                    inputMethodManager.hideSoftInputFromWindow(
                            editText.getWindowToken(), 0);
                    emojiContainer.setVisibility(View.VISIBLE);
                    // Same conversion as the -2 branch: density 2.5 gives 500.5, cast to 500.
                    adjustPanelHeight((int) (200
                            * getContext().getResources().getDisplayMetrics().density + 0.5F));
                }
                break;
            case R.id.bt_send:
                // The same rank check as the editor action path.
                if (editText.getText().toString().trim().length() > 0) {
                    if (shoutSwitch.isChecked()) {
                        if (identity.getUser_guard_obj() != null
                                && identity.getUser_guard_obj().getGuard_rank() > 0
                                || identity.getIntimacy_obj() != null
                                && identity.getNoble_rank() > 0) {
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
                    // Cleared after both a send and a refused shout.
                    editText.setText("");
                }
                break;
            case R.id.kou1:
                // Sends the fixed string 1 as a plain message with no shout or rank check, then
                // hides the panel and empties the field.
                if (listener != null) {
                    listener.sendMessage("1");
                }
                emojiContainer.setVisibility(View.GONE);
                editText.setText("");
                break;
            case R.id.kou2:
                // The same with the string 2.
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
