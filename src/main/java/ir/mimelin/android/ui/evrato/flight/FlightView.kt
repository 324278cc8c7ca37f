/*
 * Builds the flight screen layout in code, with three parts. At the top is a toolbar frame as tall
 * as the action bar. Just below it is a divider. Under that is a content frame with id
 * R.id.container, pushed down by the toolbar height plus the divider height, where FlightActivity
 * loads its fragments. Title, action button and button hiding are passed straight through to
 * ToolbarView.
 */
package ir.mimelin.android.ui.evrato.flight

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.util.DimensionUtils
import ir.mimelin.android.R
import app.phone.ui.ToolbarView
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.util.getActionBarHeight
import app.util.getDividerHeight

class FlightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init, from the toolbar that createToolbar returns.
     */
    val mToolbar: ToolbarView
    val mToolbarParent: FrameLayout = FrameLayout(context)
    val mContainer: FrameLayout = FrameLayout(context)

    init {

        // This will get the color code of primary color
        val typedValue = TypedValue()
        val typedArray = context.obtainStyledAttributes(typedValue.data, intArrayOf(com.yalantis.ucrop.R.attr.colorPrimary))
        typedArray.getColor(0, 0)
        // The TypedArray is recycled right after it is read, and it must not be used after
        // recycling.
        typedArray.recycle()

        // This id lets loadRootFragment(R.id.container) find this frame.
        mContainer.id = R.id.container
        mToolbar = context.createToolbar(R.string.flight_ticket_title).apply {
            val params = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = -1
                // The toolbar is as wide as the full screen, whatever the parent's width.
                width = DimensionUtils.getScreenWidth()
                height = LayoutParams.WRAP_CONTENT
            }
            // The toolbar's root view goes inside mToolbarParent, which sets the toolbar's height
            // below.
            mToolbarParent.addView(root, params)
        }

        // Add the toolbar parent
        addView(mToolbarParent, LayoutParams(LayoutParams.FILL_PARENT, getActionBarHeight(context)))

        // Add the container
        addView(mContainer, LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT).apply {
            // Content starts below the toolbar and divider. For example, a 56 px bar plus a 1 px
            // divider gives a 57 px margin.
            this.topMargin = getActionBarHeight(context) + getDividerHeight(context)
        })

        // Add the divider
        addView(createDividerView(context), LayoutParams(DimensionUtils.getScreenWidth(), getDividerHeight(context)).apply {
            this.gravity = -1
            // The divider sits directly under the toolbar, filling the gap that the container's
            // margin leaves.
            this.topMargin = getActionBarHeight(context)
        })

    }

    fun collapseToolbar() {
        mToolbar.hideButton()
    }


    fun setActionIcon(@DrawableRes iconRes: Int,
                      @ColorRes colorRes: Int,
                      onClick: ((View) -> Unit)? = null) {
        // A null onClick is passed on as it is to ToolbarView.setButton.
        mToolbar.setButton(iconRes, onClick)
    }

    fun setTitle(title: String) {
        mToolbar.setTitle(title)
    }

}
