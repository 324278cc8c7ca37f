package model;

/**
 * A saved source card: its number (pan), the masked number shown, its token (id) and expiry. The
 * server sends the expiry year first, then the month.
 */
public class CardInfo {
    private String pan;
    private String maskedPan;
    private String id;
    private String expYear;
    private String expMonth;

    public String getPan() {
        return pan;
    }

    public void setCardNumber(String pan) {
        this.pan = pan;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setFormattedCardNo(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getId() {
        return id;
    }

    public void setCardToken(String id) {
        this.id = id;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpireYear(String expYear) {
        this.expYear = expYear;
    }

    public void setExpireFirstPart(String expYear) {
        this.expYear = expYear;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpireMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpireSecondPart(String expMonth) {
        this.expMonth = expMonth;
    }
}
