/*
 * Checks how NumberUtil parses and formats prices on padded, null and non-numeric input. It also
 * checks that the share reward rules text takes the point count through String.format.
 */
package com.dtk.lib_base.utinity;

import com.ralritec.shoppingguide.page.point.faq.PointFaqTexts;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NumberUtilTest {

    @Test
    public void toDoubleIsZeroForNullOrNotANumber() {
        assertEquals(9.9, NumberUtil.toDouble(" 9.90 "), 0);
        assertEquals(0, NumberUtil.toDouble(null), 0);
        assertEquals(0, NumberUtil.toDouble("券"), 0);
    }

    @Test
    public void formatPriceDropsTrailingZeros() {
        // Trailing zeros are dropped whether or not digits remain after the point: "20.00" gives
        // "20" and "9.90" gives "9.9".
        assertEquals("20", NumberUtil.formatPrice("20.00"));
        assertEquals("9.9", NumberUtil.formatPrice("9.90"));
        assertEquals("100", NumberUtil.formatPrice("100"));
        assertEquals("0", NumberUtil.formatPrice(null));
    }

    @Test
    public void shareRewardRulesTakesThePoints() {
        assertTrue(String.format(PointFaqTexts.shareRewardRules, "50").contains("每成功分享一次，您可获得 50 积分"));
    }
}
