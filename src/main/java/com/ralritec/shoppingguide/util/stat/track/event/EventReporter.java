/*
 * Sends analytics events as string maps through ApiClient on the io scheduler. Each event carries
 * a navigation route that buildRoute keeps in shared static state, so report attaches whatever
 * route the last buildRoute call left.
 */
package com.ralritec.shoppingguide.util.stat.track.event;

import android.content.Context;

import com.ralritec.shoppingguide.network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * 事件统计上报
 */
public class EventReporter {
    /** 用户来源路径，跨调用保留 */
    private static String route = "";

    /**
     * 上报事件，不等待结果
     */
    public static void report(Context context, String type, String name, String page, String style, String extra) {
        Map<String, String> event = new HashMap<>();
        event.put("type", type);
        event.put("name", name);
        event.put("page", page);
        event.put("style", style);
        event.put("extra", extra);
        event.put("route", route);
        // The result is dropped and errors are turned into completion, so a failed upload never
        // reaches the caller.
        ApiClient.get(context).reportEvent(event)
                .subscribeOn(Schedulers.io())
                .ignoreElements()
                .onErrorComplete()
                .subscribe();
    }

    /**
     * 拼接来源路径：restart 时从本页重新开始，否则接在已有路径之后
     */
    public static String buildRoute(boolean restart, String page, String name) {
        String step = page + "." + name;
        // Example: with route "a.x", buildRoute(false, "b", "y") gives "a.x>b.y", while restart
        // true resets it to "b.y".
        route = restart || route.isEmpty() ? step : route + ">" + step;
        return route;
    }
}
