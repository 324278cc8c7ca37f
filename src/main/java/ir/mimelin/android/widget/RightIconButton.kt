/*
 * Sets up a borderless MaterialButton with its icon after its text. setValues applies the icon,
 * text and both colors from resources in one call.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat

/**
 * A borderless text button with an icon after its text.
 */
class RightIconButton(context: Context) : MaterialButton(context, null, R.attr.borderlessButtonStyle) {

    init {
        iconGravity = ICON_GRAVITY_TEXT_END
        // These zero insets drop the extra space MaterialButton keeps above and below its
        // background.
        insetTop = 0
        insetBottom = 0
    }

    fun setValues(@DrawableRes icon: Int, text: String, @ColorRes textColor: Int, @ColorRes iconColor: Int) {
        setIconResource(icon)
        this.text = text
        setTextColor(context.getColorCompat(textColor))
        iconTint = ColorStateList.valueOf(context.getColorCompat(iconColor))
    }
}
