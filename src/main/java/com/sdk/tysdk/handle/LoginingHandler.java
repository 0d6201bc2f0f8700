/*
 * Drives the "logging in" view for one saved account: it shows the account name and a spinning
 * animation, waits 2.5 s on the main looper, then calls NetHandler.dologin. On success it picks
 * the current role from the first sub-account, publishes the user info to TYAppService and a
 * one-day ACache entry, stores the credentials and switches to the logged-in view. After 1.5 s it
 * posts LoginedRun and three notice runnables. On failure it either hands one special code to
 * onNeedAuth or reports through loginlistener. A tap on the root before the request starts cancels
 * it and forwards the click; after any success callback, taps are ignored.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.CurrentRolInfo;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnNeedAuth;
import com.sdk.tysdk.run.GameNoticeRun;
import com.sdk.tysdk.run.LoginedRun;
import com.sdk.tysdk.run.NewMsgNoticeRun;
import com.sdk.tysdk.run.PublicNoticeRun;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.AnimUtil;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.WriteToFileUtils;

public class LoginingHandler {
    private String account;
    private String pwd;
    private Activity mActivity;
    private View mRoot;
    /**
     * Bound to the main looper, so the delayed login and the post-login runnables run on the UI
     * thread, and the click listener can remove the same pending loginRun.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private View.OnClickListener mOnClickListener;
    private OnLoginListener loginlistener;
    private OnNeedAuth onNeedAuth;
    private static final String TAG = "LoginingHandler";
    private View mLogined_root;
    private View mLogining_root;
    private TextView mLogined_name;

    public LoginingHandler(View customView, Activity activity, String username,
                           String password, View.OnClickListener onClickListener, OnLoginListener loginlistener, OnNeedAuth onNeedAuth) {
        this.mRoot = customView;
        this.mActivity = activity;
        this.account = username;
        this.pwd = password;
        this.mOnClickListener = onClickListener;
        this.loginlistener = loginlistener;
        this.onNeedAuth = onNeedAuth;
        init();
    }

    /**
     * Every view is looked up in mRoot, so the constructor's customView must contain all these
     * ids; the logining panel is shown first and the logined panel stays hidden until success.
     */
    private void init() {
        mLogined_root = mRoot.findViewById(Ry.id.tysdkn_logined_root);
        mLogining_root = mRoot.findViewById(Ry.id.tysdkn_logining_root);
        mLogined_name = mRoot.findViewById(Ry.id.tysdkn_logined_name);
        mLogining_root.setVisibility(View.VISIBLE);
        mLogined_root.setVisibility(View.GONE);

        TextView mAccountName = mRoot.findViewById(Ry.id.tysdkn_dialog_logining_account);
        View logining_anim = mRoot.findViewById(Ry.id.tysdkn_dialog_logining_anim);
        logining_anim.startAnimation(AnimUtil.rotaAnimation());
        // Concatenation turns a null account into the text "null" instead of passing null to
        // setText.
        mAccountName.setText("" + account);

        // A tap before the delayed login starts cancels it
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginSucceeded is set as soon as onSuccess runs, even when the data is null, so
                // from then on a tap does nothing. Before that, removeCallbacks only helps while
                // loginRun is still waiting; once the request has started, a tap forwards the
                // click but does not stop it.
                if (loginSucceeded) {
                    return;
                }
                mHandler.removeCallbacks(loginRun);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        // The 2500 ms delay is the window in which the user can cancel by tapping.
        mHandler.postDelayed(loginRun, 2500);
    }

    /**
     * Kept in a field so that removeCallbacks in the click listener refers to the exact instance
     * that was posted.
     */
    private Runnable loginRun = new Runnable() {
        @Override
        public void run() {
            netLogin(account, pwd);
        }
    };
    /**
     * Written only from the network success callback; it stays false on failure, including the
     * auth-needed code.
     */
    private boolean loginSucceeded;

    private void netLogin(final String loginAccount, final String loginPwd) {
        NetHandler.dologin(mActivity, loginAccount, loginPwd, new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo tyUserInfo) {
                loginSucceeded = true;
                if (tyUserInfo == null) {
                    AppUtils.show(mActivity, "数据出错");
                    if (loginlistener != null) {
                        loginlistener.loginError(new ErrorMsg(-1, "数据出错"));
                    }
                    return;
                }


                ACache aCache = ACache.get(mActivity);
                Loginbean loginbean = tyUserInfo.getLoginbean();
                // Only the first sub-account is used; with a null or empty list, whatever
                // CurrentRolInfo tyUserInfo already had is left unchanged.
                if (loginbean != null && loginbean.getSubaccount() != null && loginbean.getSubaccount().size() > 0) {
                    String mem_name = loginbean.getSubaccount().get(0).getNickname();
                    String memid = loginbean.getSubaccount().get(0).getMem_id();

                    CurrentRolInfo rolInfo = new CurrentRolInfo();
                    rolInfo.setMem_id(memid);
                    rolInfo.setMem_name(mem_name);

                    tyUserInfo.setCurrentRolInfo(rolInfo);
                }


                TYAppService.tyuserinfo = tyUserInfo;
                // 24 * 60 * 60 = 86400 seconds, so the cached user info expires after one day.
                aCache.put("tyuserinfo", tyUserInfo, 24 * 60 * 60);

                LoginSucParam loginSucParam = new LoginSucParam();
                // The role's mem_id takes precedence; the account's own mem_id is used only when
                // there is no role.
                loginSucParam.mem_id = tyUserInfo.getCurrentRolInfo() == null ? tyUserInfo.getMem_id() : tyUserInfo.getCurrentRolInfo().getMem_id();
                loginSucParam.user_token = TYAppService.token + "";
                // Any existing record for the name is deleted before saving, so repeated logins do
                // not store the account twice; without read/write permission nothing is stored.
                if (PermissionUtil.canREAD_WRITE(mActivity)) {
                    if (UserLoginInfodao.getInstance(mActivity).findUserLoginInfoByName(loginAccount)) {
                        UserLoginInfodao.getInstance(mActivity).deleteUserLoginByName(loginAccount);
                    }
                    UserLoginInfodao.getInstance(mActivity).saveUserLoginInfo(loginAccount, loginPwd);
                }

                TYAppService.ShowFloatLayout =true;
                // Uses the fields rather than the parameters; they are equal because loginRun
                // always passes account and pwd.
                WriteToFileUtils.writeToLoc(account, pwd);


                String nickname = tyUserInfo.getNickname();
                // With no role, nickname + "" shows a null nickname as "null".
                String mem_name = tyUserInfo.getCurrentRolInfo() == null ? nickname + "" : tyUserInfo.getCurrentRolInfo().getMem_name();

                mLogined_name.setText(mem_name);
                // All four runnables share the 1500 ms delay and run in posting order on the main
                // looper, so LoginedRun, which gets loginlistener, runs before the notices.
                mHandler.postDelayed(new LoginedRun(mActivity, loginSucParam, loginlistener), 1500);

                mHandler.postDelayed(new GameNoticeRun(mActivity), 1500);
                mHandler.postDelayed(new PublicNoticeRun(mActivity), 1500);
                mHandler.postDelayed(new NewMsgNoticeRun(mActivity), 1500);
                // The panels switch at once, so the logged-in name is visible for 1.5 s before
                // LoginedRun runs.
                mLogining_root.setVisibility(View.GONE);
                mLogined_root.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(OnetError oneterror) {
                Log.w("TYYSDK", "oneterror.getCode() : " + oneterror.getCode());
                ErrorMsg errormsg = null;
                if (oneterror != null) {
                    int errCode = oneterror.getCode();
                    String errMsg = oneterror.getMsg();
                    errormsg = new ErrorMsg(errCode, errMsg);

                    // Code 123123 saves the credentials just as success does, then calls
                    // onNeedAuth.needIDAuth and returns, so loginlistener gets no error and
                    // loginSucceeded stays false.
                    if (errCode == 123123) {

                        if (PermissionUtil.canREAD_WRITE(mActivity)) {
                            if (UserLoginInfodao.getInstance(mActivity).findUserLoginInfoByName(loginAccount)) {
                                UserLoginInfodao.getInstance(mActivity).deleteUserLoginByName(loginAccount);
                            }
                            UserLoginInfodao.getInstance(mActivity).saveUserLoginInfo(loginAccount, loginPwd);
                        }

                        if (onNeedAuth != null) {
                            onNeedAuth.needIDAuth();
                        }
                        return;
                    }

                }

                // The toast and the quick-login reset happen only when a listener exists and
                // TYSDKManager.isShowLogingErrorMsg is set; otherwise the error is only passed to
                // the listener.
                if (loginlistener != null) {
                    loginlistener.loginError(errormsg);
                    if (TYSDKManager.isShowLogingErrorMsg) {
                        AppUtils.show(mActivity, errormsg.msg + "");
                        // After a visible error, the stored quick-login flag is set to false.
                        PreferencesUtils.saveisShowQuikLogin(mActivity, false);


                        Log.w("TYYSDK", "errormsg.msg : " + errormsg.msg);

                    }
                }
            }
        });
    }
}
