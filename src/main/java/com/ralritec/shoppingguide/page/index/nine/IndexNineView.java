/*
 * Adds to NineBaseView what IndexNinePresenter needs for the 9.9 page: the host activity for
 * requests and navigation, a fragment manager for the category pager, and the tab strip tied to
 * that pager.
 */
package com.ralritec.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.dtk.lib_view.tablayout.CustomTabLayout;

/**
 * 9.9包邮页面
 */
public interface IndexNineView extends NineBaseView {

    Activity getHostActivity();

    FragmentManager getPageFragmentManager();

    AppBarLayout getAppBarLayout();

    FrameLayout getIndicatorBase();

    CustomTabLayout getTabLayout();

    ViewPager getViewPager();
}
