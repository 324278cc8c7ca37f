package model;

/** The payment session in progress: the amount and shop name the server reported for it. */
public final class SessionStore {
    private static SessionStore instance;

    private String amount;
    private String eShopName;

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEShopName(String eShopName) {
        this.eShopName = eShopName;
    }
}
