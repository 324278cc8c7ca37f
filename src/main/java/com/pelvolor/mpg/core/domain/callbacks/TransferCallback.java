/*
 * Reports a transfer's outcome, splitting success and failure into an inquiry stage and a transfer
 * stage, plus cancellation and a completion call with a success flag.
 */
package com.pelvolor.mpg.core.domain.callbacks;

import com.pelvolor.mpg.core.domain.receipt.Receipt;
import com.pelvolor.mpg.core.domain.receipt.Transfer;

public interface TransferCallback {
    void onCancel();

    void onComplete(boolean success, Receipt<Transfer> receipt);

    void onInquirySuccess(Receipt<Transfer> receipt);

    void onInquiryFailure(Receipt<Transfer> receipt);

    void onTransferSuccess(Receipt<Transfer> receipt);

    void onTransferFailure(Receipt<Transfer> receipt);
}
