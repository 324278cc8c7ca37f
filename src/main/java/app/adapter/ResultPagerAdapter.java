/*
 * Lists the rows of a card-to-card payment result in an AdapterView. getCount and getItem read
 * straight from the list passed in. getView renders each row as a plain TextView reading "key:
 * value", and reuses the recycled row when the list offers one.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.KeyValueItem;

/** The rows of a card-to-card payment result, one "key: value" line each. */
public class ResultPagerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<KeyValueItem> items;

    public ResultPagerAdapter(Activity activity, Context context, ArrayList<KeyValueItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they stay stable only while the list is not changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast back to TextView, because this adapter only ever hands out
        // TextViews.
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        row.setText(items.get(position).getKey() + ": " + items.get(position).getValue());
        return row;
    }
}
