/*
 * A quantity stepper laid out right-to-left as plus button, number and minus button. Each click
 * moves number within its bounds, then passes the value and this view to onNumberChangeListener.
 * The number setter updates the text and swaps the minus icon at 1 or below. maxNumber caps
 * increments.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.phone.ui.createIconButton
import app.util.FontUtils
import app.views.centerText
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.textView

@SuppressLint("ViewConstructor")
class ChangeNumberView(context: Context, private val onNumberChangeListener: (Int, ChangeNumberView) -> Unit) :
    LinearLayout(context) {

    /**
     * The initial value 1 is assigned directly to the field, so the setter first runs on the first
     * assignment after construction.
     */
    var number = 1
        set(value) {
            numberText.text = value.toString()
            // At 1 or less the minus button shows the remove icon; above 1 it shows the dash icon.
            // The tint is the same in both cases.
            if (value <= 1) {
                minusButton.run {
                    setIconResource(R.drawable.ic_baseline_remove_24)
                    setIconTintResource(2131099851)
                }
            } else {
                minusButton.run {
                    setIconResource(R.drawable.ic_dash_16)
                    setIconTintResource(2131099851)
                }
            }
            field = value
            invalidate()
        }

    /**
     * Upper bound for plus clicks. With the default 1, plus does nothing until the caller raises
     * it.
     */
    var maxNumber: Int = 1

    private val plusButton: MaterialButton = createIconButton(
        context,
        iconRes = R.drawable.ic_add,
        iconTintRes = 2131099851,
        backgroundTintRes = 2131100610
    )

    private val numberText = textView {
        centerText()
        typeface = FontUtils.getMediumFont(context)
        textSize = 18f
        setTextColor(color(2131099851))
        text = number.toString()
    }

    private val minusButton = createIconButton(
        context,
        iconRes = R.drawable.ic_baseline_remove_24,
        iconTintRes = 2131099851,
        backgroundTintRes = 2131100610
    )

    /**
     * Decrements while number is at least 1, so 2 becomes 1 and 1 becomes 0, while 0 stays 0. The
     * listener is called even when the value did not change.
     */
    private fun onMinusClicked() {
        if (number >= 1) number -= 1
        onNumberChangeListener(number, this)
        numberText.text = number.toString()
    }

    /**
     * With maxNumber 3, clicks step 1 to 2 to 3, then stay at 3. The listener still fires with 3
     * each time.
     */
    private fun onPlusClicked() {
        if (number < maxNumber) number += 1
        onNumberChangeListener(number, this)
        numberText.text = number.toString()
    }

    init {
        // In right-to-left layout the first child added, plusButton, sits at the right-hand
        // (start) edge.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        background = GradientDrawable().apply {
            setStroke(dip(1), ContextCompat.getColor(context, R.color.colorLine))
            cornerRadius = dip(8f)
        }
        minusButton.setOnClickListener { onMinusClicked() }
        plusButton.setOnClickListener { onPlusClicked() }
        addView(
            plusButton,
            LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = dip(16)
            })

        // Zero width with weight 1 lets the number fill the space between the two 32dp buttons.
        addView(
            numberText,
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                gravity = Gravity.CENTER_VERTICAL
            }
        )
        addView(
            minusButton,
            LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = dip(16)
            })
    }
}
