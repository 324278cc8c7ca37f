package app.callback;

/** Told whether a saved destination card was removed, with the card's position in the list. */
public interface DestCardCallback {
    void onDestCardRemoved(int resultCode, int position);
}
