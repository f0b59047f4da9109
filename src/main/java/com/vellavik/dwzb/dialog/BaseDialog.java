/*
 * Base class for dialogs whose layout is inflated once, when the object is built. The field
 * initializer inflates getLayoutId(), and then the constructor calls initViews() so subclasses can
 * find and set up views before the dialog is shown. onCreate only attaches the view that was
 * already built. Helpers look up views in that content view and give small shortcuts for cancel
 * behaviour, orientation and toasts.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jalbetec.live.R;

public abstract class BaseDialog extends Dialog {

    /**
     * This initializer runs before any subclass field initializers or constructor body, so
     * getLayoutId must return a value that does not depend on subclass instance fields.
     */
    private View contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(),
            null);

    public BaseDialog(Context context) {
        super(context, R.style.DWDialog);
        // initViews runs inside the superclass constructor. A subclass field that has its own
        // initializer would overwrite, once this returns, any value initViews gave it, so subclass
        // view fields must be declared without initializers.
        initViews();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public BaseDialog setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void setClickListenerById(int rId, View.OnClickListener clickListener) {
        // If the id is not in the layout, findViewById returns null and this throws
        // NullPointerException.
        contentView.findViewById(rId).setOnClickListener(clickListener);
    }

    public boolean isPortrait() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }
}
