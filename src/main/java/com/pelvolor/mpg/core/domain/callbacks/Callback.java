/*
 * Generic outcome listener for any Serializable extra type: cancellation, success, failure, and a
 * completion call with an overall success flag.
 */
package com.pelvolor.mpg.core.domain.callbacks;

import com.pelvolor.mpg.core.domain.receipt.Receipt;

import java.io.Serializable;

public interface Callback<T extends Serializable> {
    void onCancel();

    void onSuccess(Receipt<T> receipt);

    void onFailure(Receipt<T> receipt);

    void onComplete(boolean success, Receipt<T> receipt);
}
