/*
 * Builds ConstraintLayout params from plain width and height values, turning MATCH_PARENT into a
 * match-constraint size with matching parent constraints. The same builder is offered as an
 * extension and as a plain function that takes the layout first.
 */
package layout.util

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.PublishedApi

// A MATCH_PARENT size becomes a match-constraint size pinned to both sides of the parent
@PublishedApi
internal fun ConstraintLayout.createLayoutParams(width: Int, height: Int): ConstraintLayout.LayoutParams {
    val widthMatchParent = width == ViewGroup.LayoutParams.MATCH_PARENT
    val heightMatchParent = height == ViewGroup.LayoutParams.MATCH_PARENT
    // Other sizes, such as WRAP_CONTENT or pixels, pass through with no constraints added.
    val lp = ConstraintLayout.LayoutParams(if (widthMatchParent) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT else width,
        if (heightMatchParent) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT else height)
    // For example, (MATCH_PARENT, 48) gives a MATCH_CONSTRAINT width pinned start and end, and a
    // height of 48 with no vertical constraint.
    if (widthMatchParent) {
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    }
    if (heightMatchParent) {
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    }
    return lp
}

/** The same params, with the layout passed first. */
@JvmName("createLayoutParamsOf")
fun createLayoutParams(layout: ConstraintLayout, width: Int, height: Int) = layout.createLayoutParams(width, height)
