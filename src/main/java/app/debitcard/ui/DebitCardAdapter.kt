/*
 * Backs the fragment's card list with a caller-supplied mutable list that it changes in place and
 * reports through RecyclerView notifications. Every row is a new DebitCardView built from the
 * stored context.
 */
package app.debitcard.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.widget.DebitCardView

class DebitCardAdapter(private val items: MutableList<DebitCard>,private val context: Context) :
    RecyclerView.Adapter<DebitCardAdapter.CardViewHolder>() {

    fun addCards(data: List<DebitCard>) {
        items.addAll(data)
        notifyDataSetChanged()
    }
    fun insertCard(debitCard: DebitCard){
        // New cards go to the top, so each existing position shifts up by one.
        items.add(0, debitCard)
        notifyItemInserted(0)
    }
    fun clearCards() {
        items.clear()
        notifyDataSetChanged()
    }

    fun getCard(position: Int): DebitCard {
        return items[position]
    }
    fun getCards(): List<DebitCard> {
        // Returns the backing list itself, so the caller sees later changes to it.
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(DebitCardView(context))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // Rows are not bound to card data here.
    }
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val view = itemView as DebitCardView
        }
    }

    fun removeCard(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }
    fun replaceCard(
        holder: DebitCard,
        position: Int,
    ) {
        // Position must lie in 0 until itemCount, or the list throws.
        items[position] = holder
        notifyItemChanged(position, holder)
        notifyDataSetChanged()
    }
}
