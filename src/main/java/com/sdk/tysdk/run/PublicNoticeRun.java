/*
 * Fetches the public notice and, when its ad content is non-empty, hands the text, the activity
 * and the roll count to TYRSDK's window message. A null result, empty content or a failed request
 * leaves the window untouched.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.bean.GameAdbean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.tygrm.sdk.core.TYRSDK;

public class PublicNoticeRun implements Runnable {

    private Activity mActivity;

    public PublicNoticeRun(Activity activity) {
        mActivity = activity;
    }

    /**
     * 获取游戏公告
     */
    private void getPublicNotice() {
        NetHandler.getPublicNotice(new NewNetCallBack<GameAdbean>() {

            @Override
            public void onSuccess(GameAdbean result) {
                if (result != null) {
                    final String notice = result.getAdcontent();
                    if (!isEmpty(notice)) {
                        // The roll count is taken unchanged from the fetched notice, so the reply
                        // alone decides how often the message rolls.
                        TYRSDK.getInstance().setWindowMsg(notice, mActivity, result.getRoll_times());
                    }
                }
            }

            @Override
            public void onFail(OnetError error) {
            }
        });
    }

    /**
     * Uses the same null-or-zero-length test as NewMsgNoticeRun, so whitespace-only content is
     * still shown.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    @Override
    public void run() {
        getPublicNotice();
    }

}
