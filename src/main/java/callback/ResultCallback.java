package callback;

/** Told the server's message and status for a submitted payment (PaymentManager.submitPayment). */
public interface ResultCallback {
    void onResult(String message, int status);
}
