/*
 * Shows one account row built from XML attributes: a tinted icon, a label and a value in a
 * horizontal line. The constructor reads all six styled attributes into the three views before
 * recycling the array, then adds the views in the order value, label, icon. Only the value text
 * can change afterwards.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.FontUtils
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import app.util.ViewBackgroundUtils

class MyAccountItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val label: TextView
    private val value: TextView

    init {
        orientation = HORIZONTAL

        // Indexes follow the MyAccountItemView styleable; every color read falls back to 0 when
        // its attribute is absent.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MyAccountItemView, defStyleAttr, 0)
        icon = ImageView(context).apply {
            val iconRes = typedArray.getResourceId(0, 0)
            // A resource id of 0 means there is no icon attribute, so no drawable is set.
            if (iconRes != 0) setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    iconRes
                )
            )
            setColorFilter(typedArray.getColor(1, 0))
        }
        label = TextView(context).apply {
            text = typedArray.getString(2)
            textSize = 12f
            typeface = FontUtils.getRegularFont(context)
            ViewBackgroundUtils.setTextColor(
                this,
                typedArray.getColor(3, 0)
            )
        }
        value = TextView(context).apply {
            textSize = 12f
            typeface = FontUtils.getBoldAltFont(context)
            text = typedArray.getString(4)
            ViewBackgroundUtils.setTextColor(
                this,
                typedArray.getColor(5, 0)
            )
        }
        // Recycled only after all three views have taken their values, since the array can't be
        // read afterwards.
        typedArray.recycle()

        // ADD VIEWS
        addView(
            value,
            LayoutParamsHelper.relativeParams(
                LayoutParamsHelper.getWrapContent(),
                LayoutParamsHelper.getWrapContent(),
                Gravity.CENTER_VERTICAL or Gravity.RIGHT,
                right = 4
            )
        )
        // Children lay out in the order they are added. In a left-to-right layout the value comes
        // first, then the label, with the icon last on the right.
        addView(
            label,
            LayoutParamsHelper.relativeParams(
                LayoutParamsHelper.getWrapContent(),
                LayoutParamsHelper.getWrapContent(),
                Gravity.CENTER_VERTICAL or Gravity.RIGHT,
                right = 4
            )
        )
        addView(
            icon,
            LayoutParamsHelper.linearGravityParams(
                LayoutParamsHelper.getWrapContent(),
                LayoutParamsHelper.getWrapContent(),
                Gravity.CENTER_VERTICAL or Gravity.RIGHT
            )
        )
    }

    /**
     * Changes only the value text; the icon and label keep what the attributes gave them.
     */
    fun setValue(value: String) {
        this.value.text = value
    }
}
