/*
 * Reports a page visit as a "visit" event through EventReporter, filling only the page field.
 */
package com.ralritec.shoppingguide.util.stat.track;

import android.content.Context;

import com.ralritec.shoppingguide.util.stat.track.event.EventReporter;

/**
 * 页面访问统计
 */
public class PageStatUtil {

    public static void recordVisit(Context context, String page) {
        EventReporter.report(context, "visit", "", page, "", "");
    }
}
