/*
 * Maps string page identifiers to user-center fragments for TYActivity and hands out the SDK's API
 * object. getFragment tests the action against each page's TAG and a fallback name in a fixed
 * if-else order, and the first match wins. It then builds the page and records the raw actionUrl
 * on it. Page parameters arrive as JSON text in actionUrl and are parsed through JsonUtil. The web
 * page case goes to webFragment, which may also read TYAppService.sNewInitSdkBean.
 */
package com.sdk.tysdk;

import android.text.TextUtils;

import com.sdk.tysdk.bean.ImageBrowseParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.fragment.AccountTradeFra;
import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.BindPhoneFragment;
import com.sdk.tysdk.fragment.CardFragment;
import com.sdk.tysdk.fragment.ChangePasswordFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.NewBaseF;
import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.fragment.OtherFragment;
import com.sdk.tysdk.fragment.PasswordManageFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.RealNameFragment;
import com.sdk.tysdk.fragment.ReceivedFragment;
import com.sdk.tysdk.fragment.RechargeDiscountFra;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;

/**
 * SDK 入口与用户中心页面的工厂。
 */
public final class TYFactory {

    private TYFactory() {
    }

    public static ITYApi getTYApi() {
        // Always the TYSDKManager singleton, seen through the ITYApi interface.
        return TYSDKManager.getInstance();
    }

    /**
     * 按页面标识创建页面。action 是页面的 TAG（菜单配置 mainitem、new_main_item 与网页 jumpui 也用这些字符串），
     * actionUrl 是页面参数。未知的标识返回 null。
     */
    public static NewBaseF getFragment(TYActivity activity, String action, String actionUrl, OnFragJumpListener listener) {
        // A null or empty action returns null before any comparison, so is() below never receives
        // a null action.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        // Starts as null, so an unmatched action falls through to the null return.
        NewBaseF fragment = null;
        // 类名做 TAG 的页面同时认类名字符串，混淆后服务端和网页传来的名字仍能匹配
        if (is(action, MineFragment.TAG, "MineFragment")) {
            fragment = MineFragment.newInstance(activity, listener);
        } else if (is(action, CurrentGameFragment.TAG, "CurrentGameFragment")) {
            // CurrentGameFragment also receives actionUrl directly as its parameter.
            fragment = CurrentGameFragment.newInstance(listener, actionUrl);
        } else if (is(action, GiftCenterFra.TAG, "GiftCenterFra")) {
            fragment = GiftCenterFra.newInstance(listener);
        } else if ("ReceivedFragment".equals(action)) {
            // 已领取的礼包（本页没有 TAG，按类名打开）
            fragment = new ReceivedFragment(listener);
        } else if (is(action, RechargeDiscountFra.TAG, "RechargeDiscountFra")) {
            fragment = RechargeDiscountFra.newInstance(listener);
        } else if (is(action, ActionFragment.TAG, "ActionFragment")) {
            fragment = ActionFragment.newInstance(listener);
        } else if (is(action, AccountTradeFra.TAG, "AccountTradeFra")) {
            fragment = AccountTradeFra.newInstance(listener);
        } else if (is(action, NewsFragment.TAG, "我的消息") || "message".equals(action)) {
            fragment = NewsFragment.newInstance(listener);
        } else if (is(action, AddIDFragment.TAG, "subAccount")) {
            fragment = AddIDFragment.newInstance(listener);
        } else if (is(action, PasswordManageFragment.TAG, "密码管理") || "password".equals(action)) {
            fragment = PasswordManageFragment.newInstance(listener);
        } else if (is(action, ChangePasswordFragment.TAG, "ChangePasswordFragment")) {
            fragment = ChangePasswordFragment.newInstance(listener);
        } else if (is(action, BindPhoneFragment.TAG, "BindPhoneFragment")) {
            fragment = BindPhoneFragment.newInstance(listener);
        } else if (is(action, RealNameFragment.TAG, "RealNameFragment")) {
            fragment = RealNameFragment.newInstance(listener);
        } else if (is(action, OtherFragment.TAG, "OtherFragment")) {
            fragment = OtherFragment.newInstance(listener);
        } else if (is(action, PayTyFragment.TAG, "充值宇币")) {
            fragment = PayTyFragment.newInstance(listener);
        } else if (is(action, CardFragment.TAG, "CardFragment") || "充值月卡".equals(action)) {
            fragment = CardFragment.newInstance(listener);
        } else if (is(action, GamePayFragment.TAG, "GamePayFragment")) {
            // parse gives null for an empty actionUrl, so GamePayFragment may receive a null
            // TYPayParam.
            fragment = GamePayFragment.newInstance(parse(actionUrl, TYPayParam.class), listener);
        } else if (is(action, WebViewFragment.TAG, "WebViewFragment")) {
            fragment = webFragment(actionUrl, listener);
        } else if (is(action, ImgeBrowseFragment.TAG, "ImgeBrowseFragment")) {
            ImageBrowseParam param = parse(actionUrl, ImageBrowseParam.class);
            // Without parsed params or an image list the page is not created, and the method
            // returns null.
            if (param != null && param.imags != null) {
                fragment = ImgeBrowseFragment.newInstance(param, listener);
            }
        }
        if (fragment != null) {
            // The raw actionUrl is kept on every page created, whatever parsing that page needed.
            fragment.actionParam = actionUrl;
        }
        return fragment;
    }

    /**
     * 网页参数：{url,title}（TYWebParam）打开该网址；否则按支付参数（TYPayParam）打开网页收银台 paygame；
     * 直接给出 http 地址时打开该地址。
     */
    private static NewBaseF webFragment(String actionUrl, OnFragJumpListener listener) {
        // An empty parameter yields null, so the caller gets no page.
        if (TextUtils.isEmpty(actionUrl)) {
            return null;
        }
        // Any text starting with http, https included, is opened as the address with an empty
        // title.
        if (actionUrl.startsWith("http")) {
            return WebViewFragment.newInstance(actionUrl, "", listener);
        }
        TYWebParam webParam = parse(actionUrl, TYWebParam.class);
        // A web param without a url falls through, and the same JSON is tried again as a
        // TYPayParam.
        if (webParam != null && !TextUtils.isEmpty(webParam.url)) {
            return WebViewFragment.newInstance(webParam.url, webParam.title, listener);
        }
        TYPayParam payParam = parse(actionUrl, TYPayParam.class);
        // The cashier page needs the paygame address from TYAppService.sNewInitSdkBean; while that
        // bean is null or paygame is empty, no page is made.
        if (payParam != null && TYAppService.sNewInitSdkBean != null
                && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.paygame)) {
            return WebViewFragment.newInstance(TYAppService.sNewInitSdkBean.paygame, "", payParam, listener);
        }
        return null;
    }

    private static boolean is(String action, String tag, String name) {
        // action is non-empty here; a null tag simply fails equals, which leaves the name
        // comparison.
        return action.equals(tag) || action.equals(name);
    }

    private static <T> T parse(String json, Class<T> clazz) {
        // Empty input returns null without calling JsonUtil; otherwise the result of
        // parseJsonToBean is returned as is.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtil.parseJsonToBean(json, clazz);
    }
}
