/*
 * Lays out a frame with a toolbar of action-bar height at the top and a content container below
 * it. The container is pushed down by a top margin of that same height. A 3dp shadow strip sits at
 * the container's top edge. Children are added in order, so the shadow, added last, draws over the
 * container's top. The container gets a fixed id so that content can be placed into it by that id.
 */
package ir.mimelin.android.ui.evrato.flight.passengers.info

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.yalantis.ucrop.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.CustomToolbar
import app.util.getActionBarHeight

/**
 * Frame holding a toolbar with its shadow and a content container below it.
 */
class SelectInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * All four are assigned once in init.
     */
    val mToolbar: CustomToolbar
    val mToolbarShadow: View
    val mToolbarParent: FrameLayout
    val mContainer: FrameLayout

    init {

        mToolbar = CustomToolbar(context)

        // Toolbar background uses the theme's primary color
        context.obtainStyledAttributes(
            TypedValue().data, intArrayOf(R.attr.colorPrimary)
        ).also {
            // Index 0 is the single requested attribute, and 0 is the fallback if it does not
            // resolve; the array is recycled once the color is read.
            val color = it.getColor(0, 0)
            it.recycle()
            mToolbar.setBackgroundColor(color)
        }

        // The toolbar's own elevation is zeroed, and the separate shadow view provides the edge
        // instead.
        mToolbar.elevation = 0F

        mToolbarShadow = View(context).also {
            it.setBackgroundResource(R.drawable.header_shadow)
        }
        mToolbarParent = FrameLayout(context)
        mContainer = FrameLayout(context).apply {
            id = R.id.container
        }

        mToolbarParent.addView(
            mToolbar, FrameLayout.LayoutParams(MATCH_PARENT, getActionBarHeight(context))
        )
        addView(
            mToolbarParent, FrameLayout.LayoutParams(MATCH_PARENT, getActionBarHeight(context))
        )

        // The margin matches the toolbar height, so the content starts below the toolbar.
        addView(mContainer, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = getActionBarHeight(context)
        })
        // Added last so it draws on top of the container at the same offset.
        addView(
            mToolbarShadow, FrameLayout.LayoutParams(
                MATCH_PARENT, dpToPxCeilInt(3)
            ).apply {
                topMargin = getActionBarHeight(context)
            })
    }

}
