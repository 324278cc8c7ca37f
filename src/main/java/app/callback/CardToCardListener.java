package app.callback;

/**
 * The screen that opened the card-to-card dialog: told the transfer's result data, message and
 * status when the dialog closes (status 201 when the user leaves without a result).
 */
public interface CardToCardListener {
    void onResult(Object resultData, String message, int status);
}
