package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import app.callback.DestCardCallback;
import model.DestCard;

/**
 * The saved destination cards offered under the card-to-card dialog's destination card field,
 * shown by their masked number. The list is offered whole whatever is typed, so a picked row's
 * position is its place among the saved cards.
 */
public class DestCardDropdownAdapter extends ArrayAdapter<DestCard> {
    private final int resource;
    private final ArrayList<DestCard> cards;

    public DestCardDropdownAdapter(Context context, int resource, ArrayList<DestCard> cards, String token, DestCardCallback callback) {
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
                return ((DestCard) resultValue).getMaskedPan();
            }
        };
    }
}
