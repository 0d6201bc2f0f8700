/*
 * Receives the SdkPayResult that PayCreateEvent.payCallBack hands on.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkPayResult;

public interface ISdkPayListener {
    void payResult(SdkPayResult result);
}
