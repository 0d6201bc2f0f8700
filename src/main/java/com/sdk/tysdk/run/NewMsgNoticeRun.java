/*
 * Asks the server for new-message flags and turns them into the floating window's tip. A non-empty
 * reply is stored in the NewMsgNotice singleton and triggers a news-list request. It then picks
 * one tip by priority: red packet, then coupon, then gift, then system message, and hides the tip
 * when none is set. Parse errors and request failures are swallowed.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.bean.NewMsgNotice;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYAppService;

import org.json.JSONObject;

public class NewMsgNoticeRun implements Runnable {

    private Activity mActivity;

    public NewMsgNoticeRun(Activity activity) {
        mActivity = activity;
    }

    /**
     * 获取新消息提示
     */
    private void getNewMsgNotice() {
        NetHandler.getNewMsgNotice(new NewNetCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (result != null && !isEmpty(result)) {
                    try {
                        // This is set before parsing, so it stays true even when the reply is not
                        // valid JSON and the catch below skips everything else.
                        TYAppService.isShowGiftRed = true;

                        JSONObject msgJson = new JSONObject(result);
                        // Missing keys read as false, so a reply of {} ends in hideNewMsgTip().
                        boolean is_new_coupon = msgJson.optBoolean("coupon", false);
                        boolean is_new_gift = msgJson.optBoolean("gift", false);
                        boolean is_new_system = msgJson.optBoolean("system", false);
                        boolean isRedGet = msgJson.optBoolean("redpacket", false);

                        NetHandler.getNewsList(TYAppService.token, 3, 1, null);
                        NewMsgNotice.getInstance().setNewMsgData(result);

                        // Only the first true flag wins, so {"gift":true,"system":true} shows the
                        // gift tip and never the system one. hasnewnotice is only ever set to true
                        // here, never cleared.
                        if (isRedGet) {
                            FloatWindowView.getInstance(mActivity).showNewMsgTip("有红包可领");
                            TYAppService.hasnewnotice = true;
                        } else if (is_new_coupon) {
                            FloatWindowView.getInstance(mActivity).showNewMsgTip("有券可领");
                            TYAppService.hasnewnotice = true;
                        } else if (is_new_gift) {
                            FloatWindowView.getInstance(mActivity).showNewMsgTip("有礼包可领");
                            TYAppService.hasnewnotice = true;
                        } else if (is_new_system) {
                            FloatWindowView.getInstance(mActivity).showNewMsgTip("有新消息");
                            TYAppService.hasnewnotice = true;
                        } else {
                            FloatWindowView.getInstance(mActivity).hideNewMsgTip();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFail(OnetError error) {
            }
        });
    }

    /**
     * Returns true only for null or zero length, so a string of spaces counts as non-empty.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        getNewMsgNotice();
    }

}
