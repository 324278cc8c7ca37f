package app.payment;

import java.util.ArrayList;

import model.CardInfo;

/** The saved cards of the payment session PaymentClient or PaymentClient2 opened last. */
public final class SavedCards {
    public static final ArrayList<CardInfo> cards = new ArrayList<>();

    private SavedCards() {
    }
}
