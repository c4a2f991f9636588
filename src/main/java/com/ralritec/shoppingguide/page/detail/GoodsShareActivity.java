/*
 * Shows a share poster for one goods bean received through the launch intent. initData picks one
 * of three poster fragments by picture count and commits it synchronously. onPostCreate then gives
 * that fragment either the goods URL for a QR code or an error state when the URL is empty.
 */
package com.ralritec.shoppingguide.page.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.dtk.lib_base.Constants;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;
import com.ralritec.shoppingguide.page.detail.fragment.PosterFourFragment;
import com.ralritec.shoppingguide.page.detail.fragment.PosterOneFragment;
import com.ralritec.shoppingguide.page.detail.fragment.PosterThreeFragment;

import java.util.ArrayList;

/**
 * 商品分享海报：按图片数量选择海报样式，并生成商品链接的二维码
 */
public class GoodsShareActivity extends BaseActivity {
    private GoodsShareBean goods;
    private Fragment poster;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_share;
    }

    @Override
    public void createPresenter() {
        // Runs from BaseActivity.onCreate after launchIntent is stored; the bean is the one
        // GoodsListAdapter puts under BUNDLE_PARAM.
        goods = (GoodsShareBean) launchIntent.getSerializableExtra(Constants.BUNDLE_PARAM);
    }

    @Override
    protected void initPageName() {
        pageName = "goods_share";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText("分享商品");
        findViewById(R.id.linear_left_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing picture list counts as empty, so the size checks below still work.
        ArrayList<String> pics = goods.getPics() != null ? goods.getPics() : new ArrayList<String>();
        // Four or more pictures choose PosterFourFragment, exactly three choose
        // PosterThreeFragment, and zero to two choose PosterOneFragment; five pictures still use
        // PosterFourFragment.
        if (pics.size() >= 4) {
            poster = PosterFourFragment.newInstance(goods, pics, true);
        } else if (pics.size() == 3) {
            poster = PosterThreeFragment.newInstance(goods, pics, true);
        } else {
            poster = PosterOneFragment.newInstance(goods, pics, true);
        }
        // commitNow attaches the fragment before onCreate returns, so poster is in place when
        // onPostCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_goods_share_poster, poster).commitNow();
    }

    /**
     * 海报的视图在 onStart 之后才有，此时再设置二维码
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String url = goods.getUrl();
        boolean hasUrl = !TextUtils.isEmpty(url);
        // Each poster type names its QR methods differently, so the instance type decides the
        // calls. The last branch relies on initData having created a PosterOneFragment.
        if (poster instanceof PosterFourFragment) {
            if (hasUrl) {
                ((PosterFourFragment) poster).showQrCode(url, true);
            } else {
                ((PosterFourFragment) poster).showQrError();
            }
        } else if (poster instanceof PosterThreeFragment) {
            if (hasUrl) {
                ((PosterThreeFragment) poster).setQrCode(url, true);
            } else {
                ((PosterThreeFragment) poster).showErrorQr();
            }
        } else if (hasUrl) {
            ((PosterOneFragment) poster).setQrCode(url, true);
        } else {
            ((PosterOneFragment) poster).showErrorQr();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so any click closes the page.
        finish();
    }
}
