/*
 * Read-only item with title, action, url and img strings and an integral count; NewInitSdkBean
 * holds a list of these as new_main_item.
 */
package com.sdk.tysdk.bean;

public class NewMainItemBean {
    private String title;
    private String action;
    private String url;
    private String img;
    private int integral;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public int getIntegral() {
        return integral;
    }
}
