/*
 * Collects a name and an identity-card number, checks both with regular expressions in isLegal,
 * and calls report only when both pass. report sends the token, card type, number and name through
 * NetHandler.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Real-name form. A valid entry is reported to the server; on success the user info is updated
 * and the screen goes back.
 */
public class RealNameFragment extends NewBaseF {
    public static final String TAG = "RealNameFragment";

    public RealNameFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static RealNameFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        RealNameFragment fragment = new RealNameFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_real_name, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView ivBack = view.findViewById(Ry.id.tysdkn_real_name_back);
        ivBack.setOnClickListener(v -> onBack());
        EditText etRealName = view.findViewById(Ry.id.tysdkn_et_real_name);
        EditText etIdCard = view.findViewById(Ry.id.tysdkn_et_id_card);
        Button btnBind = view.findViewById(Ry.id.tysdkn_btn_bind_real_name);
        btnBind.setOnClickListener(v -> {
            // Both fields are trimmed first, so leading or trailing spaces never reach the checks
            // or the server.
            String realName = etRealName.getText().toString().trim();
            String cardIdNo = etIdCard.getText().toString().trim();
            if (isLegal(realName, cardIdNo)) {
                report(realName, cardIdNo);
            }
        });
    }

    /** Sends the entry as an identity card (RealNameHandler's default type "1"). */
    private void report(final String realName, final String cardIdNo) {
        NetHandler.realNameReport(TYAppService.token, "1", cardIdNo, realName, new NetCallBack() {
            @Override
            public <T> void onSuccess(T t) {
                try {
                    JSONObject object = new JSONObject((String) t);
                    // Any status other than 1 leaves the screen open with no message; a reply that
                    // is not JSON is only printed.
                    if (object.getInt("status") == 1) {
                        show(object.optString("msg"));
                        TYUserInfo info = TYAppService.tyuserinfo;
                        // Without cached user info nothing is updated, but the screen still goes
                        // back.
                        if (info != null) {
                            info.setReal(1);
                            info.setName(realName);
                            info.setIdentity(cardIdNo);
                        }
                        onBack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public <T> void onFail(T t) {
                // The failure payload is cast to OnetError and its message is shown.
                show(((OnetError) t).getMsg());
            }
        });
    }

    private boolean isLegal(String realName, String cardIdNo) {
        // Stays empty only on the path that returns true; each failing path sets one message,
        // checked in order: empty fields, then name, then number.
        String info = "";
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(cardIdNo)) {
            // A name must be 2 to 8 characters in the range U+4E00 to U+9FA5 or 2 to 16 Latin
            // letters, never a mix and with no inner space; for example "Li" passes and "Li Lei"
            // fails.
            String rule = "^(([\u4e00-\u9fa5]{2,8})|([a-zA-Z]{2,16}))$";
            Pattern pattern = Pattern.compile(rule);
            Matcher matcher = pattern.matcher(realName);
            if (!matcher.matches()) {
                info = "姓名格式不正确，请尝试重新输入！";
            } else {
                // Accepts 18 characters (first digit 1-9, five digits, a year from 18xx to 20xx,
                // month 01-12, a day, three digits, then a digit or X/x) or 15 digits with a
                // two-digit year. The day part allows 01-09, 11-19, 21-29 plus 10, 20, 30 and 31
                // in any month, so there is no calendar check; for example 123456200001151234
                // passes.
                String idrule = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
                Pattern idPattern = Pattern.compile(idrule);
                Matcher idMatcher = idPattern.matcher(cardIdNo);
                if (!idMatcher.matches()) {
                    info = "身份证格式不正确，请尝试重新输入！";
                } else {
                    return true;
                }
            }
        } else {
            info = "不能为空！";
        }
        // The single failure message is shown before returning false.
        show(info);
        return false;
    }

    @Override
    void onScreenOrientationChange(boolean landscape) {

    }
}
