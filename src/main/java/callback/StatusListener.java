package callback;

/** Told each payment status PaymentManager reports. */
public interface StatusListener {
    void onStatusChanged(int status);
}
