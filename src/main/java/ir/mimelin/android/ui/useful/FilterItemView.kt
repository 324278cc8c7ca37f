/*
 * Shows one right-aligned filter row: a column with a bold title over a smaller subtitle, beside a
 * small tinted logo. Callers fill the row through setValues, which also sets subtitle visibility
 * and tint, or replace only the subtitle through setValue. The three child views are public, so
 * callers can adjust them directly.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import app.ui.inquiry.LayoutParamsHelper
import app.util.FontUtils
import app.util.setPaddingInDp
import app.util.setRippleBackground
import app.util.setTextColorTint

class FilterItemView(context: Context) : LinearLayout(context) {

    val titleView: TextView
    val subtitleView: TextView
    val logoView: ImageView

    init {
        orientation = HORIZONTAL
        setPaddingInDp(0, 0, 24, 0)
        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        // isClickable is set only after setRippleBackground returns. If that call throws, the
        // exception is dropped and the row has no ripple and is not clickable.
        try {
            setRippleBackground()
            isClickable = true
        } catch (e: Exception) {
        }
        titleView = TextView(context).apply {
            setTextColor(getColorCompat(context, R.color.colorTextPrimary))
            typeface = FontUtils.getBoldFont(context)
            gravity = Gravity.RIGHT
            textSize = 13f
            alpha = 0.8f
        }
        subtitleView = TextView(context).apply {
            setTextColor(getColorCompat(context, R.color.colorTextPrimary))
            alpha = 0.8f
            typeface = FontUtils.getRegularFont(context)
            gravity = Gravity.RIGHT
            textSize = 10f
        }
        logoView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // This default tint stays until setValues applies another color.
            setColorFilter(getColorCompat(context, R.color.iconUnselected))
        }
        // The wrapper column holds the title and subtitle. It is added to the row before the logo,
        // with wrap width and full row height.
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(subtitleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            this@FilterItemView.addView(this, LayoutParamsHelper.linearParams(LayoutParamsHelper.wrapContent, LayoutParamsHelper.matchParent))
        }
        // The 8dp left margin keeps the logo off the text column.
        LayoutParamsHelper.linearGravityParams(24, 24, Gravity.RIGHT or Gravity.CENTER_VERTICAL).apply {
            leftMargin = dpToPxCeilInt(8)
        }.also { addView(logoView, it) }
    }

    /**
     * Null becomes empty text. Visibility is left unchanged, so a subtitle hidden by setValues
     * stays hidden even after new text arrives here.
     */
    fun setValue(subtitle: CharSequence?) {
        subtitleView.text = subtitle ?: ""
    }

    fun setValues(@StringRes titleRes: Int, subtitle: String, @DrawableRes logoRes: Int, @ColorRes color: Int = 0) {
        titleView.text = context.getString(titleRes)
        subtitleView.text = subtitle
        // A GONE subtitle leaves the title alone, centered vertically in the column.
        if (subtitle == "")
            subtitleView.visibility = View.GONE
        else
            subtitleView.visibility = View.VISIBLE
        // A color of 0 means no color was given. Text falls back to colorTextPrimary and the logo
        // to iconUnselected, so setValues(t, "", logo) gives the default look with no subtitle.
        titleView.setTextColorTint(getColorCompat(context, color.takeIf { it != 0 } ?: R.color.colorTextPrimary))
        subtitleView.setTextColorTint(getColorCompat(context, color.takeIf { it != 0 } ?: R.color.colorTextPrimary))
        logoView.setImageDrawable(getDrawableCompat(context, logoRes))
        logoView.setColorFilter(
            getColorCompat(
                context,
                color.takeIf { it != 0 } ?: R.color.iconUnselected
            )
        )
    }
}
