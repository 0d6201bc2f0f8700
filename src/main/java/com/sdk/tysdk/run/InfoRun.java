/*
 * Runnable that sends role information through NetHandler.uploadGameInfo, using whichever of a
 * JSONObject or a HashMap was given to the constructor. Both variants share one callback field,
 * and no outcome is passed back to whoever posted the runnable.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.util.Log;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 上传游戏角色信息。结果只记日志。
 */
public class InfoRun implements Runnable {

    private Activity mActivity;
    private JSONObject mJson;
    private HashMap<String, Object> mMap;

    public InfoRun(Activity activity, JSONObject json) {
        mActivity = activity;
        mJson = json;
    }

    public InfoRun(Activity activity, HashMap<String, Object> map) {
        mActivity = activity;
        mMap = map;
    }

    /**
     * Shared by both upload variants; a null error logs an empty message instead of throwing.
     */
    private final NewNetCallBack<String> callBack = new NewNetCallBack<String>() {

        @Override
        public void onSuccess(String result) {
            Log.e("InfoRun", "uploadGameInfo success");
        }

        @Override
        public void onFail(OnetError error) {
            Log.e("InfoRun", "uploadGameInfo fail " + (error == null ? "" : error.getMsg()));
        }
    };

    @Override
    public void run() {
        // JSON takes priority; with the map constructor mJson stays null, so the map branch runs,
        // even when the map itself is null.
        if (mJson != null) {
            NetHandler.uploadGameInfo(mJson, callBack);
        } else {
            NetHandler.uploadGameInfo(mMap, callBack);
        }
    }

}
