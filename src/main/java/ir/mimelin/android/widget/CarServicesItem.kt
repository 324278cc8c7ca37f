/*
 * Shows a vertical tile with an icon above a bold, horizontally centered caption on a drawable
 * background; setValues fills both. The tile gives itself frame layout params with centered
 * gravity, and onMeasure measures its height with the width's spec.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper.layoutParamsFrameWithMargins
import app.ui.inquiry.LayoutParamsHelper.linearLayoutGravity
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.bottomPadding
import app.util.startPadding
import splitties.views.topPadding

class CarServicesItem(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context) {

    private val titleView: TextView

    private val iconView: ImageView

    init {
        orientation = VERTICAL
        // 8dp padding above and below keeps the icon and caption off the background's edges.
        topPadding = 8.dpToPxCeilInt()
        bottomPadding = 8.dpToPxCeilInt()

        setBackgroundResource(R.drawable.bg_i1a_service)

        titleView = HSTextView(context, R.font.bold, 12F, R.color.textColor2).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            startPadding = 8.dpToPxCeilInt()
        }

        iconView = ImageView(context).also {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(
            iconView,
            linearLayoutGravity(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL)
        )

        addView(
            titleView,
            linearLayoutGravity(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL)
        )

        // Preset params are used when a parent adds the tile without its own params; an addView
        // call that passes params replaces them.
        this.layoutParams =
            layoutParamsFrameWithMargins(
                wrapContent,
                wrapContent,
                Gravity.CENTER_HORIZONTAL,
                10.0F,
                24.0F,
                10.0F
            )
    }

    /**
     * The width spec is passed for both dimensions, so the height follows the width's constraint.
     * For an EXACTLY width of 100px the tile measures 100px tall and comes out square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * src is a drawable resource id passed to setImageResource; this can be called any time after
     * construction.
     */
    fun setValues(title: String, src: Int) {
        titleView.text = title
        iconView.setImageResource(src)
    }
}
