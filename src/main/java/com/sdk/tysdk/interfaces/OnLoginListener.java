/*
 * Login outcome: loginSuccess carries the login parameters and real-name info, and loginError
 * carries an ErrorMsg; LoginedRun calls loginSuccess.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;

public interface OnLoginListener {
    void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo);

    void loginError(ErrorMsg msg);
}
