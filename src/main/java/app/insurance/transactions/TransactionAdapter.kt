/*
 * Shows the list of insurance purchases handed to setTransactions. Each row gets onDetailsClick
 * when it is created and its Transaction when it is bound.
 */
package app.insurance.transactions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.MyPurchaseItemView

/**
 * The user's insurance purchases, one MyPurchaseItemView row each; its details button hands the
 * purchase to onDetailsClick.
 */
class TransactionAdapter(private val onDetailsClick: (Transaction) -> Unit) :
    RecyclerView.Adapter<TransactionAdapter.PurchaseHolder>() {

    /**
     * setTransactions copies into this list, so later changes to the caller's list are not shown
     * until it is set again.
     */
    private val transactions = ArrayList<Transaction>()

    class PurchaseHolder(val view: MyPurchaseItemView) : RecyclerView.ViewHolder(view)

    fun setTransactions(list: List<Transaction>) {
        transactions.clear()
        transactions.addAll(list)
        // The whole list is redrawn, since no per-item difference is worked out.
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount().
     */
    fun getTransaction(position: Int): Transaction = transactions[position]

    /**
     * The click callback is fixed per view, so a recycled holder needs only new data in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PurchaseHolder(MyPurchaseItemView(parent.context, onDetailsClick).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: PurchaseHolder, position: Int) {
        holder.view.setData(transactions[position])
    }

    override fun getItemCount() = transactions.size
}
