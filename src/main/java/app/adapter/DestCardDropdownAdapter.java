package app.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.callback.DestCardCallback;
import model.DestCard;

/** The saved destination cards offered under the card-to-card dialog's destination card field. */
public class DestCardDropdownAdapter extends CardDropdownAdapter<DestCard> {
    public DestCardDropdownAdapter(Context context, int resource, ArrayList<DestCard> cards, String token, DestCardCallback callback) {
        super(context, resource, cards);
    }

    @Override
    protected String maskedPan(DestCard card) {
        return card.getMaskedPan();
    }
}
