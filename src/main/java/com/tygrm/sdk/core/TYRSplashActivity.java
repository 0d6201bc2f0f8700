/*
 * Holds SDK start-up until the user has accepted the agreement. checkYSXY answers at once from a
 * private SharedPreferences flag when consent was already given. Otherwise it seeds the TY globals
 * through prepare, fetches the agreement with NetHandler and shows it in a dialog. The flag is
 * written only on agreement, so every call shows the dialog again until the user agrees. The
 * callback runs at most once per call, and never on refusal, because that path only finishes the
 * activity.
 */
package com.tygrm.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.AgreementCallBack;
import com.sdk.tysdk.interfaces.YSXYCall;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.tygrm.sdk.TYRL;
import com.tygrm.sdk.bean.YsxyBean;
import com.tygrm.sdk.cb.IYSXY;

/**
 * Privacy agreement (隐私协议) consent before the SDK is initialised.
 */
public class TYRSplashActivity extends Activity {

    /**
     * The preference file is opened in private mode, and the flag in it stays set across launches
     * until the app's data is cleared.
     */
    private static final String SP_NAME = "tyr_ysxy";
    private static final String KEY_AGREE = "agree";

    /**
     * Once agreed, later calls answer true at once. Otherwise the agreement text comes from the
     * TY init request (sdkInit_justYSXY) and is shown in the TY agreement dialog: agreeing is
     * remembered and answers true; refusing answers nothing and closes the activity, so the SDK
     * is not started. With no agreement configured the answer is true; when the request fails it
     * is false.
     */
    public static void checkYSXY(final Activity activity, final IYSXY callBack) {
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The default is false, so a first run, or a file without the key, takes the network path.
        if (sp.getBoolean(KEY_AGREE, false)) {
            callBack.onCall(true, new YsxyBean());
            return;
        }
        // This runs on every call that has no consent yet, so the TY ids and
        // TYSDKManager.sActivity are overwritten each time.
        prepare(activity);
        NetHandler.sdkInit_justYSXY(activity, new YSXYCall() {
            @Override
            public void onError(int code, String msg) {
                TYRL.e("checkYSXY: " + code + " " + msg);
                // A failed request answers false and stores nothing, so the next call asks the
                // server again.
                callBack.onCall(false, new YsxyBean());
            }

            @Override
            public void onConfig(NewInitSdkBean bean) {
                // A null bean is handled like a bean without a popup, and both count as consent.
                NewInitSdkBean.AgreementPopup popup = bean == null ? null : bean.getAgreement_popup();
                if (popup == null || TextUtils.isEmpty(popup.getContent())) {
                    // 没有配置协议
                    callBack.onCall(true, new YsxyBean());
                    return;
                }
                Dialogs.showAgreementDialog2(activity, popup.getTitle(), popup.getContent(), new AgreementCallBack() {
                    @Override
                    public void ok() {
                        // apply writes to disk in the background, but the in-memory value is
                        // already true, so a call made right after this one finds consent.
                        sp.edit().putBoolean(KEY_AGREE, true).apply();
                        callBack.onCall(true, new YsxyBean());
                    }

                    // Refusal never calls callBack and stores nothing, so the next checkYSXY shows
                    // the dialog again.
                    @Override
                    public void no() {
                        // 不同意协议, 不初始化
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * The init request needs the TY ids and device info that initSDK would set, so they are set
     * here first, the same way.
     */
    private static void prepare(Activity activity) {
        TYParam param = TYRSDK.readParam(activity);
        TYSDKManager.sActivity = activity;
        Ry.init(activity);
        TYAppService.appid = param.TY_APPID;
        TYAppService.clientId = param.TY_CLIENTID;
        TYAppService.clientKey = param.TY_CLIENTKEY;
        // DeviceMsg is built only once and then kept, while the ids are replaced on every call.
        if (TYAppService.dm == null) {
            TYAppService.dm = new DeviceMsg(activity);
        }
        SdkInfoUtil.configAndSavaeData(activity);
    }
}
