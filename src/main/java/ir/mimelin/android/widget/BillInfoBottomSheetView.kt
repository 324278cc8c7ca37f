/*
 * Builds a card that inflates the bill info layout into itself. It makes the inner containerCard
 * clickable with the theme's selectable highlight and drops this card's own background.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import ir.mimelin.android.R
import kotlinx.android.synthetic.main.hs_item_bill_info.view.*

class BillInfoBottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    init {
        setupView()
    }

    // Runs once from init, and every further call would inflate the layout into the card again.
    fun setupView() {
        FrameLayout.inflate(context, R.layout.hs_item_bill_info, this)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        containerCard.let {
            it.isClickable = true
            it.isFocusable = true
            // Resolving selectableItemBackground with resolveRefs true yields a resource id, which
            // becomes the inner card's background to give the theme's press feedback.
            with(TypedValue()) {
                context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    this,
                    true
                )
                it.setBackgroundResource(resourceId)
            }
        }
        // Clears this CardView's own background drawable, leaving the inner card's highlight as
        // the visible background.
        background = null
    }
}
