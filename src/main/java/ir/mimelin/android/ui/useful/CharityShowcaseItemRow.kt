/*
 * Builds a centered vertical tile with a 48dp icon above a small title, on the theme's selectable
 * background. Callers fill the tile through setTitle and setIcon after construction.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.HSTextView
import app.util.loadImageNoPlaceholder
import app.util.resolveThemeAttrId
import app.util.setSelectableBackground

class CharityShowcaseItemRow(context: Context) : LinearLayout(context) {

    private val iconView: ImageView
    private val titleView: HSTextView

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL

        // Turns on loading vector drawables from resources for the whole process; this runs again
        // on every construction.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Resolves the theme's selectableItemBackground attribute so the tile shows press
        // feedback.
        setSelectableBackground(resolveThemeAttrId(context, android.R.attr.selectableItemBackground))

        iconView = ImageView(context)
        addView(iconView, FrameLayout.LayoutParams(
            dpToPxCeilInt(48),
            dpToPxCeilInt(48)
        ).apply {
            gravity = Gravity.CENTER
        })

        titleView = HSTextView(context, R.font.yekan, 10f, R.color.colorTextWhite).apply {
            gravity = Gravity.CENTER
        }
        // The title wraps its text and keeps 8dp from the icon above and from both sides.
        addView(titleView, LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dpToPxCeilInt(8)
            rightMargin = dpToPxCeilInt(8)
            leftMargin = dpToPxCeilInt(8)
        })
    }

    fun setTitle(title: String) {
        title.let {
            titleView.text = it
        }
    }

    fun setIcon(iconUrl: String) {
        // Hands iconUrl to loadImageNoPlaceholder with iconView as the target.
        loadImageNoPlaceholder(iconView, context, iconUrl)
    }

}
