/*
 * Inflates a bill suggestion row into this LinearLayout and fills its logo, title and subtitle
 * through setters. Each nullable text or icon setter shows the view when given a value and hides
 * it with GONE on null, so an empty slot takes no space. The title text-watcher methods add and
 * remove the listener on the subtitle view, not the title.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ir.mimelin.android.R
import kotlinx.android.synthetic.main.hs_item_auto_complete_bill.view.*

class AutoCompleteBillListItemView(context: Context) : LinearLayout(context, null, 0) {

    init {
        // attachToRoot is true, so the layout's views become direct children of this row and the
        // synthetic ivLogobill, tvTitlebill and tvSubtitlebill lookups resolve through it from the
        // first setter call on.
        LayoutInflater.from(context).inflate(R.layout.hs_item_auto_complete_bill, this, true)
    }

    fun setIcon(icon: Drawable?) {
        icon?.let {
            ivLogobill.visibility = View.VISIBLE
            ivLogobill.setImageDrawable(it)
        } ?: run {
            ivLogobill.visibility = View.GONE
        }
    }

    // A null color leaves any filter set earlier in place, so a reused row keeps its old tint
    // until a new color is passed.
    fun setIconColor(color: Int?) {
        color?.let { ivLogobill.setColorFilter(it) }
    }

    fun setTitle(title: String?) {
        title?.let {
            tvTitlebill.visibility = View.VISIBLE
            tvTitlebill.text = it
        } ?: run {
            tvTitlebill.visibility = View.GONE
        }
    }

    fun setSubTitle(subTitle: String?) {
        subTitle?.let {
            tvSubtitlebill.visibility = View.VISIBLE
            tvSubtitlebill.text = it
        } ?: run {
            tvSubtitlebill.visibility = View.GONE
        }
    }

    // Pass the same TextWatcher instance to removeTitleTextWatcher to detach it, since each call
    // here adds another listener.
    fun setTitleTextWatcher(textWatcher: TextWatcher) {
        tvSubtitlebill?.addTextChangedListener(textWatcher)
    }

    fun removeTitleTextWatcher(textWatcher: TextWatcher) {
        tvSubtitlebill?.removeTextChangedListener(textWatcher)
    }

    fun setTitleTypeFace(typeface: Typeface?) {
        typeface?.let { tvTitlebill.typeface = it }
    }

    fun setTitleColor(color: Int) {
        tvTitlebill.setTextColor(color)
    }

}
