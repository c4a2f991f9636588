/*
 * Renders the three poster fragments (one, three and four) for the same goods bean and checks
 * their price, coupon, channel tag, end date, tip and QR views. goods builds a GoodsShareBean from
 * JSON through Gson, varying only the coupon amount, the is_tmall flag and the end time. posters
 * attaches each fragment to its own new FragmentActivity, so every fragment has a view by the time
 * posters returns.
 */
package com.ralritec.shoppingguide.page.detail.fragment;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.google.gson.Gson;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {
    private static final int TMALL_RED = 0xFFE8222D;
    private static final int TAOBAO_ORANGE = 0xFFFF6A00;

    private static GoodsShareBean goods(String coupon, int tmall, long endSeconds) {
        // Gson's fromJson accepts these single quotes and unquoted names. Prices are strings,
        // while is_tmall and goods_end_time are inserted as bare numbers.
        return new Gson().fromJson("{title:'保温杯 500ml',price:'15',original_price:'20.00',quan_price:'" + coupon
                + "',goods_price_text:'券后',goods_price_type:'到手',is_tmall:" + tmall + ",goods_end_time:" + endSeconds + "}", GoodsShareBean.class);
    }

    private static Fragment[] posters(GoodsShareBean goods, boolean show) {
        ArrayList<String> pics = new ArrayList<>(Arrays.asList("http://127.0.0.1:9/1.png", "http://127.0.0.1:9/2.png",
                "http://127.0.0.1:9/3.png", "http://127.0.0.1:9/4.png"));
        Fragment[] posters = {PosterOneFragment.newInstance(goods, pics, show),
                PosterThreeFragment.newInstance(goods, pics, show), PosterFourFragment.newInstance(goods, pics, show)};
        for (Fragment poster : posters) {
            // Each fragment gets a separate activity because all three are added to the same
            // content container id.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow runs the transaction synchronously, so getView is non-null as soon as
            // posters returns.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, poster).commitNow();
        }
        return posters;
    }

    private static TextView text(Fragment poster, int id) {
        return (TextView) poster.getView().findViewById(id);
    }

    private static int channelColor(Fragment poster) {
        ImageView channel = (ImageView) poster.getView().findViewById(R.id.img_goods_channel);
        // The channel tag is identified by pixel (0,0) of its bitmap, which must equal TMALL_RED
        // or TAOBAO_ORANGE.
        return ((BitmapDrawable) channel.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void couponGoodsShowsStruckOriginPriceCouponAndTmallTag() {
        for (Fragment poster : posters(goods("5.00", 1, 0), true)) {
            TextView origin = text(poster, R.id.tv_price_origin);
            assertEquals(View.VISIBLE, origin.getVisibility());
            // original_price "20.00" appears as "¥20": trailing zeros are dropped and a yuan sign
            // is put in front.
            assertEquals("¥20", origin.getText().toString());
            assertTrue((origin.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            assertEquals(View.VISIBLE, poster.getView().findViewById(R.id.layout_coupon).getVisibility());
            // Coupon "5.00" is likewise shown without its trailing zeros.
            assertEquals("5元券", text(poster, R.id.tv_coupon).getText().toString());
            // With a coupon, the price prefix is goods_price_text followed by "¥".
            assertEquals("券后¥", text(poster, R.id.tv_price_pre).getText().toString());
            assertEquals("15", text(poster, R.id.tv_price).getText().toString());
            assertEquals("保温杯 500ml", text(poster, R.id.tv_goods_name).getText().toString());
            assertEquals(TMALL_RED, channelColor(poster));
        }
    }

    @Test
    public void goodsWithoutCouponHidesCouponRowAndUsesPriceTypeAndTaobaoTag() {
        // Coupon "0" counts as no coupon, and is_tmall 2 must give the Taobao tag.
        for (Fragment poster : posters(goods("0", 2, 0), true)) {
            // The coupon row turns INVISIBLE and keeps its space, while the struck origin price
            // turns GONE and takes no space.
            assertEquals(View.INVISIBLE, poster.getView().findViewById(R.id.layout_coupon).getVisibility());
            assertEquals(View.GONE, text(poster, R.id.tv_price_origin).getVisibility());
            // Without a coupon, the prefix switches to goods_price_type.
            assertEquals("到手¥", text(poster, R.id.tv_price_pre).getText().toString());
            assertEquals(TAOBAO_ORANGE, channelColor(poster));
        }
    }

    @Test
    public void endTimeInSecondsShowsLocalMonthAndDay() {
        Calendar end = Calendar.getInstance();
        // In zones behind UTC, reading 23:30 local time as UTC would fall on the next day, so this
        // check only passes with a local-time conversion.
        end.set(2026, Calendar.MARCH, 5, 23, 30);
        // goods_end_time is in seconds, so the milliseconds are divided by 1000.
        for (Fragment poster : posters(goods("0", 0, end.getTimeInMillis() / 1000), false)) {
            assertEquals("3月5日前有效", text(poster, R.id.tv_limit_date).getText().toString());
        }
    }

    @Test
    public void tipAndQrShowOnlyWhenAsked() {
        for (boolean show : new boolean[]{true, false}) {
            // show false must give INVISIBLE rather than GONE, so the tip and the QR view keep
            // their place in the layout.
            int expected = show ? View.VISIBLE : View.INVISIBLE;
            for (Fragment poster : posters(goods("0", 0, 0), show)) {
                assertEquals(expected, poster.getView().findViewById(R.id.tv_tip1).getVisibility());
                assertEquals(expected, poster.getView().findViewById(R.id.img_qr_share).getVisibility());
            }
        }
    }

    @Test
    public void qrCodeFromContentEmptyContentAndErrorQr() {
        // The QR helpers differ by fragment: one and three use setQrCode(content, flag) and four
        // uses showQrCode. For errors, one uses showErrorQr and four uses showQrError.
        Fragment[] posters = posters(goods("0", 0, 0), true);
        PosterOneFragment one = (PosterOneFragment) posters[0];
        PosterThreeFragment three = (PosterThreeFragment) posters[1];
        PosterFourFragment four = (PosterFourFragment) posters[2];
        // Empty or null content must leave the QR view visible but without a drawable.
        one.setQrCode("", false);
        four.showQrCode(null, false);
        for (ImageView qr : new ImageView[]{one.getImgQrShare(), four.getImgQrShare()}) {
            assertEquals(View.VISIBLE, qr.getVisibility());
            assertNull(qr.getDrawable());
        }
        // The flag sets visibility, leaving one's QR INVISIBLE on false and three's VISIBLE on
        // true; a bitmap is set either way.
        one.setQrCode("http://127.0.0.1/goods/1", false);
        three.setQrCode("http://127.0.0.1/goods/1", true);
        four.showQrCode("http://127.0.0.1/goods/1", false);
        assertEquals(View.INVISIBLE, one.getImgQrShare().getVisibility());
        assertEquals(View.VISIBLE, three.getImgQrShare().getVisibility());
        for (ImageView qr : new ImageView[]{one.getImgQrShare(), three.getImgQrShare(), four.getImgQrShare()}) {
            assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        }
        // The error calls replace the generated code with a bitmap that is identified by its
        // corner pixel.
        one.showErrorQr();
        four.showQrError();
        for (ImageView qr : new ImageView[]{one.getImgQrShare(), four.getImgQrShare()}) {
            assertEquals(0xFF9E9E9E, ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }
}
