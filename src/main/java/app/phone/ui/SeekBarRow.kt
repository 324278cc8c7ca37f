/*
 * Builds a horizontal row for SliderRow with a reset icon button, a seek bar that takes the
 * leftover width, and a fixed-width label, inside a LinearLayout with a background drawable. All
 * four views are created once in the init block. The seek bar and label come from viewFactory with
 * withTheme-wrapped contexts and get View.NO_ID, while the button gets the reset_button id. Sizes
 * are written in dp and turned into pixels by multiplying by the display density, so 12 dp becomes
 * 24 px at density 2.
 */
package app.phone.ui

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.views.viewFactory
import app.views.withTheme
import app.theme.ThemedContext
import app.views.centerText
import com.google.android.material.button.MaterialButton

class SeekBarRow(ctx: Context) : SliderRow {
    override val label: TextView
    override val seekBar: SeekBar
    override val root: LinearLayout
    override val button: MaterialButton

    override val context: Context = ctx

    init {
        // The created view is cast to SeekBar, so viewFactory must return that type or the cast
        // throws ClassCastException.
        seekBar = viewFactory(context).createView(SeekBar::class.java, withTheme(context, R.style.SeekBarStyle))
            .apply { id = View.NO_ID } as SeekBar
        ThemedContext(context)
        // The button is built before root so it exists when root adds it; 16 is passed to dpToPx
        // as the corner radius, half of the 32 dp size the button gets below.
        button = createIconButton(
            R.drawable.ic_outline_refresh_24,
            iconTintRes = R.color.colorOnBackground,
            cornerRadius = dpToPx(16),
            id = R.id.reset_button
        )
        label = (viewFactory(context).createView(TextView::class.java, withTheme(context, 0))
            .apply { id = View.NO_ID } as TextView).apply {
            setBackgroundResource(R.drawable.ic_range_label)
            // Padding is set in two steps around centerText(): first the left side to 8 dp, then
            // the right side to 8 dp, each time keeping the other three sides as they stand at
            // that moment.
            setPadding((context.resources.displayMetrics.density * 8).toInt(), paddingTop, paddingRight, paddingBottom)
            centerText()
            setPadding(paddingLeft, paddingTop, (8 * context.resources.displayMetrics.density).toInt(), paddingBottom)
        }
        root = LinearLayout(withTheme(context, 0)).apply {
            id = View.NO_ID
            // This replaces the NO_ID set just above, so root ends up with the id returned by
            // getLayoutId().
            id = getLayoutId()
            setBackgroundResource(R.drawable.ic_seekbar_container)
            // Built for the row but never attached to it
            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                height = (48 * context.resources.displayMetrics.density).toInt()
                width = MATCH_PARENT
            }
            // Forcing LTR keeps the order button, seek bar, label from left to right even under a
            // right-to-left locale.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            addView(button, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                width = (context.resources.displayMetrics.density * 32).toInt()
                height = (32 * context.resources.displayMetrics.density).toInt()
                marginStart = (context.resources.displayMetrics.density * 12).toInt()
                gravity = Gravity.CENTER_VERTICAL
            })
            // This value is read once so that each margin branch below uses marginStart or
            // marginEnd on API 17 (JELLY_BEAN_MR1) and later, and leftMargin or rightMargin before
            // that.
            val sdkInt = Build.VERSION.SDK_INT
            addView(seekBar, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                // A zero width with weight 1 lets the seek bar fill whatever width remains after
                // the button, the 52 dp label and the margins.
                width = 0
                height = WRAP_CONTENT
                weight = 1f
                val startMargin = (context.resources.displayMetrics.density * 12).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginStart = startMargin else leftMargin = startMargin
                val endMargin = (6 * context.resources.displayMetrics.density).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = endMargin else rightMargin = endMargin
                gravity = Gravity.CENTER_VERTICAL
            })
            // The label keeps a fixed 52 dp width (104 px at density 2) whatever the length of its
            // text.
            addView(label, LinearLayout.LayoutParams((52 * context.resources.displayMetrics.density).toInt(), WRAP_CONTENT).apply {
                val endMargin = (12 * context.resources.displayMetrics.density).toInt()
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) marginEnd = endMargin else rightMargin = endMargin
                gravity = Gravity.CENTER_VERTICAL
            })
        }
    }
}
