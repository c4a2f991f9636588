/*
 * Hosts the home page and the 9.9 page in one container and switches between them by hiding one
 * and showing the other, so neither page is rebuilt on a tab change. initView needs the fragments
 * made in createPresenter, and initData then shows the home tab. shownFragment is the shared state
 * that decides which page gets key events and new intents and how both tabs are colored. Only the
 * home fragment's presenter follows the activity's start and stop.
 */
package com.ralritec.shoppingguide.page.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.dtk.lib_base.mvp.BaseChildFragment;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.ralritec.shoppingguide.page.index.nine.IndexNineNewFragment;

/**
 * 启动页：底部标签切换首页与 9.9包邮
 */
public class IndexActivity extends BaseActivity {
    private IndexHomeNewFragment homeFragment;
    private IndexNineNewFragment nineFragment;
    private Fragment shownFragment;
    private TextView homeTab;
    private TextView nineTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void createPresenter() {
        homeFragment = IndexHomeNewFragment.newInstance("index");
        nineFragment = IndexNineNewFragment.newInstance("index");
    }

    @Override
    protected void initPageName() {
        pageName = "index";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        homeTab = findViewById(R.id.tv_index_tab_home);
        nineTab = findViewById(R.id.tv_index_tab_nine);
        homeTab.setOnClickListener(this);
        nineTab.setOnClickListener(this);
        // Both pages start with the hint off; showTab is the only place that later turns a page's
        // hint on.
        homeFragment.setUserVisibleHint(false);
        nineFragment.setUserVisibleHint(false);
        // 重建时移除系统恢复的旧碎片，只留新建的两个
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            transaction.remove(restored);
        }
        // commitNow runs the transaction at once, so both pages are attached, with only home
        // showing, before initData calls showTab.
        transaction.add(R.id.frame_index_content, homeFragment)
                .add(R.id.frame_index_content, nineFragment)
                .hide(nineFragment)
                .commitNow();
    }

    @Override
    protected void initData() {
        showTab(homeFragment);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId() == R.id.tv_index_tab_home ? homeFragment : nineFragment);
    }

    private void showTab(Fragment fragment) {
        // Tapping the tab that is already shown does nothing, so its visibility hint is not set
        // again.
        if (fragment == shownFragment) {
            return;
        }
        // On the first call from initData shownFragment is null and home is already the visible
        // page, so no transaction is needed.
        if (shownFragment != null) {
            shownFragment.setUserVisibleHint(false);
            getSupportFragmentManager().beginTransaction().hide(shownFragment).show(fragment).commitNow();
        }
        shownFragment = fragment;
        fragment.setUserVisibleHint(true);
        // The chosen tab gets the first color and the other tab the second; e.g. after tapping the
        // 9.9 tab, homeTab gets #666666 and nineTab gets #E8222D.
        homeTab.setTextColor(fragment == homeFragment ? Color.parseColor("#E8222D") : Color.parseColor("#666666"));
        nineTab.setTextColor(fragment == nineFragment ? Color.parseColor("#E8222D") : Color.parseColor("#666666"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shown page sees the key first, and the activity's default handling runs only when
        // that page returns false.
        boolean consumed = shownFragment == homeFragment ? homeFragment.onBackKey(keyCode, event)
                : nineFragment.shouldConsumeKey(keyCode, event);
        return consumed || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 推送交给当前显示的页面
        ((BaseChildFragment) shownFragment).onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        homeFragment.startPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        homeFragment.stopPresenter();
    }
}
