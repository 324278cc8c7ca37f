package app.util;

/**
 * Who asks for a dynamic PIN in the card-to-card dialog: a saved card (card is its id) or a typed
 * card (card is its number), the session token and the amount of the transfer.
 */
public final class User {
    public final boolean savedCard;
    public final String card;
    public final String token;
    public final String amount;

    public User(boolean savedCard, String card, String token, String amount) {
        this.savedCard = savedCard;
        this.card = card;
        this.token = token;
        this.amount = amount;
    }
}
