/*
 * Shows an empty-state card with a logo, a description and a sub-description, all taken from an
 * inflated layout. The initial description and logo come from XML attributes. bindViews then
 * copies them into the views. The setters update the stored value and the matching view together,
 * so they can be called at any time after construction.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat

/**
 * Empty state card with a logo, a description and a sub-description
 *
 * @param context
 * @param attrs
 * @param defStyleAttr
 */
@SuppressLint("CustomViewStyleable")
class EmptyStateView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    @DrawableRes
    var logoRes: Int = 0

    /**
     * This has no initializer, so it must be assigned in init before bindViews reads it.
     */
    private var description: String

    /**
     * Only setSubDescription changes this, so views built from XML start with an empty
     * sub-description.
     */
    private var subDescription: String = ""

    init {
        // A missing description attribute becomes "" and a missing logo becomes 0. The TypedArray
        // is recycled right after reading.
        val styledAttributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.EmptyStateView, defStyleAttr, 0)
        description = styledAttributes.getString(R.styleable.EmptyStateView_description) ?: ""
        logoRes = styledAttributes.getResourceId(R.styleable.EmptyStateView_logo, 0)
        styledAttributes.recycle()

        bindViews()
    }

    private fun bindViews() {
        inflate(context, R.layout.empty_state_view, this)
        // Clears the card's background drawable, so only the inflated content draws.
        background = null
        findViewById<TextView>(R.id.tvDescription).text = description
        findViewById<TextView>(R.id.tvSubDescription).text = subDescription
        findViewById<ImageView>(R.id.ivLogo).setImageDrawable(getDrawableCompat(context, logoRes))
    }

    fun setDescription(description: String) {
        this.description = description
        findViewById<TextView>(R.id.tvDescription).text = this.description
    }

    fun setSubDescription(subDescription: String) {
        this.subDescription = subDescription
        findViewById<TextView>(R.id.tvSubDescription).text = this.subDescription
    }

    /**
     * A tint of -1 means no tint is applied. A color filter set by an earlier call with a tint
     * stays in place when the logo is changed without one.
     */
    fun setLogo(@DrawableRes logo: Int, @ColorRes tint: Int = -1) {
        logoRes = logo
        findViewById<ImageView>(R.id.ivLogo).setImageDrawable(getDrawableCompat(context,logoRes))
        if (tint != -1){
            findViewById<ImageView>(R.id.ivLogo)
                .setColorFilter(context.getColorCompat(tint))
        }
    }
}
