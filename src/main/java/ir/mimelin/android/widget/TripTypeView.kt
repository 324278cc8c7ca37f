package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.TransitionManager
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat

/**
 * The trip type switch of the flight search: "one way" and "round trip" side by side, the current
 * one highlighted. A tap goes to the owner's click listener, which flips it with toggleState.
 */
class TripTypeView(context: Context) : LinearLayout(context) {

    var currentState = TripType.ONE_WAY
        private set

    private val oneWayView = option(R.string.one_way)
    private val roundTripView = option(R.string.roundtrip)

    init {
        orientation = HORIZONTAL
        addView(oneWayView)
        addView(roundTripView)
        render()
    }

    private fun option(title: Int) = TextView(context).apply {
        setText(title)
        typeface = FontUtils.getMediumFont(context)
        textSize = 13f
        gravity = Gravity.CENTER
        setPadding(16.dpToPxCeilInt(), 8.dpToPxCeilInt(), 16.dpToPxCeilInt(), 8.dpToPxCeilInt())
    }

    /** Shows the given type, animating the change when asked to. */
    fun setState(state: TripType, animate: Boolean) {
        if (animate) TransitionManager.beginDelayedTransition(this)
        currentState = state
        render()
    }

    fun toggleState() = setState(if (currentState == TripType.ONE_WAY) TripType.ROUND_TRIP else TripType.ONE_WAY, true)

    private fun render() {
        listOf(oneWayView to TripType.ONE_WAY, roundTripView to TripType.ROUND_TRIP).forEach { (view, type) ->
            view.isSelected = type == currentState
            view.setTextColor(context.getColorCompat(if (view.isSelected) R.color.colorPrimary else R.color.color_txt_secondary_text))
        }
    }
}
