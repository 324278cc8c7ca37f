package callbacks;

/** Told the status of a destination card request and the request code it was made with. */
public interface CardInfoCallback {
    void onCardStatusResult(int status, int requestCode);
}
