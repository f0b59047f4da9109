/*
 * Bottom-sheet share picker that exposes its five platform views as public fields so the caller
 * can wire each one; tapping the content area dismisses. setTagClickListener puts an int tag on a
 * view and attaches a handler, so one handler can tell platforms apart through getTag().
 * setFullWidth stretches the window to the screen width and removes the decor padding.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalbetec.live.R;

public class ShareSheetDialog extends BaseDialog{

    View contentView;
    /**
     * Public so callers can pass them to setTagClickListener; they are assigned in initViews, so
     * they are null before the views are bound.
     */
    public View weiboView;
    public View weixinView;
    public View weixinZoneView;
    public View qqView;
    public View qqZoneView;

    public ShareSheetDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sharenew;
    }

    @Override
    public void  initViews() {
        contentView = findView(R.id.content);
        weiboView = findView(R.id.weibo);
        weixinView = findView(R.id.weixin);
        weixinZoneView = findView(R.id.weixinzone);
        qqView = findView(R.id.qq);
        qqZoneView = findView(R.id.qqzone);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Needs the dialog's window and returns this for chaining. The width comes from display
     * metrics, for example 1080 px on a screen 1080 px wide, and the decor padding is zeroed so
     * the sheet reaches both edges.
     */
    public ShareSheetDialog setFullWidth() {
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    /**
     * 设置tag.用于区分点击的是哪个控件
     * @param tag 开发者自定义tag值
     * @param tagViewID 需要设置tag的控件
     * @param listener 点击事件处理
     */
    public void setTagClickListener(int tag, View tagViewID, View.OnClickListener listener){
        // The int is boxed to an Integer, so handlers read it back with (Integer) v.getTag().
        tagViewID.setTag(tag);
        tagViewID.setOnClickListener(listener);
    }

}
