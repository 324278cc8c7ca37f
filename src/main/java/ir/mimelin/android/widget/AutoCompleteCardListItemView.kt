/*
 * Inflates a card suggestion row into this LinearLayout and exposes setters for its logo, title
 * and subtitle. Null values hide the matching view with GONE, and non-null ones make it visible
 * again. The title watcher is attached to the subtitle view, and no remove method exists here.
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
import kotlinx.android.synthetic.main.hs_item_auto_complete.view.*

class AutoCompleteCardListItemView(context: Context) : LinearLayout(context, null, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.hs_item_auto_complete, this, true)
    }

    fun setIcon(icon: Drawable?) {
        icon?.let {
            ivLogo.visibility = View.VISIBLE
            ivLogo.setImageDrawable(it)
        } ?: run {
            ivLogo.visibility = View.GONE
        }
    }

    fun setIconColor(color: Int?) {
        // A null color keeps whatever color filter the logo already has.
        color?.let { ivLogo.setColorFilter(it) }
    }

    fun setTitle(title: String?) {
        title?.let {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = it
        } ?: run {
            tvTitle.visibility = View.GONE
        }
    }

    fun setSubTitle(subTitle: String?) {
        subTitle?.let {
            tvSubtitle.visibility = View.VISIBLE
            tvSubtitle.text = it
        } ?: run {
            tvSubtitle.visibility = View.GONE
        }
    }

    // Each call adds another listener to the subtitle, and nothing in this class removes one.
    fun setTitleTextWatcher(textWatcher: TextWatcher) {
        tvSubtitle?.addTextChangedListener(textWatcher)
    }

    fun setTitleTypeFace(typeface: Typeface?) {
        typeface?.let { tvTitle.typeface = it }
    }

    fun setTitleColor(color: Int) {
        tvTitle.setTextColor(color)
    }

}
