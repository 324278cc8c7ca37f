/*
 * Builds a right-to-left ConstraintLayout holding one small light-gray HSTextView, placed 18dp
 * from the start (right) edge and 18dp from the top.
 */
package ir.mimelin.android.ui.shop.fragments

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.HSTextView

class ByBottomSheetLayout(context: Context):ConstraintLayout(context) {
    init {
        id = View.generateViewId()
        layoutDirection = LAYOUT_DIRECTION_RTL
        // Although it is named imageView, this is a text view; it is referenced only inside init,
        // so no field keeps a handle to it.
        val imageView: TextView = HSTextView(context, sizeSp = 12f, color = R.color.textLightGray).apply {
            id = View.generateViewId()
        }
        addView(imageView)
        ConstraintSet().apply {
            clone(this@ByBottomSheetLayout)
            connect(imageView.id, ConstraintSet.START, 0, ConstraintSet.START, 18.dpToPxCeilInt())
            connect(imageView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, 18.dpToPxCeilInt())
            applyTo(this@ByBottomSheetLayout)
        }
    }

}
