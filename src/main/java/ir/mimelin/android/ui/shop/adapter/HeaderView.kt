/*
 * Builds a right-to-left header with an icon, a title and a subtitle, placed by a ConstraintSet.
 * Each child gets a generated id before it is added, because the set refers to views only by id.
 * Two spacers act as fixed gaps: leadSpacer (16dp wide) keeps the icon and subtitle off the start
 * edge, and spacer (8dp) separates the icon from the title.
 */
package ir.mimelin.android.ui.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.HSTextView
import org.jetbrains.anko.dip

class HeaderView(context: Context) : ConstraintLayout(context) {

    val iv = ImageView(context).apply {
        id = View.generateViewId()
    }
    val tvTitle = HSTextView(context, R.font.iran_yekan_medium, 16f, R.color.blackText).apply {
        id = View.generateViewId()
    }
    val tvSubTitle = HSTextView(context, R.font.iran_yekan_light, 12f, R.color.textGray).apply {
        id = View.generateViewId()
    }
    private val leadSpacer = View(context).apply {
        id = View.generateViewId()
    }
    val spacer = View(context).apply {
        id = View.generateViewId()
    }


    init {
        // With RTL direction, START is the right edge, so the row runs from right to left.
        layoutDirection = LAYOUT_DIRECTION_RTL
        id = View.generateViewId()

        addView(iv, ViewGroup.LayoutParams(dip(24), dip(24)))
        addView(tvTitle)
        addView(tvSubTitle)
        addView(leadSpacer, ViewGroup.LayoutParams(dip(16), dip(24)))
        addView(spacer, ViewGroup.LayoutParams(dip(8), dip(8)))

        val set = ConstraintSet().apply {
            // clone copies the sizes given in addView, so the connections below only add
            // constraints to them; 0 as a target id is the parent.
            clone(this@HeaderView)
            connect(leadSpacer.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, 16.dpToPxCeilInt())
            connect(leadSpacer.id, ConstraintSet.START, 0, ConstraintSet.START)


            // Tying the icon's top and bottom to the title's with equal 16 margins centres it
            // vertically on the title.
            connect(iv.id, ConstraintSet.TOP, tvTitle.id, ConstraintSet.TOP, 16.dpToPxCeilInt())
            connect(iv.id, ConstraintSet.BOTTOM, tvTitle.id, ConstraintSet.BOTTOM, 16.dpToPxCeilInt())
            connect(iv.id, ConstraintSet.START, leadSpacer.id, ConstraintSet.END)

            connect(spacer.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, 16.dpToPxCeilInt())
            connect(spacer.id, ConstraintSet.START, iv.id, ConstraintSet.END)

            connect(tvTitle.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, 16.dpToPxCeilInt())
            connect(tvTitle.id, ConstraintSet.START, spacer.id, ConstraintSet.END)

            connect(tvSubTitle.id, ConstraintSet.TOP, tvTitle.id, ConstraintSet.BOTTOM, 8.dpToPxCeilInt())
            // The subtitle starts after leadSpacer rather than after the title, so it lines up
            // with the icon 16dp from the start, while the title starts at 16 + 24 + 8 = 48dp.
            connect(tvSubTitle.id, ConstraintSet.START, leadSpacer.id, ConstraintSet.END)
            applyTo(this@HeaderView)
        }
    }


}
