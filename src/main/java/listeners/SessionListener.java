package listeners;

/** Told the payment session PaymentClient2 opened, or the error code when it failed. */
public interface SessionListener {
    void onSessionCreated(String message, String paySessionId, int status);

    void onError(int errorCode);
}
