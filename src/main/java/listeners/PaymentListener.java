package listeners;

import model.ApiResponse;

/** Told PaymentClient2's payment result, or the error code when it failed. */
public interface PaymentListener {
    void onSuccess(ApiResponse response, String message, int status);

    void onError(int errorCode);
}
