/*
 * Sends the SDK's init, account, notice, gift, coupon, order and payment requests, and routes each
 * reply back to the caller. Most public methods build a HashMap of form fields, largely from
 * static state in TYAppService, TRCore, TYSDKManager and DataSafeUtil. They send it with
 * HttpUtils.onNetAcition to a URL getter inherited from ApiUrls, then map each onNetListener
 * outcome onto a NetCallBack, NewNetCallBack, InitSDKNetListener or YSXYCall. Many handlers write
 * server values back into those static fields, so later requests depend on earlier ones: init
 * fills device-independent flags, login sets the token, and getPaytype_coupon sets the rate used
 * by several orders. When TRCore.selfPay is true, many payment and list calls take game_id and
 * token from TRCore instead of TYAppService.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.bean.BuyCardBean;
import com.sdk.tysdk.bean.CheckPayResult;
import com.sdk.tysdk.bean.DiscountInformationBean;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.GameAdbean;
import com.sdk.tysdk.bean.GamePayDiscount;
import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.bean.LoginAccountBean;
import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewMsgNotice;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.QuickIconListBean;
import com.sdk.tysdk.bean.SpaySmallBean;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.bean.TradeShouyeBean;
import com.sdk.tysdk.bean.WFTBean;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WFTInfoData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.RedEvent;
import com.sdk.tysdk.event.YBNumberEvent;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NewSDKInitCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.YSXYCall;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DataSafeUtil;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.HeartbeatUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;
import com.tygrm.sdk.constan.TYRCode;
import com.tygrm.sdk.core.TRCore;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本数据网络
 */
public final class NetHandler extends ApiUrls {

	/**
	 * Runs SDK initialisation. It calls AppUtils.putSDKInfo and clears the saved init status. When
	 * HttpUtils.isNetWorkConneted reports a connection, it calls newInitSdk and turns the outcome
	 * into TYAppService and TYSDKManager state plus listener status codes. When offline, only a
	 * toast is shown and the listener is never called.
	 */
	public static void sdkInit(Context context, boolean showMessage, final InitSDKNetListener listener) {
		AppUtils.putSDKInfo(context);
 		// The saved status is cleared first, so it reads true only after a later success that
 		// needs no update. Every failure, update-required reply or null bean leaves it false.
 		PreferencesUtils.saveInitedStatus(false,context);
		if (HttpUtils.isNetWorkConneted(context)) {
			 NetHandler.newInitSdk(new NewSDKInitCallBack() {
				 @Override
				 public void onInitFail(OnetError error) {
					 TYAppService.sSDKInit = false;
					 PreferencesUtils.saveInitedStatus(false,context);
					 if (showMessage) {
						 AppUtils.show(context, "SDK初始化失败");
					 }
					 // The server's own message is toasted on every failure. When showMessage is
					 // true it comes after the generic init-failure toast, so the user may see two
					 // toasts in a row.
					 String msg = error.getMsg();
					 AppUtils.show(context, msg);
					 Log.e("sdk_init", "onInitFail: "+msg);
				 }
				 @Override
				 public void onInitSuccess(NewInitSdkBean newInitSdkBean) {
					 // A null bean here comes from newInitSdk's getNull path, which reports
					 // success with null. It is handled as a parse error in the else branch below.
					 if (newInitSdkBean != null) {
						 // On a parsed reply, the identity flags and update text are copied to
						 // TYSDKManager. The whole bean is kept in TYAppService.sNewInitSdkBean,
						 // which getUserinfo later checks before it offers the real-name dialog.
						 TYAppService.sSDKInit = true;
						 TYSDKManager.hasidcard=newInitSdkBean.hasidcard;
						 TYSDKManager.idcardcanskip=newInitSdkBean.idcardcanskip;
						 TYSDKManager.updateContent=newInitSdkBean.updateContent;
						 TYAppService.sNewInitSdkBean=newInitSdkBean;
						 // When needUpdata() is true, the listener gets status 2 only and the
						 // saved init status stays false.
						 if (newInitSdkBean.needUpdata()) {
							 if (listener != null) {
								 listener.onStatusChanged(2);
							 }
							 Log.e("sdk_init","sdkinitsc:update");
						 } else {
							 // Without an update the listener gets 1 and the status is saved as
							 // true. With showMessage it then also gets 2, so such a caller sees 1
							 // followed by 2 from one reply.
							 if (listener != null) {
								 listener.onStatusChanged(1);
							 }
							 PreferencesUtils.saveInitedStatus(true,context);
							 if (showMessage) {
								 if (listener != null) {
									 listener.onStatusChanged(2);
								 }
							 }
						 }
					 } else {
						 // A null bean marks the SDK as not initialised and toasts a parse error,
						 // but the listener is not told.
						 TYAppService.sSDKInit = false;
						 AppUtils.show(context, "SDK初始化解析出错");
						 Log.e("sdk_init", "onInitSuccess: parse error");
					 }
				 }
			 });
		} else {
			AppUtils.show(context, "请检查网络");
		}
	}


	/**
	 * Runs the same init request as sdkInit but only hands the result to a YSXYCall. On success it
	 * passes the bean, which is null when the body was empty; on failure it passes the code and
	 * message. It sets none of sdkInit's TYAppService or TYSDKManager fields itself, although
	 * newInitSdk still stores its own set before calling back.
	 */
	public static void sdkInit_justYSXY(Context context, YSXYCall callBack) {
		if (HttpUtils.isNetWorkConneted(context)) {
			NetHandler.newInitSdk(new NewSDKInitCallBack() {
				@Override
				public void onInitFail(OnetError error) {
					if (callBack != null) {
						callBack.onError(error.getCode(), error.getMsg());
					}
					Log.e("sdk_init", "onInitFail: "+error.getMsg());
				}
				@Override
				public void onInitSuccess(NewInitSdkBean newInitSdkBean) {
					if (callBack != null) {
						callBack.onConfig(newInitSdkBean);
					}
				}
			});
		} else {
			// When offline, the callback receives code -1 with the network message, and the same
			// text is also toasted.
			if (callBack != null) {
				callBack.onError(-1,"请检查网络");
			}
			AppUtils.show(context, "请检查网络");
		}
	}

