package callbacks;

import model.CardInfoResult;

/** The screen given to PaymentApi: told the user's saved cards (status 0) or the error code. */
public interface PaymentListener2 {
    void onCardListsReceived(CardInfoResult cards, int status);
}
