/*
 * Holds a bill payment session, filled field by field through setters, with saved cards appended
 * through addCard. Like PaymentDetails, it declares no getters.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill payment session PaymentClient2 opens: nonce, method, public key, url, amount, shop,
 * utility type, the four-factor rule and its bank bins, and the saved cards.
 */
public class PaymentInfo {
    private String nonce;
    private String methodName;
    private String rsaPublicKey;
    private String url;
    private String amount;
    private String eShopName;
    private String utilityTypeId;
    /**
     * Stays false until setForce4Factor is called.
     */
    private boolean force4Factor;
    /**
     * Stays null until setFourFactorBins is called; the setter keeps the caller's list itself, so
     * later changes to that list show through here.
     */
    private List<String> fourFactorBins;
    /**
     * Unlike fourFactorBins, this list is created empty with the object, so addCard works at once
     * and keeps cards in insertion order.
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

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEShopName(String eShopName) {
        this.eShopName = eShopName;
    }

    public void setUtilityTypeId(String utilityTypeId) {
        this.utilityTypeId = utilityTypeId;
    }

    public void setForce4Factor(boolean force4Factor) {
        this.force4Factor = force4Factor;
    }

    public void setFourFactorBins(List<String> fourFactorBins) {
        this.fourFactorBins = fourFactorBins;
    }

    public void addCard(CardInfo card) {
        cards.add(card);
    }
}