	/**
	 * Sends the init request. On a parsed reply it fills real_type, one_key_reg, password_tips,
	 * float_shake_time, the agreement popup and the hover button fields before notifying the
	 * callback. Bind-phone, overdue-interface and login-overdue outcomes are all treated as init
	 * failure.
	 */
	private static void newInitSdk(final NewSDKInitCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		// api_token is derived from the action name "init", the current time in milliseconds and
		// TYAppService.clientKey. The order and login requests below that send api_token repeat
		// the same derivation.
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		map.put("game_id", TYAppService.appid);
		map.put("from", "1");
		// TYAppService.dm must already be set, because its fields are read directly here.
		// InitAllData can restore it from the cache.
		map.put("imei", TYAppService.dm.imeil);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("version", TYAppService.version);
		map.put("client_id", TYAppService.clientId);
		map.put("agent_id", TYAppService.agentid);
		HttpUtils.onNetAcition(SdkInit(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				// A body that does not map to NewInitSdkBean is reported as failure code -10 with
				// a message about the game id, not as success.
				NewInitSdkBean newInitSdkBean = JsonUtil.parseJsonToBean(jsonData, NewInitSdkBean.class);
				if (newInitSdkBean == null) {
					if (callBack != null) {
						OnetError error=new OnetError();
						error.setMsg("NewInitSdkBean is null check gameid");
						error.setCode(-10);
						callBack.onInitFail(error);
					}
					return;
				}
				// These static fields are written before onInitSuccess runs, so the caller's
				// success handler already sees them.
				TYSDKManager.real_type=newInitSdkBean.real_type;
				TYAppService.one_key_reg=newInitSdkBean.one_key_reg;
				TYAppService.password_tips=newInitSdkBean.password_tips;
				TYAppService.float_shake_time=newInitSdkBean.float_shake_time;
				TYAppService.setAgreement_popup(newInitSdkBean.getAgreement_popup());
				TYAppService.hover_button=newInitSdkBean.getHover_button();
				TYAppService.hover_button_text=newInitSdkBean.getHover_button_text();
				if (callBack != null) {
					callBack.onInitSuccess(newInitSdkBean);
				}
			}
			@Override
			public void getError(OnetError error) {
				if (callBack != null) {
					callBack.onInitFail(error);
				}
			}

			@Override
			public void getNull() {
				// An empty body is passed on as success with a null bean. sdkInit treats that as a
				// parse error, while sdkInit_justYSXY forwards the null to onConfig.
				if (callBack != null) {
					callBack.onInitSuccess(null);
				}
			}

			@Override
			public void parseError() {
				if (callBack != null) {
					// This error carries only a message; no code is set on it, unlike the -10 case
					// above.
					OnetError error=new OnetError();
					error.setMsg("SDK初始化解析出错");
					callBack.onInitFail(error);
				}
			}

			@Override
			public void afterParse(OnetBean onetBean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				// The server's error object is passed through unchanged on these three paths, so
				// its code and message reach onInitFail as sent.
				if (callBack != null) {
					callBack.onInitFail(error);
				}
			}

			@Override
			public void interfaceOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onInitFail(error);
				}
			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onInitFail(error);
				}
			}
		});
	}

	/**
	 * 从缓存恢复基础数据
	 */
	public static void InitAllData(Context context) {
		// Restores session fields from ACache only where the in-memory value is null or empty, so
		// values already set in this process win over cached ones. It reads the keys tyuserinfo,
		// appid, agentid, clientId, clientKey, token and dm. A field whose key is absent receives
		// whatever ACache returns for it.
		ACache aCache = ACache.get(context);
		if (TYAppService.tyuserinfo == null) {
			// tyuserinfo and dm are read with getAsObject and cast back to their types; the other
			// fields are read with getAsString.
			TYAppService.tyuserinfo = (TYUserInfo) aCache.getAsObject("tyuserinfo");
			LG.d("ContentValues", "cacheinit:tyuserinfo");
		}
		if (TextUtils.isEmpty(TYAppService.appid)) {
			TYAppService.appid = aCache.getAsString("appid");
			LG.d("ContentValues", "cacheinit:appid");
		}
		if (TextUtils.isEmpty(TYAppService.agentid)) {
			TYAppService.agentid = aCache.getAsString("agentid");
			LG.d("ContentValues", "cacheinit:agentid");
		}
		if (TextUtils.isEmpty(TYAppService.clientId)) {
			TYAppService.clientId = aCache.getAsString("clientId");
			LG.d("ContentValues", "cacheinit:clientId");
		}
		if (TextUtils.isEmpty(TYAppService.clientKey)) {
			TYAppService.clientKey = aCache.getAsString("clientKey");
			LG.d("ContentValues", "cacheinit:clientKey");
		}
		if (TextUtils.isEmpty(TYAppService.token)) {
			TYAppService.token = aCache.getAsString("token");
			LG.d("ContentValues", "cacheinit:token");
		}
		if (TYAppService.dm == null) {
			TYAppService.dm = (DeviceMsg) aCache.getAsObject("dm");
			LG.d("ContentValues", "cacheinit:dm");
		}
	}

	/**
	 * 退出登录
	 */
	public static void Logout(final NetCallBack callBack) {
		// Sends the logout request for the current game, server and token. Only a server error or
		// an expired login reaches the callback as failure. Empty or unparsable replies call
		// nothing.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", TYAppService.appid);
		// Concatenating with "" sends server_id as text; for example 12 becomes "12".
		map.put("server_id", "" + TYAppService.server_id);
		map.put("token", TYAppService.token);
		HttpUtils.onNetAcition(ApiUrls.logout(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				if (callBack != null) {
					callBack.onSuccess(jsonData);
				}
			}

			@Override
			public void getError(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	public static void getUserinfo(final Activity activity, final String token, final Loginbean loginbean,
                                   final NewNetCallBack<TYUserInfo> callBack) {
		// Fetches the user profile for a freshly obtained token and decides whether login
		// completes now or waits for real-name verification. When login completes, it stores and
		// caches the token, attaches the login bean, reports the user and refreshes wallet data
		// with getpayaccount.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		Dialogs.showLoadingDialog(activity);
		HttpUtils.onNetAcition(getUserInfoUrl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				// All of getSuccess runs inside one try. Any exception is only printed and logged,
				// and the callback then hears nothing.
				try {
					Log.w("TYYSDK", "userInfo : " + jsonData);
					// If the first parse fails, the body is parsed again after removing a
					// pokergame field whose value is the string "{}" or an empty string. For
					// example {"uid":5,"pokergame":""} becomes {"uid":5}. The pattern needs the
					// leading comma, so a pokergame field that is first in the object is not
					// removed.
					TYUserInfo userinfo = JsonUtil.parseJsonToBean(jsonData, TYUserInfo.class);
					if (userinfo == null) {
						LG.e("getuserinfo", "" + jsonData);
						if (!TextUtils.isEmpty(jsonData)) {
							String strippedJson = jsonData.replace(",\"pokergame\":\"{}\"", "");
							strippedJson = strippedJson.replace(",\"pokergame\":\"\"", "");
							userinfo = JsonUtil.parseJsonToBean(strippedJson, TYUserInfo.class);
						}
						if (userinfo == null) {
							OnetError onetError = new OnetError();
							onetError.setMsg("用户信息解析出错");
							callBack.onFail(onetError);
							return;
						}
					}
					// The heartbeat starts only for a positive interval; zero or a negative value
					// leaves it off.
					if (userinfo.getHeartbeat_interval() > 0) {
						HeartbeatUtils.openHeartbeat(userinfo.getHeartbeat_interval());
					}
					String identity = userinfo.getIdentity();
					TRCore.gamecirclemessage = userinfo.getGamecirclemessage();
					TRCore.gamecirclemessage = 0;
					// These profile flags are copied into static state before the real-name check,
					// so both branches below and their listeners see them.
					TYSDKManager.idcardcanskip=userinfo.getIdcardcanskip();
					TYAppService.pay_pwd_free=userinfo.getPay_pwd_free();
					TYAppService.hassetpaypassword=userinfo.getHassetpaypassword();
					TRCore.tastmessage = userinfo.getTastmessage();
					// Java groups this as (A && B) || C. The user passes when the identity still
					// has a character other than '*' after the stars are removed, or when the init
					// response set hasidcard to anything but 1. For example "1101**" passes and
					// "******" or a null identity does not.
					if (!TextUtils.isEmpty(identity) && !TextUtils.isEmpty(identity.replace("*", ""))  || TYSDKManager.hasidcard!=1){
						// isRealName is set before the callback, so code reading it inside
						// onSuccess sees true.
						TYSDKManager.isRealName = true;
						//每次登录都重新设置token
						TYAppService.token = token;
						// The token is cached under "token" with 24 * 60 * 60 = 86400 as the third
						// argument, the number of seconds in a day.
						ACache.get(activity).put("token", TYAppService.token, 24 * 60 * 60);
						// The login bean is attached to the user info, so callers receive the
						// login data together with the profile.
						userinfo.setLoginbean(loginbean);
						callBack.onSuccess(userinfo);
						NetHandler.getpayaccount(null);
						NetHandler.getpayaccount(null);
					} else {
						// The identity check failed. isRealName becomes false and, if init data is
						// present, the real-name dialog decides how login continues.
						Log.w("TYYSDK", "跳转实名认证");
						OnetError error = new OnetError();
						error.setMsg("请先进行身份认证");
						error.setCode(123123);
						TYSDKManager.isRealName=false;
						// Without init data (sNewInitSdkBean null), no dialog is shown and the
						// callback is not called for this login.
						if (TYAppService.sNewInitSdkBean!=null){
							// A final copy is needed because userinfo is reassigned above, so it
							// cannot be captured by the anonymous listener.
							final TYUserInfo finalUserinfo = userinfo;
							Dialogs.showRealName(activity, token, new RealNameListener() {
								// Closing the dialog and passing verification both finish the
								// login the same way. Each attaches the login bean, reports
								// success, refreshes the wallet and opens the float window. onFail
								// leaves the login unreported.
								@Override
								public void onClose() {
									if (finalUserinfo != null) {
										Dialogs.showLoadingDialog(activity);
										finalUserinfo.setLoginbean(loginbean);
										callBack.onSuccess(finalUserinfo);
										NetHandler.getpayaccount(null);
										TYAppService.ShowFloatLayout = true;
										FloatWindowUtils.openFloatWindow(activity);
									}
								}

								@Override
								public void onSuccess() {
									if (finalUserinfo != null) {
										Dialogs.showLoadingDialog(activity);
										finalUserinfo.setLoginbean(loginbean);
										callBack.onSuccess(finalUserinfo);
										NetHandler.getpayaccount(null);
										TYAppService.ShowFloatLayout = true;
										FloatWindowUtils.openFloatWindow(activity);
									}
								}

								@Override
								public void onFail() {

								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.w("TYYSDK", "ex : " + e.getMessage());
				}
			}

			@Override
			public void getError(OnetError error) {
				// Server errors and expired logins go straight to the callback. callBack is not
				// null-checked on any path here, so callers must pass one.
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {
				// An empty body is reported with the same parse-error message as an unreadable
				// profile.
				OnetError onetError = new OnetError();
				onetError.setMsg("用户信息解析出错");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}

		});
	}
	/**
	 * 获取福利活动列表
	 */
	public static void getActiveListUrl(final NewNetCallBack<ActionListBean> callBack) {
		// Loads the welfare activity list. The game id is sent under both game_id and gameId, and
		// the token comes from TRCore when selfPay is on.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", TYAppService.appid);
		map.put("token", TRCore.selfPay ? TRCore.tianyuyou_token: TYAppService.token);
		map.put("gameId", TYAppService.appid + "");
		HttpUtils.onNetAcition(ApiUrls.getWelfareList(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				// The parsed bean is passed on even when parsing returned null. A null body gives
				// no callback.
				if (jsonData != null && callBack != null) {
					ActionListBean actionListBean= JsonUtil.parseJsonToBean(jsonData,ActionListBean.class);
					callBack.onSuccess(actionListBean);
				}
			}

			@Override
			public void getError(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

			@Override
			public void getNull() {
				if (callBack != null) {
					callBack.onFail(new OnetError());
				}
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean onetBean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}
		});
	}

	/**
	 * 获取游戏公告
	 */
	public static void getGameNotice(final NewNetCallBack<GameAdbean> callBack) {
		// Requests the game notice with the current token and game id. A reply that does not parse
		// to GameAdbean produces no callback at all, and only getError reports failure.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("game_id", TYAppService.appid);

		HttpUtils.onNetAcition(getGameNoticeUrl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				GameAdbean adbean= JsonUtil.parseJsonToBean(jsonData, GameAdbean.class);
				if (adbean!=null) {
					callBack.onSuccess(adbean);
				}
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {
				
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 获取公告
	 */
	public static void getPublicNotice(final NewNetCallBack<GameAdbean> callBack) {
		// Follows the same flow as getGameNotice against the public-notice URL. The GameAdbean is
		// delivered only when parsing succeeds, and failure reaches the callback only through
		// getError.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("game_id", TYAppService.appid);

		HttpUtils.onNetAcition(getPublicNoticeUrl(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				GameAdbean adbean= JsonUtil.parseJsonToBean(jsonData, GameAdbean.class);
				if (adbean!=null) {
					callBack.onSuccess(adbean);
				}
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}
	/**
	 * 获取新消息提示
	 */
	public static void getNewMsgNotice(final NewNetCallBack<String> callBack) {
		// Returns the notice body as raw text without parsing it. Both branches below hand the
		// body to onSuccess, so a null body arrives as null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("game_id", TYAppService.appid);
		
		HttpUtils.onNetAcition(getNewMsgNoticeUrl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				if (jsonData!=null) {
					callBack.onSuccess(jsonData);
				}else {
					callBack.onSuccess(null);
				}
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {
				
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 获取新闻信息
	 */
	public static void getNewsList(String token,  int type, int page,
			final NewNetCallBack callBack) {
		// Loads one page of messages of the given type, recomputes the system-message flag from it
		// and refreshes the float window icon.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("type", type);
		map.put("page", page);

		HttpUtils.onNetAcition(getNewsList(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				// The flag is reset before the scan, so it ends true only if this page holds an
				// item whose mode is not 1. For example, modes 1, 1, 2 give true and modes 1, 1
				// give false. An unparsable body leaves the flag false.
				NewMsgNotice.getInstance().setSystemMsg(false);
				NewsListBean bean=JsonUtil.parseJsonToBean(jsonData, NewsListBean.class);
				if (bean != null && bean.getDatalist() != null) {
					for (int i = 0; i < bean.getDatalist().size(); i++) {
						int mode=bean.getDatalist().get(i).getMode();
						if (mode!=1) {
							NewMsgNotice.getInstance().setSystemMsg(true);
						}
					}
				}

				// The float window image is refreshed on the side it is docked, left or right,
				// after the flag has changed. Nothing is refreshed when there is no current
				// activity.
				if (TYSDKManager.sActivity != null) {
					if (FloatWindowUtils.isLeftDirection()) {
						FloatWindowView.getInstance(TYSDKManager.sActivity).setLeftImageResource();
					} else {
						FloatWindowView.getInstance(TYSDKManager.sActivity).setRightImageResource();
					}
				}
				// The bean may be null here when parsing failed.
				if (callBack != null) {
					callBack.onSuccess(bean);
				}
			}
			@Override
			public void getError(OnetError error) {
				if (callBack == null) {
					return;
				}
				callBack.onFail(error);
			}
			@Override
			public void getNull() {
				
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	public static void getRoleTrade(String token, String sort, String length,
									String page, String gameid, String onlydeal,
									final NewNetCallBack callBack) {
		// Fetches a page of role trade listings. sort, length, page and onlydeal are passed
		// through exactly as the caller gives them. Only a parsed TradeShouyeBean or getError
		// reaches the callback.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("sort", sort);
		map.put("length", length);
		map.put("page", page);
		map.put("game_id", gameid);
		map.put("onlydeal", onlydeal);
		map.toString();
		HttpUtils.onNetAcition(getRoleTradelist(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				TradeShouyeBean bean= JsonUtil.parseJsonToBean(jsonData, TradeShouyeBean.class);
				if (bean!=null){
					callBack.onSuccess(bean);
				}
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 获取我的礼包
	 */
	public static void getMyGiftList(int page, String token,
			String gameId, final NewNetCallBack callBack) {
		// Lists gifts the user already holds for the given page and game. The bean is forwarded
		// even when parsing returns null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", page);
		map.put("game_id", gameId);
		map.put("token", token);

		HttpUtils.onNetAcition(getMyListGiftUrl(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "jsonData  : jsonData  " + jsonData);
				MyGiftListBean bean = JsonUtil.parseJsonToBean(jsonData, MyGiftListBean.class);
				callBack.onSuccess(bean);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}
		});
	}

	/**
	 * 获取礼包列表
	 */
	public static void getGiftList( String gameid, String token,
			final NewNetCallBack callBack) {
		// Requests the gift list for a game with getall fixed at 1. A reply that does not parse
		// produces no callback.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", gameid);
		map.put("token", token);
		map.put("getall", 1);
		
		HttpUtils.onNetAcition(getGameGiftUrl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				GiftListBean bean=JsonUtil.parseJsonToBean(jsonData, GiftListBean.class);
				if (bean!=null) {
					callBack.onSuccess(bean);
				}
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void getNull() {
				
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 获取礼包
	 */
	public static void getGift( int giftid, String token,
			final NewNetCallBack callBack) {
		// Claims one gift by id. The callback gets the raw body only when the status field equals
		// "1". Any other status produces no callback, so a caller learns of failure only through
		// getError.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gift_id", giftid);
		map.put("token", token);
		HttpUtils.onNetAcition(getGiftUrl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				if (JsonUtil.getFieldValue(jsonData, "status").equals("1")) {
					callBack.onSuccess(jsonData);
				}
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void getNull() {
			}
			@Override
			public void parseError() {
			}
			@Override
			public void afterParse(OnetBean bean) {
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 领取优惠券
	 */
	public static void getCoupon(int couponid, String token,String gameid,final NewNetCallBack callBack) {
		// Claims a coupon for the given game and passes the raw reply through without checking its
		// status.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("coupon_id", couponid);
		map.put("game_id", gameid);
		HttpUtils.onNetAcition(getCouponUrl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void getNull() {
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 游戏币充值
	 */
	public static void Alipay(Activity activity, String role, Double income_amount,
							  String orderamount, String productname, String productdesc,
							  String remark, String game_server, String attach,
							  String payway, int couponId, int discount_type,Handler handler,
							  final NetCallBack callBack) {
		// Creates a game-currency order and then acts on payway. "alipay" launches the in-app
		// payment or returns a URL or amount. "alipayh5" returns a URL or amount. "z_pay_ali_pay"
		// returns the zpayconfig URL. Any other payway gets no callback on success.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		// In selfPay mode the order is placed under the TRCore game and token, and dm is rebuilt
		// from the activity so the device fields below are current. In the other mode the existing
		// TYAppService.dm must already be set.
		if (TRCore.selfPay) {
			map.put("game_id", TRCore.tianyuyou_game_id);
			map.put("token", TRCore.tianyuyou_token);
			TYAppService.dm = new DeviceMsg(activity);
		} else {
			map.put("token", TYAppService.token);
			map.put("game_id", TYAppService.appid);
		}
		map.put("imei", TYAppService.dm.imeil);
		map.put("income_amount", income_amount);
		map.put("amount", orderamount);
		map.put("from", "1");
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("role", role);
		map.put("productname", productname);
		map.put("productdesc", productdesc);
		map.put("remark", remark);
		map.put("game_server", game_server);
		map.put("attach", attach);
		map.put("payway", payway);
		// discount_type is always sent as 1, and the caller's discount_type goes out as
		// platform_discount_type. The same pair appears in the other order requests.
		map.put("coupon_id", couponId);
		map.put("discount_type", 1);
		map.put("platform_discount_type", discount_type);
		map.toString();
		HttpUtils.onNetAcition(ApiUrls.getpaygame(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "pay onInitSuccess : " + jsonData);

				// alipayconfig is read as a string field of the body. An empty value means no
				// in-app order string came back.
				String result = JsonUtil.getFieldValue(jsonData, "alipayconfig");
				Log.w("TYYSDK", "pay onInitSuccess 11111 : " + result);
				// payway must be non-null here, because it is compared with equals; each
				// recognised value below takes its own path.
				if (payway.equals("alipay")) {
					if (!TextUtils.isEmpty(result)) {
						// The Alipay order string arrives with ampersands written as "&amp;". They
						// are turned back into "&" before it is passed on, so "a=1&amp;b=2"
						// becomes "a=1&b=2".
						result = result.replace("&amp;", "&");
						// The handler and callback are handed to AppUtils.toAlipay, which takes
						// over reporting the payment result.
						AppUtils.toAlipay(activity, result, handler, callBack);
					}else {
						// With no order string, url is looked up inside the empty alipayconfig.
						// When that is empty too, the body's integer payamount is returned as
						// text, so 600 becomes "600". A payamount that is missing or not an
						// Integer makes the cast throw, and the catch then reports nothing.
						String url = JsonUtil.getFieldValue(result, "url");
						if (TextUtils.isEmpty(url)) {
							try {
								JSONObject jsonObject = new JSONObject(jsonData);
								int payamount = (int) jsonObject.opt("payamount");
								callBack.onSuccess("" + payamount);
							}catch (Exception e){
								e.printStackTrace();
							}
						}else {
							callBack.onSuccess(url);
						}
					}
				}else if (payway.equals("alipayh5")){
					// The H5 way reads url from alipayconfig and falls back to payamount the same
					// way as the branch above.
					String url = JsonUtil.getFieldValue(result, "url");
					if (TextUtils.isEmpty(url)) {
						try {
							JSONObject jsonObject = new JSONObject(jsonData);
							int payamount = (int) jsonObject.opt("payamount");
							callBack.onSuccess("" + payamount);
						}catch (Exception e){
							e.printStackTrace();
						}
					}else {
						callBack.onSuccess(url);
					}
				}else if (payway.equals("z_pay_ali_pay")) {
					// The zpay reply is parsed as ZYFPayBean, and only its zpayconfig.url is
					// passed on.
					ZYFPayBean zpayBean = JsonUtil.parseJsonToBean(jsonData, ZYFPayBean.class);
					callBack.onSuccess(zpayBean.zpayconfig.url);
				}
			}
			
			@Override
			public void getError(OnetError error) {
				// Server errors keep their code and get the order-failure prefix. Bind-phone and
				// expired-login errors below are reported with code 101 instead.
				ErrorMsg errorMsg = new ErrorMsg(error.getCode(), "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}
			
			@Override
			public void getNull() {
				// An empty reply is reported as a failure with a null error object.
				callBack.onFail(null);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}

		});
	}

	/**
	 * 游戏币充值
	 */
	public static void WFTpay(final Context context, String role, double income_amount, String orderamount, int couponId,
							  String productname, String productdesc, String remark, String game_server, String attach, String payway,
							  int discount_type,final NetCallBack callBack, final boolean nowPay) {
		// Creates a weixin order and returns one of four results: an integer amount, a
		// SpaySmallBean, a ZYFPayBean, or a WFTData built from the order reply. nowPay selects
		// both the default payway and which config block of the reply is read.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		// Unlike Alipay, selfPay does not rebuild dm here, so TYAppService.dm must already be set
		// in both modes.
		if (TRCore.selfPay) {
			map.put("game_id", TRCore.tianyuyou_game_id);
			map.put("token", TRCore.tianyuyou_token);
		} else {
			map.put("token", TYAppService.token);
			map.put("game_id", TYAppService.appid);
		}
		map.put("income_amount", income_amount);
		map.put("amount", orderamount);
		map.put("coupon_id", couponId);
		map.put("from", "1");
		map.put("imei", TYAppService.dm.imeil);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("role", role);
		map.put("productname", productname);
		map.put("productdesc", productdesc);
		map.put("remark", remark);
		map.put("game_server", game_server);
		map.put("attach", attach);
		map.put("discount_type", 1);
		map.put("platform_discount_type", discount_type);
		// When no payway is given, the default depends on nowPay: "nowweixin" when it is true and
		// "weixin" when it is false.
		if (payway == null || TextUtils.isEmpty(payway)){
			if (nowPay){
				map.put("payway", "nowweixin");
			}else {
				map.put("payway", "weixin");
			}
		}else {
			map.put("payway", payway);
		}
		HttpUtils.onNetAcition(ApiUrls.getpaygame(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				// Only a body whose payamount is an integer ends here: 600 is reported as "600".
				// A body that is not a JSON object, or whose payamount is missing or not an
				// integer (the order response), goes on to the spay_small, z_pay_wei_xin or
				// WFTBean handling in the catch.
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if (!(jsonObject.opt("payamount") instanceof Integer)) {
						throw new JSONException("payamount is not an integer");
					}
					int payamount = (int) jsonObject.opt("payamount");
					callBack.onSuccess("" + payamount);
				} catch (JSONException e) {
					e.printStackTrace();
					// spay_small and z_pay_wei_xin each parse their own bean type and return after
					// one attempt. If parsing fails, they only show a toast asking the user to
					// send a screenshot to support, and the callback is not called.
					if (payway!=null && payway.equals("spay_small")){
						SpaySmallBean bean = JsonUtil.parseJsonToBean(jsonData, SpaySmallBean.class);
						if (bean!=null){
							callBack.onSuccess(bean);
						}else {
							AppUtils.show(context,"数据解析出错，截图联系客服");
						}
						return;
					}else {
						if (payway!=null && payway.equals("z_pay_wei_xin")){
							ZYFPayBean bean = JsonUtil.parseJsonToBean(jsonData, ZYFPayBean.class);
							if (bean!=null){
								callBack.onSuccess(bean);
							}else {
								AppUtils.show(context,"数据解析出错，截图联系客服");
							}
							return;
						}
					}
					// Any other payway is read as WFTBean. With nowPay the nowpayconfig block is
					// used and its pay_info is passed on. Otherwise spayconfig supplies token_id,
					// which stays null if that block is absent.
					WFTBean bean = JsonUtil.parseJsonToBean(jsonData, WFTBean.class);
					String payamount = bean.getPayamount();
					String order_no = bean.getOrder_no();
					WFTInfoData wftInfoData;
					String token_id = null;
					if (!nowPay){
						wftInfoData = bean.getSpayconfig();
						if (wftInfoData != null){
							token_id = wftInfoData.getToken_id();
						}
					}else {
						wftInfoData = bean.getNowpayconfig();
					}
					// An empty payamount ends here with no callback, and so does a missing config
					// block further down.
					if (TextUtils.isEmpty(payamount)){
						return;
					}
					// The weixin app check comes after the amount check, so an order with an empty
					// payamount returns silently even when the app is absent. A missing app is
					// reported as code 110 and a toast.
					if (!AppUtils.isWeixinAvailible(context)) {
						ErrorMsg errorMsg = new ErrorMsg(110, "微信没有安装");
						callBack.onFail(errorMsg);
						AppUtils.show(context, "微信没有安装");
						return;
					}
					if (wftInfoData == null){
						return;
					}
					// The WFTData sent back always carries payamount and order_no from the reply.
					// It adds pay_info for nowPay, or token_id otherwise.
					if (nowPay){
						WFTData wftData = new WFTData();
						wftData.setPayamount(payamount);
						wftData.setPay_info(wftInfoData.getPay_info());
						wftData.setOrder_no(order_no);
						callBack.onSuccess(wftData);
					}else {
						WFTData wftData = new WFTData();
						wftData.setPayamount(payamount);
						wftData.setToken_id(token_id);
						wftData.setOrder_no(order_no);
						callBack.onSuccess(wftData);
					}
				}

			}
			
			@Override
			public void getError(OnetError error) {
				// Server errors become code 101 with the order-failure prefix. An empty reply is
				// passed on as success with null.
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}
			
			@Override
			public void getNull() {
				callBack.onSuccess(null);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 微信官方支付
	 */
	public static void WXPay(Activity activity, String role, Double income_amount,
							 String orderamount, String productname,
							 String productdesc, String remark, String game_server,
							 String attach, int couponId, int discount_type,
							 final NewNetCallBack<WXGFBean> callBack) {
		// Creates an order with payway "officialweixin" and returns the parsed WXGFBean. api_token
		// is sent twice, as api_token and as client. dm is rebuilt from the activity only in
		// selfPay mode.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		if (TRCore.selfPay) {
			map.put("game_id", TRCore.tianyuyou_game_id);
			map.put("token", TRCore.tianyuyou_token);
			TYAppService.dm = new DeviceMsg(activity);
		} else {
			map.put("token", TYAppService.token);
			map.put("game_id", TYAppService.appid);
		}
		map.put("imei", TYAppService.dm.imeil);
		map.put("income_amount", income_amount);
		map.put("amount", orderamount);
		map.put("from", "1");
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("role", role);
		map.put("productname", productname);
		map.put("productdesc", productdesc);
		map.put("remark", remark);
		map.put("game_server", game_server);
		map.put("attach", attach);
		map.put("payway", "officialweixin");
		map.put("client", api_token);
		map.put("coupon_id", couponId);
		map.put("discount_type", 1);
		map.put("platform_discount_type", discount_type);
		map.toString();
		HttpUtils.onNetAcition(ApiUrls.getpaygame(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "getSuccess  :  " + jsonData);
				// When the reply does not parse to WXGFBean, its integer payamount is wrapped in a
				// new WXGFBean instead; a payamount of 600 gives a bean whose payamount is 600. A
				// body that is not a JSON object ends with no callback.
				WXGFBean wxBean = JsonUtil.parseJsonToBean(jsonData, WXGFBean.class);
				if (callBack == null || wxBean == null) {
					try {
						int payamount = (int) new JSONObject(jsonData).opt("payamount");
						WXGFBean amountBean = new WXGFBean();
						amountBean.payamount = payamount;
						callBack.onSuccess(amountBean);
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				}
				callBack.onSuccess(wxBean);
			}

			@Override
			public void getError(OnetError error) {
				Log.w("TYYSDK", "getError  :  " + error.getCode());
				// Failures keep the server code and get the order-failure prefix. A null callback
				// is tolerated on every failure path of this method.
				OnetError onetError = new OnetError();
				onetError.setMsg("创建订单失败" + error.getMsg());
				onetError.setCode(error.getCode());
				if (callBack != null) {
					callBack.onFail(onetError);
				}
			}

			@Override
			public void getNull() {
				if (callBack != null) {
					callBack.onFail(null);
				}
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

		});
	}

	/**
	 * 游戏币充值
	 */
	public static void wd_Alipay(final Activity activity, String orderNo,Handler handler,
								 final NetCallBack callBack) {
		// Pays an order that already exists, identified by orderNo, through the weiduan_pay URL
		// with payway "alipay". Only a non-empty alipayconfig leads anywhere: it is unescaped and
		// handed to AppUtils.toAlipay. Otherwise the callback is not called.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("order_no", orderNo);
		map.put("payway", "alipay");
		map.put("discount_type", 1);
		HttpUtils.onNetAcition(ApiUrls.weiduan_pay(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				String result = JsonUtil.getFieldValue(jsonData, "alipayconfig");
				if (!TextUtils.isEmpty(result)) {
					result = result.replace("&amp;", "&");
					AppUtils.toAlipay(activity, result, handler, callBack);
				}
			}

			@Override
			public void getError(OnetError error) {
				// Every failure path here reports code 101 with the order-failure prefix, and an
				// empty reply gives a null error.
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}
		});
	}

    	/**
	 * 获取数字钱包的钱数数据
	 */
	public static void getpayaccount(final NewNetCallBack<NewZJInfo> callBack) {
		// Refreshes wallet and profile summary data and copies it into TYAppService. callBack may
		// be null, as getUserinfo and getMineUserinfo pass it; the static fields are updated
		// either way.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", TYAppService.appid);
		map.put("token", TYAppService.token);
		map.put("discount_type", 1);

		HttpUtils.onNetAcition(ApiUrls.getpayaccount(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				NewZJInfo info = JsonUtil.parseJsonToBean(jsonData, NewZJInfo.class);
				if (info != null) {
					// The red-dot event is posted with true only when hasnewnotice equals 1; any
					// other value, including 0, posts false. redindex is replaced before the event
					// goes out.
					int hasnewmessage = info.hasnewnotice;
					TYAppService.redindex=info.redindex;
					TYEvent.getDefault().post(new RedEvent(hasnewmessage==1));
				}
				if (info != null) {
					String tyb_num=info.tyb_num;
					String balance=info.balance;
					String nickname=info.nickname;
					String avatar=info.avatar;
					String game_icon=info.game_icon;
					String game_name=info.game_name;
					String coupon_num=info.coupon_num;
					String integral=info.integral;
					// pay_pwd_free is always overwritten. Each field below is copied only when it
					// is non-empty, so an empty value keeps the previous one.
					TYAppService.pay_pwd_free=info.pay_pwd_free;
					if (!TextUtils.isEmpty(tyb_num)) {
						// tyb_num and balance are parsed with new BigDecimal, so "12.50" keeps
						// both decimals. A non-numeric string throws NumberFormatException out of
						// this handler before the remaining fields and the callback are reached.
						TYAppService.usertyb= new BigDecimal(tyb_num);
						// The coin event is posted only after usertyb holds the new value, so
						// listeners read the updated amount.
						TYEvent.getDefault().post(new YBNumberEvent());
					}
					if (!TextUtils.isEmpty(nickname)) {
						TYAppService.nickname = nickname;
					}
					if (!TextUtils.isEmpty(avatar)) {
						TYAppService.avatar = avatar;
					}
					if (!TextUtils.isEmpty(game_icon)) {
						TYAppService.game_icon = game_icon;
					}
					if (!TextUtils.isEmpty(game_name)) {
						TYAppService.game_name = game_name;
					}
					if (!TextUtils.isEmpty(balance)) {
						TYAppService.usermoney=new BigDecimal(balance);
					}
					if (!TextUtils.isEmpty(coupon_num)) {
						TYAppService.coupon_num=coupon_num;
					}
					if (!TextUtils.isEmpty(integral)) {
						TYAppService.integral=integral;
					}
					// The callback fires only for a parsed reply. An unparsable body updates
					// nothing and calls nothing.
					if (callBack != null) {
						callBack.onSuccess(info);
					}
				}
			}

			@Override
			public void getError(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

			@Override
			public void getNull() {
				if (callBack != null) {
					callBack.onFail(new OnetError());
				}
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

		});
	}
	
	/**
	 * 获取用户游戏内余额数据
	 */
	public static void getusergamemoney(final NewNetCallBack<String> callBack) {
		// Fetches the in-game balance and returns the raw body. The token follows TRCore.selfPay,
		// and no static state is updated.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", TYAppService.appid);
		map.put("token", TRCore.selfPay ? TRCore.tianyuyou_token: TYAppService.token);
		map.put("discount_type", 1);
		HttpUtils.onNetAcition(ApiUrls.getusergamemoney(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				Log.w("objectAnimator", "jsonData 1111111111: " + jsonData);
				if (callBack!=null) {
					callBack.onSuccess(jsonData);
				}
			}
			
			@Override
			public void getError(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}
			
			@Override
			public void getNull() {
				if (callBack != null) {
					callBack.onFail(new OnetError());
				}
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

		});
	}
	/**
	 * 获取优惠信息
	 */
	public static void getPromotion(String token, final String gameid,
			final NewNetCallBack callBack) {
		// Loads discount information for a game. An unparsable reply is turned into a failure with
		// a parse-error message, not a null success.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("game_id", gameid);
		
		HttpUtils.onNetAcition(getpromotion(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				DiscountInformationBean bean=JsonUtil.parseJsonToBean(jsonData,DiscountInformationBean.class);
				if (bean==null) {
					OnetError error=new OnetError();
					error.setMsg("数据解析出错");
					callBack.onFail(error);
				}else {
					callBack.onSuccess(bean);
				}
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {

			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}
	/**
	 * 获取支付折扣信息
	 */
	public static void getPayDiscount(final NewNetCallBack<GamePayDiscount> callBack) {
		// Loads payment discount data. The game id goes under gameId rather than game_id, and the
		// token follows TRCore.selfPay. A non-null body is parsed and passed on even if parsing
		// yields null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gameId", TYAppService.appid);
		map.put("token", TRCore.selfPay ? TRCore.tianyuyou_token: TYAppService.token);
		HttpUtils.onNetAcition(getPayDiscountUrl(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				Log.w("GamePayDiscount", "GamePayDiscount : " + jsonData);
				if (callBack != null && jsonData != null) {
					GamePayDiscount discount = JsonUtil.parseJsonToBean(jsonData, GamePayDiscount.class);
					callBack.onSuccess(discount);
				}
			}
			@Override
			public void getError(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

			@Override
			public void getNull() {
				if (callBack != null) {
					callBack.onFail(new OnetError());
				}
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}


		});
	}
	/**
	 * 获取快捷图标信息
	 */
	public static void getQuickIconList(final NewNetCallBack<QuickIconListBean> callBack) {
		// Loads the quick icon list the same way as getPayDiscount, but uses game_id as the key.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", TYAppService.appid);
		map.put("token", TRCore.selfPay ? TRCore.tianyuyou_token: TYAppService.token);
		HttpUtils.onNetAcition(getQuickIconListUrl(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				Log.w("isShowGiftRed", "QuickIconListBean : " + jsonData);
				if (callBack != null && jsonData != null) {
					QuickIconListBean iconListBean = JsonUtil.parseJsonToBean(jsonData, QuickIconListBean.class);
					callBack.onSuccess(iconListBean);
				}
			}
			@Override
			public void getError(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

			@Override
			public void getNull() {
				if (callBack != null) {
					callBack.onFail(new OnetError());
				}
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}
		});
	}
	
	/**
	 * TYB渠道支付
	 */
	public static void TYBPay(Activity activity, String role, Double income_amount,
							  String orderamount, String productname,
							  String productdesc, String remark, String game_server,
							  String attach, String paypwd, int couponId, int discount_type, int present,
							  final NetCallBack callBack) {
		// Places an order with payway "gamepay", sending the payment password and the present
		// value, and returns the raw reply.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		// dm is rebuilt from the activity in both modes, so the device fields sent below are
		// always current.
		TYAppService.dm = new DeviceMsg(activity);
		if (TRCore.selfPay) {
			map.put("game_id", TRCore.tianyuyou_game_id);
			map.put("token", TRCore.tianyuyou_token);
		} else {
			map.put("token", TYAppService.token);
			map.put("game_id", TYAppService.appid);
		}
		map.put("imei", TYAppService.dm.imeil);
		try {
			// Stops before the request when game_id is null or empty, showing a toast and failing
			// the callback with the same text. If the value is not a String, the cast throws, the
			// empty catch swallows it, and the request goes ahead.
			String str = (String) map.get("game_id");
			if (str == null || "".equals(str)) {
				AppUtils.show(activity, "检查game_id");
				callBack.onFail("检查game_id");
				return;
			}
		} catch (Exception e) {
		}
		map.put("present", present);
		map.put("income_amount", income_amount);
		map.put("amount", orderamount);
		map.put("from", "1");
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("role", role);
		map.put("productname", productname);
		map.put("productdesc", productdesc);
		map.put("remark", remark);
		map.put("game_server", game_server);
		map.put("attach", attach);
		map.put("payway", "gamepay");
		map.put("client", api_token);
		map.put("paypwd", paypwd);
		map.put("coupon_id", couponId);
		map.put("discount_type", 1);
		map.put("platform_discount_type", discount_type);
		map.toString();
		HttpUtils.onNetAcition(ApiUrls.getpaygame(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "yubi pay success : " + jsonData);
				// The raw body is returned without checking any status field.
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				Log.w("TYYSDK", "yubi pay fail : " + error.getCode() + "       error.getMsg() : " + error.getMsg());
				ErrorMsg errorMsg = new ErrorMsg(error.getCode(), "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				// Bind-phone and expired-login errors pass through unchanged, unlike getError,
				// which wraps the message.
				callBack.onFail(error);
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}

		});
	}
	
	/**
	 * 游戏币充值
	 */
	public static void wd_TYBPay(final String orderNO, final NetCallBack callBack) {
		// Pays an existing order by number with payway "gamepay" through weiduan_pay and returns
		// the raw reply. Server errors get code 101, while bind-phone and expired-login errors
		// pass through unchanged.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_no", orderNO);
		map.put("token", TYAppService.token);
		map.put("payway", "gamepay");
		map.put("discount_type", 1);
		HttpUtils.onNetAcition(ApiUrls.weiduan_pay(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}
			
			@Override
			public void getError(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}
			
			@Override
			public void getNull() {
				callBack.onFail(null);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}


		});
	}
	
	/**
	 * 获取充值汇率 充值渠道与折扣优惠
	 */
	public static void getPaytype_coupon(String orderamount, final NewNetCallBack<TYGameRateData> callBack) {
		// Asks for the exchange rate, pay types and discounts for an amount. It stores the scene
		// in TYRCode and the rate in TYAppService, where the later order requests read it.
		Map<String, Object> map = new HashMap<String, Object>();
		if (TRCore.selfPay) {
			map.put("game_id", TRCore.tianyuyou_game_id);
			map.put("token", TRCore.tianyuyou_token);
		} else {
			map.put("token", TYAppService.token);
			map.put("game_id", TYAppService.appid);
		}
		map.put("from", "1");
		map.put("amount", orderamount);

		HttpUtils.onNetAcition(ApiUrls.getRate(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "TYGameRateData : " + jsonData);
				TYGameRateData data=JsonUtil.parseJsonToBean(jsonData, TYGameRateData.class);
				// The try also covers a null data object. When parsing fails, the first assignment
				// throws, scene and rate keep their old values, and the callback still receives
				// null.
				try {
					TYRCode.scene=data.getScene();
					TYAppService.rate=data.getRate();
				}catch(Exception e){
					e.printStackTrace();
				}
				if (callBack!=null) {
					callBack.onSuccess(data);
				}
			}
			
			@Override
			public void getError(OnetError error) {
				if (callBack!=null) {
					callBack.onFail(error);
				}
			}
			
			@Override
			public void getNull() {
				if (callBack!=null) {
					callBack.onFail(null);
				}
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				if (callBack!=null) {
					callBack.onFail(error);
				}
			}
			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack!=null) {
					callBack.onFail(error);
				}
			}


		});
	}

	/**
	 * 获取我的优惠券列表
	 */
	public static void getMyCouponList(String token, String gameId, int available,
									   final NewNetCallBack callBack) {
		// Lists the user's coupons, filtered by the available flag. In selfPay mode the token and
		// gameId arguments are ignored in favour of TRCore's values.
		Map<String, Object> map = new HashMap<String, Object>();
		if (TRCore.selfPay){
			map.put("game_id", TRCore.tianyuyou_game_id);
			map.put("token", TRCore.tianyuyou_token);
		}else {
			map.put("token", token);
			map.put("game_id", gameId);
		}
		map.put("available", available);//是否可用
		map.put("discount_type", 1);
		// 日志中不输出 token
		Map<String, Object> logMap = new HashMap<String, Object>(map);
		logMap.remove("token");
		Log.e("TAG",logMap.toString());
		HttpUtils.onNetAcition(getMyCouponUrl(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				// The reply body is wrapped so it maps onto MyCouponListBean's data field. A body
				// of [{"id":1}] becomes {"data":[{"id":1}]}.
				jsonData = "{\"data\":"+jsonData+"}";
				MyCouponListBean myCouponListBean = JsonUtil.parseJsonToBean(jsonData, MyCouponListBean.class);
				Log.d("ChooseDiscountFragment", " myCouponListBean : " + jsonData);
				// The bean is passed on even when it is null, while empty replies produce no
				// callback.
				callBack.onSuccess(myCouponListBean);
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void getNull() {
			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {
			}
			@Override
			public void needBindPhone(OnetError error) {

			}
			@Override
			public void interfaceOverdue(OnetError error) {

			}
			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 绑定手机号
	 */
	public static void bindPhone( String mobile, String code,
								 final NewNetCallBack<String> callBack) {
		// Binds a mobile number and its verification code to the current token and returns the raw
		// reply. Only getError reports failure.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("token", TYAppService.token);
		HttpUtils.onNetAcition(getBindPhoneUrl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {

			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 修改密码
	 */
	public static void changePwd(String oldpwd,String pwd, final NewNetCallBack<String> callBack) {
		// Changes the password from oldpwd to pwd for the current token. The raw reply is
		// returned, and only getError reports failure.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("oldpassword", oldpwd);
		map.put("token", TYAppService.token);
		map.put("password", pwd);

		HttpUtils.onNetAcition(getChangePwdUrl(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}
		});
	}

	/**
	 * 领取每日优惠券
	 */
	public static void claimDailyCoupon(final NewNetCallBack<Boolean> callBack) {
		// Claims the daily coupon and reports true only when the reply's status is 1. It never
		// reports false.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		HttpUtils.onNetAcition(claimDailyCoupon(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				Log.e("ContentValues", "getSuccess()1234 ["+jsonData+"]");
				if (callBack!=null && jsonData!=null){
					try {
						JSONObject rep = new JSONObject(jsonData);
						// Any other status ends without a callback. So do a missing status key and
						// a body that is not JSON, where getInt or the constructor throws
						// JSONException, which is only printed.
						if (rep.getInt("status")==1){
							callBack.onSuccess(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
				// An empty reply is reported as a failure whose message is empty.
				OnetError onetError = new OnetError();
				onetError.setMsg("");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {
			}
			@Override
			public void afterParse(OnetBean bean) {
			}
			@Override
			public void needBindPhone(OnetError error) {
			}
			@Override
			public void interfaceOverdue(OnetError error) {
			}
			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}
		});
	}

	/**
	 * 获取支付页面数据
	 */
	public static void getPayPageIndex(final NewNetCallBack<BuyCardBean> callBack) {
		// Loads the data for the card purchase page as a BuyCardBean. The bean may be null if
		// parsing fails, and empty replies fail with an empty message.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		HttpUtils.onNetAcition(getPayPageIndex(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				Log.e("ContentValues", "getSuccess()123 ["+jsonData+"]");
				if (callBack!=null && jsonData!=null){
					BuyCardBean buyCardBean = JsonUtil.parseJsonToBean(jsonData, BuyCardBean.class);
					callBack.onSuccess(buyCardBean);
				}
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void getNull() {
				OnetError onetError = new OnetError();
				onetError.setMsg("");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {
			}
			@Override
			public void afterParse(OnetBean bean) {
			}
			@Override
			public void needBindPhone(OnetError error) {
			}
			@Override
			public void interfaceOverdue(OnetError error) {
			}
			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}
		});
	}

	/**
	 * Creates an order for a card, paid by payWay and with the payment password. cardId and amount
	 * are sent as text: card 3 becomes "3", and an amount of 30 becomes "30.0", because a double
	 * joined with "" keeps its decimal part.
	 */
	public static void createVipCardOrder(int cardId, String payWay, double amount, String paypwd,
										  final NewNetCallBack<NewPayResult> callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("cardId", cardId+"");
		map.put("payWay", payWay);
		map.put("paypwd", paypwd);
		map.put("amount", amount+"");
		HttpUtils.onNetAcition(createVipCardOrder(), map, new onNetListener() {
			@Override
			public void getSuccess(String jsonData) {
				Log.e("ContentValues", "getSuccess()1234 ["+jsonData+"]");
				if (callBack!=null && jsonData!=null){
					// The parsed NewPayResult is passed on even when parsing returns null.
					NewPayResult newPayResult = JsonUtil.parseJsonToBean(jsonData, NewPayResult.class);
					callBack.onSuccess(newPayResult);
				}
			}
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
				OnetError onetError = new OnetError();
				onetError.setMsg("");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {
			}
			@Override
			public void afterParse(OnetBean bean) {
			}
			@Override
			public void needBindPhone(OnetError error) {
			}
			@Override
			public void interfaceOverdue(OnetError error) {
			}
			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}
		});
	}

	/**
	 * 设置补充信息
	 */
	public static void addNewmmId(String name, String idnum, final NewNetCallBack<String> callBack) {
		// Sends a nickname and a cp_id for the current game, agent, client and token. The raw
		// reply is returned, and an empty reply fails with a null error.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("nickname", name);
		map.put("cp_id", idnum);
		map.put("agentgame", TYAppService.agentid);
		map.put("token", TYAppService.token);
		map.put("game_id", TYAppService.appid);
		map.put("client_id",TYAppService.clientId);
		HttpUtils.onNetAcition(getAddidurl(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				if (callBack!=null) {
					callBack.onSuccess(jsonData);
				}
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {
				callBack.onFail(null);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				
			}
			@Override
			public void interfaceOverdue(OnetError error) {
				
			}
			@Override
			public void needLoginOverdue(OnetError error) {

				callBack.onFail(error);
			}

		});
	}

	/**
	 * 检查订单
	 */
	public static void checkorder(String orderno, final NetCallBack callBack) {
		// Checks an order by number and returns the raw reply. Failures are wrapped with code 101,
		// and the prefix differs by path: "失败2" for server errors, "失败1" for bind-phone and "失败"
		// for an expired login, so logs show which path fired.
		Map<String, Object> map = new HashMap<String, Object>();
		// Joining with "" turns a null order number into the text "null".
		map.put("order_no", orderno + "");
		map.put("token", TYAppService.token);

		HttpUtils.onNetAcition(checkorder(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "失败2" + error.getMsg());
				callBack.onFail(errorMsg);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "失败1" + error.getMsg());
				callBack.onFail(errorMsg);
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}

		});
	}

	public static void queryorder(String orderno, final NewNetCallBack<CheckPayResult> callBack) {
		// Queries an order's payment result as CheckPayResult. The bean is passed on even if null,
		// and only getError reports failure.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("order_no", orderno);

		HttpUtils.onNetAcition(queryorder(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				CheckPayResult resultbean = JsonUtil.parseJsonToBean(jsonData, CheckPayResult.class);
				callBack.onSuccess(resultbean);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

	/**
	 * 微信支付（微端订单）
	 */
	public static void wd_WFTpay(final Context context, String orderNo, final String amount, final NetCallBack callBack) {
		// Pays an existing order with payway "weixin" through weiduan_pay. The WFTData returned
		// takes its amount and order number from the arguments, not from the reply; only token_id
		// comes from the reply's spayconfig.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_no", orderNo);
		map.put("token", TYAppService.token);
		map.put("payway", "weixin");
		map.put("discount_type", 1);
		HttpUtils.onNetAcition(ApiUrls.weiduan_pay(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				WFTBean bean = JsonUtil.parseJsonToBean(jsonData, WFTBean.class);
				WFTInfoData wftInfoData = bean.getSpayconfig();
				String token_id = null;
				if (wftInfoData != null){
					token_id = wftInfoData.getToken_id();
				}
				// A missing weixin app fails with code 110 and a toast before any WFTData is
				// built.
				if (!AppUtils.isWeixinAvailible(context)) {
					ErrorMsg errorMsg = new ErrorMsg(110, "微信没有安装");
					callBack.onFail(errorMsg);
					AppUtils.show(context, "微信没有安装");
					return;
				}
				WFTData wftData = new WFTData();
				wftData.setPayamount(amount);
				wftData.setToken_id(token_id);
				wftData.setOrder_no(orderNo);
				callBack.onSuccess(wftData);
			}

			@Override
			public void getError(OnetError error) {
				ErrorMsg errorMsg = new ErrorMsg(101, "创建订单失败" + error.getMsg());
				callBack.onFail(errorMsg);
			}

			@Override
			public void getNull() {
				// An empty reply is reported as success with null, as in WFTpay.
				callBack.onSuccess(null);
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

		});
	}

    	/**
    	 * Places an order through getRepTYBpay with payagent 5 and paytype "app", always under
    	 * TYAppService's game and token whatever selfPay says. It returns an amount, a WXGFBean, a
    	 * ZYFPayBean or a WFTData depending on the reply and payway.
    	 */
    	public static void tyb_wxpay(final Activity activity, int discount_type, double orderamount,
								 int couponId, String payway, double rate,
								 final NetCallBack callBack, final boolean nowPay) {
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		map.put("game_id", TYAppService.appid);
		map.put("from", "1");
		map.put("imei", TYAppService.dm.imeil);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("token", TYAppService.token);
		map.put("payway", payway);
		map.put("payagent", 5);
		map.put("amount", orderamount);
		map.put("platform_discount_type", discount_type);
		map.put("paytype", "app");
		// rate is put twice. The later put replaces the first, so the server receives the rate
		// argument rather than TYAppService.rate.
		map.put("rate", TYAppService.rate);
		map.put("coupon_id", couponId);
		map.put("discount_type", 1);
		map.put("rate", rate);
		map.toString();

		HttpUtils.onNetAcition(ApiUrls.getRepTYBpay(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "jsonData : weixin pay  :   " + jsonData + "    ： " + payway);
				// A reply whose payamount is an Integer is returned as text; 600 becomes "600".
				// Any exception here, including a missing or non-integer payamount, falls through
				// to the payway handling below.
				if (!TextUtils.isEmpty(jsonData)){
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						int payamount = (int) jsonObject.opt("payamount");
						callBack.onSuccess("" + payamount);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// officialweixin checks for the app before parsing WXGFBean. z_pay_wei_xin returns
				// a ZYFPayBean. Any other payway follows the WFTBean path that WFTpay also uses.
				if (payway.equals("officialweixin")) {
					if (!AppUtils.isWeixinAvailible(activity)) {
						ErrorMsg errorMsg = new ErrorMsg(110, "微信没有安装");
						callBack.onFail(errorMsg);
						AppUtils.show(activity, "微信没有安装");
						return;
					}
					WXGFBean wxBean = JsonUtil.parseJsonToBean(jsonData, WXGFBean.class);
					if (callBack == null) {
						return;
					}
					callBack.onSuccess(wxBean);
				} else if (payway.equals("z_pay_wei_xin")){
					if (callBack == null) {
						return;
					}
					ZYFPayBean zpayBean = JsonUtil.parseJsonToBean(jsonData, ZYFPayBean.class);
					callBack.onSuccess(zpayBean);
				}else {
					// nowPay picks nowpayconfig and its pay_info; otherwise spayconfig and its
					// token_id are used. An empty payamount or a missing config block ends without
					// a callback.
					WFTBean bean = JsonUtil.parseJsonToBean(jsonData, WFTBean.class);
					String payamount = bean.getPayamount();
					String order_no = bean.getOrder_no();
					WFTInfoData wftInfoData;
					String token_id = null;
					if (!nowPay){
						 wftInfoData= bean.getSpayconfig();
						if (wftInfoData != null){
							token_id = wftInfoData.getToken_id();
						}
					}else {
						wftInfoData= bean.getNowpayconfig();
					}
					if (TextUtils.isEmpty(payamount)){
						return;
					}
					if (!AppUtils.isWeixinAvailible(activity)) {
						ErrorMsg errorMsg = new ErrorMsg(110, "微信没有安装");
						callBack.onFail(errorMsg);
						AppUtils.show(activity, "微信没有安装");
						return;
					}
					if (wftInfoData == null){
						return;
					}
					if (nowPay){
						WFTData wftData = new WFTData();
						wftData.setPayamount(payamount);
						wftData.setPay_info(wftInfoData.getPay_info());
						wftData.setOrder_no(order_no);
						callBack.onSuccess(wftData);
					}else {
						WFTData wftData = new WFTData();
						wftData.setPayamount(payamount);
						wftData.setToken_id(token_id);
						wftData.setOrder_no(order_no);
						callBack.onSuccess(wftData);
					}
				}
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {
				callBack.onFail(null);
			}
			@Override
			public void parseError() {
				// Unlike most methods here, parse errors and overdue interfaces also reach the
				// callback as failures.
				callBack.onFail(null);
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void interfaceOverdue(OnetError error) {
				callBack.onFail(error);
			}
			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}


		});
	}

	/**
	 * 平台币下单
	 */
	public static void tybnewpay(Activity activity, int discount_type, double orderamount,
								 int couponId, String payway, Handler handler, double rate, int present,
								 final NewNetCallBack<NewPayResult> callBack) {
		// Places an order through getRepTYBpay and returns the parsed NewPayResult. Every failure
		// wraps the server code with the order-failure prefix, and empty or unparsable replies
		// fail with null.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		map.put("game_id", TYAppService.appid);
		map.put("from", "1");
		map.put("imei", TYAppService.dm.imeil);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("present", present);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("token", TYAppService.token);
		map.put("payway", payway);
		map.put("platform_discount_type", discount_type);
		map.put("payagent", 5);
		map.put("amount", orderamount);
		map.put("paytype", "app");
		map.put("rate", TYAppService.rate);
		map.put("coupon_id", couponId);
		map.put("discount_type", 1);
		// This later put replaces the TYAppService.rate value above and sends the rate argument as
		// text; 1.0 becomes "1.0".
		map.put("rate", "" + rate);
		map.toString();

		HttpUtils.onNetAcition(ApiUrls.getRepTYBpay(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				Log.e("newpay_tyb", "" + jsonData);
				NewPayResult result = JsonUtil.parseJsonToBean(jsonData, NewPayResult.class);
				callBack.onSuccess(result);
			}

			@Override
			public void getError(OnetError error) {
				Log.w("TYYSDK", "error : " + error.getMsg() + "  error : " + error.getUrl());
				OnetError newerror = new OnetError();
				newerror.setCode(error.getCode());
				newerror.setMsg("创建订单失败" + error.getMsg());
				callBack.onFail(newerror);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}

			@Override
			public void parseError() {
				callBack.onFail(null);
			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				OnetError newerror = new OnetError();
				newerror.setCode(error.getCode());
				newerror.setMsg("创建订单失败" + error.getMsg());
				callBack.onFail(newerror);
			}

			@Override
			public void interfaceOverdue(OnetError error) {
				OnetError newerror = new OnetError();
				newerror.setCode(error.getCode());
				newerror.setMsg("创建订单失败" + error.getMsg());
				callBack.onFail(newerror);
			}

			@Override
			public void needLoginOverdue(OnetError error) {
				OnetError newerror = new OnetError();
				newerror.setCode(error.getCode());
				newerror.setMsg("创建订单失败" + error.getMsg());
				callBack.onFail(newerror);
			}

		});
	}

    /**
	 * 重置密码
	 */
	public static void bindNewPWD(String binding, String username, String pwd,
								  String code, final NetCallBack callBack) {
		// Resets the password for username through the binding and a verification code. The raw
		// reply is returned, and empty replies and expired logins are reported as failures.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("binding", binding);
		map.put("username", username);
		map.put("password", pwd);
		map.put("code", code);

		HttpUtils.onNetAcition(forgetPassword(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}

		});
	}

	/**
	 * 发送找回密码验证码
	 */
	public static void SendMsg(String username, String smscode, String binding, final NewNetCallBack<String> callBack) {
		// Requests a password-recovery code for username through the binding, sending smscode
		// under the key smsmbcode. The raw reply is returned.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("binding", binding);
		map.put("smsmbcode", smscode);
		map.put("username", username);

		HttpUtils.onNetAcition(sendForgetCode(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}

		});
	}

	/**
	 * 发送手机验证码
	 */
	public static void sendMessage(String phoneNum, final NewNetCallBack<String> callBack) {
		// Requests a bind-phone verification code. smsmbcode, params and signname are fixed
		// values, and only the mobile number varies between calls.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", phoneNum);
		map.put("smsmbcode", "SMS_60740371");
		map.put("params", "{\"product\"：\"样例平台\"}");
		map.put("signname", "样例平台");
		
		HttpUtils.onNetAcition(getBindPhoneCode(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {

			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}

			
		});
	}

	/**
	 * 设置默认角色
	 */
	public static void setDefaultId(String cpid, final NewNetCallBack<String> callBack) {
		// Sets cpid as the default cp_id for the current game and token and returns the raw reply.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("game_id", TYAppService.appid);
		map.put("cp_id", cpid);

		HttpUtils.onNetAcition(getSetdefaultId(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				if (callBack != null) {
					callBack.onSuccess(jsonData);
				}
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}

		});
	}
	
	/**
	 * 发起注册请求
	 */
	public static void pwdRegiste(String password,final NewNetCallBack<String> callBack) {
		// Registers with only a password plus the agent, game and client ids. It posts to the same
		// URL as NewAccountRegiste and NewPhoneRegiste, and the three differ only in the fields
		// they send.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("password", password);
		map.put("agentgame", TYAppService.agentid);
		map.put("game_id",TYAppService.appid);
		map.put("client_id",TYAppService.clientId);
		
		HttpUtils.onNetAcition(getUserTelRgistAndLogin(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				if (callBack!=null) {
					callBack.onSuccess(jsonData);
				}
				
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {
				OnetError onetError = new OnetError();
				onetError.setMsg("注册失败");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				
			}
			@Override
			public void interfaceOverdue(OnetError error) {
				
			}
			@Override
			public void needLoginOverdue(OnetError error) {

				callBack.onFail(error);
			}

		});
	}
	/**
	 * 账号注册
	 */
	public static void NewAccountRegiste(String username,String password,final NewNetCallBack<String> callBack) {
		// Registers a chosen username and password. An empty reply fails with the
		// registration-failed message.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", username);
		map.put("password", password);
		map.put("agentgame", TYAppService.agentid);
		map.put("game_id",TYAppService.appid);
		map.put("client_id", TYAppService.clientId);
		
		HttpUtils.onNetAcition(getUserTelRgistAndLogin(), map, new onNetListener() {
			
			@Override
			public void getSuccess(String jsonData) {
				if (callBack!=null) {
					callBack.onSuccess(jsonData);
				}
				
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			@Override
			public void getNull() {
				OnetError onetError = new OnetError();
				onetError.setMsg("注册失败");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				
			}
			@Override
			public void interfaceOverdue(OnetError error) {
				
			}
			@Override
			public void needLoginOverdue(OnetError error) {

				callBack.onFail(error);
			}

		});
	}
	/**
	 * 手机注册
	 */
	public static void NewPhoneRegiste(String mobile,String pwd,String code ,final NewNetCallBack<String> callBack) {
		// Registers by mobile number, password and SMS code. Unlike the other two registrations,
		// an empty reply here produces no callback.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("password", pwd);
		map.put("mobile", mobile);
		map.put("agentgame", TYAppService.agentid);
		map.put("game_id",TYAppService.appid);
		map.put("client_id", TYAppService.clientId);
		map.put("code", code);

		HttpUtils.onNetAcition(getUserTelRgistAndLogin(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				if (callBack != null) {
					callBack.onSuccess(jsonData);
				}

			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}

		});
	}
	
	/**
	 * 游戏币充值
	 */
	public static void newpay(Activity activity, String role, Double income_amount,
							  String orderamount, String productname,
							  String productdesc, String remark, String game_server,
							  String attach, String payway,
							  int couponId, int discount_type, Handler handler, int present,
							  final NewNetCallBack<NewPayResult> callBack) {
		// Creates a game-currency order with the chosen payway and returns the parsed
		// NewPayResult, which may be null if parsing fails.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		if (TRCore.selfPay) {
			map.put("game_id", TRCore.tianyuyou_game_id);
			map.put("token", TRCore.tianyuyou_token);
			TYAppService.dm = new DeviceMsg(activity);
		} else {
			map.put("token", TYAppService.token);
			map.put("game_id", TYAppService.appid);
		}
		map.put("imei", TYAppService.dm.imeil);
		// An empty game_id stops here with only a toast, and the callback is never called, unlike
		// TYBPay, which also fails the callback.
		try {
			String str = (String) map.get("game_id");
			if (str == null || "".equals(str)) {
				AppUtils.show(activity, "检查game_id");
				return;
			}
		} catch (Exception e) {
		}
		map.put("income_amount", income_amount);
		map.put("present", present);
		map.put("amount", orderamount);
		map.put("from", "1");
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("role", role);
		map.put("productname", productname);
		map.put("productdesc", productdesc);
		map.put("remark", remark);
		map.put("game_server", game_server);
		map.put("attach", attach);
		map.put("payway", payway);
		map.put("coupon_id", couponId);
		map.put("discount_type", 1);
		map.put("platform_discount_type", discount_type);
		map.toString();
		HttpUtils.onNetAcition(ApiUrls.getpaygame(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				Log.e("newpay_game",""+ jsonData);
				NewPayResult result = JsonUtil.parseJsonToBean(jsonData, NewPayResult.class);
				callBack.onSuccess(result);
			}

			@Override
			public void getError(OnetError error) {
				// Server, bind-phone and expired-login errors keep their code and get the
				// order-failure prefix. An empty reply fails with null.
				OnetError newerror=new OnetError();
				newerror.setCode(error.getCode());
				String errormsg="创建订单失败" + error.getMsg();
				newerror.setMsg(errormsg);
				callBack.onFail(newerror);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				OnetError newerror=new OnetError();
				newerror.setCode(error.getCode());
				String errormsg="创建订单失败" + error.getMsg();
				newerror.setMsg(errormsg);
				callBack.onFail(newerror);
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				OnetError newerror=new OnetError();
				newerror.setCode(error.getCode());
				String errormsg="创建订单失败" + error.getMsg();
				newerror.setMsg(errormsg);
				callBack.onFail(newerror);
			}

		});
	}

	/**
	 * 游戏币充值
	 */
	public static void wd_WXPay(String orderNo,
								final NewNetCallBack<WXGFBean> callBack) {
		// Pays an existing order with payway "officialweixin" through weiduan_pay and returns the
		// parsed WXGFBean. Server errors become code 101, and a null callback is allowed on every
		// path.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("order_no", orderNo);
		map.put("payway", "officialweixin");
		map.put("discount_type", 1);
		HttpUtils.onNetAcition(ApiUrls.weiduan_pay(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				WXGFBean wxBean = JsonUtil.parseJsonToBean(jsonData, WXGFBean.class);
				if (callBack!=null){
					callBack.onSuccess(wxBean);
				}
			}

			@Override
			public void getError(OnetError error) {
				OnetError onetError = new OnetError();
				String errormsg="创建订单失败" + error.getMsg();
				onetError.setMsg(errormsg);
				onetError.setCode(101);
				if (callBack!=null){
					callBack.onFail(onetError);
				}
			}

			@Override
			public void getNull() {
				if (callBack!=null){
					callBack.onFail(null);
				}
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				if (callBack!=null){
					callBack.onFail(error);
				}
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack!=null){
					callBack.onFail(error);
				}
			}


		});
	}

	/**
	 * 设置支付是否免密
	 */
	public static void getPayPasswordFree(String free,String paypassword,final NewNetCallBack<String> callBack) {
		// Turns password-free payment on or off using the payment password, and returns the raw
		// reply. The token follows TRCore.selfPay.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", TYAppService.appid);
		map.put("paypassword", paypassword);
		map.put("free", free);
		map.put("token", TRCore.selfPay ? TRCore.tianyuyou_token: TYAppService.token);
		HttpUtils.onNetAcition(ApiUrls.getPayPasswordFree(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				if (jsonData!=null) {
					try {
						// Here the body is parsed only to confirm it is JSON. A non-JSON body
						// throws, the exception is printed, and the callback hears nothing.
						final JSONObject jsonObject=new JSONObject(jsonData);
						if (callBack!=null) {
							callBack.onSuccess(jsonData);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void getError(OnetError error) {
				if (callBack!=null) {
					callBack.onFail(error);
				}
			}

			@Override
			public void getNull() {
				if (callBack!=null) {
					callBack.onFail(new OnetError());
				}
			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack!=null) {
					callBack.onFail(error);
				}
			}


		});
	}

	/**
	 * 提交游戏信息
	 */
	public static void uploadGameInfo(Map<String, Object> map,final NewNetCallBack<String> callBack) {
		// Uploads role data. The caller's map is changed in place: game_id, token and possibly
		// cp_id are added before sending. A null map returns at once with no callback.
		if (map==null) {
			return;
		}
		// Both values are joined with "", so a null appid or token is sent as the text "null".
		map.put("game_id",""+TYAppService.appid);
		map.put("token",""+TYAppService.token);
		String json=map2Json(map);
		// 日志中屏蔽 token
		String logJson = json.replace("\"token\":\"" + TYAppService.token + "\"", "\"token\":\"***\"");
		Log.e(" tysdk_uploadGameInfo",""+logJson);
		Log.e(" tysdk_uploadGameInfo_p",""+AppUtils.PJson(logJson));
		// Logging happens before this check, so even a call skipped for lack of a token is logged,
		// with the token masked.
		if (TextUtils.isEmpty(TYAppService.token)||TextUtils.isEmpty(TYAppService.token)){
			Log.e("uploadGameInfo","token is null");
			return;
		}
		// cp_id is taken from the first subaccount's mem_id when the stored user info carries a
		// login bean with at least one subaccount. Otherwise the map keeps whatever cp_id the
		// caller put in.
		if (TYAppService.tyuserinfo!=null&&TYAppService.tyuserinfo.getLoginbean()!=null) {
			if (TYAppService.tyuserinfo.getLoginbean().getSubaccount()!=null&&TYAppService.tyuserinfo.getLoginbean().getSubaccount().size()>0) {
				map.put("cp_id",
						TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(0).getMem_id());
			}
		}
		HttpUtils.onNetAcition(ApiUrls.uploadmemberinfo(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}

		});
	}
	/**
	 * 将 Map 拼接为 JSON 字符串，值一律作为字符串输出
	 */
	public static String map2Json(Map globals) {
		// Builds a flat JSON object by string concatenation. Each key and value goes through
		// String.valueOf and trim and is wrapped in quotes, so {level=12, name=" hero "} gives
		// {"level":"12","name":"hero"}. Keys appear in the map's iteration order. A null or empty
		// map gives "{}".
		if (null == globals) {
			return "{}";
		} else if (globals.size() <= 0) {
			return "{}";
		} else {
			String json = "{";

			for (Map.Entry entry : (Set<Map.Entry>) globals.entrySet()) {
				Object key = entry.getKey();
				Object value = entry.getValue();
				json = json + "\"" + String.valueOf(key).trim() + "\":";
				json = json + "\"" + String.valueOf(value).trim() + "\",";
			}

			// Each pair ends with a comma, so cutting at the last comma and appending "}" closes
			// the object. With one pair, {"a":"1", becomes {"a":"1"}.
			return json.substring(0, json.lastIndexOf(",")) + "}";
		}
	}

	/**
	 * Reads one field of jsonObject as text using String.valueOf, so 12 gives "12". An empty key
	 * or an absent field gives "": JSONObject.get throws JSONException for an absent key, and the
	 * catch falls through to the final return.
	 */
	private static String forJson2S(JSONObject jsonObject, String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		try {
			Object value = jsonObject.get(key);
			if (value != null) {
				return String.valueOf(value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 提交游戏信息
	 */
	public static void uploadGameInfo(JSONObject jsonObject, final NewNetCallBack<String> callBack) {
		// Copies ten role fields from the JSON into a new map, turning each absent field into "",
		// and then delegates to the map version, which adds cp_id and sends. A null object returns
		// with no callback.
		if (jsonObject==null) {
			return;
		}

		String roleid= forJson2S(jsonObject,"roleid");
		String rolename= forJson2S(jsonObject,"rolename");
		String rolelevel= forJson2S(jsonObject,"rolelevel");
		String zoneid= forJson2S(jsonObject,"zoneid");
		String zonename= forJson2S(jsonObject,"zonename");
		String balance= forJson2S(jsonObject,"balance");
		String vip= forJson2S(jsonObject,"vip");
		String partyname= forJson2S(jsonObject,"partyname");
		String rolectime= forJson2S(jsonObject,"rolectime");
		String rolelevelimtime= forJson2S(jsonObject,"rolelevelimtime");

		Map<String, Object> map = new HashMap<String, Object>();
		// game_id and token are set here and again by the map version; the second put writes the
		// same values.
		map.put("game_id",""+TYAppService.appid);
		map.put("token",""+TYAppService.token);
		map.put("roleid",roleid);
		map.put("rolename",rolename);
		map.put("rolelevel",rolelevel);
		map.put("zoneid",zoneid);
		map.put("zonename",zonename);
		map.put("balance",balance);
		map.put("vip",vip);
		map.put("partyname",partyname);
		map.put("rolectime",rolectime);
		map.put("rolelevelimtime",rolelevelimtime);
		uploadGameInfo( map,callBack);
	}


	/**
	 * 上传文件
	 */
	public static void upload(String file, final NetCallBack callBack) {
		// Uploads the given file through an onNetAcition overload that takes it alongside the
		// token, and returns the parsed IMG, which may be null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);

		HttpUtils.onNetAcition(ApiUrls.uploadFile_64(), map, file, new onNetListener() {

			
			@Override
			public void getSuccess(String jsonData) {
				IMG img=JsonUtil.parseJsonToBean(jsonData, IMG.class);
				callBack.onSuccess(img);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			
			@Override
			public void getNull() {
				callBack.onFail(null);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				
			}
			@Override
			public void interfaceOverdue(OnetError error) {
				
			}
			@Override
			public void needLoginOverdue(OnetError error) {

				callBack.onFail(error);
			}


		});
	}
	
	
	/**
	 * 设置昵称和头像
	 */
	public static void nickNameAvatar(final String file, final String name, final NetCallBack callBack) {
		// Sets the avatar and nickname for the current token through getUserInfoSet, the same URL
		// realNameReport uses with different fields. An empty reply fails with an empty message.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", TYAppService.token);
		map.put("avatar", file);
		map.put("nickname", name);

		HttpUtils.onNetAcition(getUserInfoSet(), map, new onNetListener() {
			
			
			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}
			
			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}
			
			
			@Override
			public void getNull() {
				OnetError onetError = new OnetError();
				onetError.setMsg("");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {
				
			}
			@Override
			public void afterParse(OnetBean bean) {
				
			}
			@Override
			public void needBindPhone(OnetError error) {
				
			}
			@Override
			public void interfaceOverdue(OnetError error) {
				
			}
			@Override
			public void needLoginOverdue(OnetError error) {

				callBack.onFail(error);
			}


		});
	}

	/**
	 * 设置实名认证
	 */
	public static void realNameReport(String token, String realType, String identity,
									  String name, final NetCallBack callBack) {
		// Submits realtype, identity and name for the given token through getUserInfoSet and
		// returns the raw reply. An empty reply fails with an empty message.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("realtype", realType);
		map.put("identity", identity);
		map.put("name", name);
		HttpUtils.onNetAcition(getUserInfoSet(), map, new onNetListener() {


			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "realNameReport : " + jsonData);
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}


			@Override
			public void getNull() {
				OnetError onetError = new OnetError();
				onetError.setMsg("");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}
			@Override
			public void needBindPhone(OnetError error) {

			}
			@Override
			public void interfaceOverdue(OnetError error) {

			}
			@Override
			public void needLoginOverdue(OnetError error) {

				callBack.onFail(error);
			}


		});
	}

	/**
	 * Requests a one-key login for this device. It sends from_id rather than from and sends no
	 * api_token; only success and server errors reach the callback.
	 */
	public static void oneKeyLogin(NewNetCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("game_id", TYAppService.appid);
		map.put("from_id", "1");
		map.put("agent_id", TYAppService.agentid);
		map.put("imei", TYAppService.dm.imeil);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("client_id", TYAppService.clientId);
		map.put("version", TYAppService.version);

		HttpUtils.onNetAcition(onKeylogin(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {

			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

				
			}


		});
	}

	/**
	 * 发送手机验证码
	 */
	public static void registerSendMsg(String phoneNum, String smscode, final NewNetCallBack<String> callBack) {
		// Requests a registration SMS code, sending the caller's smscode under smsmbcode. The raw
		// reply is returned.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", phoneNum);
		map.put("smsmbcode", smscode);

		HttpUtils.onNetAcition(getMSGCodeUrl(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
			}

			@Override
			public void parseError() {
			}

			@Override
			public void afterParse(OnetBean bean) {
			}

			@Override
			public void needBindPhone(OnetError error) {
			}

			@Override
			public void interfaceOverdue(OnetError error) {
			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}


		});
	}

	/**
	 * 清空信息
	 */
	public static void ClearMsgNew(String type, final NewNetCallBack<String> callBack) {
		// Sends a clear request for the given actiontype. Every listener method is empty, so
		// callBack is never called and the outcome is not reported.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("actiontype", type);
		map.put("token", TYAppService.token);

		HttpUtils.onNetAcition(getMSGClearUrl(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {

			}

			@Override
			public void getError(OnetError error) {

			}

			@Override
			public void getNull() {
			}

			@Override
			public void parseError() {
			}

			@Override
			public void afterParse(OnetBean bean) {
			}

			@Override
			public void needBindPhone(OnetError error) {
			}

			@Override
			public void interfaceOverdue(OnetError error) {
			}

			@Override
			public void needLoginOverdue(OnetError error) {
			}


		});
	}

	/**
	 * 设置信息
	 */
	public static void newsSetting(String token, String type, int id,
								   final NewNetCallBack<String> callBack) {
		// Applies actiontype to message m_id for the given token and returns the raw reply.
		// Success tolerates a null callback, but getError does not.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("actiontype", type);
		map.put("m_id", id);

		HttpUtils.onNetAcition(newsSetting(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				if (callBack != null) {
					callBack.onSuccess(jsonData);
				}
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
			}

			@Override
			public void parseError() {
			}

			@Override
			public void afterParse(OnetBean bean) {
			}

			@Override
			public void needBindPhone(OnetError error) {
			}

			@Override
			public void interfaceOverdue(OnetError error) {
			}

			@Override
			public void needLoginOverdue(OnetError error) {
			}


		});
	}

	/**
	 * 平台币支付
	 */
	public static void pay(int discount_type,double orderamount,
						   String paypwd, int couponId, double rate, int present, final NewNetCallBack<String> callBack) {
		// Pays with payway "ptb" and the payment password through getRepTYBpay, sending payagent 5
		// and paytype "app". Every failure path, including parse errors and overdue interfaces,
		// reaches the callback.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		map.put("game_id", TYAppService.appid);
		map.put("from", "1");
		map.put("imei", TYAppService.dm.imeil);
		map.put("present", present);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("token", TYAppService.token);
		map.put("payway", "ptb");
		map.put("payagent", 5);
		map.put("platform_discount_type", discount_type);
		map.put("amount", orderamount);
		map.put("rate", TYAppService.rate);
		map.put("paytype", "app");
		map.put("paypwd", paypwd);
		map.put("coupon_id", couponId);
		map.put("discount_type", 1);
		// This later put replaces the TYAppService.rate value, so the rate argument, as a double,
		// is what the server receives.
		map.put("rate", rate);

		HttpUtils.onNetAcition(getRepTYBpay(), map, new onNetListener() {


			@Override
			public void getSuccess(String jsonData) {
				callBack.onSuccess(jsonData);
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {
				callBack.onFail(null);
			}

			@Override
			public void parseError() {
				callBack.onFail(null);
			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void interfaceOverdue(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void needLoginOverdue(OnetError error) {
				callBack.onFail(error);
			}


		});
	}

	/**
	 * Fetches the profile like getUserinfo and uses the same pokergame retry, but shows no loading
	 * dialog, starts no heartbeat and applies no real-name check. Any parsed profile stores and
	 * caches the token, is reported, and triggers one getpayaccount refresh.
	 */
	public static void getMineUserinfo(final Activity activity, final String token, final Loginbean loginbean, final NewNetCallBack<TYUserInfo> callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		HttpUtils.onNetAcition(getUserInfoUrl(), map, new onNetListener() {


			@Override
			public void getSuccess(String jsonData) {
				try {
					Log.w("TYYSDK", "userInfo : " + jsonData);
					TYUserInfo userinfo = JsonUtil.parseJsonToBean(jsonData, TYUserInfo.class);
					Log.w("TYYSDK", "parseJsonToBean : ");
					if (userinfo == null) {
						LG.e("getuserinfo", "" + jsonData);
						if (!TextUtils.isEmpty(jsonData)) {
							String strippedJson = jsonData.replace(",\"pokergame\":\"{}\"", "");
							strippedJson = strippedJson.replace(",\"pokergame\":\"\"", "");
							userinfo = JsonUtil.parseJsonToBean(strippedJson, TYUserInfo.class);
						}
						if (userinfo == null) {
							OnetError onetError = new OnetError();
							onetError.setMsg("用户信息解析出错");
							callBack.onFail(onetError);
							return;
						}
					}
					Log.w("TYYSDK", "getUserinfo : " + userinfo.toString());
					LG.d("getUserinfoliu", "" + userinfo.toString());
					String identity = userinfo.getIdentity();
					TRCore.gamecirclemessage = userinfo.getGamecirclemessage();
					TRCore.tastmessage = userinfo.getTastmessage();
					TextUtils.isEmpty(identity == null ? null : identity.replace("*", ""));
					Log.w("TYYSDK", "else ---------  ");
					//每次登录都重新设置token
					TYAppService.token = token;
					ACache.get(activity).put("token", TYAppService.token, 24 * 60 * 60);
					userinfo.setLoginbean(loginbean);
					callBack.onSuccess(userinfo);
					NetHandler.getpayaccount(null);
					Log.w("TYYSDK", "else ----11111111-----  ");
				} catch (Exception e) {
					e.printStackTrace();
					Log.w("TYYSDK", "ex : " + e.getMessage());
				}

			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}


			@Override
			public void getNull() {
				OnetError onetError = new OnetError();
				onetError.setMsg("用户信息解析出错");
				callBack.onFail(onetError);
			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}
			@Override
			public void needBindPhone(OnetError error) {

			}
			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

				callBack.onFail(error);
			}


		});
	}

	/**
	 * 登录请求
	 */
	public static void dologin(final Activity activity, final String name, final String pwd, final NewNetCallBack<TYUserInfo> callBack) {
		// Logs in with username and password and stores mem_id, small_mem_id and token. It then
		// hands the same callback to getUserinfo, so the caller's success arrives as a TYUserInfo
		// only after the profile and real-name steps.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		map.put("game_id", TYAppService.appid);
		map.put("from", "1");
		map.put("imei", TYAppService.dm.imeil);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("username", name);
		map.put("source", "sdk");
		map.put("password", pwd);
		HttpUtils.onNetAcition(getAppLogin(), map, new onNetListener() {


			@Override
			public void getSuccess(String jsonData) {
				try {
					Loginbean loginbean;
					// Building the JSONObject first rejects a body that is not JSON. It throws
					// JSONException, which is printed, and the callback is not called.
					JSONObject json = new JSONObject(jsonData);
					loginbean = JsonUtil.parseJsonToBean(jsonData, Loginbean.class);
					// A body that does not map to Loginbean also ends with no callback.
					if (loginbean == null) {
						return;
					}
					// mem_id is stored before the subaccount step, so it is set even if the inner
					// block throws.
					TYAppService.mem_id=loginbean.getMem_id();
					// The subaccount lookup, the token update and the user-info request share one
					// try block. An empty or missing subaccount list leaves small_mem_id as it is;
					// the token is still updated and the user info still fetched.
					try {
						if (loginbean.getSubaccount() != null && loginbean.getSubaccount().size() > 0) {
							TYAppService.small_mem_id=loginbean.getSubaccount().get(0).getMem_id();
						}
						TYAppService.token = loginbean.getToken();
						// getUserinfo receives the same callback, so it reports both success and
						// failure of the whole login.
						getUserinfo(activity, loginbean.getToken(),loginbean , callBack);
					}catch (Exception e){
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getError(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}


		});
	}

	/**
	 * 登录请求
	 */
	public static void getAccountList(final Activity activity, final String name, final String pwd, final NewNetCallBack<LoginAccountBean> callBack) {
		// Sends the same login request as dologin to getAppLogin but parses the reply as
		// LoginAccountBean and returns it without touching static state.
		Map<String, Object> map = new HashMap<String, Object>();
		long time_stamp = System.currentTimeMillis();
		String api_token = DataSafeUtil.getApiToken("init", time_stamp, TYAppService.clientKey);
		map.put("game_id", TYAppService.appid);
		map.put("from", "1");
		map.put("imei", TYAppService.dm.imeil);
		map.put("deviceinfo", TYAppService.dm.deviceinfo);
		map.put("userua", TYAppService.dm.userua);
		map.put("code", DataSafeUtil.code);
		map.put("api_token", api_token);
		map.put("client_id", TYAppService.clientId);
		map.put("agentgame", TYAppService.agentid);
		map.put("username", name);
		map.put("source", "sdk");
		map.put("password", pwd);
		HttpUtils.onNetAcition(getAppLogin(), map, new onNetListener() {


			@Override
			public void getSuccess(String jsonData) {
				try {
					LoginAccountBean bean = JsonUtil.parseJsonToBean(jsonData, LoginAccountBean.class);
					if (callBack!=null) {
						callBack.onSuccess(bean);
					}
				} catch (Exception e) {
					e.getMessage();
				}
			}

			@Override
			public void getError(OnetError error) {
				// Server errors are shown as a toast before the callback fails, unlike dologin,
				// which only fails the callback.
				AppUtils.show(activity, error.getMsg());
				callBack.onFail(error);
			}

			@Override
			public void getNull() {

			}

			@Override
			public void parseError() {

			}

			@Override
			public void afterParse(OnetBean bean) {

			}

			@Override
			public void needBindPhone(OnetError error) {
				callBack.onFail(error);
			}

			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {

			}


		});
	}

	/**
	 * 发送心跳
	 */
	public static void sendHeartbeat(final NewNetCallBack<String> callBack) {
		// Sends one heartbeat for the current game and token. Success is only logged and never
		// reaches the callback; errors, empty replies and expired logins do when a callback is
		// given.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gameId", TYAppService.appid);
		map.put("token", TYAppService.token);

		HttpUtils.onNetAcition(ApiUrls.sendHeartbeat(), map, new onNetListener() {

			@Override
			public void getSuccess(String jsonData) {
				Log.w("TYYSDK", "sendHeartbeat : " + jsonData);
			}

			@Override
			public void getError(OnetError error) {
				Log.w("TYYSDK", "sendHeartbeat : " + error.getMsg());
				if (callBack != null) {
					callBack.onFail(error);
				}
			}


			@Override
			public void getNull() {
				if (callBack != null) {
					callBack.onFail(new OnetError());
				}
			}
			@Override
			public void parseError() {

			}
			@Override
			public void afterParse(OnetBean bean) {

			}
			@Override
			public void needBindPhone(OnetError error) {

			}
			@Override
			public void interfaceOverdue(OnetError error) {

			}

			@Override
			public void needLoginOverdue(OnetError error) {
				if (callBack != null) {
					callBack.onFail(error);
				}
			}

		});
	}

}
