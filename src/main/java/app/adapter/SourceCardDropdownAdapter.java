package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import app.callback.SourceCardCallback;
import model.CardInfo;

/**
 * The saved source cards offered under the card-to-card dialog's source card field, shown by
 * their masked number. The list is offered whole whatever is typed, so a picked row's position is
 * its place among the saved cards.
 */
public class SourceCardDropdownAdapter extends ArrayAdapter<CardInfo> {
    private final int resource;
    private final ArrayList<CardInfo> cards;

    public SourceCardDropdownAdapter(Context context, int resource, ArrayList<CardInfo> cards, String token, SourceCardCallback callback) {
        super(context, resource, cards);
        this.resource = resource;
        this.cards = cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        row.setText(cards.get(position).getMaskedPan());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = cards;
                results.count = cards.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((CardInfo) resultValue).getMaskedPan();
            }
        };
    }
}
