package com.sdk.tysdk.bean;

public class TYWebParam {
    public String url;
    public String title;
}
