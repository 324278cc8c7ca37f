/*
 * Adds a Guideline to a ConstraintLayout, placed by a pixel offset from the start, a pixel offset
 * from the end, or a fraction of the layout's size, with -1 marking an unused setting. The core
 * function checks the settings, sets them on fresh params and adds the view; the extensions fix
 * the orientation.
 */
package layout.util

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.views.ViewFactory
import app.views.ViewIds

/**
 * True orientation gives a vertical guideline. With begin 16, end -1 and percent -1f the first
 * branch passes; with all three at -1 the else branch fails and require throws
 * IllegalArgumentException.
 */
fun addGuideline(layout: ConstraintLayout, guideBegin: Int, guideEnd: Int, guidePercent: Float, orientation: Boolean): Guideline {
    // Exactly one of begin, end or a percent within 0..1 may be set
    require(when {
        guideBegin != -1 -> guideEnd == -1 && guidePercent == -1f
        guideEnd != -1 -> guideBegin == -1 && guidePercent == -1f
        else -> guidePercent != -1f && guideBegin == -1 && guideEnd == -1 && guidePercent in 0f..1f
    })
    val guideline = Guideline(ViewFactory.create(layout.context, 0))
    guideline.id = View.NO_ID
    guideline.id = ViewIds.generateId()
    // WRAP_CONTENT is not MATCH_PARENT, so no parent constraints are added here.
    val lp = layout.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    lp.orientation = if (orientation) ConstraintLayout.LayoutParams.VERTICAL else ConstraintLayout.LayoutParams.HORIZONTAL
    lp.guideBegin = guideBegin
    lp.guideEnd = guideEnd
    lp.guidePercent = guidePercent
    // Lets the params recompute their internal state from the fields just set.
    lp.validate()
    layout.addView(guideline, lp)
    return guideline
}

fun ConstraintLayout.addHorizontalGuideline(@Px guideBegin: Int = -1,
                                            @Px guideEnd: Int = -1,
                                            guidePercent: Float = -1f): Guideline =
    addGuideline(this, guideBegin, guideEnd, guidePercent, false)

/** A vertical guideline at [percent] of the layout's width. */
fun ConstraintLayout.addGuideline(percent: Float): Guideline = addGuideline(this, -1, -1, percent, true)
