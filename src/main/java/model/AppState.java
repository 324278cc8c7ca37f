package model;

/** The payment session in progress in PaymentClient: the amount and shop name the server reported. */
public final class AppState {
    private static AppState instance;

    private String amount;
    private String shopName;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
