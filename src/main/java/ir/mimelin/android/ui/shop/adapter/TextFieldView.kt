/*
 * Puts a CustomEditText in a ConstraintLayout together with a clickable FrameLayout overlay that
 * covers exactly the edit text's area. The overlay is hidden at start. Because it is added after
 * the edit text, it is drawn above it and, once shown, gets touches on that area first.
 */
package ir.mimelin.android.ui.shop.adapter

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.mimelin.android.widget.CustomEditText
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import app.util.hide

class TextFieldView(context: Context) : ConstraintLayout(context) {

    val editText = CustomEditText(context).apply {
        id = View.generateViewId()
    }
    val frame = FrameLayout(context).apply {
        isClickable = true
        id = View.generateViewId()
    }

    init {
        id = View.generateViewId()
        isClickable = true
        addView(editText, LayoutParams(matchParent, wrapContent))
        // A size of 0 by 0 means match-constraint in ConstraintLayout, so the four connections
        // below give the frame the same bounds as editText.
        addView(frame, LayoutParams(0, 0))
        frame.hide()

        ConstraintSet().apply {
            clone(this@TextFieldView)
            connect(editText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(frame.id, ConstraintSet.TOP, editText.id, ConstraintSet.TOP)
            connect(frame.id, ConstraintSet.BOTTOM, editText.id, ConstraintSet.BOTTOM)
            connect(frame.id, ConstraintSet.START, editText.id, ConstraintSet.START)
            connect(frame.id, ConstraintSet.END, editText.id, ConstraintSet.END)
            applyTo(this@TextFieldView)
        }
    }
}
