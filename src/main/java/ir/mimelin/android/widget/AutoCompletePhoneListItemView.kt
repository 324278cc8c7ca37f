/*
 * Builds its row in code: a 32dp icon, a weighted column that takes the remaining width with the
 * name over the number, and a 24dp delete icon hidden until showDeleteButton. Each setter changes
 * one child. The text setters hide their line when given null, so a row without a name shows only
 * the number.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt

/**
 * One row of the phone-number suggestions: an icon, the name above the number, and a delete
 * button for numbers that may be removed.
 */
class AutoCompletePhoneListItemView(context: Context) : LinearLayout(context) {

    private val iconView = ImageView(context)
    /**
     * Sizes are in sp, the unit TextView.setTextSize uses by default.
     */
    private val titleView = TextView(context).apply { textSize = 14f }
    private val subTitleView = TextView(context).apply { textSize = 12f }
    private val deleteView = ImageView(context).apply {
        setImageResource(R.drawable.ic_delete)
        visibility = View.GONE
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
            addView(subTitleView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(deleteView, LayoutParams(24.dpToPxCeilInt(), 24.dpToPxCeilInt()))
    }

    // A null icon hides the image.
    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
        iconView.visibility = if (icon == null) View.GONE else View.VISIBLE
    }

    // A null color leaves any filter set earlier in place.
    fun setIconColor(color: Int?) {
        color?.let { iconView.setColorFilter(it) }
    }

    fun setTitle(title: String?) {
        titleView.text = title
        // Only null hides the line; an empty string keeps it shown with no text.
        titleView.visibility = if (title == null) View.GONE else View.VISIBLE
    }

    fun setSubTitle(subTitle: String?) {
        subTitleView.text = subTitle
        subTitleView.visibility = if (subTitle == null) View.GONE else View.VISIBLE
    }

    fun setTitleTextWatcher(textWatcher: TextWatcher) {
        subTitleView.addTextChangedListener(textWatcher)
    }

    fun removeTitleTextWatcher(textWatcher: TextWatcher) {
        subTitleView.removeTextChangedListener(textWatcher)
    }

    fun setTitleTypeFace(typeface: Typeface?) {
        // A null typeface leaves the current one in place.
        typeface?.let { titleView.typeface = it }
    }

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun showDeleteButton() {
        deleteView.visibility = View.VISIBLE
    }

    fun hideDeleteButton() {
        deleteView.visibility = View.GONE
    }

    fun setDeleteClick(onDelete: () -> Unit) {
        // Each call replaces the previous handler; the button takes taps only while it is shown.
        deleteView.setOnClickListener { onDelete() }
    }
}
