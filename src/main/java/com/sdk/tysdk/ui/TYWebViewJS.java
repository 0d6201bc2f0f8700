/*
 * Bridges an H5 page to the native SDK: the page calls changeActivity with an action name, a JSON
 * string whose keys are param1 to param4, and the name of a JavaScript function. Most actions
 * parse their params and post an event on TYEvent.getDefault() for other code to handle. Others
 * open a native dialog and send the result back to the page by calling that JavaScript function
 * through AppUtils.loadFunc. A few go to the optional OnJSCallBack. All actions share the WebView
 * and Activity given to the constructor, and they all stop while the public tag flag is true.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.PayPasswordEvent;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.des.Base64;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:重写WebView Javascript 监听器
 */
public final class TYWebViewJS {
    private static final String TAG = TYWebViewJS.class.getSimpleName();
    private WebView webView;
    /**
     * Null when the two-argument constructor is used; callBack and onjump check for null before
     * they use it.
     */
    private OnJSCallBack onJSCallBack;
    private Activity ctx;
    /**
     * Set only by the four-argument constructor; when it is present, closewebview reports a
     * cancelled payment with its money before the SDK is finished.
     */
    private TYPayParam tyPayParam;
    /**
     * While true, changeActivity returns at once and ignores every page action; changeAccountImg
     * does not check it.
     */
    public boolean tag = false;

    /**
     * Private, so outside callers must use a constructor that sets webView and ctx.
     */
    private TYWebViewJS() {

    }

    /**
     * 公用构造
     */
    public TYWebViewJS(WebView webView, Activity ctx) {
        this.webView = webView;
        this.ctx = ctx;
    }

    public TYWebViewJS(WebView webView, Activity ctx, OnJSCallBack onJSCallBack) {
        this.webView = webView;
        this.ctx = ctx;
        this.onJSCallBack = onJSCallBack;
    }


    /**
     * 带支付参数的构造函数
     */
    public TYWebViewJS(WebView webView, Activity ctx, TYPayParam tyPayParam, OnJSCallBack onJSCallBack) {
        this.ctx = ctx;
        this.webView = webView;
        this.onJSCallBack = onJSCallBack;
        this.tyPayParam = tyPayParam;
    }

    /**
     * Casts ctx to TYActivity, so this bridge must be built with a TYActivity if the page calls
     * this method; any other Activity throws ClassCastException.
     */
    @JavascriptInterface
    public void changeAccountImg() {

        ((TYActivity) ctx).photoSelect();

    }

