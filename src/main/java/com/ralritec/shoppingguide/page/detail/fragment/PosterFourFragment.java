/*
 * Fragment that draws a share poster for one product: four product images, the price with an
 * optional coupon, a channel tag, the title, an expiry date and a QR code. newInstance packs the
 * product, the image URLs and a tip flag into the arguments. initView first sizes the image views,
 * then reads those arguments back, loads the images and fills the text and icons. The host can
 * later call showQrCode, showQrError and setTipVisible, or take the QR view from getImgQrShare, to
 * finish the poster.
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
import com.ralritec.shoppingguide.util.date.DateUtil;
import com.ralritec.shoppingguide.util.display.DensityUtil;
import com.ralritec.shoppingguide.util.picload.QrCodeUtil;
import com.dtk.lib_base.Constants;
import com.dtk.lib_base.mvp.BaseMvpFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_base.utinity.NumberUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

public class PosterFourFragment extends BaseMvpFragment {
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.poster_pic_3)
    SuperDraweeView posterPic3;
    @Bind(R.id.poster_pic_4)
    SuperDraweeView posterPic4;
    @Bind(R.id.tv_price_pre)
    AppCompatTextView tvPricePre;//同款在售价格文本
    @Bind(R.id.tv_price)
    AppCompatTextView tvPrice;//商品在售价格
    @Bind(R.id.tv_price_origin)
    AppCompatTextView tvPriceOrigin;//商品原价
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;//优惠券金额
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;//优惠券布局
    @Bind(R.id.img_goods_channel)
    AppCompatImageView imgGoodsChannel;//商品渠道标识
    @Bind(R.id.tv_goods_name)
    AppCompatTextView tvGoodsName;//商品名称
    @Bind(R.id.tv_limit_date)
    TextView tvLimitDate;//限制使用时间
    @Bind(R.id.layout_goods_info)
    RelativeLayout layoutGoodsInfo;//商品信息布局
    @Bind(R.id.img_qr_share)
    AppCompatImageView imgQrShare;//二维码图片
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;
    @Bind(R.id.layout_colum1)
    LinearLayout layout_colum1;//第一列布局

    /**
     * Stays null until initView reads it from the arguments, and stays null if the arguments lack
     * it.
     */
    private GoodsShareBean goods;

    /**
     * The empty list set here is replaced by the argument list in initView, and that list can be
     * null.
     */
    private ArrayList<String> pics = new ArrayList<>();

    /**
     * The keys written here (Constants.BUNDLE_PARAM, "pics" and "show") must match the keys
     * initView reads. The product goes in through putSerializable, so GoodsShareBean is
     * Serializable.
     */
    public static PosterFourFragment newInstance(GoodsShareBean goods, ArrayList<String> pics, boolean show) {
        Bundle args = new Bundle();
        PosterFourFragment fragment = new PosterFourFragment();
        args.putSerializable(Constants.BUNDLE_PARAM, goods);
        args.putStringArrayList("pics", pics);
        args.putBoolean("show", show);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works on the bound view fields, so those fields must already be set when this runs.
     */
    @Override
    protected void initView(View rootView) {
        //海报图片尺寸适配
        ViewGroup.LayoutParams posterLp_1 = posterPic1.getLayoutParams();
        // The main image is a square 240dp wide (260dp minus 20dp). At a density of 2 that gives
        // 520 − 40 = 480 px.
        posterLp_1.width = DensityUtil.dpToPx(260.0) - DensityUtil.dpToPx(20.0);
        posterLp_1.height = posterLp_1.width;
        posterPic1.setLayoutParams(posterLp_1);

        ViewGroup.LayoutParams posterLp_2 = posterPic2.getLayoutParams();
        // Division runs before subtraction, so the width is a third of 260dp, in integer pixels,
        // minus 20dp. At a density of 2: 520 / 3 = 173, and 173 − 40 = 133 px.
        posterLp_2.width = DensityUtil.dpToPx(260.0) / 3 - DensityUtil.dpToPx(20.0);
        posterLp_2.height = posterLp_2.width;
        posterPic2.setLayoutParams(posterLp_2);

        ViewGroup.LayoutParams posterLp_3 = posterPic3.getLayoutParams();
        posterLp_3.width = DensityUtil.dpToPx(260.0) / 3 - DensityUtil.dpToPx(20.0);
        posterLp_3.height = posterLp_3.width;
        posterPic3.setLayoutParams(posterLp_3);

        ViewGroup.LayoutParams posterLp_4 = posterPic4.getLayoutParams();
        posterLp_4.width = DensityUtil.dpToPx(260.0) / 3 - DensityUtil.dpToPx(20.0);
        posterLp_4.height = posterLp_4.width;
        posterPic4.setLayoutParams(posterLp_4);


        // Without arguments, no image, price, tip or date is set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            goods = (GoodsShareBean) bundle.getSerializable(Constants.BUNDLE_PARAM);
            pics = bundle.getStringArrayList("pics");
            // Images load only when there are at least four URLs. With three or fewer, all four
            // views stay empty. Any URL past the fourth is ignored.
            if (pics != null && pics.size() > 3) {
                ImageLoader.getInstance(getContext().getApplicationContext()).loadCornerImage(pics.get(0),posterPic1, 5, 5, 5, 5);
                ImageLoader.getInstance(getContext().getApplicationContext()).loadCornerImage(pics.get(1),posterPic2, 5, 5, 5, 5);
                ImageLoader.getInstance(getContext().getApplicationContext()).loadCornerImage(pics.get(2),posterPic3, 5, 5, 5, 5);
                ImageLoader.getInstance(getContext().getApplicationContext()).loadCornerImage(pics.get(3),posterPic4, 5, 5, 5, 5);
            }
            // A missing "show" flag counts as false, which hides both the tip and the QR image.
            setTipVisible(bundle.getBoolean("show", false));
            // fillGoodsInfo skips all its work when the product is null.
            fillGoodsInfo(goods);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make4;
    }


    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }


    //设置所有商品信息
    private void fillGoodsInfo(GoodsShareBean item) {
        if (item != null) {
            //判断优惠券金额及显示和隐藏
            // The coupon row appears only for a strictly positive amount. Zero or a value that
            // does not parse counts as no coupon.
            boolean showCoupon = NumberUtil.toDouble(item.getQuan_price()) > 0;
            if (showCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String originPriceText = "¥" + NumberUtil.formatPrice(item.getOriginal_price());//原价文本
                tvPriceOrigin.setText(originPriceText);
                // setFlags replaces every paint flag. Passing ANTI_ALIAS_FLAG alongside the
                // strike-through keeps the text smooth while crossing out the old price.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrice.setText(item.getPrice());//在售价
                // In this branch the label before "¥" comes from getGoods_price_text.
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", item.getGoods_price_text()));//同款在售价格类型
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", NumberUtil.formatPrice(item.getQuan_price())));
            } else {
                // INVISIBLE keeps the coupon row's space, so the rest of the layout does not move.
                layoutCoupon.setVisibility(View.INVISIBLE);
                // In this branch the label comes from getGoods_price_type, and tvPriceOrigin keeps
                // the visibility set in the layout.
                tvPricePre.setText(item.getGoods_price_type() + "¥");//同款在售价格类型
                tvPrice.setText(item.getPrice());//在售价

            }

            //依据type 是否为天猫类型
            // Only the value 1 selects the Tmall tag. Any other value falls back to the Taobao
            // tag.
            boolean is_tmall = item.getIs_tmall() == 1;

            if (is_tmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }

            String goods_name = item.getTitle();
            //给商品标题，前端添加缩进
            if (!TextUtils.isEmpty(goods_name)) {
                // LeadingMarginSpan.Standard(23dp, 0) indents only the first line by 23dp; wrapped
                // lines start at the edge. An empty or null title leaves the view's text as it
                // was.
                SpannableString spanString = new SpannableString(goods_name);
                spanString.setSpan(new LeadingMarginSpan.Standard(DensityUtil.dpToPx(23), 0), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spanString);
            }

            // Reads the field goods, not the parameter item; the two are the same object when the
            // call comes from initView. The end time is multiplied by 1000, which treats it as
            // seconds. The long literal keeps the product in long arithmetic, so a value such as
            // 1,700,000,000 does not overflow.
            long limitDate = goods.getGoods_end_time() * 1000L;
            String monthStr = DateUtil.getMonth(limitDate);
            String day = DateUtil.getDay(limitDate);
            // The month and day strings from DateUtil are joined into a "…月…日前有效" label, meaning
            // "valid before month/day".
            String limitStr = monthStr + "月" + day + "日前有效";
            tvLimitDate.setText(limitStr);


        }
    }

    /**
     * 二维码加载失败时展示错误图
     */
    public void showQrError() {

        // Changes only the image. The QR view keeps whatever visibility it had.
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * The tip text and the QR image are shown or hidden together. INVISIBLE keeps their space in
     * the layout.
     */
    public void setTipVisible(boolean visible) {
        tv_tip1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(!visible? View.INVISIBLE : View.VISIBLE);
    }
    public void showQrCode(String url, boolean preview) {
        // An empty or null URL makes the QR view visible but sets no new image, so the view keeps
        // its previous drawable.
        if (TextUtils.isEmpty(url)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            //根据参数决定是否展示二维码
            imgQrShare.setVisibility(!preview? View.INVISIBLE : View.VISIBLE);
            Bitmap qrBitmap = QrCodeUtil.encode(url);
            imgQrShare.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Lets the host reach the QR view directly, for example to change its visibility or image
     * outside these methods.
     */
    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }

}
