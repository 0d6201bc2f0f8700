/*
 * Builds the password-change screen. The back icon returns through onBack. The change button reads
 * three fields, checks them with isLegal, requires a non-empty TYAppService.token, and then sends
 * the old and new password through NetHandler.changePwd. A reply whose status field is "1" shows a
 * success message and empties all three fields. A failed request shows the error's message.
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
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

public class ChangePasswordFragment extends NewBaseF {


    public static final String TAG = "ChangePasswordFragment";

    public ChangePasswordFragment(OnFragJumpListener listener) {
        super(listener);
    }

    private void initView(View view){
        ImageView backBt = view.findViewById(Ry.id.tysdkn_change_password_back);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        final EditText oldPasswordEdit = view.findViewById(Ry.id.tysdkn_et_old_password);
        final EditText newPasswordEdit = view.findViewById(Ry.id.tysdkn_et_new_password);
        final EditText confirmPasswordEdit = view.findViewById(Ry.id.tysdkn_et_confirm_password);
        Button changeBt = view.findViewById(Ry.id.tysdkn_btn_change_password);
        changeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so leading or trailing spaces are never sent, and a field
                // holding only spaces counts as empty in isLegal.
                final String oldPwd = oldPasswordEdit.getText().toString().trim();
                final String newPwd = newPasswordEdit.getText().toString().trim();
                String confirmPwd = confirmPasswordEdit.getText().toString().trim();
                if(isLegal(oldPwd,newPwd,confirmPwd)){
                    // The token is checked only after local validation passes; with no token the
                    // request is not sent and the user is asked to log in again.
                    if(TextUtils.isEmpty(TYAppService.token)){
                        show("请重新登录后尝试操作！");
                        return;
                    }
                    NetHandler.changePwd(oldPwd, newPwd, new NewNetCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            String status = JsonUtil.getFieldValue(json, "status");
                            // Any status other than "1" shows nothing and leaves the fields
                            // filled.
                            if (status.equals("1")) {
                                show("修改成功！");
                                oldPasswordEdit.setText("");
                                newPasswordEdit.setText("");
                                confirmPasswordEdit.setText("");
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
    /**
     * Empty fields are reported before a mismatch, so only one message shows per click. The old
     * password is only checked for presence here and is never compared with the new one.
     */
    private boolean isLegal(String oldPwd, String newPwd, String confirmPwd){
        if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)){
            show("输入不能为空！");
            return false;
        }else if (!newPwd.equals(confirmPwd)){
            show("密码两次输入不一致，请重新输入！");
            return false;
        }
        return true;
    }

    /**
     * The arguments Bundle is empty; the listener goes straight to the constructor.
     */
    public static ChangePasswordFragment newInstance(OnFragJumpListener listener) {
        Bundle bundle = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_change_password, null, false);
        initView(view);
        return view;
    }
}
