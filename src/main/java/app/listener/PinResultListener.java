package app.listener;

/** Told the outcome of a dynamic card PIN request. */
public interface PinResultListener {
    void onPinResult(String resultMessage, int resultCode);
}
