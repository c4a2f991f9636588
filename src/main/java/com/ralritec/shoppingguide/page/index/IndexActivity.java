package com.ralritec.shoppingguide.page.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.page.index.home.IndexHomeNewFragment;

/**
 * 启动页：底部标签切换首页与 9.9包邮
 */
public class IndexActivity extends BaseActivity {
    private IndexHomeNewFragment homeFragment;
    private Fragment shownFragment;
    private TextView homeTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void createPresenter() {
        homeFragment = IndexHomeNewFragment.newInstance("index");
    }

    @Override
    protected void initPageName() {
        pageName = "index";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        homeTab = (TextView) findViewById(R.id.tv_index_tab_home);
        homeTab.setOnClickListener(this);
        homeFragment.setUserVisibleHint(false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_index_content, homeFragment)
                .commitNow();
    }

    @Override
    protected void initData() {
        showTab(homeFragment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_index_tab_home) {
            showTab(homeFragment);
        }
    }

    private void showTab(Fragment fragment) {
        if (fragment == shownFragment) {
            return;
        }
        if (shownFragment != null) {
            shownFragment.setUserVisibleHint(false);
            getSupportFragmentManager().beginTransaction().hide(shownFragment).show(fragment).commitNow();
        }
        shownFragment = fragment;
        fragment.setUserVisibleHint(true);
        homeTab.setTextColor(fragment == homeFragment ? Color.parseColor("#E8222D") : Color.parseColor("#666666"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = homeFragment.onBackKey(keyCode, event);
        return consumed || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(homeFragment);
        homeFragment.onNewIntent(intent);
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