    /**
     * 处理H5发起的调用
     * action 动作名
     * params JSON 参数 (param1、param2 ...)
     * func   回调的JS函数名
     */
    @JavascriptInterface
    public void changeActivity(String action, String params, String func) {
        // Checked first, before logging or parsing, so a blocked call leaves no trace.
        if (tag) return;
        Log.d(TAG, "actionchangeActivity = [" + action + "], params = [" + params + "], func = [" + func + "]");
        // An empty or null action is logged and dropped before params is parsed.
        if (TextUtils.isEmpty(action)) {
            Log.e(TAG, "action is null ");
            return;
        }

        // getString and getInt throw JSONException when a key is missing or has the wrong type, so
        // a case that fails while parsing posts nothing and only reaches the log in the catch
        // below.
        try {

            switch (action) {
                case "isautologin":
                    JSONObject isautologin = new JSONObject(params);
                    int autoLogin = isautologin.getInt("param1");
                    // Only the value 1 means true; for example {"param1":2} posts
                    // AutoLoginEvent(false).
                    TYEvent.getDefault().post(new AutoLoginEvent(autoLogin == 1 ? true : false));
                    break;
                case "giftdailog":
                    JSONObject dialog = new JSONObject(params);
                    String giftTitle = dialog.getString("param1");
                    String giftContent = dialog.getString("param2");
                    String giftButtonText = dialog.getString("param3");
                    String giftCode = dialog.getString("param4");
                    TYEvent.getDefault().post(new GiftEvent(giftTitle, giftContent, giftButtonText, giftCode));
                    break;
                case "dailog":
                    JSONObject dailog = new JSONObject(params);
                    String dialogTitle = dailog.getString("param1");
                    String dialogContent = dailog.getString("param2");
                    String dialogButtonText = dailog.getString("param3");
                    int dialogSuccess = dailog.getInt("param4");
                    // param4 is read as an int, and only 1 marks the dialog as a success.
                    TYEvent.getDefault().post(new DialogEvent(dialogSuccess == 1 ? true : false, dialogTitle, dialogContent, dialogButtonText));
                    break;
                case "toast":
                    JSONObject toast = new JSONObject(params);
                    String toastText = toast.getString("param1");
                    //检查、处理支付密码
                    if (toastText.contains("修改成功")) {
                        TYAppService.hassetpaypassword = 1;
                        TYEvent.getDefault().post(new PayPasswordEvent(true));
                    }
                    AppUtils.show(ctx, toastText);
                    break;
                case "versionupdate":
                    JSONObject version = new JSONObject(params);
                    String updateUrl = version.getString("param1");
                    TYEvent.getDefault().post(new VerEvent(updateUrl));
                    break;
                case "viewhref":
                    JSONObject viewhref = new JSONObject(params);
                    String hrefUrl = viewhref.getString("param2");
                    // The title is optional. Its presence is tested by searching the raw params
                    // string for "param1", and when that text is absent the title is empty.
                    String hrefTitle = params.contains("param1") ? viewhref.getString("param1") : "";
                    //跳转到指定WEB内
                    TYEvent.getDefault().post(new NewWebEvent(hrefUrl, hrefTitle));
                    break;
                case "paytyb":
                    TYEvent.getDefault().post(new ToTybEvent());
                    break;
                case "gamefinished":
                    TYEvent.getDefault().post(new ExitEvent());
                    break;
                case "startqq":
                    JSONObject startqq = new JSONObject(params);
                    String qq = startqq.getString("param1");
                    String qqType = startqq.getString("param2");
                    Log.w("TYYSDK", "param1 qq : " + qq);
                    // param2 arrives as a string and is turned into the int type that QQEvents
                    // takes.
                    TYEvent.getDefault().post(new QQEvents(qq, Integer.parseInt(qqType)));
                    break;
                case "startqqgroup":
                    JSONObject startqqgroup = new JSONObject(params);
                    String qqGroupKey = startqqgroup.getString("param1");
                    Log.w("TYYSDK", "param1 key : " + qqGroupKey);
                    TYEvent.getDefault().post(new QQGroupEvent(qqGroupKey));
                    break;
                case "swichuser":
                    TYEvent.getDefault().post(new SwitchUserEvent());
                    break;
                case "gotoindex":
                    TYEvent.getDefault().post(new ReturnMainEvent());
                    break;

                case "closewebview":
                    // Reports the cancelled payment first, then posts the finish event, then tells
                    // the callback with an empty JSCallBackBean.
                    if (tyPayParam != null) {
                        AppUtils.onPayReqFail(ctx, "取消支付", tyPayParam.money);
                    }
                    TYEvent.getDefault().post(new FinishSDkEvent());
                    callBack(new JSCallBackBean());
                    break;

                case "inputtext":
                    //输入框 参数1 为输入框的字段类型 参数2 为 输入框的提示标语 参数3 为大标题  参数4为按钮名称
                    JSONObject inputtext = new JSONObject(params);
                    // param1 picks the input field type. ext is read from param3, the same value
                    // as the title, and is sent back to the page with the typed text.
                    final int inputtextType = inputtext.getInt("param1");
                    String inputtextHintMessage = inputtext.getString("param2");
                    String inputtextTitle = inputtext.getString("param3");
                    String inputtextButtonName = inputtext.getString("param4");
                    String inputExt = inputtext.getString("param3");
                    inputText(webView, func,
                            inputtextType,
                            inputtextTitle,
                            inputtextHintMessage,
                            inputtextButtonName,
                            inputExt);
                    break;
                case "newviewhref":
                    //新webview 使用，加载新的网页
                    JSONObject newviewhref = new JSONObject(params);
                    String newWebUrl = newviewhref.getString("param1");
                    TYEvent.getDefault().post(new OpenWebView(newWebUrl));
                    break;
                case "checkdailog":
                    JSONObject checkdailog = new JSONObject(params);
                    String switchTitle = checkdailog.getString("param1");
                    String positiveText = checkdailog.getString("param2");
                    String negativeText = checkdailog.getString("param3");
                    // The caption of the chosen button is later passed to func by alertSwitch.
                    alertSwitch(webView, func, switchTitle, positiveText, negativeText);

                    break;

                case "calltelphone":
                    JSONObject calltelphone = new JSONObject(params);
                    String phoneNumber = calltelphone.getString("param1");
                    // 打开拨打电话活动
                    TYEvent.getDefault().post(new CallPhoneEvent(phoneNumber));

                    break;
                case "hastyyapp":
                    //功能: 验证是否安装了APP
                    if (webView.getContext() != null) {
                        boolean installed = AppUtils.TYAPP(webView.getContext());
                        AppUtils.loadFunc(webView, func,
                                installed ? "1" : "0");
                    }
                    break;
                case "webtoappordownload":
                    //功能:如果已安装APP 则打开新的 WEB地址，否则 跳转到 APP 下载地址
                    JSONObject webtoappordownload = new JSONObject(params);
                    String webUrl = webtoappordownload.getString("param1");
                    // If the app is installed, the given URL is opened. If not, the download URL
                    // from sNewInitSdkBean is opened, and when that bean or its URL is missing
                    // nothing happens.
                    if (AppUtils.TYAPP(webView.getContext())) {
                        TYEvent.getDefault().post(new OpenWebView(webUrl));
                    } else {
                        if (TYAppService.sNewInitSdkBean != null &&
                                !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)) {
                            TYEvent.getDefault().post(new OpenWebView(TYAppService.sNewInitSdkBean.tyyappdownloadurl));
                        }
                    }

                    break;
                case "starttyyapp":
                    JSONObject starttyyapp = new JSONObject(params);
                    // param1 must be an integer app id; param2 is the URL passed with it to
                    // OpenAppEvent.
                    int gameappid = starttyyapp.getInt("param1");
                    String startUrl = starttyyapp.getString("param2");
                    TYEvent.getDefault().post(new OpenAppEvent(gameappid, startUrl));
                    break;
                case "opennewapp":
                    JSONObject opennewapp = new JSONObject(params);
                    String packageName = opennewapp.getString("param1");
                    String key = opennewapp.getString("param2");
                    String value = opennewapp.getString("param3");
                    TYEvent.getDefault().post(new OpenNewApp(packageName, key, value));
                    break;
                case "NewOpenApp":
                    JSONObject newOpenApp = new JSONObject(params);
                    String url = newOpenApp.getString("param1");
                    TYEvent.getDefault().post(new NewOpenApp(url));
                    break;
                case "showpicture":
                    JSONObject showpicture = new JSONObject(params);
                    // param1 is the index of the image to show first; param2 is passed on
                    // unchanged as the image list string.
                    int imageIndex = showpicture.getInt("param1");
                    String images = showpicture.getString("param2");
                    TYEvent.getDefault().post(new OpenImagsEvent(images, imageIndex));
                    break;
                case "messagedilog":
                    JSONObject messagedilog = new JSONObject(params);
                    String messageTitle = messagedilog.getString("param1");
                    String messageContent = messagedilog.getString("param2");
                    String closeText = messagedilog.getString("param3");
                    TYEvent.getDefault().post(new NewMessageDialogEvent(messageTitle, messageContent, closeText));
                    break;

                //验证支付密码
                case "inputpaypassword":
                    JSONObject inputpaypassword = new JSONObject(params);
                    String title = inputpaypassword.getString("param1");
                    // The dialog reports back in three ways: close does nothing, forget posts
                    // ForgetPassEvent, and pay hands the entered password to the page's func.
                    Dialogs.showTYPayPassDialog(ctx, title, false, new PayPassCallBack() {
                        @Override
                        public void close() {

                        }

                        @Override
                        public void forget() {
                            TYEvent.getDefault().post(new ForgetPassEvent());
                        }

                        @Override
                        public void pay(String pass) {
                            AppUtils.loadFunc(webView, func, pass);
                        }
                    });
                    break;
                case "showbotton":
                    //显示右上角的按钮
                    JSONObject showbotton = new JSONObject(params);
                    int showType = showbotton.getInt("param1");
                    // A value of 1 shows the top-right button with the text, icon URL and func
                    // from the page; any other value hides it. In both branches the callback is
                    // told before the event is posted.
                    if (showType == 1) {
                        String buttonText = showbotton.getString("param2");
                        String iconUrl = showbotton.getString("param3");
                        WebViewFuncEvent webViewFuncEvent = new WebViewFuncEvent(true, buttonText, iconUrl, func);
                        callBack(new JSCallBackBean(webViewFuncEvent));
                        TYEvent.getDefault().post(webViewFuncEvent);
                    } else {
                        WebViewFuncEvent webViewFuncEvent = new WebViewFuncEvent(false);
                        callBack(new JSCallBackBean(webViewFuncEvent));
                        TYEvent.getDefault().post(webViewFuncEvent);
                    }

                    break;
                case "alipay_pay":
                    JSONObject wxpay = new JSONObject(params);
                    String product = wxpay.getString("param1");
                    String price = wxpay.getString("param2");
                    String name = wxpay.getString("param3");
                    // param1 is a Base64 payment string and param2 the amount as text; web2AliPay
                    // decodes and parses both and reports the outcome to func.
                    web2AliPay(product, price, func);
                    break;

                case "spay_pay":
                    JSONObject spayjb = new JSONObject(params);
                    String product1 = spayjb.getString("param1");
                    String price1 = spayjb.getString("param2");
                    String name3 = spayjb.getString("param3");

                    //测试检查参数 ，防止越界
                    boolean isOk = true;
                    String[] split = product1.split("&token_id=");
                    isOk = split.length >= 2;

                    if (isOk) {
                        String token_id = split[1];
                        if (TextUtils.isEmpty(token_id)) {
                            isOk = false;
                        } else {
                            String[] split2 = token_id.split("&");
                            isOk = split2.length >= 1;
                            if (isOk) {
                                isOk = !TextUtils.isEmpty(split2[0]);
                            }
                        }
                    }
                    if (!isOk) return;

                    try {
                        double v = Double.parseDouble(price1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    break;

                case "rechargeCurrency": // 充值货币
                    TYEvent.getDefault().post(new ToTybEvent());
                    break;

                case "jumpui":
                    // The id and URL are passed on to onJSCallBack.jump through onjump, and are
                    // dropped when no callback was given.
                    String action_id = new JSONObject(params).getString("param1");
                    String action_url = new JSONObject(params).getString("param2");
                    Log.d(TAG, "action_url" + action_url);

                    onjump(action_id, action_url);
                    break;
                case "uploadfile":
                    int count = new JSONObject(params).getInt("param1");
                    // Acts only when ctx is a TYActivity; the local ctx below hides the field with
                    // the cast value.
                    if (ctx instanceof TYActivity) {
                        TYActivity ctx = (TYActivity) this.ctx;
                        ctx.showSeletePhotoDialog(ctx, count, new OnLoad() {
                            @Override
                            public void onLoaded(List<String> datas, boolean ok) {
                                // The selected items are turned into a JSON array string, e.g. two
                                // paths give ["a","b"], and that string is sent to func.
                                JSONArray jsonArray = new JSONArray();
                                for (String data : datas) {
                                    jsonArray.put(data);
                                }
                                String send = jsonArray.toString();
                                AppUtils.loadFunc(webView, func, send);
                            }
                        });
                    }
                    break;

                case "closered":
                    JSONObject closered = new JSONObject(params);
                    int param = closered.getInt("param1");
                    // Only 1 sets the new-notice flag; any other integer clears it.
                    TYAppService.hasnewnotice = param == 1 ? true : false;
                    break;
                case "openappbyscheme":
                    // Builds the JSON for launching the app from TYAppService state. A bound phone
                    // gives activity "unbindPhone" plus the phone number; otherwise the activity
                    // is "yubi" or "welfare", chosen by isYub. TYAppService.tyuserinfo must be
                    // set, because it is read for the phone and the uid.
                    StartAppJson parameter = new StartAppJson();

                    if (TYAppService.isBindPhone) {
                        parameter.setActivity("unbindPhone");
                        parameter.setPhoneNumber(TYAppService.tyuserinfo.getPhone());
                    } else {
                        parameter.setActivity(TYAppService.isYub ? "yubi" : "welfare");

                    }
                    parameter.setUid("" + TYAppService.tyuserinfo.getUid());
                    String json = JsonUtil.parseBeanToJson(parameter);
                    AppUtils.newOpenApp(ctx, json);

                    break;
                case "onWebBack":
                    // Requires the bridge to have been built with an OnJSCallBack, because this
                    // call does not check for null.
                    onJSCallBack.onWebBack();
                    break;
                default:
                    // Unknown actions are ignored silently.
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", e.toString());
        }
    }

    /**
     * Shows a two-button status dialog and passes the clicked view's tag string to func; does
     * nothing when webView is null.
     */
    private void alertSwitch(WebView webView, String func, String title, String positive, String negative) {
        if (webView == null) return;
        Dialogs.showStatus(webView.getContext(), title, positive, negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                AppUtils.loadFunc(webView, func, tag);
            }
        });

    }

