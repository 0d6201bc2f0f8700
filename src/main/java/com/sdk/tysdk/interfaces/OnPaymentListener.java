/*
 * Payment outcome passed to ITYApi.Pay: paymentSuccess with PaymentCallbackInfo, paymentError with
 * PaymentErrorMsg.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg msg);
}
