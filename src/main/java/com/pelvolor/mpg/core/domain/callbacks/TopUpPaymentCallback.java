/*
 * Reports a top-up's outcome: cancellation, success, failure and completion, each receipt call
 * carrying TopUpPayment extras.
 */
package com.pelvolor.mpg.core.domain.callbacks;

import com.pelvolor.mpg.core.domain.receipt.Receipt;
import com.pelvolor.mpg.core.domain.receipt.TopUpPayment;

public interface TopUpPaymentCallback {
    void onCancel();

    void onSuccess(Receipt<TopUpPayment> receipt);

    void onFailure(Receipt<TopUpPayment> receipt);

    void onComplete(boolean success, Receipt<TopUpPayment> receipt);
}
