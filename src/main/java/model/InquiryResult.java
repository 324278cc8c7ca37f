package model;

/**
 * The destination-card inquiry of a card-to-card transfer: the destination card (masked), bank and
 * owner, the amount, and the method and url that the transfer itself goes to.
 */
public class InquiryResult {
    private String methodName;
    private String destPan;
    private String destBank;
    private String destName;
    private String amount;
    private String cardTransferUrl;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getDestPan() {
        return destPan;
    }

    public void setFormattedCardNo(String destPan) {
        this.destPan = destPan;
    }

    public String getDestBank() {
        return destBank;
    }

    public void setBankName(String destBank) {
        this.destBank = destBank;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardTransferUrl() {
        return cardTransferUrl;
    }

    public void setCardTransferUrl(String cardTransferUrl) {
        this.cardTransferUrl = cardTransferUrl;
    }
}
