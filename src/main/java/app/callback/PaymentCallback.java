package app.callback;

import model.PaymentResult;

/** Told the outcome of a card-to-card payment (PaymentApi.requestPayment). */
public interface PaymentCallback {
    void onPaymentResult(PaymentResult result, int resultCode);
}
