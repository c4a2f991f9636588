/*
 * Hosts a child page made of a top navigation list, a tab strip added at runtime, a view pager and
 * a pull-to-refresh layout, and hands all data work to an IndexNinePresenter built with this
 * fragment as its view. initContentView inflates the layout and finds the views not bound by
 * ButterKnife. initView then sets up the tabs, refresh and floating-button views and calls
 * lazyLoad, which asks for the first load only while the page is visible, prepared and the pager
 * has no adapter. The refresh layout, scroll offset and floating-button views sit in static fields
 * reachable through static getters. onDestroyView clears those fields and detaches the presenter.
 */
package com.ralritec.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.page.index.nine.presenter.GatherPresenterContract;
import com.ralritec.shoppingguide.page.index.nine.presenter.IndexNinePresenter;
import com.ralritec.shoppingguide.util.display.DensityUtil;
import com.ralritec.shoppingguide.util.stat.track.PageStatUtil;
import com.ralritec.shoppingguide.widget.HackyViewPager;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_base.mvp.BaseChildFragment;
import com.dtk.lib_view.loadstatusview.LoadStatusView;
import com.dtk.lib_view.tablayout.CustomTabLayout;

public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener,
        IndexNineView {

    /**
     * Top Category 切换 Navigation
     */
    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    /**
     * 加载状态View
     */
    @Bind(R.id.load_status_view)
    LoadStatusView loadStatusView;
    /**
     * 使用 FrameLayout 方式，动态添加 tab Layout
     */
    @Bind(R.id.tab)
    FrameLayout indicatorBase;

    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    /**
     * tab Layout
     */
    private CustomTabLayout tabLayout;
    /**
     * 顶部碎片ViewGroup
     */
    private LinearLayout topBaseLayout;
    /**
     * Being static, it is shared by every instance and outlives any one view tree; it is set in
     * initContentView and nulled in onDestroyView.
     */
    public static SwipeToLoadLayout swipeToLoadLayout;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;

    /**
     * 滚动偏移量
     */
    public static int verticalOffset = 0;
    /**
     * 悬浮按钮
     */
    private static RelativeLayout floatBtnLayout;
    /**
     * Like floatBtnLayout, these static fields are filled in initView and exposed by the static
     * getters below. They are null before initView runs and again after onDestroyView.
     */
    private static LinearLayout floatBtnNumLayout;
    private static LinearLayout floatBtnToTopLayout;
    private static TextView currentNumText;
    private static TextView totalNumText;

    /**
     * Assigned in initPresenter; onDestroyView calls it without a null check, so initPresenter has
     * to have run before the view is destroyed.
     */
    private IndexNinePresenter presenter;

    /**
     * Puts from into the arguments under key "tag", where it survives the fragment being
     * re-created by the system.
     */
    public static IndexNineNewFragment newInstance(String from) {
        Bundle args = new Bundle();
        args.putString("tag", from);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static getters return null whenever no view is live, so callers must check the result.
     */
    public static LinearLayout getFloatBtnNumLayout() {
        return floatBtnNumLayout;
    }

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static TextView getCurrentNumText() {
        return currentNumText;
    }

    public static TextView getTotalNumText() {
        return totalNumText;
    }

    public static LinearLayout getFloatBtnToTopLayout() {
        return floatBtnToTopLayout;
    }

    /**
     * Returns false only for KEYCODE_BACK and true for any other code, e.g. KEYCODE_MENU gives
     * true; event is not read.
     */
    public boolean shouldConsumeKey(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * ButterKnife.unbind nulls the bound fields first. The static views are cleared afterwards
     * because a static reference would keep the destroyed view tree, and its Activity context,
     * reachable.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // 停止未完成的请求并释放静态持有的视图
        presenter.detachView();
        swipeToLoadLayout = null;
        floatBtnLayout = null;
        floatBtnNumLayout = floatBtnToTopLayout = null;
        currentNumText = totalNumText = null;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Records a visit each time the page becomes visible to the user, passing the application
        // context rather than the activity.
        PageStatUtil.recordVisit(activity.getApplicationContext(), "");
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout params and the view is not
        // added to it here.
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);

        topBaseLayout = rootView.findViewById(R.id.index_nine_top_base);
        // Pushes the top section below the status bar, e.g. a bar height of 72 gives a top padding
        // of 72 and none on the other sides.
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        topBaseLayout.setPadding(0, statusBarHeight, 0, 0);

        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);

        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void initView() {
        // 设置错误界面点击重试监听
        setupRetryListener();
        // 设置Tab Layout
        indicatorBase.addView(LayoutInflater.from(getContext())
                .inflate(R.layout.layout_indicator_tab_nine_new, indicatorBase, false));
        // The tab layout only exists inside indicatorBase after the addView above, so this lookup
        // must follow it.
        tabLayout = indicatorBase.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTextSize(14, 14);
        tabLayout.setScrollOffset(5);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Refresh starts disabled; the offset listener below turns it on only while the app bar is
        // fully expanded.
        swipeToLoadLayout.setRefreshEnabled(false);

        // Fills the static floating-button fields that the static getters hand out.
        floatBtnLayout = rootView.findViewById(R.id.relative_float_btn);
        floatBtnNumLayout = rootView.findViewById(R.id.linear_float_btn_num);
        floatBtnToTopLayout = rootView.findViewById(R.id.linear_float_btn_to_top);
        currentNumText = rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = rootView.findViewById(R.id.tv_float_btn_num_total);

        // 只有 AppBarLayout 完全展开时才允许下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The parameter shadows the static field, hence the qualified name. AppBarLayout
                // reports 0 when fully expanded and negative values as it collapses, so 0 enables
                // refresh and -40 disables it.
                IndexNineNewFragment.verticalOffset = verticalOffset;
                if (IndexNineNewFragment.verticalOffset >= 0) {
                    swipeToLoadLayout.setRefreshEnabled(true);
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                }
            }
        });

        // 视图已准备好
        isViewPrepared = true;
        // 懒加载
        lazyLoad();
    }

    @Override
    public void initPresenter() {
        // Passes this fragment as the presenter's view, so the presenter reaches the views through
        // the getters below.
        presenter = new IndexNinePresenter(this);
    }

    @Override
    public void onEmptyHook() {
    }

    /**
     * Holds the url from the last intent that carried both extras, and stays empty until then.
     */
    private String targetUrl = "";

    @Override
    public void onNewIntent(Intent intent) {
        // Acts only when both the INTENT_FROM_TYPE extra and the intentBean extra are present. It
        // then stores the bean's url and asks the presenter to load it.
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        if (intentFromType == null || intentBean == null) {
            return;
        }
        targetUrl = intentBean.getUrl();
        presenter.loadByUrl(targetUrl);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // 延迟加载判定
        if (isVisibleToUser && isViewPrepared) {
            // ViewPager 尚无 Adapter 时才获取数据
            try {
                // A pager that already has an adapter means data was loaded, so later visibility
                // changes do not request again.
                if (viewpager.getAdapter() == null) {
                    // 获取数据
                    presenter.requestData(GatherPresenterContract.TYPE_FIRST_LOAD);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * These getters give the presenter the host and its views. getPageFragmentManager returns the
     * child manager, so fragments the presenter adds are nested in this one.
     */
    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerNineNewNavigation;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        // Returns the static field, which is null after onDestroyView.
        return swipeToLoadLayout;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public void onRefresh() {
        // Only reachable while refresh is enabled, that is while the app bar is fully expanded.
        presenter.refresh();
    }

    @Override
    public void showLoadingView(String msg) {
        // The null checks cover calls that arrive after unbind has cleared loadStatusView.
        if (loadStatusView != null)
            loadStatusView.showLoading();
    }

    @Override
    public void hideLoadingView() {
        if (loadStatusView != null)
            loadStatusView.hideLoading();
    }

    @Override
    public void showErrorView(Throwable throwable) {
        if (loadStatusView != null)
            loadStatusView.showError();
    }

    @Override
    public void showEmptyView() {
        if (loadStatusView != null)
            loadStatusView.showEmpty();
    }

    @Override
    public void setupRetryListener() {
        // Retry repeats the first-load request type rather than calling refresh, and does nothing
        // if no presenter exists yet.
        if (loadStatusView != null)
            loadStatusView.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null)
                        presenter.requestData(GatherPresenterContract.TYPE_FIRST_LOAD);
                }
            });
    }

}
