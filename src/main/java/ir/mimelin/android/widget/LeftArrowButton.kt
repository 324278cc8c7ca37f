package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/**
 * A borderless text button followed by a left arrow, e.g. the "more" button of a banner.
 */
class LeftArrowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs, R.attr.borderlessButtonStyle) {

    init {
        setIconResource(R.drawable.ic_arrow_left)
        iconGravity = ICON_GRAVITY_TEXT_END
        insetTop = 0
        insetBottom = 0
    }
}
