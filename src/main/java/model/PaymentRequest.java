package model;

/** A payment in a session: the session token and the encrypted card data (PayInfo). */
public class PaymentRequest {
    private String token;
    private String payInfo;

    public String getToken() {
        return token;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
