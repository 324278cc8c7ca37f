package callbacks;

/** Told the status of a card balance request and the request code it was made with. */
public interface BalanceCallback {
    void onBalanceResult(int status, int requestCode);
}
