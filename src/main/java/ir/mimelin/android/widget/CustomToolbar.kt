/*
 * Stacks a toolbar built by createToolbar, titled from R.string.toolbar_title, above a full-width
 * divider whose height comes from getDividerHeight, inside a vertical LinearLayout. Title changes
 * are forwarded to the ToolbarView, and setBlackBackground recolors the toolbar's root view and
 * title. setElevation and setBackgroundColor are overridden with empty bodies, so calling them on
 * this layout has no effect, and the remaining setters whose bodies hold only a comment likewise
 * change nothing.
 */
package ir.mimelin.android.widget

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.util.getDividerHeight
import ir.mimelin.android.R
import app.phone.ui.ToolbarView
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.util.setBackgroundColorRes

class CustomToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val toolbarBinding: ToolbarView
    /**
     * The method has a default empty body, so implementers need not override it.
     */
    interface ActionIconClickListener {
        fun onActionIconClickListener(view: View?) {}
    }

    init {
        toolbarBinding = context.createToolbar(R.string.toolbar_title)
        this.orientation = VERTICAL
        addView(
            toolbarBinding.root,
            LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
        )
        addView(
            createDividerView(context),
            LayoutParams(
                LayoutParams.MATCH_PARENT, context.getDividerHeight()
            )
        )
    }

    /**
     * Colors toolbarBinding.root, a child view, so the empty setBackgroundColor override on this
     * layout does not block it.
     */
    fun setBlackBackground() {
        toolbarBinding.root.setBackgroundColorRes(R.color.black1)
        toolbarBinding.setTitleColor(R.color.colorWhite)
    }

    fun setTitle(@StringRes title: Int) {
        toolbarBinding.setTitle(context.getString(title))
    }

    fun setTitle(title: String) {
        toolbarBinding.setTitle(title)
    }

    override fun setElevation(elevation: Float) {
        // nothing
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        // nothing
    }

    fun setTitleColor(@ColorRes color: Int) {
        // nothing
    }

    fun setIcon(@DrawableRes icon: Int?) {
        // nothing
    }

    fun setActionColor(@ColorRes color: Int) {
        // nothing
    }

    /**
     * The listener is never stored or called.
     */
    fun setOnActionIconClickListener(onActionIconClickListener: ActionIconClickListener) {
        // nothing
    }
}
