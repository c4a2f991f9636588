/*
 * Turns the pager's visibility hints into onUserVisible and onUserInvisible calls that only fire
 * once the view exists. A hint that arrives before the view is created is stored in
 * isVisibleToUser and replayed at the end of onViewCreated. onDestroyView clears isViewPrepared,
 * so hints that arrive later are only stored again. Subclasses build rootView in initContentView,
 * then get initPresenter and initView in that order. lazyLoad runs on every visible transition, so
 * subclasses must guard against repeated loads themselves.
 */
package com.dtk.lib_base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 懒加载碎片：可见性由 setUserVisibleHint 传入，视图准备好之后转为 onUserVisible / onUserInvisible
 */
public abstract class BaseChildFragment extends Fragment {
    protected Activity activity;
    protected View rootView;
    protected boolean isVisibleToUser;
    protected boolean isViewPrepared;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; subclasses use this field from
        // initPresenter on.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContentView(inflater, container, savedInstanceState);
        // rootView must already be set by initContentView, or there is nothing to bind or return.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initView();
        isViewPrepared = true;
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewPrepared = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isViewPrepared) {
            if (isVisibleToUser) {
                onUserVisible();
            } else {
                onUserInvisible();
            }
        }
    }

    protected void onUserVisible() {
        lazyLoad();
    }

    protected void onUserInvisible() {
    }

    /**
     * 页面收到新的意图（推送等）
     */
    public abstract void onNewIntent(Intent intent);

    protected abstract void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initPresenter();

    protected abstract void initView();

    protected abstract void lazyLoad();
}
