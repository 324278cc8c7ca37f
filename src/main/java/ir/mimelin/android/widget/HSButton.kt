/*
 * A MaterialButton built in code, with the style attribute passed as its default style and a text
 * resource. Property initializers for buttonType and textRes run before init, so applyStyle can
 * read them; init sets wrap-content width and a 36dp height, then applyStyle applies padding, a
 * fresh id, zero insets, text, font, corner radius and colors per button type. Both fields are
 * mutable, so a caller can change them and call applyStyle again.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import app.util.FontUtils

@SuppressLint("ViewConstructor")
open class HSButton(
    context: Context,
    buttonType: Int,
    @StringRes text: Int
) : MaterialButton(context, null, buttonType) {
    var buttonType: Int = buttonType
    @StringRes
    var textRes: Int = text

    companion object {}

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPxCeilInt(36))
        applyStyle()
    }

    private fun setBackColor(@ColorRes color: Int) {
        backgroundTintList = ColorStateList.valueOf(context.getColorCompat(color))
    }

    fun applyStyle() {
        setPadding(
            context.resources.getDimensionPixelSize(R.dimen.padding),
            0,
            context.resources.getDimensionPixelSize(R.dimen.padding),
            0
        )
        // Each call gives a new generated id, so calling applyStyle again also changes the id.
        id = View.generateViewId()
        // MaterialButton adds vertical insets by default; clearing them lets the background fill
        // the whole 36dp height.
        insetBottom = 0
        insetTop = 0
        // A textRes of 0 leaves the current text untouched.
        if (textRes != 0)
            setText(textRes)
        typeface = FontUtils.getMediumFont(context)
        setCornerRadiusResource(R.dimen.button_height_half)

        // A buttonType matching none of these attributes keeps only the shared settings above.
        when (buttonType) {
            R.attr.btn_action -> {
                setRippleColorResource(R.color.action_button_ripple)
                setBackColor(R.color.action_button_background)
                setTextColor(context.getColorCompat(R.color.action_button_text))
            }
            R.attr.btn_positive -> {
                setRippleColorResource(R.color.primary_button_ripple)
                setTextColor(context.getColorCompat(R.color.primary_button_text))
                setStrokeColorResource(R.color.primary_button_border)
                // strokeWidth is in pixels, not dp.
                strokeWidth = 5
            }
            R.attr.btn_primary -> {
                backgroundTintList =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ColorStateList.valueOf(context.getColorCompat(R.color.primary_button_background)) else
                        ColorStateList.valueOf(context.getColorCompat(R.color.primary_button_background))
                setTextColor(context.getColorCompat(R.color.text_color_light))
            }
            R.attr.btn_simple -> {
                setRippleColorResource(R.color.action_button_ripple)
                setTextColor(context.getColorCompat(R.color.simple_button_text))
            }
        }
    }
}
