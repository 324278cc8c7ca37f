/*
 * Drives a RecyclerView form built from a list of required fields, one row per field.
 * getItemViewType turns a row's viewType value into an ItemType type, falling back to EmptyRow
 * when it is null. onCreateViewHolder picks the holder class from that type, and any type it does
 * not list gets a holder whose bind does nothing. onBindViewHolder hands the row and its position
 * to the holder's bind. selectRow and deselectRow set a row's hasFocus and then request a rebind
 * of that position.
 */
package app.shop.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.FontUtils
import app.util.resolveColor
import com.google.android.material.chip.ChipGroup
import org.jetbrains.anko.matchParent
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.adapter.CheckListView
import ir.mimelin.android.ui.shop.adapter.HeaderView
import ir.mimelin.android.ui.shop.adapter.ItemType
import ir.mimelin.android.ui.shop.adapter.RadioGroupView
import ir.mimelin.android.ui.shop.adapter.TextFieldView
import ir.mimelin.android.utils.dpToPxCeil
import ir.mimelin.android.widget.HSButton

class ShopFormAdapter(
    private val rows: List<Product.RequiredField>,
    private val onEditorAction: (Int, Int) -> Unit,
    private val onItemCheck: (Product.RequiredField) -> Unit
) : RecyclerView.Adapter<FormRowViewHolder>() {

    /**
     * The change is made on the row object itself, so it lasts; notifyItemChanged makes
     * RecyclerView call onBindViewHolder again for this position.
     */
    fun selectRow(position: Int) {
        getRow(position).hasFocus = true
        notifyItemChanged(position)
    }

    fun deselectRow(position: Int) {
        getRow(position).hasFocus = false
        notifyItemChanged(position)
    }

    override fun getItemCount() = rows.size

    /**
     * A null viewType falls back to the EmptyRow type instead of being looked up.
     */
    override fun getItemViewType(position: Int) =
        rows[position].viewType?.let { ItemType.fromValue(it).type }
            ?: ItemType.EmptyRow.type

    override fun onBindViewHolder(holder: FormRowViewHolder, position: Int) =
        holder.bind(getRow(position), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormRowViewHolder {
        return when (ItemType.fromType(viewType)) {
            ItemType.Header -> HeaderViewHolder(HeaderView(parent.context))
            // All these input kinds share one text field holder, which receives both the editor
            // action callback and the check callback.
            ItemType.Text, ItemType.LongText, ItemType.Date, ItemType.Time, ItemType.Number,
            ItemType.Phone, ItemType.Mobile, ItemType.Email, ItemType.List, ItemType.City,
            ItemType.Province -> TextFieldViewHolder(
                TextFieldView(parent.context),
                onEditorAction,
                onItemCheck
            )
            ItemType.ChipGroup -> ChipGroupViewHolder(ChipGroup(parent.context))
            ItemType.SwitchButton -> SwitchViewHolder(SwitchCompat(parent.context))
            ItemType.Space -> SpaceViewHolder(View(parent.context))
            // The check list and radio group holders report every choice through onItemCheck.
            ItemType.CheckList -> CheckListViewHolder(CheckListView(parent.context), onItemCheck)
            ItemType.RadioGroup -> RadioGroupViewHolder(RadioGroupView(parent.context), onItemCheck)
            ItemType.ConfirmButton -> ButtonViewHolder(
                HSButton(parent.context, R.attr.shop_pay_button, 2131951932)
                    .apply {
                        setBackgroundColor(resolveColor(R.color.primary))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        typeface = FontUtils.getBoldFont(context)
                    },
                onItemCheck
            )
            ItemType.CancelButton -> ButtonViewHolder(
                HSButton(parent.context, R.attr.shop_cancel_button, 2131951825)
                    .apply {
                        setTextColor(resolveColor(R.color.disabled))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        typeface = FontUtils.getBoldFont(context)
                    },
                onItemCheck
            )
            ItemType.Divider -> DividerViewHolder(View(parent.context))
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    /**
     * Reads the list directly, so a position outside rows throws IndexOutOfBoundsException.
     */
    fun getRow(position: Int) = rows[position]

    /**
     * Holder for types with no row view: the row is a bare View and bind leaves it untouched.
     */
    class EmptyViewHolder(view: View) : FormRowViewHolder(view) {
        override fun bind(requiredField: Product.RequiredField, position: Int) = Unit
    }

    class SpaceViewHolder(view: View) : FormRowViewHolder(view) {
        /**
         * Height is viewHeight, or 24 when it is null, converted by dpToPxCeil; width matches the
         * parent.
         */
        override fun bind(requiredField: Product.RequiredField, position: Int) {
            itemView.layoutParams = ViewGroup.LayoutParams(
                matchParent,
                (requiredField.viewHeight ?: 24f).dpToPxCeil()
            )
        }
    }
}
