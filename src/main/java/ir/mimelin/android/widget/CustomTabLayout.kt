/*
 * Reads the background, indicator and selected and unselected text colors from the CustomTabLayout
 * styleable, falling back to app color resources, and applies them to the tab bar at construction.
 * The styleable is read by index, and the unselected text color comes from index 2 while the
 * selected one comes from index 3. The @JvmOverloads constructor lets the view be inflated from
 * XML as well as built in code.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout, defStyleAttr, 0)

        val bgColor = typedArray.getColor(
            0, context.getColorCompat(R.color.tabBg)
        )
        val indicatorColor = typedArray.getColor(
            1, context.getColorCompat(R.color.colorWhite)
        )
        val selectedTextColor = typedArray.getColor(
            3, context.getColorCompat(R.color.colorWhite)
        )
        val unselectedTextColor = typedArray.getColor(
            2, context.getColorCompat(R.color.mineShaft)
        )

        // Every color is already copied into a local, so the TypedArray can be recycled before the
        // colors are applied.
        typedArray.recycle()

        background = ColorDrawable(bgColor)
        setSelectedTabIndicatorColor(indicatorColor)
        setTabTextColors(unselectedTextColor, selectedTextColor)
    }
}
