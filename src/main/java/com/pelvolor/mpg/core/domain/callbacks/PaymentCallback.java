/*
 * Reports a plain payment's outcome: cancellation, success or failure with a Payment receipt, and
 * completion with the success flag.
 */
package com.pelvolor.mpg.core.domain.callbacks;

import com.pelvolor.mpg.core.domain.receipt.Payment;
import com.pelvolor.mpg.core.domain.receipt.Receipt;

public interface PaymentCallback {
    void onCancel();

    void onSuccess(Receipt<Payment> receipt);

    void onFailure(Receipt<Payment> receipt);

    void onComplete(boolean success, Receipt<Payment> receipt);
}
