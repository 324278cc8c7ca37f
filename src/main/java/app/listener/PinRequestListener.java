package app.listener;

/** Asked to request a dynamic card PIN. */
public interface PinRequestListener {
    void onRequestPin();
}
