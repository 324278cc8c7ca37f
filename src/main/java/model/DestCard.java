package model;

/** A saved destination card: its number (pan), masked number, token (id) and owner name. */
public class DestCard {
    private String pan;
    private String maskedPan;
    private String id;
    private String name;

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

    public void setName(String name) {
        this.name = name;
    }
}
