package checkout;

/** A payment submitted to the payment manager: its two identifying values, the session token and the amount. */
public class PaymentRequest {
    private String primaryValue;
    private String secondaryValue;
    private String token;
    private String amount;

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }
}
