/*
 * Shows a goods share poster with one large square photo and two smaller square ones, plus the
 * same price, coupon, shop tag, title, validity date and QR parts as the single-picture poster.
 * newInstance stores the goods data, picture URLs and a flag in the arguments. initView sizes the
 * three photos, reads the arguments back, loads the pictures and hands the goods to bindGoods.
 * Afterwards the host can switch the QR area with setQrCode, setShowTip or showErrorQr, or reach
 * it through getImgQrShare.
 */
package com.ralritec.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;
import com.ralritec.shoppingguide.util.display.DensityUtil;
import com.ralritec.shoppingguide.util.date.DateUtil;
import com.ralritec.shoppingguide.util.picload.QrCodeUtil;
import com.dtk.lib_base.Constants;
import com.dtk.lib_base.mvp.BaseMvpFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_base.utinity.NumberUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

public class PosterThreeFragment extends BaseMvpFragment {

    @Bind(R.id.layout_colum1)
    LinearLayout layout_colum1;
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;

    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.poster_pic_3)
    SuperDraweeView posterPic3;

    @Bind(R.id.tv_price_pre)
    AppCompatTextView tvPricePre;
    @Bind(R.id.tv_price)
    AppCompatTextView tvPrice;
    @Bind(R.id.tv_price_origin)
    AppCompatTextView tvPriceOrigin;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.img_goods_channel)
    AppCompatImageView imgGoodsChannel;
    @Bind(R.id.tv_goods_name)
    AppCompatTextView tvGoodsName;
    @Bind(R.id.tv_limit_date)
    TextView tvLimitDate;
    @Bind(R.id.layout_goods_info)
    RelativeLayout layoutGoodsInfo;
    @Bind(R.id.img_qr_share)
    AppCompatImageView imgQrShare;
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;
    /**
     * Replaced in initView by the arguments' list, which can be null.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private GoodsShareBean goodsShare;

    /**
     * showQr is stored under the key show, which initView passes to setShowTip, so it controls the
     * tip text as well as the QR image.
     */
    public static PosterThreeFragment newInstance(GoodsShareBean goodsShare, ArrayList<String> pics, boolean showQr) {
        Bundle args = new Bundle();
        PosterThreeFragment fragment = new PosterThreeFragment();
        args.putSerializable(Constants.BUNDLE_PARAM, goodsShare);
        args.putStringArrayList("pics", pics);
        args.putBoolean("show", showQr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        // The main photo is forced to a 260dp square.
        ViewGroup.LayoutParams params = posterPic1.getLayoutParams();
        params.width = DensityUtil.dpToPx(260);
        params.height = params.width;
        posterPic1.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = posterPic2.getLayoutParams();
        // Each small photo's side is half of 260dp minus 20dp, in whole pixels: if dpToPx(260)
        // returns 780 and dpToPx(20) returns 60, the side is 780 / 2 - 60 = 330 px, and integer
        // division drops any odd half pixel.
        params2.width = DensityUtil.dpToPx(260) / 2 - DensityUtil.dpToPx(20);
        params2.height = params2.width;
        posterPic2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = posterPic3.getLayoutParams();
        params3.width = DensityUtil.dpToPx(260) / 2 - DensityUtil.dpToPx(20);
        params3.height = params3.width;
        posterPic3.setLayoutParams(params3);

        Bundle param = getArguments();
        if (param != null) {
            goodsShare = (GoodsShareBean) param.getSerializable(Constants.BUNDLE_PARAM);
            pics = param.getStringArrayList("pics");
            // Pictures load only when there are at least three URLs, taken in order for the large
            // and two small photos; with two or fewer, none is loaded, not even the first.
            if (pics != null && pics.size() > 2) {
                ImageLoader.getInstance(getContext().getApplicationContext()).loadCornerImage(pics.get(0), posterPic1, 5, 5, 5, 5);
                ImageLoader.getInstance(getContext().getApplicationContext()).loadCornerImage(pics.get(1), posterPic2, 5, 5, 5, 5);
                ImageLoader.getInstance(getContext().getApplicationContext()).loadCornerImage(pics.get(2), posterPic3, 5, 5, 5, 5);
            }
            setShowTip(param.getBoolean("show", false));
            bindGoods(goodsShare);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make3;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    private void bindGoods(GoodsShareBean goodsShareBean) {
        if (goodsShareBean != null) {
            //是否有券
            boolean has_coupon = NumberUtil.toDouble(goodsShareBean.getQuan_price()) > 0d;
            // This branch is taken only when the coupon price parses to more than zero; it shows
            // the badge, the struck-through original price and the price prefix text.
            if (has_coupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String pre = "¥" + NumberUtil.formatPrice(goodsShareBean.getOriginal_price());
                tvPriceOrigin.setText(pre);
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrice.setText(goodsShareBean.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", goodsShareBean.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", NumberUtil.formatPrice(goodsShareBean.getQuan_price())));
            } else {
                // INVISIBLE keeps the coupon row's space, so the poster layout does not move.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(goodsShareBean.getGoods_price_type() + "¥");
                tvPrice.setText(goodsShareBean.getPrice());
            }
            // An is_tmall value of exactly 1 shows the Tmall tag; every other value shows Taobao.
            boolean is_tmall = goodsShareBean.getIs_tmall() == 1;
            if (is_tmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            String title = goodsShareBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                SpannableString ss = new SpannableString(title);
                // Indents only the first title line by 23dp; an empty title is skipped and the
                // view keeps its old text.
                ss.setSpan(new LeadingMarginSpan.Standard(DensityUtil.dpToPx(23), 0), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(ss);
            }
            // The stored end time is in seconds, so multiplying by 1000 gives milliseconds for
            // DateUtil, turning 1,700,000,000 into 1,700,000,000,000. It reads the goodsShare
            // field, the same object initView passed in.
            long end_time = goodsShare.getGoods_end_time() * 1000L;
            String tip = DateUtil.getMonth(end_time) + "月" + DateUtil.getDay(end_time) + "日前有效";
            tvLimitDate.setText(tip);
        }

    }

    public void showErrorQr() {
        // Swaps in the error drawable and leaves visibility as it was.
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    public void setShowTip(boolean showTip) {
        // Toggles the tip text and the QR image together, keeping their space when hidden.
        tv_tip1.setVisibility(showTip ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(showTip ? View.VISIBLE : View.INVISIBLE);
    }

    public void setQrCode(String content, boolean showQr) {
        // Empty content only makes the QR view visible and keeps its current image; otherwise the
        // content is encoded into a new bitmap and showQr decides visibility.
        if (TextUtils.isEmpty(content)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            imgQrShare.setVisibility(showQr ? View.VISIBLE : View.INVISIBLE);
            Bitmap bitmap = QrCodeUtil.encode(content);
            imgQrShare.setImageBitmap(bitmap);
        }
    }

    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }
}
