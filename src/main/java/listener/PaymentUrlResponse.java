package listener;

/** Told the payment url of PaymentClient's token request, or the error code when it failed. */
public interface PaymentUrlResponse {
    void onTokenResult(String message, String url, int status);

    void onError(int errorCode);
}
