/*
 * Base fragment that inflates its layout once in onCreate, runs the subclass's initViews and then
 * initData on that view, and posts onViewReady to a handler so it runs after onCreate returns.
 * onCreateView then hands back that same view.
 */
package com.vellavik.dwzb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View rootView;

    public Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here with a null parent, not in onCreateView, lets findView work inside
        // initViews and initData before any container exists.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        initViews();
        initData();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onViewReady();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    protected void onViewReady() {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();
}
