/*
 * Shows a flat, rounded banner card with an icon on one side and a text column on the other. The
 * column holds a title, a subtitle and a more button, all filled from XML attributes. The
 * constructor reads the styled attributes first, then styles the views, stacks the texts in a
 * vertical column and places that column beside the icon in a right-to-left row. After
 * construction, only the more button's click can be changed.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.FontUtils
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.ViewBackgroundUtils

class MottoBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val icon = ImageView(context)
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val moreButton = LeftArrowButton(context)
    /**
     * Both containers are assigned once in init, after the children they hold have been styled.
     */
    private val textContainer: LinearLayout
    private val rootLayout: LinearLayout

    init {
        // Rounded corners with zero elevation give a flat card; the visible fill comes from the
        // root layout's background.
        radius = 8.pxFromIntAsFloat
        cardElevation = 0.pxFromIntAsFloat
        // Attributes are read by index in the MottoBannerView styleable, and every read must come
        // before the recycle call below.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MottoBannerView, defStyleAttr, 0)
        with(icon) {
            // A missing icon attribute yields 0; then no drawable is set and the image view stays
            // empty.
            val iconRes = typedArray.getResourceId(1, 0)
            if (iconRes != 0) setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    iconRes
                )
            )
        }
        with(title) {
            text = typedArray.getString(3)
        }
        with(subtitle) {
            text = typedArray.getString(0)
        }
        with(moreButton) {
            // getString returns null when the attribute is absent, so orEmpty gives the button an
            // empty label instead.
            text = typedArray.getString(2).orEmpty()
        }
        typedArray.recycle()

        with(icon) {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        with(title) {
            typeface = FontUtils.getRegularAltFont(context)
            ViewBackgroundUtils.setTextColor(
                this,
                ContextCompat.getColor(context, 2131099888)
            )
            textSize = 14f
        }
        with(subtitle) {
            typeface = FontUtils.getRegularSecondaryFont(context)
            ViewBackgroundUtils.setTextColor(
                this,
                ContextCompat.getColor(context, 2131099829)
            )
            textSize = 11f
        }
        // Title, subtitle and button stack from top to bottom. The two texts hug the right side
        // and the button sits on the left.
        textContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(
                title,
                LayoutParamsHelper.relativeParams(
                    LayoutParamsHelper.getWrapContent(),
                    LayoutParamsHelper.getWrapContent(),
                    Gravity.TOP or Gravity.RIGHT,
                    top = 20
                )
            )
            addView(
                subtitle,
                LayoutParamsHelper.relativeParams(
                    LayoutParamsHelper.getWrapContent(),
                    LayoutParamsHelper.getWrapContent(),
                    Gravity.TOP or Gravity.RIGHT,
                    top = 5
                )
            )
            addView(
                moreButton,
                LayoutParamsHelper.relativeParams(
                    LayoutParamsHelper.getWrapContent(),
                    LayoutParamsHelper.getWrapContent(),
                    Gravity.LEFT,
                    top = 30
                )
            )
        }
        rootLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // The icon, added first, lands on the right and the text column on the left.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            layoutParams = LayoutParamsHelper.linearParams(
                LayoutParamsHelper.getMatchParent(),
                LayoutParamsHelper.getMatchParent()
            )
            background = ContextCompat.getDrawable(context, R.drawable.card_background)
            // The icon gets zero width and weight 1, so it takes whatever width the wrap-content
            // text column leaves.
            addView(
                icon,
                LayoutParamsHelper.linearWeightParamsWithMargins(
                    0,
                    LayoutParamsHelper.getWrapContent(),
                    1f,
                    Gravity.CENTER,
                    0,
                    20,
                    16,
                    28
                )
            )
            addView(
                textContainer,
                LayoutParamsHelper.relativeParams(
                    LayoutParamsHelper.getWrapContent(),
                    LayoutParamsHelper.getWrapContent(),
                    Gravity.TOP,
                    left = 12,
                    top = 16,
                    bottom = 16
                )
            )
        }
        // The root layout is the card's only child and fills it through its match-parent params.
        addView(rootLayout)
    }

    /**
     * Replaces any earlier listener; the lambda is called without the clicked view.
     */
    fun setOnMoreClickListener(listener: () -> Unit) {
        moreButton.setOnClickListener { listener() }
    }

}
