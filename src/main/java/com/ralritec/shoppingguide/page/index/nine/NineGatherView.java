/*
 * Adds what NineGatherPresenter needs: the activity for the API client, the disposables that hold
 * its requests, the launch intent carrying intent_tag, and the floating counter and back-to-top
 * views it passes to GoodsListAdapter.
 */
package com.ralritec.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 9.9 集合商品列表
 */
public interface NineGatherView extends NineBaseView {

    Activity getActivity();

    CompositeDisposable getDisposables();

    Intent getIntentData();

    RelativeLayout getFloatBtnLayout();

    LinearLayout getFloatBtnNumLayout();

    TextView getCurrentNumText();

    TextView getTotalNumText();

    LinearLayout getFloatBtnToTopLayout();
}
