/*
 * Declares the views and host objects that IndexHomePresenter reads and changes: the category
 * pager and tab strip, the popup grid, the search hint text, the floating ad parts, and the
 * sign-in and unread-message indicators.
 */
package com.ralritec.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtk.lib_view.imageview.SuperDraweeView;
import com.dtk.lib_view.tablayout.CustomTabLayout;
import com.ralritec.shoppingguide.widget.HackyViewPager;
import com.ralritec.shoppingguide.widget.MyGridView;

/**
 * 首页视图
 */
public interface IndexHomeView {

    void hideLoading();

    LinearLayout getFloatBase();

    Activity getHostActivity();

    LinearLayout getStrategyBtn();

    LinearLayout getStrategyContainer();

    View getMsgPoint();

    LinearLayout getMsgBase();

    View getPlaceHolder();

    LinearLayout getSignedBase();

    RelativeLayout getSignBase();

    LinearLayout getNotSignBase();

    TextView getSearchRecommendText();

    /**
     * The presenter builds the category pager on this fragment's child fragment manager.
     */
    Fragment getFragment();

    HackyViewPager getViewPager();

    CustomTabLayout getTabLayout();

    MyGridView getPopGridView();

    LinearLayout getFloatCloseBase();

    SuperDraweeView getFloatImage();
}
