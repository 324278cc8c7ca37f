package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/**
 * A text button with an arrow at its end, used for the choices in the insurance screens.
 */
class ItemArrowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs, R.attr.borderlessButtonStyle) {

    init {
        setIconResource(R.drawable.ic_arrow_left)
        iconGravity = ICON_GRAVITY_TEXT_END
    }
}
