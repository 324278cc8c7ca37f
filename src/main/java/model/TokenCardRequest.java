package model;

/** A request about one card in a session: the token, the card, and the code its answer comes back with. */
public class TokenCardRequest {
    private String token;
    private String card;
    private int requestCode;

    public String getToken() {
        return token;
    }

    public String getCard() {
        return card;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
