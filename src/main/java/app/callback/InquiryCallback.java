package app.callback;

import model.InquiryResult;

/** Told the outcome of a card-to-card inquiry (PaymentApi.requestCardTransfer). */
public interface InquiryCallback {
    void onInquiryResult(InquiryResult inquiryResult, int resultCode, String resultMessage);
}
