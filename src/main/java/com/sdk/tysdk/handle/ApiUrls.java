package com.sdk.tysdk.handle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.tysdk.TYSDKManager;

/**
 * 接口地址：每个地址都是 BASE_URL + 方法名
 */
public class ApiUrls {

	/**
	 * 接口根地址，为空时从应用 manifest 的 meta-data "TY_BASE_URL" 读取
	 */
	public static String BASE_URL;

	private static String base() {
		if (BASE_URL == null) {
			Context context = TYSDKManager.sActivity;
			if (context != null) {
				try {
					ApplicationInfo info = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					if (info.metaData != null) {
						BASE_URL = info.metaData.getString("TY_BASE_URL");
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return BASE_URL;
	}

	/**
	 * 初始化
	 */
	public static String SdkInit() {
		return base() + "SdkInit";
	}

	/**
	 * 账号密码登录
	 */
	public static String getAppLogin() {
		return base() + "getAppLogin";
	}

	/**
	 * 用户信息
	 */
	public static String getUserInfoUrl() {
		return base() + "getUserInfoUrl";
	}

	/**
	 * 注册（一键/账号/手机）
	 */
	public static String getUserTelRgistAndLogin() {
		return base() + "getUserTelRgistAndLogin";
	}

	/**
	 * 注册短信验证码
	 */
	public static String getMSGCodeUrl() {
		return base() + "getMSGCodeUrl";
	}

	/**
	 * 找回密码验证码
	 */
	public static String sendForgetCode() {
		return base() + "sendForgetCode";
	}

	/**
	 * 找回密码
	 */
	public static String forgetPassword() {
		return base() + "forgetPassword";
	}

	/**
	 * 修改昵称头像、实名认证
	 */
	public static String getUserInfoSet() {
		return base() + "getUserInfoSet";
	}

	/**
	 * 退出登录
	 */
	public static String logout() {
		return base() + "logout";
	}

	/**
	 * 心跳
	 */
	public static String sendHeartbeat() {
		return base() + "sendHeartbeat";
	}

	/**
	 * 一键登录
	 */
	public static String onKeylogin() {
		return base() + "onKeylogin";
	}

	/**
	 * 切换小号
	 */
	public static String getSetdefaultId() {
		return base() + "getSetdefaultId";
	}

	/**
	 * 添加小号
	 */
	public static String getAddidurl() {
		return base() + "getAddidurl";
	}

	/**
	 * 游戏公告
	 */
	public static String getGameNoticeUrl() {
		return base() + "getGameNoticeUrl";
	}

	/**
	 * 跑马灯公告
	 */
	public static String getPublicNoticeUrl() {
		return base() + "getPublicNoticeUrl";
	}

	/**
	 * 新消息提醒
	 */
	public static String getNewMsgNoticeUrl() {
		return base() + "getNewMsgNoticeUrl";
	}

	/**
	 * 消息列表
	 */
	public static String getNewsList() {
		return base() + "getNewsList";
	}

	/**
	 * 消息已读/删除
	 */
	public static String newsSetting() {
		return base() + "newsSetting";
	}

	/**
	 * 清除红点
	 */
	public static String getMSGClearUrl() {
		return base() + "getMSGClearUrl";
	}

	/**
	 * 账号交易列表
	 */
	public static String getRoleTradelist() {
		return base() + "getRoleTradelist";
	}

	/**
	 * 我的礼包
	 */
	public static String getMyListGiftUrl() {
		return base() + "getMyListGiftUrl";
	}

	/**
	 * 游戏礼包
	 */
	public static String getGameGiftUrl() {
		return base() + "getGameGiftUrl";
	}

	/**
	 * 领取礼包
	 */
	public static String getGiftUrl() {
		return base() + "getGiftUrl";
	}

	/**
	 * 活动列表
	 */
	public static String getWelfareList() {
		return base() + "getWelfareList";
	}

	/**
	 * 悬浮窗图标
	 */
	public static String getQuickIconListUrl() {
		return base() + "getQuickIconListUrl";
	}

	/**
	 * 绑定手机验证码
	 */
	public static String getBindPhoneCode() {
		return base() + "getBindPhoneCode";
	}

	/**
	 * 绑定手机
	 */
	public static String getBindPhoneUrl() {
		return base() + "getBindPhoneUrl";
	}

	/**
	 * 修改密码
	 */
	public static String getChangePwdUrl() {
		return base() + "getChangePwdUrl";
	}

	/**
	 * 上传图片
	 */
	public static String uploadFile_64() {
		return base() + "uploadFile_64";
	}

	/**
	 * 上报角色信息
	 */
	public static String uploadmemberinfo() {
		return base() + "uploadmemberinfo";
	}

	/**
	 * 钱包信息
	 */
	public static String getpayaccount() {
		return base() + "getpayaccount";
	}

	/**
	 * 宇币余额
	 */
	public static String getusergamemoney() {
		return base() + "getusergamemoney";
	}

	/**
	 * 支付页折扣、支付方式
	 */
	public static String getRate() {
		return base() + "getRate";
	}

	/**
	 * 游戏下单
	 */
	public static String getpaygame() {
		return base() + "getpaygame";
	}

	/**
	 * 微端下单
	 */
	public static String weiduan_pay() {
		return base() + "weiduan_pay";
	}

	/**
	 * 购买宇币
	 */
	public static String getRepTYBpay() {
		return base() + "getRepTYBpay";
	}

	/**
	 * 查询订单
	 */
	public static String queryorder() {
		return base() + "queryorder";
	}

	/**
	 * 检查订单
	 */
	public static String checkorder() {
		return base() + "checkorder";
	}

	/**
	 * 免密支付设置
	 */
	public static String getPayPasswordFree() {
		return base() + "getPayPasswordFree";
	}

	/**
	 * 宇币充值优惠
	 */
	public static String getPayDiscountUrl() {
		return base() + "getPayDiscountUrl";
	}

	/**
	 * 我的优惠券
	 */
	public static String getMyCouponUrl() {
		return base() + "getMyCouponUrl";
	}

	/**
	 * 充值优惠信息
	 */
	public static String getpromotion() {
		return base() + "getpromotion";
	}

	/**
	 * 领取优惠券
	 */
	public static String getCouponUrl() {
		return base() + "getCouponUrl";
	}

	/**
	 * 领取每日优惠券
	 */
	public static String claimDailyCoupon() {
		return base() + "claimDailyCoupon";
	}

	/**
	 * 月卡页
	 */
	public static String getPayPageIndex() {
		return base() + "getPayPageIndex";
	}

	/**
	 * 月卡下单
	 */
	public static String createVipCardOrder() {
		return base() + "createVipCardOrder";
	}
}
