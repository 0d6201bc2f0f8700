/*
 * Drives a real-name verification form inside a view the caller supplies. It wires the close,
 * cancel, submit and document-type controls. On submit it checks that both text fields are filled,
 * then sends the token, the chosen document type, the number and the name through
 * NetHandler.realNameReport. Results go back through RealNameCallBack: onSuccess only when the
 * reply JSON has status 1, onFail with a toast on network failure, and onClose from either close
 * control. The document type lives in realType, which starts at "1" and is replaced when the user
 * picks from the type list dialog, so a pick must come before submit to count.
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

public class RealNameSkipHandler {

    /**
     * Document type code sent with each report; it starts at "1" and is overwritten only by a
     * selection in switchType's list.
     */
    private String realType = "1";
    private CommonDialog mShowCertificatesList;
    private EditText etRealNameNumber;
    private EditText etRealNameUserName;
    private String token;
    /**
     * Controls only whether the cancel control is visible; the cancel control and the close icon
     * both end in onClose.
     */
    private boolean isShow;
    private RealNameCallBack realNameCallBack;
    private Activity activity;

    public RealNameSkipHandler(Activity activity, String token, boolean isShow,
                               View view, RealNameCallBack realNameCallBack) {
        this.realNameCallBack = realNameCallBack;
        this.activity = activity;
        this.token = token;
        this.isShow = isShow;
        initView(view);
    }

    /**
     * With no callback the method returns before any view lookup, so the fields stay null and no
     * control gets a listener; the other methods rely on a callback having been given.
     */
    private void initView(View view) {
        if (realNameCallBack == null) {
            return;
        }
        etRealNameUserName = view.findViewById(Ry.id.tysdkn_real_name_username_et);
        etRealNameNumber = view.findViewById(Ry.id.tysdkn_real_name_number_et);
        TextView tvRealNameCommit = view.findViewById(Ry.id.tysdkn_real_name_commit_tv);
        TextView tvOtherType = view.findViewById(Ry.id.tysdkn_other_type_id_tv);
        TextView cancelReal = view.findViewById(Ry.id.tysdkn_cancel_auth_tv);
        RelativeLayout typeLayout = view.findViewById(Ry.id.tysdkn_certificates_type_rl);
        ImageView close = view.findViewById(Ry.id.tysdkn_real_name_close_iv);
        // The document-type row appears only when the SDK-wide real_type is 1; otherwise no picker
        // is reachable and realType keeps its default.
        if (TYSDKManager.real_type == 1) {
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        if (isShow) {
            cancelReal.setVisibility(View.VISIBLE);
        } else {
            cancelReal.setVisibility(View.GONE);
        }
        cancelReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameCallBack.onClose();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameCallBack.onClose();
            }
        });
        tvRealNameCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });
        tvOtherType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchType();
            }
        });

    }

    /**
     * The name is read from its field at send time, while the number arrives as an argument, so
     * the values submitInfo checked are the ones sent.
     */
    private void realNameReport(String cardNumber) {
        NetHandler.realNameReport(token, realType, cardNumber,
                etRealNameUserName.getText().toString(), new NetCallBack() {
                    @Override
                    public <T> void onSuccess(T t) {
                        try {
                            // The success payload is cast to String and parsed as JSON. A parse
                            // error is only logged, and any status other than 1 calls no callback.
                            JSONObject jsonObject = new JSONObject((String) t);
                            if (jsonObject.getInt("status") == 1) {
                                realNameCallBack.onSuccess();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public <T> void onFail(T t) {
                        // The failure payload is cast to OnetError; its message is toasted before
                        // onFail is called.
                        OnetError onetError = (OnetError) t;
                        Toast.makeText(activity, onetError.getMsg(), Toast.LENGTH_SHORT).show();
                        realNameCallBack.onFail();
                    }
                });
    }

    /**
     * The name is checked before the number, and the first empty field shows its prompt and stops
     * the submit. Whitespace-only input counts as filled, because isEmpty tests length only.
     */
    private void submitInfo() {
        if (TextUtils.isEmpty(etRealNameUserName.getText().toString())) {
            Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etRealNameNumber.getText().toString())) {
            Toast.makeText(activity, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        realNameReport(etRealNameNumber.getText().toString());
    }

    private void switchType() {
        // With an empty type list no dialog opens and realType is unchanged.
        if (TYAppService.sNewInitSdkBean.real_types.size() <= 0) {
            return;
        }
        CertificatesListAdapter adapter = new CertificatesListAdapter(TYAppService.sNewInitSdkBean.real_types, activity);
        mShowCertificatesList = Dialogs.showRealNameTypeList(activity, adapter);
        adapter.setOnclick(new CertificatesListAdapter.certificatesTypeOnclick() {
            @Override
            public void onClick(String name, String realType, int index) {
                // Qualified with the outer class because the callback parameter has the same name
                // as the field.
                RealNameSkipHandler.this.realType = realType;

                // The list dialog stays open for 300 ms after a pick and is then dismissed. The
                // Handler is bound to the thread that runs this click, so the dismiss runs there
                // too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShowCertificatesList.dismiss();
                    }
                }, 300);
            }
        });
    }
}
