package model;

/** The payment session token sent to load a bill payment's settings. */
public class TokenRequest {
    private String token;

    public String getToken() {
        return token;
    }
}
