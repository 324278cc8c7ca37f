package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Saved cards offered under a card field of the card-to-card dialog, shown by their masked number.
 * The list is offered whole whatever is typed, so a picked row's position is its place among the
 * saved cards.
 */
public abstract class CardDropdownAdapter<T> extends ArrayAdapter<T> {
    private final int resource;
    private final ArrayList<T> cards;

    protected CardDropdownAdapter(Context context, int resource, ArrayList<T> cards) {
        super(context, resource, cards);
        this.resource = resource;
        this.cards = cards;
    }

    /** The masked number the row shows for the card. */
    protected abstract String maskedPan(T card);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        row.setText(maskedPan(cards.get(position)));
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
            @SuppressWarnings("unchecked")
            public CharSequence convertResultToString(Object resultValue) {
                return maskedPan((T) resultValue);
            }
        };
    }
}
