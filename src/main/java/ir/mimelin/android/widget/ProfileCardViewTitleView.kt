/*
 * A title bar that reads its text and icon from the ProfileCardViewTitleView styled attributes and
 * shows them as a bold TextView and an ImageView, both with right gravity inside a FrameLayout.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ir.mimelin.android.R
import ir.mimelin.android.utils.getDrawableCompat
import app.ui.inquiry.LayoutParamsHelper.frameParamsGravity
import app.ui.inquiry.LayoutParamsHelper.frameParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.FontUtils

class ProfileCardViewTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr){

    val titleView: TextView
    val iconView: ImageView
    init {
        // Index 1 is read as the title string and index 0 as the icon resource id, which falls
        // back to 0 when the attribute is absent. The array is recycled right after these reads
        // and must not be used afterwards.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ProfileCardViewTitleView, defStyleAttr, 0)

        titleView = TextView(context)
        iconView = ImageView(context)
        titleView.text = a.getString(1)

        iconView.setImageDrawable(getDrawableCompat(context, a.getResourceId(0, 0)))
        a.recycle()
        //region typefaces
        titleView.typeface = FontUtils.getBoldFont(context)
        //endregion
        addView(iconView, frameParamsGravity(wrapContent(), wrapContent(),
            Gravity.RIGHT))

        // The title is added after the icon, so where the two overlap, the title draws on top.
        addView(titleView, frameParamsWithMargins(wrapContent(), wrapContent().toFloat(),
            Gravity.RIGHT,0f,0f,28f,0f))
    }
}
