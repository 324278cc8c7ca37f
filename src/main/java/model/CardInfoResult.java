package model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The card-to-card session the server opens: the owner-inquiry method and url, the public key and
 * nonce for encrypting card data, the saved cards, and per bank bin (first six digits) whether
 * four-factor is needed and the amount limits. The bins with a four-factor entry are the banks
 * the service covers.
 */
public class CardInfoResult {
    private String methodName;
    private String publicKey;
    private String cardOwnerUrl;
    private String nonce;
    private final ArrayList<CardInfo> sourceCards = new ArrayList<>();
    private final ArrayList<DestCard> destCards = new ArrayList<>();
    private final HashMap<String, Boolean> banks = new HashMap<>();
    private final HashMap<String, Integer> minAmounts = new HashMap<>();
    private final HashMap<String, Integer> maxAmounts = new HashMap<>();

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicTransKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getCardOwnerUrl() {
        return cardOwnerUrl;
    }

    public void setCardOwnerUrl(String cardOwnerUrl) {
        this.cardOwnerUrl = cardOwnerUrl;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public ArrayList<CardInfo> getSourceCards() {
        return sourceCards;
    }

    public void addCard(CardInfo card) {
        sourceCards.add(card);
    }

    public void removeSourceCard(int position) {
        sourceCards.remove(position);
    }

    public ArrayList<DestCard> getDestCards() {
        return destCards;
    }

    public void addDestCard(DestCard card) {
        destCards.add(card);
    }

    public void removeDestCard(int position) {
        destCards.remove(position);
    }

    public HashMap<String, Boolean> getBanks() {
        return banks;
    }

    public void setFourFactor(String bin, boolean fourFactor) {
        banks.put(bin, fourFactor);
    }

    public HashMap<String, Integer> getMinAmounts() {
        return minAmounts;
    }

    public void setMinAmount(String bin, int amount) {
        minAmounts.put(bin, amount);
    }

    public HashMap<String, Integer> getMaxAmounts() {
        return maxAmounts;
    }

    public void setMaxAmount(String bin, int amount) {
        maxAmounts.put(bin, amount);
    }
}
