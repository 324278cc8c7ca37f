/*
 * Inflates R.layout.sheba_number_view into this card. It gives the inner container the theme's
 * selectableItemBackground and makes it clickable and focusable. It also attaches a
 * CardNumberWatcher to the tvCardNumber text view.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import ir.mimelin.android.R
import app.ui.inquiry.CardNumberWatcher

class ShebaNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before the init block, so this watcher already exists when
     * setupView attaches it.
     */
    private val textWatcher = CardNumberWatcher(context, 8f)

    init {
        setupView()
    }


    private fun setupView() {
        inflate(context, R.layout.sheba_number_view, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        val container = R.id.container
        findViewById<ConstraintLayout>(container).isClickable = true
        findViewById<ConstraintLayout>(container).isFocusable = true
        val outValue = TypedValue()
        // This resolves the theme attribute to a drawable resource id, following references, so it
        // can be passed to setBackgroundResource.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        findViewById<ConstraintLayout>(container).setBackgroundResource(outValue.resourceId)

        // This clears the card's own background drawable, leaving the container's ripple
        // background as the visible one.
        background = null

        findViewById<TextView>(R.id.tvCardNumber).addTextChangedListener(textWatcher)
    }


}
