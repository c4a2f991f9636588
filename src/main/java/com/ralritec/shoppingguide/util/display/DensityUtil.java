/*
 * Converts dp to pixels with the system-wide display density, and passes the status bar height
 * query straight to StatusBarUtil.
 */
package com.ralritec.shoppingguide.util.display;

import android.content.res.Resources;

import com.dtk.lib_base.statusbar.StatusBarUtil;

public class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5d);
    }

    public static int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight();
    }
}
