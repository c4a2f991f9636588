/*
 * Plain holder for a click event's type, name, page and style, each with a getter and a setter.
 * extra has only a getter.
 */
package com.ralritec.shoppingguide.util.stat.track.event;

/**
 * 点击事件
 */
public class ClickEventModel {
    private String eventType;
    private String eventName;
    private String pageName;
    private String eventStyle;
    /**
     * Starts as an empty string, so getExtra returns "" rather than null when nothing else sets
     * it.
     */
    private String extra = "";

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEventStyle() {
        return eventStyle;
    }

    public void setEventStyle(String eventStyle) {
        this.eventStyle = eventStyle;
    }

    public String getExtra() {
        return extra;
    }
}
