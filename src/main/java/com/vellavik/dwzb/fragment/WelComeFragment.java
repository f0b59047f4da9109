/*
 * Shows one full-screen page of a welcome pager: a TextView filled with a background drawable and
 * centred in a LinearLayout. newInstance sets the drawable, the page position and the page count,
 * and onSaveInstanceState and onCreate carry those ints across recreation. Only the last page
 * finishes the host activity when it is tapped.
 */
package com.vellavik.dwzb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavik.dwzb.activity.WelComeActivity;

public final class WelComeFragment extends Fragment {
    private int count;
    public TextView contentView = null;
    private int backgroundRes = 0;

    /**
     * The activity reference is stored directly and is not restored after recreation.
     */
    public static WelComeFragment newInstance(int backgroundRes , WelComeActivity activity , int position , int count) {
        WelComeFragment fragment = new WelComeFragment();
        fragment.backgroundRes = backgroundRes;
        fragment.activity = activity;
        fragment.position = position;
        fragment.count = count;
        return fragment;
    }

    WelComeActivity activity;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // backgroundRes, position and count survive recreation. activity is set only by
        // newInstance.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("TestFragment:Content")))
           this.backgroundRes = savedInstanceState.getInt("TestFragment:Content");
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("TestFragment:Position"))) {
           this.position = savedInstanceState.getInt("TestFragment:Position");
           this.count = savedInstanceState.getInt("TestFragment:Count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = new TextView(getActivity());

        // -1 is LayoutParams.MATCH_PARENT, so the text fills the layout, and gravity 17 is
        // Gravity.CENTER.
        this.contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        this.contentView.setGravity(17);


            this.contentView.setBackgroundResource(this.backgroundRes);


        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        layout.setGravity(17);

        layout.addView(this.contentView);

        // Only the page whose position equals count - 1 gets a listener. For example, with count
        // 3, only position 2 does.
        if (position == count-1) {
            this.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // -1 is Activity.RESULT_OK, which tells the caller the last page was reached.
                    getActivity().setResult(-1);
                    getActivity().finish();
                }
            });

        }
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate.
        outState.putInt("TestFragment:Content", this.backgroundRes);
        // Position and count are written together, so onCreate can read the count whenever the
        // position key is present.
        outState.putInt("TestFragment:Position", this.position);
        outState.putInt("TestFragment:Count", this.count);
    }
}
