/*
 * Draws a choice item as a centered two-line box whose texts, border, fill and text colors all
 * follow the bound item. setChecked writes the selection into the item itself and then re-runs
 * bind.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ChargeItem
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat

/**
 * A selectable choice drawn as a rounded box: an amount (type 2 items) above its label, or a label
 * with an optional description. The selected choice gets the accent border.
 */
class RadioThumb @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val mainText = TextView(context).apply {
        typeface = FontUtils.getBoldFont(context)
        textSize = 14f
        gravity = Gravity.CENTER
    }
    private val subText = TextView(context).apply {
        typeface = FontUtils.getRegularFont(context)
        textSize = 11f
        gravity = Gravity.CENTER
    }
    /**
     * One drawable stays as the background, and bind only restyles it.
     */
    private val frame = GradientDrawable().apply { cornerRadius = 8.dpToPxCeilInt().toFloat() }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        minimumHeight = 48.dpToPxCeilInt()
        setPadding(8.dpToPxCeilInt(), 6.dpToPxCeilInt(), 8.dpToPxCeilInt(), 6.dpToPxCeilInt())
        background = frame
        addView(mainText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(subText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Set by bind. setChecked does nothing until an item is bound.
     */
    private var item: ChargeItem? = null

    /** Selects or clears the bound choice and redraws it. */
    fun setChecked(checked: Boolean) {
        // The item's selected flag is changed in place, so any other holder of the same item sees
        // the change.
        item?.let { it.selected = checked; bind(it) }
    }

    fun bind(item: ChargeItem) {
        this.item = item
        // A type 2 item with a non-empty amount shows its amount over its title. Any other item,
        // including a type 2 item with an empty amount, shows its title over its description. An
        // empty second line is hidden.
        val amountFirst = item.type == 2 && item.shownAmount.isNotEmpty()
        mainText.text = if (amountFirst) item.shownAmount else item.title
        val sub = if (amountFirst) item.title else item.description
        subText.text = sub
        subText.visibility = if (sub.isEmpty()) View.GONE else View.VISIBLE
        isSelected = item.selected
        val accent = context.getColorCompat(R.color.colorPrimary)
        frame.setStroke(1.dpToPxCeilInt(), if (item.selected) accent else context.getColorCompat(R.color.divider))
        // item.color is used as a color resource. A color of 0, or an unselected item, gives a
        // transparent fill.
        frame.setColor(if (item.selected && item.color != 0) context.getColorCompat(item.color) else 0)
        mainText.setTextColor(if (item.selected) accent else context.getColorCompat(R.color.textColorPrimary))
        subText.setTextColor(context.getColorCompat(R.color.color_txt_secondary_text))
    }
}
