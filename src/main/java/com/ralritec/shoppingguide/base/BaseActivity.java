/*
 * Fixes the setup order for every page. The launch intent is saved and the layout is set and
 * bound. Then createPresenter, initPageName, initView and initData run in that order.
 */
package com.ralritec.shoppingguide.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralritec.shoppingguide.util.stat.track.PageStatUtil;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 页面基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Intent launchIntent;
    protected String pageName = "";
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before createPresenter, because subclasses read their extras from it there.
        launchIntent = getIntent();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        createPresenter();
        initPageName();
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a visit on every resume with the name set in initPageName; the name is empty if
        // a subclass leaves it unset.
        PageStatUtil.recordVisit(getApplicationContext(), pageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses dispose rather than clear because the page is gone; anything added afterwards is
        // disposed at once.
        disposables.dispose();
        ButterKnife.unbind(this);
    }

    public abstract int getLayoutId();

    public abstract void createPresenter();

    protected abstract void initPageName();

    public abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();
}
