package app.callback;

/** Told whether a saved source card was removed, with the card's position in the list. */
public interface SourceCardCallback {
    void onSourceCardRemoved(int resultCode, int position);
}