    /**
     * Hands a result to the host's OnJSCallBack; does nothing without one.
     */
    private void callBack(JSCallBackBean jsonObject) {
        if (onJSCallBack != null) {
            onJSCallBack.onCallBack(jsonObject);
        }
    }

    /**
     * Forwards a jump action id and URL to the host; does nothing without a callback.
     */
    private void onjump(String action_id, String action_url) {
        if (onJSCallBack != null) {//行为
            onJSCallBack.jump(action_id, action_url);
        }
    }

    /**
     * 由H5发起的支付宝支付
     * product Base64 编码的支付信息
     * amount  金额
     * func    回调的JS函数名
     */
    private void web2AliPay(String product, String amount, String func) {
        // The amount is parsed once, and the same value is used in every success and failure
        // report below.
        final double fenamount = Double.parseDouble(amount);
        // Receives the payment result from AppUtils.toAlipay. A message with what 1000 carries a
        // result string that PayResult parses; any other what value is treated as a cancelled or
        // interrupted payment.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String back = "";
                WebView wel = TYWebViewJS.this.webView;
                switch (msg.what) {
                    case 1000:
                        PayResult payResult = new PayResult((String) msg.obj);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            back = "支付成功";
                            AppUtils.onPayReqSuc(ctx, back, fenamount);
                            AppUtils.loadFunc(TYWebViewJS.this.webView, func, back);
                            return;
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            back = "支付结果确认中";
                        } else {
                            back = "支付失败";
                        }
                        break;
                    default:
                        back = "支付取消或者支付过程供遇到的问题,中断了支付";

                        break;
                }
                // Every outcome except success ends here: the page gets the status text, and the
                // failure is reported with the amount.
                AppUtils.loadFunc(wel, func, back);
                AppUtils.onPayReqFail(ctx, back, fenamount);
            }
        };
        // The decoded bytes become a String, and "&amp;" is turned back into "&"; for example
        // "a=1&amp;b=2" becomes "a=1&b=2".
        byte[] decode = Base64.decode(product);
        String prodkct = new String(decode);
        prodkct = prodkct.replace("&amp;", "&");
        // An empty decoded order starts no payment and sends nothing to the page.
        if (!TextUtils.isEmpty(prodkct)) {
            //控制台 发起支付
            AppUtils.toAlipay(ctx, prodkct, handler, new NetCallBack() {
                @Override
                public <T> void onSuccess(T t) {

                }

                @Override
                public <T> void onFail(T t) {
                    // A non-null failure value is cast to ErrorMsg and its msg goes to the page; a
                    // null one sends an empty string to the page and a null message to the report.
                    if (t != null) {
                        ErrorMsg tt = (ErrorMsg) t;
                        String message = tt.msg;
                        AppUtils.loadFunc(webView, func, message);
                        AppUtils.onPayReqFail(ctx, message, fenamount);
                    } else {
                        AppUtils.loadFunc(webView, func, "");
                        AppUtils.onPayReqFail(ctx, null, fenamount);
                    }
                }
            });
        }
    }

    /**
     * Shows an input dialog whose button click carries the typed text as the view's tag. Empty
     * text shows a toast and returns without calling the page; otherwise func gets the text
     * followed by ext.
     */
    private void inputText(final WebView webView,
                           final String func,
                           int type,
                           String title,
                           String hint,
                           String buttonText,
                           final String ext
    ) {
        if (webView == null) return;
        final Context context = webView.getContext();
        Dialogs.showInputLyaout(context,
                title,
                hint,
                type,
                buttonText,
                new View.OnClickListener() {
                    public void onClick(View pView) {
                        final String tag = (String) pView.getTag();
                        if (TextUtils.isEmpty(tag)) {
                            Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        AppUtils.loadFunc(webView, func, tag, ext);
                    }
                });
    }


}
