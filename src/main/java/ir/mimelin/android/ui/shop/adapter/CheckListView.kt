/*
 * Stacks a title text above a RecyclerView in a vertical layout; the title sits at the right with
 * 16 of right spacing and the list follows with 8f of top margin.
 */
package ir.mimelin.android.ui.shop.adapter

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import ir.mimelin.android.widget.HSTextView
import app.ui.inquiry.LayoutParamsHelper
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class CheckListView(context: Context) : LinearLayout(context) {

    val tvTitle = HSTextView(context, R.font.iran_yekan_medium, color = R.color.blackText)
    val rv = RecyclerView(context)

    init {
        orientation = VERTICAL
        addView(tvTitle, LayoutParamsHelper.relativeParams(matchParent, wrapContent, Gravity.RIGHT, right = 16))

        // The height is given as wrapContent converted to a Float, the form frameParamsWithMargins
        // takes here.
        rv.let {
            addView(it, LayoutParamsHelper.frameParamsWithMargins(matchParent, wrapContent.toFloat(), top = 8f))
        }
    }


}
