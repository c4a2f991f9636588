/*
 * Drives the goods share screen end to end. share searches a keyword in SearchActivity, taps the
 * first result, and starts GoodsShareActivity from the intent that tap launched. The tests then
 * check which poster fragment fills the poster frame, the goods name, and the value of the QR
 * image's corner pixel.
 */
package com.ralritec.shoppingguide.page.detail;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.ServerTestBase;
import com.ralritec.shoppingguide.page.detail.fragment.PosterFourFragment;
import com.ralritec.shoppingguide.page.detail.fragment.PosterOneFragment;
import com.ralritec.shoppingguide.page.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsShareTest extends ServerTestBase {

    /** Searches the keyword and taps the first goods of the list. */
    private GoodsShareActivity share(String keyword) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(keyword);
        // Trampoline schedulers run the search request during the click, and idling lets the
        // result rows lay out before getChildAt(0) is read.
        search.findViewById(R.id.tv_search_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) search.findViewById(R.id.recycler_search_goods)).getChildAt(0).performClick();
        // getNextStartedActivity yields the intent the tap started, so the share screen receives
        // the same extras a real launch would.
        return Robolectric.buildActivity(GoodsShareActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    private static Fragment poster(GoodsShareActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_goods_share_poster);
    }

    private static int qrPixel(GoodsShareActivity activity) {
        ImageView qr = activity.findViewById(R.id.img_qr_share);
        // Only pixel (0,0) is sampled: a generated code must be opaque white there, and the error
        // QR must have its own fixed value.
        return ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void fourPicturesShowPosterFourWithQrCode() {
        GoodsShareActivity activity = share("开衫");
        assertTrue(poster(activity) instanceof PosterFourFragment);
        assertEquals("加厚羊毛针织开衫", ((TextView) activity.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals(0xFFFFFFFF, qrPixel(activity));
    }

    @Test
    public void onePictureShowsPosterOne() {
        assertTrue(poster(share("牛肉干")) instanceof PosterOneFragment);
    }

    @Test
    public void goodsWithoutUrlShowsErrorQr() {
        // This keyword's result is expected to lead to the error QR, which is recognised by its
        // corner pixel value.
        assertEquals(0xFF9E9E9E, qrPixel(share("瓜子")));
    }
}
