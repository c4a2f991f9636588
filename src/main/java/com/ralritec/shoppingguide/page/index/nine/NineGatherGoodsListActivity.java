/*
 * Shows a titled goods list. It reads a title and a tag from the launch intent, and passes all
 * loading to a NineGatherPresenter that reaches the list, refresh layout and floating-button views
 * through the getters here. initData runs prepare and then a first-load request, but only while
 * the list has no adapter. Pull-to-refresh and the error view's retry send requests of their own.
 * Loading, error and empty states go to the LoadStatusView, and the back area finishes the
 * activity.
 */
package com.ralritec.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.page.index.nine.presenter.GatherPresenterContract;
import com.ralritec.shoppingguide.page.index.nine.presenter.NineGatherPresenter;
import com.dtk.lib_base.statusbar.StatusBarUtil;
import com.dtk.lib_view.loadstatusview.LoadStatusView;

import io.reactivex.disposables.CompositeDisposable;

public class NineGatherGoodsListActivity extends BaseActivity implements OnRefreshListener,
        NineGatherView {

    @Bind(R.id.load_status_view)
    LoadStatusView loadStatusView;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;
    @Bind(R.id.ll_title_bar)
    LinearLayout ll_title_bar;

    /**
     * Overwritten in initView by the intent_title extra; a missing extra gives null, which the
     * TextView shows as empty text.
     */
    private String title = "Title";
    /**
     * Typed by the contract, so only contract methods are called on it.
     */
    private GatherPresenterContract presenter;

    @Override
    public void createPresenter() {
        presenter = new NineGatherPresenter(this);
    }

    @Override
    public void onEmptyHook() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Prefixes the tag with an underscore, e.g. tag "sale" gives "_sale". A missing extra yields
     * "_null", because Java string concatenation prints null.
     */
    @Override
    protected void initPageName() {
        // 页面标识，由传入的 tag 组成
        pageName = "_" + launchIntent.getStringExtra("intent_tag");
    }

    @Override
    protected void initData() {
        // A list with an adapter already holds data, so this guard keeps a repeated initData from
        // reloading; prepare always runs before the first request.
        if (recyclerGoodsList.getAdapter() == null) {
            presenter.prepare();
            // 获取数据
            presenter.requestData(GatherPresenterContract.TYPE_FIRST_LOAD);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nine_gather_goods_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title = launchIntent.getStringExtra("intent_title");

        // 设置错误界面点击重试监听
        setupRetryListener();

        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Clicks go to onClick below, which finishes the activity for the back id.
        linearLeftBack.setOnClickListener(this);

        tvGoodsListTitle.setText(title);

        // 标题栏适配状态栏
        StatusBarUtil.fitTitleBar(this, ll_title_bar, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled; any other id falls through and is ignored.
        switch (v.getId()) {
            // 返回
            case R.id.linear_left_back:
                finish();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public CompositeDisposable getDisposables() {
        // Hands the presenter the base class's CompositeDisposable, tying the presenter's
        // subscriptions to this activity's container.
        return disposables;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public Intent getIntentData() {
        return launchIntent;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RelativeLayout getFloatBtnLayout() {
        return relativeFloatBtn;
    }

    @Override
    public LinearLayout getFloatBtnNumLayout() {
        return linearFloatBtnNum;
    }

    @Override
    public TextView getCurrentNumText() {
        return tvFloatBtnNumCurrent;
    }

    @Override
    public TextView getTotalNumText() {
        return tvFloatBtnNumTotal;
    }

    @Override
    public LinearLayout getFloatBtnToTopLayout() {
        return linearFloatBtnToTop;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends request type 70001, while retry and the first load send
        // TYPE_FIRST_LOAD.
        presenter.requestData(70001);
    }

    @Override
    public void showLoadingView(String msg) {
        // The null checks guard against calls made while loadStatusView is not bound.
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
        // Retry repeats the first-load request, and does nothing until createPresenter has set
        // presenter.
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
