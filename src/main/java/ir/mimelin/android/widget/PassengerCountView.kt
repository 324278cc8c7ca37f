/*
 * Builds a row of an icon, a title and subtitle, and plus, count and minus controls for one
 * passenger group. Taps on plus and minus only call the listener. The shown number changes only
 * when the owner calls setCount, which also enables or disables minus against a lower bound. The
 * row starts at 0 with minus disabled.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat

/**
 * A passenger group (adults, children, infants) with its count between minus and plus buttons.
 * The buttons only report the tap; the owner changes the count and sets it back with setCount.
 */
class PassengerCountView(context: Context) : LinearLayout(context) {

    interface OnButtonClickListener {
        fun onDecrease()
        fun onIncrease()
    }

    /**
     * While this is null, taps on plus and minus do nothing.
     */
    var onButtonClickListener: OnButtonClickListener? = null

    private val iconView = ImageView(context)
    private val titleView = TextView(context).apply {
        typeface = FontUtils.getMediumFont(context)
        textSize = 14f
    }
    private val subtitleView = TextView(context).apply {
        typeface = FontUtils.getRegularFont(context)
        textSize = 12f
        setTextColor(context.getColorCompat(R.color.color_txt_secondary_text))
    }
    private val minusView = ImageView(context).apply {
        setImageResource(R.drawable.ic_minus_enable)
        // Fires only while minus is enabled, since a disabled view does not deliver clicks.
        setOnClickListener { onButtonClickListener?.onDecrease() }
    }
    private val countView = TextView(context).apply {
        typeface = FontUtils.getBoldFont(context)
        textSize = 16f
        gravity = Gravity.CENTER
    }
    private val plusView = ImageView(context).apply {
        setImageResource(R.drawable.ic_plus)
        // Plus is never disabled here, so any upper limit must be kept by the owner.
        setOnClickListener { onButtonClickListener?.onIncrease() }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(8.dpToPxCeilInt(), 8.dpToPxCeilInt(), 8.dpToPxCeilInt(), 8.dpToPxCeilInt())
        addView(iconView, LayoutParams(32.dpToPxCeilInt(), 32.dpToPxCeilInt()))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(8.dpToPxCeilInt(), 0, 8.dpToPxCeilInt(), 0)
            addView(titleView)
            addView(subtitleView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // The children appear from the start edge in the order they are added: plus, then count,
        // then minus.
        addView(plusView, LayoutParams(32.dpToPxCeilInt(), 32.dpToPxCeilInt()))
        addView(countView, LayoutParams(40.dpToPxCeilInt(), LayoutParams.WRAP_CONTENT))
        addView(minusView, LayoutParams(32.dpToPxCeilInt(), 32.dpToPxCeilInt()))
        setCount(0)
    }

    fun setValues(title: String, subtitle: String, @DrawableRes icon: Int) {
        titleView.text = title
        subtitleView.text = subtitle
        iconView.setImageResource(icon)
    }

    /** Shows count; the minus button is off at min (0 unless given). */
    fun setCount(count: Int, min: Int = 0) {
        // The count is shown exactly as given; nothing here keeps it at or above min.
        countView.text = count.toString()
        // For example, count 1 with min 1 gives false, so minus is disabled and shows its disabled
        // icon; count 2 gives true.
        val canDecrease = count > min
        minusView.isEnabled = canDecrease
        minusView.setImageResource(if (canDecrease) R.drawable.ic_minus_enable else R.drawable.ic_minus_disable)
    }
}
