package com.sdk.tysdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAppEvent {
    // 传给APP的json参数
    public String data;

    public OpenAppEvent(int gameappid, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", gameappid);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.data = json.toString();
    }
}
