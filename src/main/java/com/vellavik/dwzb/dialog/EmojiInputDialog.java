/*
 * Shows a bottom chat input dialog for a LiveGroupActivity in which the user types text or picks
 * emoji from a paged grid, then sends it through the activity's current fragment. onCreate
 * inflates the layout, wires views and listeners in initViews and builds one GridView per emoji
 * group in initEmojiPages. showPanel then opens the dialog on either the emoji panel (mode 0) or
 * the soft keyboard (mode 1). The emoji panel's visibility is the shared state that every click,
 * touch and keyboard callback reads to choose between keyboard mode and emoji mode. When the
 * keyboard closes while the panel is gone, the dialog dismisses itself, and onStop shows the chat
 * bar again that keyboard mode hid.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.adapter.EmojiPagerAdapter;
import com.vellavik.dwzb.adapter.FaceAdapter;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleIndicator;
import com.vellavik.dwzb.view.KeyboardAwareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat input dialog that switches between the soft keyboard and a paged emoji panel. It relies on
 * activity.currentFragment for sending messages and for the chat bar.
 */
public class EmojiInputDialog extends Dialog implements View.OnClickListener {
    protected EmojiInputDialog() {
        super(null);
    }

    public EmojiInputDialog(LiveGroupActivity activity) {
        super(activity);
        this.activity = activity;
    }

