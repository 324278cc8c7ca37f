/*
 * Builds one row in code: a phone number at the top end, a dateOrId line under it, a date at the
 * start lined up with the phone line, and a gradient divider below. The constructor creates each
 * child, gives it an id and adds it. It calls applyConstraints last, because ConstraintSet.clone
 * reads the children that are already present by their ids. setData fills the three texts and
 * shows or hides the divider, and setDateOrIdVisibility toggles the middle line on its own.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper
import app.util.FontUtils

class MyInviteesPersonRow : ConstraintLayout {
  private val dateOrIdText: TextView
  private val phoneText: TextView
  private val dateText: TextView
  private val dividerView: ImageView

  constructor(context: Context) :
      super(context) {

    // ConstraintSet keys constraints by view id, so the row and each child need a generated id
    // before cloning.
    id = View.generateViewId()
    // With LTR forced, START is always the left edge and END the right edge. The phone and
    // dateOrId lines sit on the right and the date on the left, whatever the locale.
    layoutDirection = View.LAYOUT_DIRECTION_LTR


    dateOrIdText = HSTextView(
            context, R.font.iran_yekan_medium,
            12f,
            R.color.colorBlue
    ).apply {
      id = View.generateViewId()
      layoutParams = LayoutParamsHelper.frameParams(
              LayoutParamsHelper.getWrapContent(),
              LayoutParamsHelper.getWrapContent()
      )
    }.also {
      addView(it)
    }

    phoneText = TextView(context).apply {
      id = View.generateViewId()
      typeface = FontUtils.getMediumFont(context)
      setTextColor(ContextCompat.getColor(
              context,
              R.color.colorBlack
      )
      )
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
      layoutParams = LayoutParamsHelper.frameParams(
              LayoutParamsHelper.getWrapContent(),
              LayoutParamsHelper.getWrapContent()
      )
    }.also {
      addView(it)
    }

    dateText = TextView(context).apply {
      id = View.generateViewId()
      typeface = FontUtils.getRegularFont(context)
      setTextColor(ContextCompat.getColor(
              context,
              R.color.colorMediumGray
      )
      )
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
      // Centers the text within the view's own height, which the constraints below stretch to
      // match the phone line.
      gravity = Gravity.CENTER_VERTICAL
      layoutParams = LayoutParamsHelper.frameParams(
              LayoutParamsHelper.getWrapContent(),
              LayoutParamsHelper.getWrapContent()
      )
    }.also {
      addView(it)
    }

    dividerView = ImageView(context).apply {
      id = View.generateViewId()
      layoutParams = LayoutParamsHelper.frameParams(
              LayoutParamsHelper.getMatchParent(), 1f
      )
      // FIT_XY stretches the gradient drawable over the whole divider area.
      setImageDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_gradient))
      scaleType = ImageView.ScaleType.FIT_XY
    }.also {
      addView(it)
    }

    // This must run after all four addView calls, or clone would miss children.
    applyConstraints()
  }






  /**
   * With GONE, ConstraintLayout treats the line as collapsed, and the divider anchored to its
   * bottom moves up with it.
   */
  fun setDateOrIdVisibility(visibility: Int) {
    dateOrIdText.visibility = visibility
  }

  private fun applyConstraints() {
    val set = ConstraintSet()
    // Cloning copies the current children's layout params, so only the connections added here
    // change.
    set.clone(this)

    // Top and bottom both tie to the phone text, which centers the date vertically against the
    // phone line.
    set.connect(
            dateText.id, ConstraintSet.TOP, phoneText.id,
            ConstraintSet.TOP
    )
    set.connect(
            dateText.id, ConstraintSet.BOTTOM, phoneText.id,
            ConstraintSet.BOTTOM
    )
    // The date is placed 16dp from the left edge, because the row is LTR.
    set.connect(
            dateText.id, ConstraintSet.START, ConstraintSet.PARENT_ID,
            ConstraintSet.START
    )
    set.setMargin(
            dateText.id, ConstraintSet.START,
            dpToPxCeilInt(16)
    )

    // The phone text sits 16dp from the top and 16dp from the right edge.
    set.connect(
            phoneText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
    )
    set.connect(
            phoneText.id, ConstraintSet.END, ConstraintSet.PARENT_ID,
            ConstraintSet.END
    )
    set.setMargin(
            phoneText.id, ConstraintSet.TOP,
            dpToPxCeilInt(16)
    )
    set.setMargin(
            phoneText.id, ConstraintSet.END,
            dpToPxCeilInt(16)
    )

    // dateOrId sits 4dp under the phone text, right-aligned with the same 16dp end margin.
    set.connect(
            dateOrIdText.id, ConstraintSet.TOP,
            phoneText.id, ConstraintSet.BOTTOM
    )
    set.connect(
            dateOrIdText.id, ConstraintSet.END,
            ConstraintSet.PARENT_ID, ConstraintSet.END
    )
    set.setMargin(
            dateOrIdText.id, ConstraintSet.TOP,
            dpToPxCeilInt(4)
    )
    set.setMargin(
            dateOrIdText.id, ConstraintSet.END,
            dpToPxCeilInt(16)
    )

    // The divider runs along the bottom, 16dp under the dateOrId line.
    set.connect(
            dividerView.id, ConstraintSet.TOP,
            dateOrIdText.id, ConstraintSet.BOTTOM
    )
    set.setMargin(
            dividerView.id, ConstraintSet.TOP,
            dpToPxCeilInt(16)
    )

    // Writes the collected constraints back onto the children.
    set.applyTo(this)
  }

  /**
   * dateOrId and date default to empty, so calling without them clears values left from an earlier
   * call. The divider is GONE rather than INVISIBLE when it is off.
   */
  fun setData(phone: String, dateOrId: String = "", hasDivider: Boolean, date: String = "") {
    phoneText.text = phone
    dateOrIdText.text = dateOrId
    dateText.text = date
    dividerView.visibility = if (hasDivider) View.VISIBLE else View.GONE
  }
}
