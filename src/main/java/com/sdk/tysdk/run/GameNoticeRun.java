/*
 * Fetches the game notice over the network. When the SDK init data is present, it stores the
 * returned notice as the only popup entry and shows the notice dialog, unless
 * AppUtils.isShowNotice returns true. run() only starts the request, and failures are ignored.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.bean.GameAdbean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;

import java.util.ArrayList;

public final class GameNoticeRun implements Runnable {

    private Activity mActivity;

    public GameNoticeRun(Activity activity) {
        mActivity = activity;
    }

    /**
     * 获取游戏公告
     */
    private void getGameNotice() {
        NetHandler.getGameNotice(new NewNetCallBack<GameAdbean>() {

            @Override
            public void onSuccess(GameAdbean result) {
                NewInitSdkBean initBean = TYAppService.sNewInitSdkBean;
                if (initBean != null) {
                    if (result != null) {
                        // A fresh list replaces any earlier popups, so afterwards the list holds
                        // exactly one entry, the notice just received.
                        initBean.popup = new ArrayList<GameAdbean>();
                        TYAppService.sNewInitSdkBean.popup.add(result);
                        if (!AppUtils.isShowNotice(mActivity)) {
                            Dialogs.showGameNoticeDg(mActivity);
                        }
                    }
                }
            }

            @Override
            public void onFail(OnetError error) {
            }
        });
    }

    @Override
    public void run() {
        getGameNotice();
    }

}
