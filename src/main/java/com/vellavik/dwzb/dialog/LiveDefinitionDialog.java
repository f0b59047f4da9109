/*
 * Shows a fullscreen translucent picker of three stream qualities, coded h, hh and hhh, over a
 * LiveGroupActivity. Each time it opens, it reads the current fragment's quality to highlight the
 * matching button and hides the fragment's uiParent, and onStop shows uiParent again. Tapping a
 * quality button highlights it and asks the current fragment to switch quality, with the dialog
 * left open. A click on the root layout closes the dialog.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;

/**
 * 选择直播清晰度
 */
public class LiveDefinitionDialog extends Dialog implements View.OnClickListener {

    public LinearLayout rootView;// 根布局



    Button buttonH;
    Button buttonHH;
    Button buttonHHH;

    /**
     * Host whose currentFragment is read and changed by show, onStop and selectDefinition; it and
     * its currentFragment must be non-null whenever these run.
     */
    public LiveGroupActivity activity;

    public LiveDefinitionDialog(LiveGroupActivity context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        activity = context;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_definition);
        initViews();
    }

    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.rootview);
        rootView.setOnClickListener(this);

        buttonH = (Button) findViewById(R.id.definition_h);
        buttonH.setOnClickListener(this);

        buttonHH = (Button) findViewById(R.id.definition_hh);
        buttonHH.setOnClickListener(this);
        buttonHH.setSelected(true); // 默认选择

        buttonHHH = (Button) findViewById(R.id.definition_hhh);
        buttonHHH.setOnClickListener(this);
    }

    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, which finds the buttons;
        // touching them before that would use null fields.
        super.show();
        // The highlight follows currentFragment.quality. Any value other than h, hh or hhh
        // leaves no button selected, replacing the hh default from initViews.
        buttonH.setSelected(false);
        buttonHH.setSelected(false);
        buttonHHH.setSelected(false);
        if ("h".equals(activity.currentFragment.quality)) {
            buttonH.setSelected(true);
        } else if ("hh".equals(activity.currentFragment.quality)) {
            buttonHH.setSelected(true);
        } else if ("hhh".equals(activity.currentFragment.quality)) {
            buttonHHH.setSelected(true);
        }

        // Only a VISIBLE uiParent is hidden, and onStop restores only an INVISIBLE one, so a
        // uiParent that was GONE stays GONE across the dialog.
        if (activity.currentFragment.uiParent.getVisibility() == View.VISIBLE) {
            activity.currentFragment.uiParent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (activity.currentFragment.uiParent.getVisibility() == View.INVISIBLE) {
            activity.currentFragment.uiParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click landing on the root layout itself rather than on a button dismisses the
            // dialog.
            case R.id.rootview:
                LiveDefinitionDialog.this.dismiss();
                break;
            case R.id.definition_h:
                selectDefinition("h");
                break;
            case R.id.definition_hh:
                selectDefinition("hh");
                break;
            case R.id.definition_hhh:
                selectDefinition("hhh");
                break;
            default:
                break;
        }
    }

    /**
     * Also callable from outside onClick. An unknown code clears all three highlights but is still
     * passed on to switchQuality.
     */
    public void selectDefinition(String definition) {
        buttonH.setSelected(false);
        buttonHH.setSelected(false);
        buttonHHH.setSelected(false);
        if ("h".equals(definition)) {
            buttonH.setSelected(true);
        } else if ("hh".equals(definition)) {
            buttonHH.setSelected(true);
        } else if ("hhh".equals(definition)) {
            buttonHHH.setSelected(true);
        }
        activity.currentFragment.switchQuality(definition);
    }
}
