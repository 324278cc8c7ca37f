/*
 * Builds the dialog's whole layout once, at construction: a padded column inside a scroll view,
 * holding the bold title and an empty rows container. setTitle and setSavedCards fill the title
 * and the rows and can be called again to replace them. show and dismiss only forward to the
 * dialog.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import app.util.FontUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.utils.dpToPxCeilInt

/**
 * Picks a saved card for the transfer form: one row per card (bank logo, bank name and number),
 * and the TYPE_ADD entry as an "add a new card" row.
 */
class SavedCardsBottomSheet(private val context: Context) {

    private val dialog = BottomSheetDialog(context, R.style.AppTheme_BottomSheet)
    /**
     * Kept as a field so setTitle can change the text after the layout is built.
     */
    private val titleView = TextView(context).apply {
        typeface = FontUtils.getBoldFont(context)
        textSize = 16f
        setPadding(0, 0, 0, 8.dpToPxCeilInt())
    }
    /**
     * Kept as a field because setSavedCards empties and refills it on each call.
     */
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        // A NestedScrollView takes a single direct child, so title and rows share one column, and
        // a long card list scrolls.
        dialog.setContentView(NestedScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 24.dpToPxCeilInt())
                addView(titleView)
                addView(rows)
            })
        })
    }

    fun setTitle(@StringRes title: Int) {
        titleView.setText(title)
    }

    fun setSavedCards(items: List<DebitCard>, onItemClick: (DebitCard) -> Unit, onAddClick: () -> Unit) {
        // Clearing first makes a repeat call replace the rows instead of appending; an empty list
        // leaves only the title.
        rows.removeAllViews()
        items.forEach { card ->
            val isAdd = card.itemType == DebitCard.TYPE_ADD
            // One tappable row per item. For a TYPE_ADD item the plus icon and the add-card text
            // replace its logo, bank name and number.
            rows.addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, 8.dpToPxCeilInt(), 0, 8.dpToPxCeilInt())
                addView(ImageView(context).apply {
                    // card.logo is used directly as a drawable resource id.
                    setImageResource(if (isAdd) R.drawable.ic_plus else card.logo)
                }, LinearLayout.LayoutParams(32.dpToPxCeilInt(), 32.dpToPxCeilInt()))
                addView(TextView(context).apply {
                    typeface = FontUtils.getRegularFont(context)
                    text = if (isAdd) context.getString(R.string.title_add_new_card) else "${card.bankName}  ${card.cardNumber}"
                    setPadding(12.dpToPxCeilInt(), 0, 12.dpToPxCeilInt(), 0)
                })
                // isAdd is captured per row, so tapping the TYPE_ADD row calls onAddClick and
                // tapping any other row passes that card to onItemClick.
                setOnClickListener { if (isAdd) onAddClick() else onItemClick(card) }
            })
        }
    }

    fun show() {
        dialog.show()
    }

    /**
     * Dismissing keeps the rows, so a later show displays the same list.
     */
    fun dismiss() {
        dialog.dismiss()
    }
}
