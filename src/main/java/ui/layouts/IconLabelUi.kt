/*
 * Builds a vertical column holding a down-arrow icon and, when a string resource is given, a small
 * bold label below it in the secondary text colour. Both children keep their natural size and are
 * centred horizontally within the column.
 */
package ui.layouts

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import ir.mimelin.android.utils.getColorCompat
import app.util.getBoldFont
import app.views.BannerUi
import app.views.centerText
import app.views.viewFactory
import app.views.wrapContext
import ir.mimelin.android.R

/**
 * A null textRes yields a column with only the icon.
 */
class IconLabelUi(ctx: Context, @StringRes textRes: Int?) : BannerUi {
    override val context = ctx

    override val root: LinearLayout = LinearLayout(wrapContext(context, 0)).apply {
        id = -1
        orientation = LinearLayout.VERTICAL

        val icon = context.viewFactory.create(ImageView::class.java, wrapContext(context, 0))
        icon.id = -1
        icon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
        addView(icon, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // In a vertical LinearLayout this gravity centres the child across the column's width.
            gravity = Gravity.CENTER_HORIZONTAL
        })

        // The label is created and added only when a resource id is present, so it always comes
        // after the icon.
        textRes?.let {
            val label = context.viewFactory.create(TextView::class.java, wrapContext(context, 0))
            label.id = -1
            label.centerText()
            label.setText(it)
            label.setTextColor(label.context.getColorCompat(R.color.textColorSecondary))
            label.typeface = label.context.getBoldFont()
            // TextView's float textSize setter uses scaled pixels, so this is 12sp and follows the
            // user's font scale.
            label.textSize = 12f
            addView(label, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
        }
    }
}
