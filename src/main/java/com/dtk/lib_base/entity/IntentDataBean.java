/*
 * Plain serializable holder of a type code, a url and an event route, so one object can travel in
 * an intent extra or in fragment arguments. The fields start as 0 and null, and nothing checks
 * them.
 */
package com.dtk.lib_base.entity;

import java.io.Serializable;

/**
 * 页面跳转与推送携带的数据
 */
public class IntentDataBean implements Serializable {
    private int type;
    private String url;
    private String eventRoute;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventRoute() {
        return eventRoute;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }
}
