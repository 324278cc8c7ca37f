package listener;

import java.util.ArrayList;

import model.ApiResponse;
import model.KeyValueItem;

/** Told PaymentClient's card payment result, or the error code when it failed. */
public interface CardListener {
    void onCardResult(ApiResponse response, String message, int status, ArrayList<KeyValueItem> entries, boolean isError, int errorCode);

    void onRowClick(int errorCode);
}
