package listener;

import model.ApiResponse;

/** Told PaymentClient's payment result, or the error code when it failed. */
public interface ResultListener {
    void onResult(ApiResponse response, String message, int status);

    void onFailure(int errorCode);
}
