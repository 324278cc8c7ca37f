/*
 * Collects a payment session through setters, one per field, and its saved cards through addCard.
 * The class declares no getters.
 */
package model;

import java.util.ArrayList;

/** The payment session PaymentClient opens: nonce, method, public key, payment url, shop and saved cards. */
public class PaymentDetails {
    private String nonce;
    private String methodName;
    private String rsaPublicKey;
    private String paymentUrl;
    private String shopName;
    /**
     * Created empty with the object, so addCard needs no setup; cards stay in the order they were
     * added, duplicates included.
     */
    private final ArrayList<CardInfo> cards = new ArrayList<>();

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void addCard(CardInfo card) {
        cards.add(card);
    }
}
