/*
 * Placeholder fragment that only shows the fragment_empty layout and has no views or data to set
 * up.
 */
package com.vellavik.dwzb.fragment;

import com.jalbetec.live.R;

public class EmptyFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
