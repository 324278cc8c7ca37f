package card;

/** A request about one card in a session: the token, the card number, and the code its answer comes back with. */
public class TokenCardRequest {
    private String token;
    private String cardNumber;
    private int requestCode;

    public String getToken() {
        return token;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