    private RelativeLayout parentLayout;
    private EditText inputEdit;
    private ImageView expressionButton;
    private TextView sendButton;
    private ImageView kou1Button;
    private ImageView kou2Button;
    private LinearLayout emojiPanel;
    private ViewPager emojiPager;
    /**
     * Index of the page the emoji pager shows. onPageSelected sets it, and the grid click listener
     * uses it to choose which page's adapter to read, so it must track the visible page.
     */
    private int currentPage;
    private LiveGroupActivity activity;
    private ArrayList<View> pageViews;
    private List<FaceAdapter> emojiAdapters;
    private List<List<String>> emojiGroups;
    private KeyboardAwareRelativeLayout rootLayout;
    private CircleIndicator indicator;
    InputMethodManager inputManager;
    /**
     * Last keypad height in pixels seen while the keyboard was judged shown; the -3 state handler
     * reuses it.
     */
    int keyboardHeight;
    int inputMode;//0:表示打开表情板；1：表示打开键盘；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input2_4);
        initViews();
        initEmojiPages();
    }

    private void initViews() {
        rootLayout = (KeyboardAwareRelativeLayout) findViewById(R.id.rootview);
        rootLayout.setOnkbdStateListener(new KeyboardAwareRelativeLayout.KeyboardStateListener() {
            @Override
            public void onStateChanged(int keyboardState) {
                switch (keyboardState) {
                    // keyboard hidden
                    case -2:
                        // A closed keyboard with no emoji panel means the user has left typing
                        // mode, so the whole dialog is dismissed. With the panel open, the dialog
                        // stays and gets the default panel height.
                        if (emojiPanel.getVisibility() == View.GONE) {
                            setPanelHeight(0);
                            dismiss();
                        } else {
                            float density = activity.getResources().getDisplayMetrics().density;
                            // 200 dp converted to pixels and rounded by adding 0.5 before
                            // truncation: at density 3.0 this is (int) 600.5 = 600.
                            int defaultHeight = (int) (200 * density + 0.5f);
                            setPanelHeight(defaultHeight);
                        }
                        break;
                    // keyboard height measured
                    case -3:
                        setPanelHeight(keyboardHeight);
                        break;
                }
            }
        });

        // Runs on every layout pass of the root view and infers the keyboard from how much of the
        // root view's height the visible window frame lacks.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - (r.bottom - r.top);

                // A gap larger than a third of the screen counts as the keyboard, so smaller gaps
                // such as a navigation bar are ignored. With a root height of 1920 and a visible
                // frame from 0 to 1100, the gap is 820, which is above 640, so the keyboard counts
                // as shown and keyboardHeight becomes 820.
                boolean isKeyboardShown = keypadHeight > screenHeight / 3;

                if (isKeyboardShown) {
                    keyboardHeight = keypadHeight;
                }
                // Reads the chat bar tagged "portui" from the current fragment, so
                // activity.currentFragment and that tagged view must exist whenever a layout pass
                // runs.
                LinearLayout inputLayout = (LinearLayout) activity.currentFragment.rootLayout.findViewWithTag("portui");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
                if (isKeyboardShown) {
                    setPanelHeight(keypadHeight);
                } else {
                    if (emojiPanel.getVisibility() == View.GONE) {
                        setPanelHeight(0);
                    } else {
                        float density = activity.getResources().getDisplayMetrics().density;
                        int defaultHeight = (int) (200 * density + 0.5f);
                        setPanelHeight(defaultHeight);
                    }
                }
                inputLayout.setLayoutParams(params);
            }
        });
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        parentLayout = (RelativeLayout) findViewById(R.id.inputparent_bg);
        parentLayout.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.bt_send);
        sendButton.setOnClickListener(this);
        kou1Button = (ImageButton) findViewById(R.id.kou1);
        kou1Button.setOnClickListener(this);
        kou2Button = (ImageButton) findViewById(R.id.kou2);
        kou2Button.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        // Touching the text field always switches to keyboard mode: the field takes focus, the
        // keyboard is forced up and the emoji panel is hidden. Returning false lets the EditText
        // still handle the touch itself, for example to place the caret.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputEdit.requestFocus();
                // 弹出键盘
                inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                emojiPanel.setVisibility(View.GONE);
                return false;
            }
        });
        expressionButton = (ImageView) findViewById(R.id.bt_expression);
        expressionButton.setOnClickListener(this);
        emojiPanel = (LinearLayout) findViewById(R.id.ll_emojis);
        emojiPager = (ViewPager) findViewById(R.id.vPagerEmoji);
    }

    private void setPanelHeight(int height) {
        // no-op: the input layout height is left unchanged
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Opens the dialog in a given mode: 0 shows the emoji panel with the keyboard hidden, and 1
     * focuses the text field and raises the keyboard. Any other value only shows the dialog.
     */
    public void showPanel(int mode){
        // super.show() must come first. The dialog's onCreate, and with it initViews, runs on the
        // first show, and the lines below need inputEdit, emojiPanel and inputManager.
        super.show();
        inputMode=mode;
        if (mode==0) {
            inputEdit.clearFocus();
            // 隐藏键盘
            inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            emojiPanel.setVisibility(View.VISIBLE);
            float density = activity.getResources().getDisplayMetrics().density;
            int defaultHeight = (int) (200 * density + 0.5f);
            setPanelHeight(defaultHeight);
        } else if (1==mode) {
            inputEdit.requestFocus();
            emojiPanel.setVisibility(View.GONE);
            inputManager.toggleSoftInput(2, 0);
            inputManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
            // Keyboard mode hides the fragment's chat bar; onStop makes it visible again when the
            // dialog stops.
            if(activity.currentFragment.chatLayout!=null){
                activity.currentFragment.chatLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one seven-column GridView page per emoji group from SpanFactory and hands the pages
     * to the pager. The page count therefore equals the group count, and an empty group list
     * leaves the pager with no pages.
     */
    private void initEmojiPages() {
        emojiGroups = SpanFactory.getInstance().expressionPages;
        emojiPager = (ViewPager) findViewById(R.id.vPagerEmoji);
        pageViews = new ArrayList<>();
        emojiAdapters = new ArrayList<>();

        for (int i = 0; i < emojiGroups.size(); i++) {
            GridView gridView = new GridView(activity);
            FaceAdapter adapter = new FaceAdapter(activity, emojiGroups.get(i));
            gridView.setAdapter(adapter);
            emojiAdapters.add(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tapped item from the adapter of currentPage rather than from
                    // parent, so the position is right only while currentPage matches the page
                    // being tapped.
                    String filename = (String) emojiAdapters.get(currentPage).getItem(position);

                    // The delete key removes a whole emoji code when the character before the
                    // caret is "]", and otherwise removes one character. In "hi[smile]" with the
                    // caret at 9, text2 is "]", lastIndexOf("[", 8) is 2, and delete(2, 9) leaves
                    // "hi".
                    if (filename.equals("EMOJI_DELETE_NAME")) {
                        if (!TextUtils.isEmpty(inputEdit.getText())) {
                            int selection = inputEdit.getSelectionStart();
                            String text = inputEdit.getText().toString();
                            // A caret at 0 has nothing before it, so nothing is deleted.
                            if (selection > 0) {
                                String text2 = text.substring(selection - 1, selection);
                                int start = text.lastIndexOf("[", selection - 1);
                                if ("]".equals(text2) && start >= 0) {
                                    int end = selection;
                                    inputEdit.getText().delete(start, end);
                                } else {
                                    inputEdit.getText().delete(selection - 1, selection);
                                }
                            }
                        }
                    } else {
                        // Any other item becomes an image span appended at the end of the text,
                        // not at the caret; a null span from SpanFactory adds nothing.
                        SpannableString span = SpanFactory.getInstance().buildExpressionSpan(activity, filename);
                        if (span != null) {
                            inputEdit.append(span);
                        }
                    }
                }
            });

            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(-1,
                    -2));
            gridView.setGravity(Gravity.CENTER);

            pageViews.add(gridView);
        }
        // Starts on the first page. The indicator below is bound to the same pager, so its dots
        // follow page changes.
        emojiPager.setAdapter(new EmojiPagerAdapter(pageViews));
        emojiPager.setCurrentItem(0);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                currentPage = index;
                emojiPager.setCurrentItem(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(emojiPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the dialog's own back handling, using the text field's window
        // token.
        inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        setPanelHeight(0);
        super.onStop();
        // Undoes the chat bar hiding done by showPanel in keyboard mode.
        if(activity.currentFragment.chatLayout!=null){
            activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the background hides the keyboard and clears the text. The dialog is
            // dismissed here only when the emoji panel was open; in keyboard mode, the
            // keyboard-hidden callback above dismisses it once the keyboard closes with the panel
            // gone.
            case R.id.inputparent_bg:
                inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    dismiss();
                }
                inputEdit.setText("");
                break;
            // The two quick-reply buttons send the fixed message "2" or "1" through the fragment,
            // close the emoji panel and clear the field, but leave the dialog open.
            case R.id.kou2:
                activity.currentFragment.sendChatMessage("2");
                emojiPanel.setVisibility(View.GONE);
                inputEdit.setText("");
                break;
            case R.id.kou1:
                activity.currentFragment.sendChatMessage("1");
                emojiPanel.setVisibility(View.GONE);
                inputEdit.setText("");
                break;
            case R.id.bt_expression:
                // Toggles between modes. An open panel is closed and the keyboard raised; a closed
                // panel is opened after hiding the keyboard, with the 200 dp default height.
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    inputManager.toggleSoftInput(2, 0);
                    inputManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                    emojiPanel.setVisibility(View.VISIBLE);
                    float density = activity.getResources().getDisplayMetrics().density;
                    int defaultHeight = (int) (200 * density + 0.5f);
                    setPanelHeight(defaultHeight);
                }
                break;
            case R.id.bt_send:
                // Sends the trimmed text only when it is not blank; whitespace-only input is
                // neither sent nor cleared.
                if (inputEdit.getText().toString().trim().length() > 0) {
                    activity.currentFragment.sendChatMessage(inputEdit.getText().toString().trim());
                    inputEdit.setText("");
                }
                break;
        }
    }
}
