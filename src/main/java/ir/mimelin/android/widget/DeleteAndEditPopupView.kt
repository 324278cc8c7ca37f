/*
 * Builds a small popup menu card in code, with an optional delete row and an optional edit row,
 * stacked with a divider between them when both are present. The constructor flags decide which
 * rows are added and how they are constrained. Click listeners are stored through chainable
 * setters. show() wraps the card in a new focusable PopupWindow below an anchor, and each row tap
 * passes that window to its listener so the caller can dismiss it. Listeners set before or after
 * show() both work, since the rows read them at tap time.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.util.FontUtils
import app.ui.inquiry.LayoutParamsHelper
import app.ui.inquiry.LayoutParamsHelper.frameParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.linearGravityParams
import app.ui.inquiry.LayoutParamsHelper.linearWeightGravityParams
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.applyTextColor

class DeleteAndEditPopupView @JvmOverloads constructor(context: Context,
                                                       hasDeleteView: Boolean = true,
                                                       hasEditView: Boolean = false) : CardView(context) {

    /**
     * Called with the current popup, which is null if a row is tapped before show() has created
     * one.
     */
    private var onDeleteClickListener: ((PopupWindow?) -> Unit)? = null
    private var onEditClickListener: ((PopupWindow?) -> Unit)? = null
    /**
     * Replaced on every show(), so listeners always get the most recent window; an earlier window
     * is not dismissed here.
     */
    private var popupWindow: PopupWindow? = null

    private val deleteLabel = TextView(context)

    /**
     * Returns this so the setters can be chained after construction.
     */
    fun setOnDeleteClickListener(onDeleteClickListener: (PopupWindow?) -> Unit): DeleteAndEditPopupView {
        this.onDeleteClickListener = onDeleteClickListener
        return this
    }

    fun setOnEditClickListener(onEditClickListener: (PopupWindow?) -> Unit): DeleteAndEditPopupView {
        this.onEditClickListener = onEditClickListener
        return this
    }

    private fun onEditClick(view: View) {
        onEditClickListener?.invoke(popupWindow)
    }

    private fun onDeleteClick(view: View) {
        onDeleteClickListener?.invoke(popupWindow)
    }

    /**
     * Creates a new window around this card, sized to wrap its content. Passing true makes it
     * focusable, and with a background drawable and outside touch enabled, a tap outside closes
     * it.
     */
    fun show(anchor: View) {
        popupWindow = PopupWindow(this, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent, true)
        popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_popup_favorite))
        popupWindow?.isOutsideTouchable = true
        // PopupWindow.setElevation exists only from API 21, so older devices show the popup
        // without this shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow?.elevation = pxFromIntAsFloat(3)
        }
        // Places the window just below the anchor view.
        popupWindow?.showAsDropDown(anchor)
    }

    /**
     * Builds the layout in code. Every child that a ConstraintSet refers to gets an id from
     * View.generateViewId, because connect works on ids and a view without one cannot be
     * constrained.
     */
    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_mode_item_bg))
        radius = pxFromIntAsFloat(8)
        cardElevation = pxFromIntAsFloat(4)
        val redColor = ContextCompat.getColor(context, R.color.red)
        val blueColor = ContextCompat.getColor(context, R.color.blue)
        val constraintLayout = ConstraintLayout(context)
        constraintLayout.id = View.generateViewId()
        val deleteLayout = LinearLayout(context)
        deleteLayout.id = View.generateViewId()
        // 8dp in pixels, rounded up, used as padding on both rows.
        val padding = dpToPxCeilInt(8)
        deleteLayout.setPadding(padding, padding, padding, padding)
        val deleteIcon = ImageView(context)
        deleteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_basket))
        deleteIcon.setColorFilter(redColor)
        deleteLabel.text = context.getString(R.string.delete)
        deleteLabel.isSingleLine = true
        applyTextColor(deleteLabel, redColor)
        deleteLabel.textSize = 16f
        deleteLabel.setTypeface(FontUtils.getRegularFont(context))
        // Width 0 with weight 1 makes the label take all spare width in the row, which pushes the
        // icon to the row's far end.
        deleteLayout.addView(deleteLabel, linearWeightGravityParams(0, wrapContent, 1f, Gravity.CENTER_VERTICAL or Gravity.RIGHT))
        deleteLayout.addView(deleteIcon, frameParamsWithMargins(wrapContent, wrapContent.toFloat(), Gravity.CENTER_VERTICAL or Gravity.RIGHT, 16f))
        deleteLayout.setOnClickListener { v -> onDeleteClick(v) }
        val dividerView = DividerView(context)
        dividerView.id = View.generateViewId()
        val editLayout = LinearLayout(context)
        editLayout.id = View.generateViewId()
        editLayout.setPadding(padding, padding, padding, padding)
        val editIcon = ImageView(context)
        editIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit))
        editIcon.setColorFilter(blueColor)
        val editLabel = TextView(context)
        editLabel.text = context.getString(R.string.edit)
        applyTextColor(editLabel, blueColor)
        editLabel.textSize = 16f
        editLabel.setTypeface(FontUtils.getRegularFont(context))
        // The edit label is wrap_content with no weight, so the edit row's width follows its
        // content.
        editLayout.addView(editLabel, linearGravityParams(wrapContent, wrapContent, Gravity.CENTER_VERTICAL or Gravity.RIGHT))
        editLayout.addView(editIcon, frameParamsWithMargins(wrapContent, wrapContent.toFloat(), Gravity.CENTER_VERTICAL or Gravity.RIGHT, 16f))

        editLayout.setOnClickListener { v -> onEditClick(v) }
        // With both rows, the delete row uses MATCH_CONSTRAINT so its left and right constraints
        // stretch it across the card, and the divider and edit row follow that width. On its own
        // it wraps its content. When both flags are false nothing is added, leaving an empty card.
        if (hasDeleteView) constraintLayout.addView(deleteLayout, ConstraintLayout.LayoutParams(if (hasEditView) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT else wrapContent, wrapContent))
        if (hasDeleteView && hasEditView)
            // 1dp tall; its width comes from the left and right constraints set below.
            constraintLayout.addView(dividerView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, dpToPxCeilInt(1)))
        if (hasEditView) constraintLayout.addView(editLayout, ConstraintLayout.LayoutParams(wrapContent, wrapContent))

        // Each ConstraintSet clones the layout after all children are added, copying their current
        // params, then adds connections and applies them. The sets are applied in the order
        // delete, divider, edit, and each one clones the result of the previous one.
        if (hasDeleteView) {
            val deleteViewsConstraintSet = ConstraintSet()
            deleteViewsConstraintSet.clone(constraintLayout)
            deleteViewsConstraintSet.connect(deleteLayout.id, ConstraintSet.TOP, constraintLayout.id, ConstraintSet.TOP)
            deleteViewsConstraintSet.connect(deleteLayout.id, ConstraintSet.RIGHT, constraintLayout.id, ConstraintSet.RIGHT)
            deleteViewsConstraintSet.connect(deleteLayout.id, ConstraintSet.LEFT, constraintLayout.id, ConstraintSet.LEFT)
            deleteViewsConstraintSet.applyTo(constraintLayout)
        }

        if (hasDeleteView && hasEditView) {
            val dividerViewConstraintSet = ConstraintSet()
            dividerViewConstraintSet.clone(constraintLayout)
            // The divider sits directly under the delete row and spans its width.
            dividerViewConstraintSet.connect(dividerView.id, ConstraintSet.TOP, deleteLayout.id, ConstraintSet.BOTTOM)
            dividerViewConstraintSet.connect(dividerView.id, ConstraintSet.LEFT, deleteLayout.id, ConstraintSet.LEFT)
            dividerViewConstraintSet.connect(dividerView.id, ConstraintSet.RIGHT, deleteLayout.id, ConstraintSet.RIGHT)
            dividerViewConstraintSet.applyTo(constraintLayout)
        }

        if (hasDeleteView && hasEditView) {
            val editViewConstraintSet = ConstraintSet()
            editViewConstraintSet.clone(constraintLayout)
            // Both sides are tied to the divider's edges, so a wrap_content edit row is centered
            // within that width, below the divider.
            editViewConstraintSet.connect(editLayout.id, ConstraintSet.TOP, dividerView.id, ConstraintSet.BOTTOM)
            editViewConstraintSet.connect(editLayout.id, ConstraintSet.LEFT, dividerView.id, ConstraintSet.LEFT)
            editViewConstraintSet.connect(editLayout.id, ConstraintSet.RIGHT, dividerView.id, ConstraintSet.RIGHT)
            editViewConstraintSet.applyTo(constraintLayout)
        } else if (hasEditView) {
            val editViewConstraintSet = ConstraintSet()
            editViewConstraintSet.clone(constraintLayout)
            editViewConstraintSet.connect(editLayout.id, ConstraintSet.TOP, constraintLayout.id, ConstraintSet.TOP)
            editViewConstraintSet.connect(editLayout.id, ConstraintSet.LEFT, constraintLayout.id, ConstraintSet.LEFT)
            editViewConstraintSet.connect(editLayout.id, ConstraintSet.RIGHT, constraintLayout.id, ConstraintSet.RIGHT)
            editViewConstraintSet.applyTo(constraintLayout)
        }

        // Added after the constraints are applied, as the card's only child.
        addView(constraintLayout)
    }
}
