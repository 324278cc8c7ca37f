package model;

/** The payment session token sent to open the session. */
public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
