/*
 * Keeps the push-receiving page type in one static field, which setPushType overwrites.
 */
package com.ralritec.shoppingguide.push.channel;

/**
 * 推送通道：记录当前接收推送的页面类型，"-1" 表示没有
 */
public class PushChannelManager {
    private static String pushType = "-1";

    public static void setPushType(String type) {
        pushType = type;
    }
}
