/*
 * Binds a replaceable list of goods beans to rows that show a rounded picture, a title, a price
 * and an optional coupon label. Tapping a row opens the share page with that bean. The static
 * attachFloatButton wires a list's scrolling to a floating button owned by the host page. The
 * button appears once the first row scrolls away, shows position over total while moving, and
 * swaps to a back-to-top control when scrolling stops.
 */
package com.ralritec.shoppingguide.page.goods;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.dtk.lib_base.Constants;
import com.dtk.lib_base.utinity.NumberUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.ralritec.shoppingguide.page.detail.GoodsShareActivity;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表：图片、标题、价格、优惠券；点击打开分享海报
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {
    private final List<GoodsShareBean> goodsList = new ArrayList<>();

    public void setGoods(List<GoodsShareBean> goods) {
        // The adapter keeps its own copy, so later changes to the caller's list don't show; goods
        // must not be null.
        goodsList.clear();
        goodsList.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final GoodsShareBean goods = goodsList.get(position);
        // 5dp on every corner; the picture is set later on the main thread.
        ImageLoader.getInstance(holder.itemView.getContext()).loadCornerImage(goods.getPic(), holder.pic, 5, 5, 5, 5);
        holder.title.setText(goods.getTitle());
        holder.price.setText("¥" + goods.getPrice());
        // A missing or unparseable coupon value counts as 0 and hides the label; "5.00" gives 5.0,
        // so the label reads "5元券".
        boolean hasCoupon = NumberUtil.toDouble(goods.getQuan_price()) > 0;
        holder.coupon.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        holder.coupon.setText(NumberUtil.formatPrice(goods.getQuan_price()) + "元券");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean goes under BUNDLE_PARAM, where GoodsShareActivity reads it back.
                v.getContext().startActivity(new Intent(v.getContext(), GoodsShareActivity.class)
                        .putExtra(Constants.BUNDLE_PARAM, goods));
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * 悬浮按钮：列表滚离顶部时显示，滚动中显示 当前位置/总数，停下显示回到顶部
     */
    public static void attachFloatButton(final RecyclerView recyclerView, final View floatBtn, final View numBase,
                                         final TextView currentText, final TextView totalText, final View toTopBase) {
        // Removes every scroll listener on the list, not only one added here, so calling this on
        // each page visit doesn't stack listeners.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                boolean idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                numBase.setVisibility(idle ? View.GONE : View.VISIBLE);
                toTopBase.setVisibility(idle ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The list must use a LinearLayoutManager, or this cast throws.
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // An empty list reports position -1, so the button stays hidden until the first
                // row has left the screen.
                floatBtn.setVisibility(layoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
                // Positions are zero-based: with rows 3 to 7 visible out of 40, the counter reads
                // 8 of 40.
                currentText.setText(String.valueOf(layoutManager.findLastVisibleItemPosition() + 1));
                totalText.setText(String.valueOf(view.getAdapter().getItemCount()));
            }
        });
        toTopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                // Hides the button at once instead of waiting for the next scroll callback.
                floatBtn.setVisibility(View.GONE);
            }
        });
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView title;
        final TextView price;
        final TextView coupon;

        GoodsHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_goods_pic);
            title = itemView.findViewById(R.id.tv_goods_title);
            price = itemView.findViewById(R.id.tv_goods_price);
            coupon = itemView.findViewById(R.id.tv_goods_coupon);
        }
    }
}
