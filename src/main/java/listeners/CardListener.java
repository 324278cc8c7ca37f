package listeners;

import java.util.ArrayList;

import model.ApiResponse;
import model.KeyValueItem;

/** Told PaymentClient2's card payment result, or the error code when it failed. */
public interface CardListener {
    void onPaymentResult(ApiResponse response, String message, int status, ArrayList<KeyValueItem> entries, boolean isError, int errorCode);

    void onError(int errorCode);
}
