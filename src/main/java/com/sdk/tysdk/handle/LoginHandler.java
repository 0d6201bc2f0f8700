/*
 * Runs the account login form. The constructor wires every control in init; if both an account and
 * a password were passed in, it fills them and logs in at once. Otherwise, when storage access is
 * granted, it loads the last saved user in the background and may log in automatically. Every
 * login goes doLogin → login → netLogin: the first two check the fields and the network, and
 * netLogin asks the server which accounts match. Any returned names open an account picker, while
 * none hands the credentials to OnLoginCallBack.onLogin. The account drop-down reads saved users
 * from the database or a file store and lets the user pick or delete them.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sdk.tysdk.adapter.AccountListAdapter;
import com.sdk.tysdk.bean.LoginAccountBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.WriteToFileUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginHandler {
    private static final String TAG = "LoginHandler";
    private View mRoot;
    private Activity mActivity;
    /**
     * Receives the register, cancel and final login requests from this form.
     */
    private OnLoginCallBack mOnLoginCallBack;
    private CommonDialog mShowTrumpetList;
    /**
     * Credentials given to the constructor; doLogin compares the typed fields with them and, on a
     * match, sends these untouched values.
     */
    private String account;
    private String pwd;
    private EditText mAccount;
    private EditText mPassword;
    /**
     * Tracks whether the password field currently shows plain text; the show-password toggle flips
     * it.
     */
    private boolean showpwd;
    private View tysdkn_login_pass_show, tysdkn_password_show_rl;
    /**
     * 一键注册 右上角+号
     */
    private LinearLayout tysdkn_login_back_right;
    private LayoutInflater inflater;
    /**
     * Account drop-down dialog; chooseAccount dismisses it when it is already showing, so a second
     * tap acts as a toggle.
     */
    private CommonDialog mShowAccountList;
    private View mInput_account_root;
    /**
     * Saved users behind the drop-down; reloaded each time it opens and shrunk in place when an
     * entry is deleted.
     */
    private List<UserInfo> userLoginInfos;

    public LoginHandler(View root, Activity activity, String account, String pwd, OnLoginCallBack loginCallBack) {
        this.mRoot = root;
        this.mActivity = activity;
        this.mOnLoginCallBack = loginCallBack;
        this.account = account;
        this.pwd = pwd;
        // init must run first so the text fields exist before the background task below writes
        // into them.
        init();

        // The saved-user lookup runs only when storage access is granted and the caller did not
        // supply both an account and a password, so it never replaces an explicit login.
        if (PermissionUtil.canREAD_WRITE(mActivity) && (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd))) {
            getSqliteUser();
        }
    }

    /**
     * 读取本地最后登录的账号密码并填入登录界面，若开启了快速登录则直接登录
     */
    private void getSqliteUser() {
        new AsyncTask<Void, Void, UserInfo>() {
            @Override
            protected UserInfo doInBackground(Void... params) {
                try {
                    // Any exception here is logged and turns into a null result, which
                    // onPostExecute treats as having no saved user.
                    UserInfo info = UserLoginInfodao.getInstance(mActivity).getUserInfoLast();
                    Log.w("TYYSDK", "userlogini : " + info.username);
                    return info;
                } catch (Exception e) {
                    Log.w("TYYSDK", "Exception : " + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UserInfo userInfo) {
                // A database record is used only when both its name and password are non-empty;
                // this is the only path that logs in automatically, and only when the quick-login
                // preference is on.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.username) && !TextUtils.isEmpty(userInfo.password)) {
                    mAccount.setText(userInfo.username);
                    mPassword.setText(userInfo.password);
                    if (PreferencesUtils.getisShowQuikLogin(mActivity)) {
                        doLogin();
                    }
                } else if (WriteToFileUtils.getUserInfo() != null && WriteToFileUtils.getUserInfo().size() > 0) {
                    List<UserInfo> userLoginInfos = WriteToFileUtils.getUserInfo();
                    mAccount.setText(userLoginInfos.get(0).username);
                    mPassword.setText(userLoginInfos.get(0).password);
                }
                super.onPostExecute(userInfo);
            }
        }.execute();
    }

    private void init() {
        inflater = mActivity.getLayoutInflater();

        mAccount = mRoot.findViewById(Ry.id.tysdkn_login_username);
        mPassword = mRoot.findViewById(Ry.id.tysdkn_login_pass);

        // Uses the same password hint as the recovery form.
        mPassword.setHint(TYAppService.password_tips);

        tysdkn_login_back_right = mRoot.findViewById(Ry.id.tysdkn_login_back_right);

        final View accountSelectView = mRoot.findViewById(Ry.id.tysdkn_login_username_s);
        mInput_account_root = mRoot.findViewById(Ry.id.tysdkn_input_account_root);
        accountSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAccount(accountSelectView);
            }
        });

        // The top-right button shows only when one_key_reg is 1; its click hands control back
        // through onCancel.
        if (TYAppService.one_key_reg == 1) {
            tysdkn_login_back_right.setVisibility(View.VISIBLE);
        } else {
            tysdkn_login_back_right.setVisibility(View.GONE);
        }
        tysdkn_login_back_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnLoginCallBack.onCancel();
            }
        });
        // 显示密码
        tysdkn_login_pass_show = mRoot.findViewById(Ry.id.tysdkn_login_pass_show);
        tysdkn_password_show_rl = mRoot.findViewById(Ry.id.tysdkn_password_show_rl);
        tysdkn_password_show_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching inputType between the password and visible-password variations hides
                // or reveals the text, and the toggle's selected state mirrors showpwd.
                if (showpwd) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tysdkn_login_pass_show.setSelected(false);
                    showpwd = false;
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tysdkn_login_pass_show.setSelected(true);
                    showpwd = true;
                }
            }
        });

        mRoot.findViewById(Ry.id.tysdkn_login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        mRoot.findViewById(Ry.id.tysdkn_login_zc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLoginCallBack != null) {
                    mOnLoginCallBack.onRegiste();
                }
            }
        });

        mRoot.findViewById(Ry.id.tysdkn_login_wj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.forgetPwd(mActivity);
            }
        });

        // A preset account alone only fills the field; with a password as well, login starts at
        // once, during construction.
        if (!TextUtils.isEmpty(account)) {
            mAccount.setText(account);
            if (!TextUtils.isEmpty(pwd)) {
                mPassword.setText(pwd);
                doLogin();
            }
        }
    }

    private void doLogin() {
        String account = mAccount.getText().toString().trim();
        String pwd = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            show("请输入密码");
            return;
        }
        PermissionUtil.canREAD_WRITE(mActivity);
        // The fields are trimmed but the constructor values may not be. When they match after
        // trimming, the original values are sent: a preset " ab" shows as " ab", reads back as
        // "ab", matches " ab".trim(), and " ab" is sent.
        if (!TextUtils.isEmpty(this.account) && !TextUtils.isEmpty(this.pwd)
                && account.equals(this.account.trim()) && pwd.equals(this.pwd.trim())) {
            account = this.account;
            pwd = this.pwd;
        }

        login(account, pwd);
    }

    private void login(String account, String pwd) {
        // While offline no request is made and a message is shown instead.
        if (!HttpUtils.isNetWorkConneted(mActivity)) {
            show("网络错误");
            return;
        }

        if (TextUtils.isEmpty(account)) {
            show("请输入账号");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            show("请输入密码");
            return;
        }

        netLogin(account, pwd);
    }

    private void netLogin(final String account, final String pwd) {
        NetHandler.getAccountList(mActivity, account, pwd, new NewNetCallBack<LoginAccountBean>() {
            @Override
            public void onSuccess(LoginAccountBean loginAccountBean) {
                // A non-empty name list means the server returned several accounts for these
                // credentials. Each name becomes a UserInfo with the typed password, and the user
                // picks one in the dialog instead of being logged in here.
                if (loginAccountBean != null && loginAccountBean.getUsername() != null && loginAccountBean.getUsername().size() > 0) {
                    List<UserInfo> list = new ArrayList<>();
                    for (int i = 0; i < loginAccountBean.getUsername().size(); i++) {
                        UserInfo u = new UserInfo();
                        u.username = loginAccountBean.getUsername().get(i);
                        u.password = pwd;
                        list.add(u);
                    }
                    Dialogs.showLoginAccount(mActivity, list);
                } else {
                    // A missing or empty list means the typed account is used directly.
                    if (mOnLoginCallBack != null) {
                        mOnLoginCallBack.onLogin(account, pwd);
                    }
                }
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    /**
     * Implemented by the host screen: onRegiste for the register link, onCancel for the top-right
     * button, and onLogin with the credentials to sign in.
     */
    public interface OnLoginCallBack {
        void onRegiste();

        void onCancel();

        void onLogin(String account, String pwd);
    }

    private void show(String msg) {
        AppUtils.show(mActivity, msg);
    }

    private void chooseAccount(View view) {
        // Without storage permission it requests it with code 456 and does not open the list.
        if (!PermissionUtil.canREAD_WRITE(mActivity)) {
            Toast.makeText(mActivity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(mActivity, 456);
            return;
        } else {
            PermissionUtil.check30(mActivity, "2");
        }
        // A second tap while the list is open just closes it.
        if (mShowAccountList != null && mShowAccountList.isShowing()) {
            mShowAccountList.dismiss();
            return;
        }
        if (userLoginInfos != null) {
            userLoginInfos.clear();
        }

        // The database list is tried first; the file store is used only when the DAO returns null,
        // and an empty result opens nothing.
        userLoginInfos = UserLoginInfodao.getInstance(mActivity).getUserLoginInfo();

        if (userLoginInfos == null) {
            userLoginInfos = WriteToFileUtils.getUserInfo();
            if (userLoginInfos == null) {
                return;
            }
        }

        int size = userLoginInfos.size();
        if (size == 0) {
            return;
        }

        // Only the first 20 entries are kept, so 25 saved users leave 20. The copy into infoList
        // is needed because subList is a view of userLoginInfos, and clearing that list would
        // break the view.
        if (size > 20) {
            List<UserInfo> infoList = new ArrayList<>();
            infoList.clear();
            infoList.addAll(userLoginInfos.subList(0, 20));
            userLoginInfos.clear();
            userLoginInfos.addAll(infoList);
        }

        final AccountListAdapter adapter = new AccountListAdapter(userLoginInfos, mActivity, true);
        adapter.setOnclick(new AccountListAdapter.Onclick() {
            @Override
            public void onClick(UserInfo userInfo) {
                // Picking an entry fills both fields and closes the dialog without logging in.
                mAccount.setText(userInfo.username);
                mPassword.setText(userInfo.password);
                mShowAccountList.dismiss();
            }

            @Override
            public void onDelete(final UserInfo userInfo) {
                // Deletion is refused without storage permission, using the same request as
                // opening the list.
                if (!PermissionUtil.canREAD_WRITE(mActivity)) {
                    Toast.makeText(mActivity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
                    PermissionUtil.requestPermissions_EXTERNAL_STORAGE(mActivity, 456);
                    return;
                }
                // If the removed account is the one in the form, both fields are cleared.
                if (mAccount.getText().toString().trim().equals(userInfo.username)) {
                    mAccount.setText("");
                    mPassword.setText("");
                }
                // The name is removed from the file store, the database and the in-memory list,
                // then the adapter refreshes; the dialog closes when the last entry goes.
                WriteToFileUtils.delUserName(userInfo.username);
                UserLoginInfodao.getInstance(mActivity).deleteUserLoginByName(userInfo.username);
                userLoginInfos.remove(userInfo);
                adapter.notifyDataSetChanged();
                if (userLoginInfos.size() == 0) {
                    mShowAccountList.dismiss();
                }
            }
        });
        // Stored so that later taps and item callbacks can dismiss this dialog.
        mShowAccountList = Dialogs.showAccountList(mActivity, adapter);
    }

}
