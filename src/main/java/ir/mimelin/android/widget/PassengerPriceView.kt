/*
 * Lays out a white price summary row in code. An icon is centred vertically at the right, a
 * passenger line with a per-passenger price beneath it sits to the icon's left, and a total price
 * sits on the left edge. The init block adds all four children first, then applies one
 * ConstraintSet per child, each cloned from the current layout so earlier constraints survive. It
 * finishes with a spread vertical chain for the two stacked texts. Callers fill the row with
 * setData and setIconDrawableRes; nothing here reacts to input.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.getColorCompat

class PassengerPriceView(context: Context) : ConstraintLayout(context) {

    val priceView: HSTextView
    val passengersView: HSTextView
    val pricePerPassengerView: HSTextView
    val iconView: ImageView

    init {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.WHITE)

        priceView = HSTextView(context, 2131296264, 13F, 2131099851).apply {
            id = View.generateViewId()
        }

        passengersView = HSTextView(context, 2131296264, 14F, 2131099790).apply {
            id = View.generateViewId()
        }

        pricePerPassengerView = HSTextView(context, 2131296264, 12F, 2131099786).apply {
            id = View.generateViewId()
        }

        iconView = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The tint is set once here, and ImageView applies its colour filter to whatever
            // drawable setIconDrawableRes installs later.
            setColorFilter(getColorCompat(context, 2131099786))
        }

        // The children go in before any clone(this), because a ConstraintSet clone only records
        // views that are already children.
        addView(iconView, LayoutParams(dpToPxCeilInt(28), dpToPxCeilInt(28)))
        addView(passengersView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(pricePerPassengerView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(priceView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))

        val iconViewConstraintSet = ConstraintSet()
        iconViewConstraintSet.clone(this)
        // Equal top and bottom margins to the layout centre the icon vertically, dpToPxCeilInt(16)
        // in from the right.
        iconViewConstraintSet.connect(iconView.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, dpToPxCeilInt(16))
        iconViewConstraintSet.connect(iconView.id, ConstraintSet.TOP, id, ConstraintSet.TOP, dpToPxCeilInt(8))
        iconViewConstraintSet.connect(iconView.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, dpToPxCeilInt(8))
        iconViewConstraintSet.applyTo(this)

        val passengersViewConstraintSet = ConstraintSet()
        passengersViewConstraintSet.clone(this)
        passengersViewConstraintSet.connect(passengersView.id, ConstraintSet.RIGHT, iconView.id, ConstraintSet.LEFT, dpToPxCeilInt(16))
        passengersViewConstraintSet.connect(passengersView.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
        passengersViewConstraintSet.applyTo(this)

        val priceViewConstraintSet = ConstraintSet()
        priceViewConstraintSet.clone(this)
        // Top and bottom both tied at 0 to the layout centre the total price vertically on the
        // left side.
        priceViewConstraintSet.connect(priceView.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, dpToPxCeilInt(16))
        priceViewConstraintSet.connect(priceView.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
        priceViewConstraintSet.connect(priceView.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 0)
        priceViewConstraintSet.applyTo(this)

        val pricePerPassengerConstraintSet = ConstraintSet()
        pricePerPassengerConstraintSet.clone(this)
        // The right edge follows passengersView's right edge and the left edge sits at the
        // layout's left. The top and bottom links set here are re-set by the chain below.
        pricePerPassengerConstraintSet.connect(pricePerPassengerView.id, ConstraintSet.RIGHT, passengersView.id, ConstraintSet.RIGHT, 0)
        pricePerPassengerConstraintSet.connect(pricePerPassengerView.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, dpToPxCeilInt(16))
        pricePerPassengerConstraintSet.connect(pricePerPassengerView.id, ConstraintSet.TOP, passengersView.id, ConstraintSet.BOTTOM, 0)
        pricePerPassengerConstraintSet.connect(pricePerPassengerView.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 0)
        pricePerPassengerConstraintSet.applyTo(this)

        val groupConstraintSet = ConstraintSet()
        groupConstraintSet.clone(this)
        // Applied last so its links take effect. CHAIN_SPREAD spreads the passenger line and the
        // per-passenger line evenly over the height, unlike the packed chain in PassengerItemView.
        groupConstraintSet.createVerticalChain(ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                intArrayOf(passengersView.id, pricePerPassengerView.id),
                null,
                ConstraintSet.CHAIN_SPREAD)
        groupConstraintSet.applyTo(this)
    }

    fun setData(passengers: String, pricePerPassenger: String, price: CharSequence) {
        passengersView.text = passengers
        pricePerPassengerView.text = pricePerPassenger
        // price is a CharSequence, so styled text such as spans is kept; the other two fields take
        // plain Strings.
        priceView.text = price
    }

    fun setIconDrawableRes(@DrawableRes iconRes: Int) {
        iconView.setImageDrawable(getDrawableCompat(context, iconRes))
    }
}
