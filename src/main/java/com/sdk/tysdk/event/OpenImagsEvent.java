package com.sdk.tysdk.event;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class OpenImagsEvent {
    // 图片地址, json数组
    public String imags;
    public int position;

    public OpenImagsEvent(String imags, int position) {
        this.imags = imags;
        this.position = position;
    }

    public ArrayList<String> getImags() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(imags);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
