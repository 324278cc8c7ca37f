/*
 * Stacks a title above a full-width RadioGroup in a vertical layout; the title sits at the right
 * with 8 of right spacing.
 */
package ir.mimelin.android.ui.shop.adapter

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioGroup
import ir.mimelin.android.R
import ir.mimelin.android.widget.HSTextView
import app.ui.inquiry.LayoutParamsHelper
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class RadioGroupView(context: Context) : LinearLayout(context) {

    val tvTitle = HSTextView(context, R.font.iran_yekan_medium, color = R.color.blackText)
    val radioGroup = RadioGroup(context)

    init {
        orientation = VERTICAL
        addView(tvTitle, LayoutParamsHelper.relativeParams(matchParent, wrapContent, Gravity.RIGHT, right = 8))

        // No buttons are added here, so radioGroup starts empty until its user fills it.
        addView(radioGroup, LayoutParamsHelper.linearParams(matchParent, wrapContent))
    }
}
