package app.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.callback.SourceCardCallback;
import model.CardInfo;

/** The saved source cards offered under the card-to-card dialog's source card field. */
public class SourceCardDropdownAdapter extends CardDropdownAdapter<CardInfo> {
    public SourceCardDropdownAdapter(Context context, int resource, ArrayList<CardInfo> cards, String token, SourceCardCallback callback) {
        super(context, resource, cards);
    }

    @Override
    protected String maskedPan(CardInfo card) {
        return card.getMaskedPan();
    }
}
