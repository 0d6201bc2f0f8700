/*
 * Wires up a real-name verification form with name and ID-number fields, submit, close and skip
 * buttons, and a certificate-type chooser. Submit checks that both fields are non-empty, then
 * sends the token, realType, number and name through NetHandler.realNameReport. A JSON response
 * with status 1 calls onSuccess; any other status shows msg and calls onFail.
 * TYSDKManager.real_type and idcardcanskip decide whether the chooser row and the skip button are
 * visible. Picking a type updates realType and dismisses the list 300 ms later.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.adapter.CertificatesListAdapter;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.RealNameCallBack;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameHandler {

    private Activity activity;
    private String token;
    private RealNameCallBack realNameCallBack;
    private EditText etRealNameUserName;
    private EditText etRealNameNumber;
    /**
     * Sent as "1" unless a type is picked in switchType.
     */
    private String realType = "1";
    private CommonDialog mShowCertificatesList;

    public RealNameHandler( Activity activity,String token,View customView,  RealNameCallBack realNameCallBack) {

        this.realNameCallBack=realNameCallBack;
        this.activity=activity;
        this.token=token;
        initView(customView);
    }

    private void initView(View view) {
        // With a null callback, no views are bound and no listeners are set, so every later use of
        // realNameCallBack happens where it is known to be non-null.
        if (realNameCallBack==null) return;

        etRealNameUserName = view.findViewById(Ry.id.tysdkn_real_name_username_et);
        etRealNameNumber = view.findViewById(Ry.id.tysdkn_real_name_number_et);
        TextView tv_commit = view.findViewById(Ry.id.tysdkn_real_name_commit_tv);
        TextView tv_other_type_id=view.findViewById(Ry.id.tysdkn_other_type_id_tv);
        TextView tv_cancel_auth=view.findViewById(Ry.id.tysdkn_cancel_auth_tv);
        RelativeLayout layoutcertificate= view.findViewById(Ry.id.tysdkn_certificates_type_rl);
        ImageView closed= view.findViewById(Ry.id.tysdkn_real_name_close_iv);
        // Only the value 1 shows the certificate-type row; any other value hides it.
        if(TYSDKManager.real_type==1){
            layoutcertificate.setVisibility(View.VISIBLE);
        }else{
            layoutcertificate.setVisibility(View.GONE);
        }
        if(TYSDKManager.idcardcanskip==1){
            tv_cancel_auth.setVisibility(View.VISIBLE);
        }else{
            tv_cancel_auth.setVisibility(View.GONE);
        }

        // Skip and close both call onClose, so the callback cannot tell them apart.
        tv_cancel_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameCallBack.onClose();
            }
        });
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameCallBack.onClose();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });
        tv_other_type_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchType();
            }
        });
    }

    private void realNameReport(String cardNumber) {
        // The name is read again from the field at send time, together with the number passed in
        // by submitInfo.
        NetHandler.realNameReport(token,realType, cardNumber,etRealNameUserName.getText().toString(), new NetCallBack() {
            @Override
            public <T> void onSuccess(T t) {
                try {
                    String result= (String) t;
                    JSONObject object=new JSONObject(result);
                    // A missing or non-integer status throws JSONException and is treated as a
                    // parse error. Example: {"status":0,"msg":"x"} shows "x" and calls onFail.
                    if(object.getInt("status")==1){
                        realNameCallBack.onSuccess();
                    }else{
                        Toast.makeText(activity, object.optString("msg"),Toast.LENGTH_SHORT).show();
                        realNameCallBack.onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "数据解析出错",Toast.LENGTH_SHORT).show();
                    realNameCallBack.onFail();
                }
            }

            @Override
            public <T> void onFail(T t) {
                // A network failure shows the server message and also ends in onFail.
                OnetError error = (OnetError) t;
                Toast.makeText(activity, error.getMsg(),Toast.LENGTH_SHORT).show();
                realNameCallBack.onFail();
            }
        });
    }

    private void submitInfo() {
        // isEmpty does not trim, so a name of only spaces passes this check.
        if(        TextUtils.isEmpty(etRealNameUserName.getText().toString())){
            Toast.makeText(activity,"请输入姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(etRealNameNumber.getText().toString())) {
            Toast.makeText(activity, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        realNameReport(etRealNameNumber.getText().toString());
    }
    private void switchType() {
        // Returns silently when no types are configured; TYAppService.sNewInitSdkBean must already
        // be set.
        if (TYAppService.sNewInitSdkBean.real_types.size() <= 0) {
            return;
        }
        CertificatesListAdapter certificatesListAdapter = new CertificatesListAdapter(TYAppService.sNewInitSdkBean.real_types, activity);
        mShowCertificatesList = Dialogs.showRealNameTypeList(activity,certificatesListAdapter);
        certificatesListAdapter.setOnclick(new CertificatesListAdapter.certificatesTypeOnclick() {
            @Override
            public void onClick(String text, String type, int index) {
                realType = type;
                // new Handler() uses the looper of the click thread; the 300 ms delay lets the tap
                // register before the list closes, and realType is already updated.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShowCertificatesList.dismiss();
                    }
                },300);
            }
        });
    }

}
