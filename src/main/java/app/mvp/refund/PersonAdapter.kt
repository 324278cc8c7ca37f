/*
 * Shows passengers in a RecyclerView, each with a name, a status, an amount, and the amount left
 * after subtracting esterdadAmount. Rows are inflated from item_person in onCreateViewHolder and
 * filled in onBindViewHolder. A click on a row's checkbox goes to the OnCheckListener given to
 * setListener, with the passenger's identifier and the box's new checked state.
 */
package app.mvp.refund

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.model.search.PassengerItem
import app.util.AppHelper.formatWithGrouping
import ir.mimelin.android.R
import kotlin.math.abs

class PersonAdapter(
    val items: ArrayList<PassengerItem>,
    context: Context,
    private val onCheckedChange: ((Boolean) -> Unit)?
) : RecyclerView.Adapter<PersonAdapter.PersonViewHolder>() {

    /**
     * Read at click time, so a listener set after binding still gets clicks; while it is null,
     * clicks are ignored.
     */
    private var listener: OnCheckListener? = null

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        holder.personName.text = "${items[position].personDetails?.firstName} ${items[position].personDetails?.lastName}"
        holder.status.text = items[position].personDetails?.status
        // Amounts are divided by 10 before grouping; for example, 125000 is shown as the grouped
        // form of 12500.
        holder.amount.text = formatWithGrouping(items[position].amount.toLong().div(10))
        holder.esterdadAmount.text =
            formatWithGrouping(items[position].amount.minus(abs(items[position].esterdadAmount)).div(10).toLong())

        // Visibility is set in both branches because row views are reused and may keep the
        // previous row's state.
        if (items[position].personDetails?.isHidden == true) {
            holder.check.visibility = View.GONE
        } else {
            holder.check.visibility = View.VISIBLE
        }

        holder.check.setOnClickListener {
            listener?.onCheck(
                items[position].personDetails?.identifier.toString(),
                holder.check.isChecked
            )
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PersonAdapter.PersonViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return PersonViewHolder(layoutInflater.inflate(R.layout.item_person, parent, false))
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    fun setListener(listener: OnCheckListener): PersonAdapter {
        this.listener = listener

        return this
    }


    class PersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val personName: TextView = itemView.findViewById(R.id.person_name)
        val status: TextView = itemView.findViewById(R.id.status_of_esterdad)
        val amount: TextView = itemView.findViewById(R.id.amount)
        val esterdadAmount: TextView = itemView.findViewById(R.id.esterdad_amount)
        val check: AppCompatCheckBox = itemView.findViewById(R.id.check)
    }

    interface OnCheckListener {
        fun onCheck(identifier: String, checked: Boolean)
    }
}
