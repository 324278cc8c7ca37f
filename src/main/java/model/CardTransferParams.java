package model;

/**
 * The destination inquiry of a card-to-card transfer: the session token, the encrypted card data
 * (CardInfo), and the tokens of the saved source and destination cards when those were picked.
 */
public class CardTransferParams {
    private String token;
    private String cardInfo;
    private String sourceCardToken;
    private String destCardToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setEncryptedData(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getSourceCardToken() {
        return sourceCardToken;
    }

    public void setSourceCardId(String sourceCardToken) {
        this.sourceCardToken = sourceCardToken;
    }

    public String getDestCardToken() {
        return destCardToken;
    }

    public void setDestCardId(String destCardToken) {
        this.destCardToken = destCardToken;
    }
}
