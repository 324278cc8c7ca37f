/*
 * Builds a clickable card for one sending method. A title and a description stack to the left of a
 * radio button at the end, and a price sits at the start. All constraints go into a single
 * ConstraintSet in applyConstraints, which runs after the four children are added. Each tap on the
 * card flips a private selected flag and swaps between two background shapes to match.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util.setBackgroundCompat
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper.frameParams
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import util.setTextPaddingDp

class ProductSendingMethodItem(context: Context) : ConstraintLayout(context) {
    private val titleView: TextView
    private val descriptionView: TextView
    private val priceView: TextView
    private val radioButton: RadioButton
    /**
     * Starts false to match the unselected background set in init; toggleSelection keeps the flag
     * and the background in step.
     */
    private var selected = false

    init {
        id = View.generateViewId()
        setBackgroundCompat(R.drawable.shape_product_sending_method)
        isClickable = true

        titleView = HSTextView(context, 2131296264,14f,2131099701).apply {
            id = generateViewId()
        }
        descriptionView = HSTextView(context, 2131296262,10f,2131099796).apply {
            id = generateViewId()
        }
        priceView = HSTextView(context, 2131296263,16f,2131099701).apply {
            id = generateViewId()
            text.toString().setTextPaddingDp()
        }
        radioButton = RadioButton(context).apply {
            id = generateViewId()
        }

        addView(titleView, frameParams(0, wrapContent()))
        addView(descriptionView, frameParams(wrapContent(), wrapContent()))
        addView(priceView, frameParams(wrapContent(), wrapContent()))
        addView(radioButton, frameParams(wrapContent(), wrapContent()))

        // Must follow the addView calls, because cs.clone(this) only copies views that are already
        // in the layout.
        applyConstraints()
        setOnClickListener {
            toggleSelection(it)
        }
    }

    /**
     * Two taps return the card to its first state. With selected false, a tap sets the selected
     * background and makes it true; with true, a tap restores the plain background and makes it
     * false.
     */
    private fun toggleSelection(view : View) {
        if (selected){
            setBackgroundCompat(R.drawable.shape_product_sending_method)
            selected = false
        }else{
            setBackgroundCompat(R.drawable.shape_product_sending_method_selected)
            selected = true
        }

    }

    private fun applyConstraints() {
        val cs = ConstraintSet()

        cs.clone(this)

        //region radioButton
        cs.connect(radioButton.id,ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END)
        // Top and bottom are both tied to the parent with equal 20 dp-derived margins, which
        // centres the radio button vertically at the end.
        cs.connect(radioButton.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP)
        cs.connect(radioButton.id,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM)
        cs.setMargin(radioButton.id, ConstraintSet.END, dpToPxCeilInt(12))
        cs.setMargin(radioButton.id, ConstraintSet.TOP, dpToPxCeilInt(20))
        cs.setMargin(radioButton.id, ConstraintSet.BOTTOM, dpToPxCeilInt(20))
        //endregion

        //region titleView
        cs.connect(titleView.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP)
        // The title is constrained on both sides, from 4 dp past the price's end to the radio
        // button's start, and its zero width fills that span.
        cs.connect(titleView.id,ConstraintSet.END,radioButton.id,ConstraintSet.START)
        cs.connect(titleView.id,ConstraintSet.START,priceView.id,ConstraintSet.END, dpToPxCeilInt(4))
        cs.setMargin(titleView.id, ConstraintSet.TOP, dpToPxCeilInt(12))
        cs.setMargin(titleView.id, ConstraintSet.END, dpToPxCeilInt(12))
        //endregion

        //region descriptionView
        cs.connect(descriptionView.id,ConstraintSet.TOP,titleView.id,ConstraintSet.BOTTOM)
        // The description has no start constraint, so it is aligned to the radio button side. Its
        // bottom tie to the parent closes the card below the title.
        cs.connect(descriptionView.id,ConstraintSet.END,radioButton.id,ConstraintSet.START)
        cs.connect(descriptionView.id,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM)
        cs.setMargin(descriptionView.id, ConstraintSet.END, dpToPxCeilInt(12))
        cs.setMargin(descriptionView.id, ConstraintSet.BOTTOM, dpToPxCeilInt(12))
        //endregion

        //region priceView
        cs.connect(priceView.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP)
        // The price is pinned to the top-start corner, and the title's start follows the price's
        // end.
        cs.connect(priceView.id,ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START)
        cs.setMargin(priceView.id, ConstraintSet.TOP, dpToPxCeilInt(8))
        cs.setMargin(priceView.id, ConstraintSet.START, dpToPxCeilInt(16))
        //endregion

        cs.applyTo(this)
    }
}
