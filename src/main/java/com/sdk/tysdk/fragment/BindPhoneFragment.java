/*
 * Runs the phone-binding screen: the user enters a phone number, asks for an SMS code, then
 * submits the number and code to bind them. Both buttons check the input with isLegal and need a
 * non-empty TYAppService.token before calling NetHandler. A status of "1" from sendMessage starts
 * a two-minute countdown on the get-code button, and a status of "1" from bindPhone shows success.
 * The timer is created in initView and cancelled in onDestroyView, so it never runs past the view
 * it updates.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.regex.Pattern;

public class BindPhoneFragment extends NewBaseF {
    public static final String TAG = BindPhoneFragment.class.getSimpleName();
    private Button tysdkn_btn_get_code;
    /**
     * Started only after a code request succeeds; it changes tysdkn_btn_get_code on every tick.
     */
    CodeCountTimer timeCount;

    public BindPhoneFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    private void initView(View view) {
        // 1000 * 60 * 2 = 120000 ms with a 1000 ms interval, so the button counts down from about
        // 120 seconds.
        timeCount = new CodeCountTimer(1000 * 60 * 2, 1000);
        ImageView tysdkn_bind_phone_back = view.findViewById(Ry.id.tysdkn_bind_phone_back);
        final EditText et_phone_number = view.findViewById(Ry.id.tysdkn_et_phone_number);
        final EditText et_code = view.findViewById(Ry.id.tysdkn_et_code);
        Button tysdkn_btn_bind_phone = view.findViewById(Ry.id.tysdkn_btn_bind_phone);

        tysdkn_bind_phone_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        tysdkn_btn_get_code = view.findViewById(Ry.id.tysdkn_btn_get_code);
        tysdkn_btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = et_phone_number.getText().toString().trim();
                // isLegal shows its own message when it rejects the number, so this handler stays
                // silent on false.
                if (isLegal(number)) {
                    // Both network calls depend on the login token; without it the user is told to
                    // log in again and no request is sent.
                    if (TextUtils.isEmpty(TYAppService.token)) {
                        show("请重新登录后尝试操作！");
                        return;
                    }
                    NetHandler.sendMessage(number, new NewNetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The status is compared as the string "1". Any other value shows
                            // nothing and does not start the countdown, so the button stays
                            // clickable.
                            String status = JsonUtil.getFieldValue(response, "status");
                            if (status.equals("1")) {
                                show("发送中,请耐心等待！");
                                timeCount.start();
                            }
                        }

                        @Override
                        public void onFail(OnetError error) {
                            show(error.getMsg());
                        }
                    });
                }
            }
        });

        tysdkn_btn_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = et_phone_number.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // The two-argument form checks the number before the code and stops at the first
                // failure, showing only that message.
                if (isLegal(number, code)) {
                    if (TextUtils.isEmpty(TYAppService.token)) {
                        show("请重新登录后尝试操作！");
                        return;
                    }
                    NetHandler.bindPhone(number, code, new NewNetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            String status = JsonUtil.getFieldValue(response, "status");
                            // Any status other than "1" counts as a failed bind, even when the
                            // request itself succeeded.
                            if (status.equals("1")) {
                                show("绑定成功");
                            } else {
                                show("绑定失败");
                            }
                        }

                        @Override
                        public void onFail(OnetError error) {
                            show(error.getMsg());
                        }
                    });
                }
            }
        });
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onTick and onFinish from writing to a button whose view has been
        // destroyed.
        timeCount.cancel();
    }

    /**
     * Accepts exactly 11 digits: a listed three-digit prefix followed by 8 more digits. For
     * example, "13812345678" matches as 13, 8, then 8 digits, while "15412345678" fails because
     * 154 is not in the 15 group.
     */
    String regex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";

    private boolean isLegal(String number) {
        if (TextUtils.isEmpty(number)) {
            show("手机号码不能为空！");
            return false;
        } else if (!Pattern.compile(regex).matcher(number).matches()) {
            show("逗我呢，请输入正确的手机号！");
            return false;
        }
        return true;
    }

    private boolean isLegal(String number, String code) {
        if (TextUtils.isEmpty(number)) {
            show("手机号码不能为空！");
            return false;
        } else if (!Pattern.compile(regex).matcher(number).matches()) {
            show("逗我呢，请输入正确的手机号！");
            return false;
        } else if (TextUtils.isEmpty(code)) {
            show("验证码不能为空");
            return false;
        }
        return true;
    }

    public static BindPhoneFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        BindPhoneFragment fragment = new BindPhoneFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_fragment_bind_phone, null, false);
        initView(inflate);
        return inflate;
    }

    class CodeCountTimer extends CountDownTimer {
        public CodeCountTimer(long millisInFuture, long countDownInterval) {
            // onTick is first called as soon as start() runs, so the button is disabled at once.
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the button for a new request once the two minutes are up.
            tysdkn_btn_get_code.setText("重新发送");
            tysdkn_btn_get_code.setClickable(true);
            tysdkn_btn_get_code.setBackgroundResource(Ry.drawable.tysdkn_btn_yuanjiao_1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tysdkn_btn_get_code.setClickable(false);
            // Integer division drops the fraction: 119400 ms left shows "119秒".
            tysdkn_btn_get_code.setText(millisUntilFinished / 1000 + "秒");
            tysdkn_btn_get_code.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
        }
    }
}
