package app.model;

/** The card number of the card-to-card payment in progress. */
public final class PanHolder {
    private static PanHolder instance;

    private String pan;

    public static synchronized PanHolder getInstance() {
        if (instance == null) {
            instance = new PanHolder();
        }
        return instance;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
