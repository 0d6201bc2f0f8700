/*
 * Holds SDK-wide state in public static fields: game configuration, init results, the logged-in
 * user, wallet and profile data, and UI flags. Any class reads or writes them directly, so values
 * persist as long as the process lives. The Service itself does no work, and binding returns null.
 * startService launches it, and isServiceRunning looks for it by class name among running
 * services.
 */
package com.sdk.tysdk.ui;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.utils.DeviceMsg;

import java.math.BigDecimal;
import java.util.List;

/**
 * SDK 的公共数据（静态字段）；本身是一个空的后台服务，initSDK 时启动
 */
public class TYAppService extends Service {
	private static final String TAG = "TYAppService";

	// ---------- 游戏配置 ----------
	public static String appid;
	public static String clientId;
	public static String clientKey;
	/** 渠道号 */
	public static String agentid;
	/** 游戏版本 */
	public static String version;
	/** 客户端标识（游戏包名） */
	public static String clientIdEntifier;
	/** 游戏的 targetSdkVersion */
	public static int targetSdkVersion;
	public static DeviceMsg dm;

	// ---------- 初始化 ----------
	public static boolean sSDKInit;
	/**
	 * Like the other fields, these default to false, 0 or null; nothing in this class assigns
	 * them.
	 */
	public static boolean sIsInitSuccess;
	public static NewInitSdkBean sNewInitSdkBean;
	public static int one_key_reg;
	public static String password_tips;
	public static int float_shake_time;
	public static String hover_button;
	public static String hover_button_text;
	/**
	 * The only private static field, reached through the getter and setter below.
	 */
	private static NewInitSdkBean.AgreementPopup agreement_popup;

	// ---------- 登录用户 ----------
	public static String token;
	public static String mem_id;
	/** 当前小号 mem_id */
	public static String small_mem_id;
	public static String server_id;
	public static TYUserInfo tyuserinfo;
	public static int pay_pwd_free;
	public static int hassetpaypassword;

	// ---------- 钱包与个人信息（getpayaccount） ----------
	public static BigDecimal usertyb;
	/**
	 * Balances use BigDecimal so amounts keep exact decimal values, while rate is a float.
	 */
	public static BigDecimal usermoney;
	public static float rate;
	public static String nickname;
	public static String avatar;
	public static String game_icon;
	public static String game_name;
	public static String coupon_num;
	public static String integral;
	public static int redindex;
	public static boolean hasnewnotice;

	// ---------- 界面状态 ----------
	public static boolean ShowFloatLayout;
	public static boolean isShowFloatLayout;
	public static boolean isShowGiftRed;
	public static boolean isNoSecret;
	public static boolean isWeiduan;
	public static boolean isBindPhone;
	public static boolean isYub;
	public static boolean isOpenYaoYiYao;
	public static String bindPhoneUrl;
	public static String bindPhoneTitle;

	public static NewInitSdkBean.AgreementPopup getAgreement_popup() {
		return agreement_popup;
	}

	public static void setAgreement_popup(NewInitSdkBean.AgreementPopup popup) {
		agreement_popup = popup;
	}

	/**
	 * 启动本服务
	 */
	public static void startService(Context context) {
		// The catch only logs, so on failure the SDK carries on without the service;
		// isServiceRunning can reveal that.
		try {
			context.startService(new Intent(context, TYAppService.class));
		} catch (IllegalStateException e) {
			// Android 8.0 起应用在后台时不能启动服务
			Log.e(TAG, "startService: " + e.getMessage());
		}
	}

	/**
	 * 本服务是否在运行
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing ActivityManager, or a null service list below, counts as not running.
		if (am == null) {
			return false;
		}
		// Requests all running services and compares class names; on newer Android versions the
		// list holds only the caller's own services, which still covers this check.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (TYAppService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}
}
