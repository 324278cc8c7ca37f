/*
 * Shows bank logos in a RecyclerView. Each row is an ImageView built in code, and binding sets its
 * image from the drawable id at the row's position. Positions wrap around the list size, so a
 * subclass that reports more rows than ids cycles through the logos.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The logos of the few banks the card-to-card service covers, one row each. */
public class SmallBankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final ArrayList<Integer> bankIds;

    public SmallBankListAdapter(ArrayList<Integer> bankIds) {
        this.bankIds = bankIds;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView logo = new ImageView(parent.getContext());
        // Converts 48 dp to pixels; for example, at a density of 2.0 each logo is 96 by 96 pixels.
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        logo.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(logo) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(bankIds.get(position % bankIds.size()));
    }

    @Override
    public int getItemCount() {
        return bankIds.size();
    }
}
