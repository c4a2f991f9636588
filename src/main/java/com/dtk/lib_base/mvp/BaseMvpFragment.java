/*
 * Inflates the layout, binds its views, and creates and attaches a fresh presenter for each view.
 * When the view is destroyed it detaches the presenter, which also clears the presenter's
 * subscriptions.
 */
package com.dtk.lib_base.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // The presenter is created after binding, so initView can use both the bound views and the
        // attached presenter; createPresenter must not return null.
        presenter = createPresenter();
        presenter.attachView(this);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        presenter.detachView();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView(View rootView);
}
