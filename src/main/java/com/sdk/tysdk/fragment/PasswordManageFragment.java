/*
 * Shows the password-management screen: rows open web pages for changing the login password or for
 * setting or changing the pay password, and a switch turns password-free payment on or off. The
 * static flags TYAppService.hassetpaypassword and pay_pwd_free decide the pay-password label, the
 * page that row opens, and whether the switch row is shown. Turning the switch on asks for the pay
 * password in a dialog before the request is sent; turning it off sends the request at once. A
 * successful reply updates the flag and the switch picture, and two subscribed events show or hide
 * the switch row or open a web page.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.PayPasswordEvent;
import com.sdk.tysdk.event.ReceiveEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import org.json.JSONObject;

public class PasswordManageFragment extends NewBaseF {
    public static final String TAG = "PasswordManageFragment";

    /**
     * Page for the login-password row; the next two serve the pay-password row, the first when
     * setting and the second when changing.
     */
    private final String changePwdUrl = "https://sdk.vendor.example/setting/changeuserpasshtml.html";
    private final String setPayPwdUrl = "https://sdk.vendor.example/setting/changepaypasshtml.html";
    private final String setPayPwdUrl2 = "https://sdk.vendor.example/h5sdk/updatepaypassword1.html?issdk=1";
    private RelativeLayout tysdkn_select_pay_rl;
    private ImageView selfAutoPay;//免密支付开关


    /**
     * The listener is passed to the base class, where it is later read as onFragJumpListener for
     * every jump to a web page.
     */
    public PasswordManageFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static PasswordManageFragment newInstance(OnFragJumpListener onFragJumpListener) {
        // The arguments Bundle stays empty; the jump listener reaches the fragment only through
        // the constructor.
        Bundle args = new Bundle();
        PasswordManageFragment fragment = new PasswordManageFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout parameters of the layout's root view are not
        // resolved against container.
        View view = inflater.inflate(Ry.layout.tysdkn_pwd_manage_fragment, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RelativeLayout tysdkn_editer_login_password = view.findViewById(Ry.id.tysdkn_editer_login_password);
        TextView tysdkn_setting_pay_pwd = view.findViewById(Ry.id.tysdkn_setting_pay_pwd);
        // The label reads as the set title when no pay password exists (hassetpaypassword 0) or
        // password-free mode is on (pay_pwd_free 1), otherwise as the change title; the
        // pay-password click handler uses the same test, so the two must change together.
        tysdkn_setting_pay_pwd.setText(TYAppService.hassetpaypassword == 0 || TYAppService.pay_pwd_free == 1 ? "设置支付密码" : "修改支付密码");
        RelativeLayout tysdkn_editer_pay_password = view.findViewById(Ry.id.tysdkn_editer_pay_password);
        tysdkn_select_pay_rl = view.findViewById(Ry.id.tysdkn_select_pay_rl);
        // The switch row stays hidden until a pay password exists; the PayPasswordEvent handler
        // can show or hide it later.
        tysdkn_select_pay_rl.setVisibility(TYAppService.hassetpaypassword==0 ? View.GONE:View.VISIBLE);
        selfAutoPay = view.findViewById(Ry.id.tysdkn_cb_self_auto_pay);//免密支付开关
        // The switch picture mirrors pay_pwd_free when the view is built; after that only a
        // successful server reply redraws it.
        selfAutoPay.setBackgroundResource(TYAppService.pay_pwd_free == 1 ? Ry.drawable.tysdkn_switch_checked : Ry.drawable.tysdkn_switch_uncheck);
        tysdkn_select_pay_rl.setOnClickListener(view1 -> {
            Log.w("hassetpaypassword","hassetpaypassword 000 ： "+ TYAppService.pay_pwd_free);
            // When the mode is off (0), only the dialog's pay callback sends a request, with value
            // 1 and the typed password, while close and forget do nothing. When it is on, value 0
            // and an empty password are sent without asking.
            if (TYAppService.pay_pwd_free == 0) {
                Dialogs.densityFreeDialog(getActivity(), new PayPassCallBack() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void forget() {

                    }

                    @Override
                    public void pay(String payPass) {
                        getPayPasswordFree("1", payPass);
                    }
                });
            } else {
                getPayPasswordFree("0", "");
            }
        });
        tysdkn_editer_pay_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: hassetpaypassword 1 with pay_pwd_free 0 opens the change page;
                // hassetpaypassword 0, or pay_pwd_free 1, takes the set branch.
                if (TYAppService.hassetpaypassword != 0 && TYAppService.pay_pwd_free != 1) {
                    onJump(WebViewFragment.newInstance(setPayPwdUrl2, "修改支付密码", onFragJumpListener), WebViewFragment.TAG, "");
                } else {
                    // With neither phone nor email on the user info, the click returns early if no
                    // bind-phone page is known; otherwise the bind-phone page is opened and
                    // control still goes on to open the set page.
                    if (TextUtils.isEmpty(TYAppService.tyuserinfo.getPhone()) && TextUtils.isEmpty(TYAppService.tyuserinfo.getEmail())) {
                        if (TextUtils.isEmpty(TYAppService.bindPhoneUrl))return;
                        onJump(WebViewFragment.newInstance(TYAppService.bindPhoneUrl, TYAppService.bindPhoneTitle, onFragJumpListener), WebViewFragment.TAG, "");
                    }
                    onJump(WebViewFragment.newInstance(setPayPwdUrl, "设置支付密码", onFragJumpListener), WebViewFragment.TAG, setPayPwdUrl);
                }
            }
        });
        tysdkn_editer_login_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onJump(WebViewFragment.newInstance(changePwdUrl, "修改密码", onFragJumpListener), WebViewFragment.TAG, "");
            }
        });
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    // 免密支付开关
    private void getPayPasswordFree(String payPasswordFree, String payPassword) {
        // On status 1 the local flag is set to the value sent.
        // Any other status changes nothing and shows no message. Parse errors are only printed.
        NetHandler.getPayPasswordFree(payPasswordFree, payPassword, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // The value that was sent, not the reply, picks which state is drawn and
                        // stored.
                        if ("1".equals(payPasswordFree)) {
                            selfAutoPay.setBackgroundResource(Ry.drawable.tysdkn_switch_checked);
                            TYAppService.pay_pwd_free = 1;
                            Toast.makeText(getActivity(), "免密支付已开启", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "免密支付已关闭", Toast.LENGTH_SHORT).show();
                            selfAutoPay.setBackgroundResource(Ry.drawable.tysdkn_switch_uncheck);
                            TYAppService.pay_pwd_free = 0;
                            // Only turning the mode off also clears isNoSecret; turning it on
                            // leaves that flag as it was.
                            TYAppService.isNoSecret = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(OnetError error) {
                // On a failed request the switch picture and pay_pwd_free stay unchanged; only the
                // server's message is shown.
                Toast.makeText(getActivity(), error.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payPassword(PayPasswordEvent event) {
        // The row is shown when the event reports a pay password was set and hidden otherwise; the
        // handler is declared for the main thread because it touches views.
        if (event.isSetSuccess) {
            tysdkn_select_pay_rl.setVisibility(View.VISIBLE);
        } else {
            tysdkn_select_pay_rl.setVisibility(View.GONE);
        }

    }

    @Override
    void onScreenOrientationChange(boolean landscape) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveEvent event) {
        // Any received URL and title are opened in a WebViewFragment through the same jump
        // listener.
        onJump(WebViewFragment.newInstance(event.url, event.title, onFragJumpListener), WebViewFragment.TAG, "");
    }
}
