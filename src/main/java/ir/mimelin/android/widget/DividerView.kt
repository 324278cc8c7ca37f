package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/**
 * Divider view that shows its drawable stretched to the view's bounds
 *
 * @param context
 * @param attrs
 * @param defStyleAttr
 */
class DividerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gradient_dark_blue_to_dark_bg_v))
        // FIT_XY stretches the drawable to the full bounds regardless of its aspect ratio, so the
        // gradient spans any width.
        scaleType = ImageView.ScaleType.FIT_XY
    }
}
