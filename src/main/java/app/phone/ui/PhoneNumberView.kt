/*
 * Builds one rounded row: an indicator image, a link icon, and then a selectable, link-colored
 * phone text, which is exposed as titleView for TitledErrorView. The row is forced left to right,
 * so the images stay on the left in every locale. phoneText must be declared above root, because
 * root adds it through the titleView getter while being built.
 */
package app.phone.ui

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.views.contextWithTheme
import app.views.viewFactory
import app.util.FontUtils
import ir.mimelin.android.utils.getColorCompat
import app.util.ViewBackgroundUtils

class PhoneNumberView(val context: Context) : TitledErrorView {
    override val ctx get() = context
    /**
     * The text is a single line with an end ellipsis, so a number too wide for its share of the
     * row is cut off with an ellipsis instead of wrapping. setTextIsSelectable lets the user
     * select and copy it.
     */
    private val phoneText: TextView = (viewFactory(context).create(TextView::class.java, contextWithTheme(context, 0)) as TextView).apply {
        id = View.NO_ID
        setTextIsSelectable(true)
        setSingleLine()
        textSize = 12f
        typeface = FontUtils.getRegularFont(context)
        ellipsize = TextUtils.TruncateAt.END
        // Links and plain text use the same color resource, so links inside the text look like the
        // rest of it.
        setLinkTextColor(context.getColorCompat(2131099879))
        setTextColor(context.getColorCompat(2131099879))
        // The padding is 8dp on every side, which at density 3.0 is 24px each.
        setPadding(
            (context.resources.displayMetrics.density * 8).toInt(),
            (context.resources.displayMetrics.density * 8).toInt(),
            (context.resources.displayMetrics.density * 8).toInt(),
            (context.resources.displayMetrics.density * 8).toInt()
        )
        gravity = Gravity.CENTER_VERTICAL
    }

    override val titleView: TextView
        get() = phoneText

    override val root: LinearLayout = LinearLayout(contextWithTheme(context, 0)).apply {
        id = View.NO_ID
        ViewBackgroundUtils.setBackgroundCompat(this, R.drawable.text_view_background)
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        addView((viewFactory(context).create(ImageView::class.java, contextWithTheme(context, 0)) as ImageView).apply {
            id = View.NO_ID
            setImageResource(R.drawable.ic_left_link_indicator_924)
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView((viewFactory(context).create(ImageView::class.java, contextWithTheme(context, 0)) as ImageView).apply {
            id = View.NO_ID
            setImageResource(R.drawable.ic_link)
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            marginStart = (context.resources.displayMetrics.density * 8).toInt()
            gravity = Gravity.CENTER
        })
        // Width 0 with weight 1 gives the text whatever space the two images and its own 8dp
        // margins leave.
        addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = 0
            height = ViewGroup.LayoutParams.MATCH_PARENT
            weight = 1f
            gravity = Gravity.CENTER_VERTICAL
            marginStart = (context.resources.displayMetrics.density * 8).toInt()
            marginEnd = (8 * context.resources.displayMetrics.density).toInt()
        })
    }
}
