/*
 * Lays out a 48dp-high row with a title and a checkbox packed toward the right and vertically
 * centered, on a ripple background. The checkbox is display only: its state changes only through
 * setChecked, so the row itself takes the taps.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper.linearParams
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.setRippleBackground

class CheckableListItemView(context: Context) : LinearLayout(context) {

    private val titleView: HSTextView
    private val checkBox: AppCompatCheckBox

    init {
        orientation = HORIZONTAL
        setRippleBackground()
        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

        titleView = HSTextView(context, R.font.medium, 14F, R.color.textColor3)

        checkBox = AppCompatCheckBox(context).apply {
            // A checkbox that is not clickable lets touches fall through to the row and keeps its
            // state under this view's control.
            isClickable = false
        }

        // 24dp right margin separates the title from the checkbox; the checkbox has 16dp from the
        // row's right edge.
        addView(titleView, linearParams(wrapContent, wrapContent).also {
            it.rightMargin = 24.dpToPxCeilInt()
        })

        addView(checkBox, linearParams(wrapContent, wrapContent).also {
            it.rightMargin = 16.dpToPxCeilInt()
        })
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
    fun setTitle(@StringRes title: Int) {
        setTitle(context.getString(title))
    }

    fun setChecked(b: Boolean) {
        // Returns early when the checkbox is already in the requested state, so nothing is set
        // again.
        if (b == checkBox.isChecked) return
        checkBox.isChecked = b
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the parent, and the height is forced to exactly 48dp whatever the parent
        // requests.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(48.dpToPxCeilInt(), MeasureSpec.EXACTLY))
    }

}
