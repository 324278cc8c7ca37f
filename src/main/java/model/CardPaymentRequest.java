package model;

/**
 * A card-to-card payment: the session token, the saved source card's token (empty for a typed
 * card), whether the card may be tokenised (TSP), and the encrypted card data (PayInfo).
 */
public class CardPaymentRequest {
    private String token;
    private String cardToken = "";
    private boolean tspEnabled;
    private String payInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setSourceCardId(String cardToken) {
        this.cardToken = cardToken;
    }

    public boolean isTspEnabled() {
        return tspEnabled;
    }

    public void setUseTsp(boolean tspEnabled) {
        this.tspEnabled = tspEnabled;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setEncryptedData(String payInfo) {
        this.payInfo = payInfo;
    }
}
