/*
 * Response channel that TYHttp drives, calling exactly one method per request chosen by the
 * envelope code. TYHttp never calls afterParse.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;

public interface onNetListener {
    void getSuccess(String json);

    void getError(OnetError error);

    void getNull();

    void parseError();

    void afterParse(OnetBean bean);

    void needBindPhone(OnetError error);

    void interfaceOverdue(OnetError error);

    void needLoginOverdue(OnetError error);
}
