/*
 * Builds a general message dialog whose title, notice text, two buttons and close control are
 * configured through chained setters that each return the dialog. The layout id and view lookup
 * come from BaseDialog, and initViews binds the five views and wires the close control to dismiss.
 * Every setter dereferences a view field, so initViews must have run before any setter is called.
 * Callers supply their own button listeners, so the ok and cancel buttons do not dismiss on their
 * own.
 */
package com.vellavik.dwzb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbetec.live.R;

public class MessageDialog extends BaseDialog {
    private TextView titleView;
    private TextView noticeView;
    private Button cancelButton;
    private Button okButton;
    private View closeView;

    /**
     * The context is kept so showIfActive can check whether the owning Activity is finishing.
     */
    private Context context;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(R.id.title);
        noticeView = (TextView) findView(R.id.room_notice);
        cancelButton = (Button) findView(R.id.btn_cancel);
        okButton = (Button) findView(R.id.btn_ok);
        closeView = findView(R.id.dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public MessageDialog setTitle(String content) {
        titleView.setText(content);
        return this;
    }

    public MessageDialog setCancelText(String content) {
        cancelButton.setText(content);
        return this;
    }

    public MessageDialog setOkText(String content) {
        okButton.setText(content);
        return this;
    }

    public MessageDialog centerNotice() {
        noticeView.setGravity(Gravity.CENTER);
        return this;
    }


    public MessageDialog setNoticeText(String content) {
        noticeView.setText(content);
        return this;
    }

    public MessageDialog setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public MessageDialog setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }

    /**
     * This sets the dialog-level key listener, which sees key presses such as Back. Returning true
     * from that listener stops the dialog's default handling of the key.
     */
    public MessageDialog setKeyListener(DialogInterface.OnKeyListener listener) {
        setOnKeyListener(listener);
        return this;
    }

    public MessageDialog hideCancel() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    public MessageDialog hideTitle() {
        titleView.setVisibility(View.GONE);
        return this;
    }

    public MessageDialog hideClose() {
        closeView.setVisibility(View.GONE);
        return this;
    }

    /**
     * show() is skipped while the Activity is finishing, so no window is attached to a closing
     * Activity. The constructor's context must be an Activity, or this cast throws
     * ClassCastException.
     */
    public MessageDialog showIfActive() {
        if (!((Activity) context).isFinishing()) {
            show();
        }
        return this;
    }

    public MessageDialog dismissDialog() {
        dismiss();
        return this;
    }
}
