/*
 * Reports a bill payment's outcome: cancellation with no data, or success, failure and completion
 * each carrying a Receipt with BillPayment extras.
 */
package com.pelvolor.mpg.core.domain.callbacks;

import com.pelvolor.mpg.core.domain.receipt.BillPayment;
import com.pelvolor.mpg.core.domain.receipt.Receipt;

public interface BillPaymentCallback {
    void onCancel();
    void onSuccess(Receipt<BillPayment> receipt);
    void onFailure(Receipt<BillPayment> receipt);
    void onComplete(boolean success, Receipt<BillPayment> receipt);
}
