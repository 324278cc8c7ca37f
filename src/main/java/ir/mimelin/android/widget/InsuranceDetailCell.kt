/*
 * Builds a card cell entirely in code. An icon sits at the top right, a discount badge at the top
 * left, a text column beside the icon, a row of two equal buttons below whichever of icon and text
 * ends lower, and a hidden details button at the bottom. Behind the children it draws a white
 * rounded card with a divider-colored outline, inset from the cell's edges. Each child is added
 * and then positioned by cloning the current layout into a ConstraintSet, connecting the child and
 * applying the set back. A clone only knows the views already added, so the order of these blocks
 * matters. Taps on the two buttons are forwarded to the ItemClickListener, if one is set.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.inquiry.LayoutParamsHelper
import app.util.FontUtils
import app.util.getStringRes
import app.util.logInfo
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

class InsuranceDetailCell(context: Context) : ConstraintLayout(context) {

    /**
     * Prefix for this class's log messages.
     */
    private val tag: String = "InsuranceDetailCell"
    private var listener: ItemClickListener? = null

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val fillBounds = RectF()
    /**
     * Always set to the same rectangle as fillBounds in onSizeChanged.
     */
    private val strokeBounds = RectF()
    private val cornerRadius = 6.pxFromIntAsFloat()
    private val fillPath = Path()
    private val strokePath = Path()
    private val strokePaint = Paint().apply {
        color = context.getColorCompat(R.color.divider)
        // A stroke is centered on the path, so half of this 2-unit width falls outside the filled
        // card.
        style = Paint.Style.STROKE; strokeWidth = 2.pxFromIntAsFloat()
    }

    val iconView: ImageView
    val discountView: DiscountView
    val textContainer: LinearLayout
    val barrier: Barrier
    val buttonRow: LinearLayout
    val actionButton: RightIconButton
    val primaryButton: HSButton
    val secondaryButton: HSButton


    /**
     * Both paths are rebuilt from the bounds on every draw. The eight radii are x and y pairs for
     * the four corners, all set to cornerRadius. The fill is drawn before the outline so the
     * outline stays visible, and both come before the children.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        strokePath.run {
            reset()
            val radius = cornerRadius
            addRoundRect(strokeBounds, floatArrayOf(radius, radius, radius, radius, radius,
                radius, radius, radius), Path.Direction.CW)
        }

        fillPath.run {
            reset()
            val radius = cornerRadius
            addRoundRect(fillBounds, floatArrayOf(radius, radius, radius, radius, radius, radius,
                radius, radius), Path.Direction.CW)
        }
        canvas?.drawPath(fillPath, fillPaint)
        canvas?.drawPath(strokePath, strokePaint)
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fillBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // For example, if the insets convert to 42 and 21 px on a 1080x400 view, the card spans
        // from (42, 21) to (1038, 379).
        fillBounds.inset(16.pxFromIntAsFloat(), 8.pxFromIntAsFloat())
        strokeBounds.set(fillBounds)
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        if (this.listener == null) logInfo("$tag , listener is null.")
        // Passing null makes taps on both buttons do nothing.
        this.listener = listener
    }

    interface ItemClickListener {
        fun onSecondaryClick()
        fun onPrimaryClick()
    }

    init {
        // Parent constraints below refer to the cell through this id.
        setId(ViewIds.cellId)
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        iconView = ImageView(context).apply {
            setId(ViewIds.iconId)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setPadding(0, 8.dpToPxCeilInt(), 16.dpToPxCeilInt(), 8.dpToPxCeilInt())
        }
        // An 88dp square; the padding shrinks the image area to 72dp wide and 72dp tall.
        addView(iconView, LayoutParams(88.dpToPxCeilInt(), 88.dpToPxCeilInt()))
        ConstraintSet().apply {
            clone(this@InsuranceDetailCell)
            // Pins the icon 14dp below the top and 32dp from the right edge.
            connect(iconView.id, ConstraintSet.TOP, this@InsuranceDetailCell.id,
                ConstraintSet.TOP, 14.dpToPxCeilInt())
            connect(iconView.id, ConstraintSet.RIGHT, this@InsuranceDetailCell.id,
                ConstraintSet.RIGHT, 32.dpToPxCeilInt())
            applyTo(this@InsuranceDetailCell)
        }

        discountView = DiscountView(context).apply {
            // Hidden until a caller shows it; INVISIBLE, unlike GONE, still keeps the badge
            // measured.
            visibility = View.INVISIBLE
            setId(ViewIds.discountId)
        }
        addView(discountView)
        ConstraintSet().apply {
            clone(this@InsuranceDetailCell)
            connect(discountView.id, ConstraintSet.TOP, this@InsuranceDetailCell.id,
                ConstraintSet.TOP, 8.dpToPxCeilInt())
            connect(discountView.id, ConstraintSet.LEFT, this@InsuranceDetailCell.id,
                ConstraintSet.LEFT, 32.dpToPxCeilInt())
            applyTo(this@InsuranceDetailCell)
        }

        textContainer = LinearLayout(context).apply {
            setId(ViewIds.textContainerId)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.RIGHT
            clipToPadding = false
            setPadding(8.dpToPxCeilInt(), 0, 0, 8.dpToPxCeilInt())
        }
        // A width of 0 means match constraints: the column stretches from 16dp off the left edge
        // to 40dp short of the icon's left side.
        addView(textContainer, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        ConstraintSet().apply {
            clone(this@InsuranceDetailCell)
            connect(textContainer.id, ConstraintSet.TOP, iconView.id, ConstraintSet.TOP, 0)
            connect(textContainer.id, ConstraintSet.RIGHT, iconView.id, ConstraintSet.LEFT, 40.dpToPxCeilInt())
            connect(textContainer.id, ConstraintSet.LEFT, this@InsuranceDetailCell.id, ConstraintSet.LEFT, 16.dpToPxCeilInt())
            applyTo(this@InsuranceDetailCell)
        }

        barrier = Barrier(context).apply {
            setId(ViewIds.barrierId)
            // The barrier follows the bottom of whichever of the icon and the text column is
            // lower, so the button row clears both, however long the text is.
            referencedIds = intArrayOf(ViewIds.iconId, ViewIds.textContainerId)
            type = Barrier.BOTTOM
        }

        addView(this.barrier)

        buttonRow = LinearLayout(context).apply {
            setId(ViewIds.buttonRowId)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            clipToPadding = false
        }

        primaryButton = HSButton(context, buttonType = R.attr.ui_button_small,
            text = R.style.Widget_App7030_Button_Small).apply {
            setTextColor(Color.WHITE)
            backgroundTintList =
                ColorStateList.valueOf(context.getColorCompat(R.color.YellowButtonFillColor))
        }

        secondaryButton = HSButton(context, buttonType = R.attr.ui_button_small,
            text = R.style.Widget_App7030_Button_Small_Outlined).apply {
            setTextColor(Color.WHITE)
            backgroundTintList = ColorStateList.valueOf(context.getColorCompat(R.color.orderStatus4))
        }

        // Both buttons have width 0 and weight 1, so they split the leftover width equally. The
        // primary has 16dp on both sides and the secondary only on its right, which gives 16dp at
        // each edge and between them.
        val layoutParams = LayoutParamsHelper.linearParams(0, 48).apply {
            weight = 1f
            rightMargin = 16.dpToPxCeilInt()
            leftMargin = 16.dpToPxCeilInt()
            bottomMargin = 8.dpToPxCeilInt()
        }
        buttonRow.addView(primaryButton, layoutParams)
        val layoutParamsSecondary = LayoutParamsHelper.linearParams(0, 48).apply {
            weight = 1f
            rightMargin = 16.dpToPxCeilInt()
            bottomMargin = 8.dpToPxCeilInt()
        }
        buttonRow.addView(secondaryButton, layoutParamsSecondary)

        // Created but never added to the layout
        StrikethroughTextView(context)


        // Added after the barrier exists, so the constraints below can attach it 8dp under the
        // barrier.
        addView(buttonRow, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT))

        ConstraintSet().apply {
            clone(this@InsuranceDetailCell)
            connect(buttonRow.id, ConstraintSet.TOP, barrier.id, ConstraintSet.BOTTOM, 8.dpToPxCeilInt())
            connect(buttonRow.id, ConstraintSet.RIGHT, this@InsuranceDetailCell.id, ConstraintSet.RIGHT, 16.dpToPxCeilInt())
            connect(buttonRow.id, ConstraintSet.LEFT, this@InsuranceDetailCell.id, ConstraintSet.LEFT, 16.dpToPxCeilInt())
            applyTo(this@InsuranceDetailCell)
        }

        // Each lambda passes the tapped view to a private handler, which calls the listener only
        // if one is set.
        primaryButton.setOnClickListener {
            onPrimaryClick(it)
        }
        secondaryButton.setOnClickListener {
            onSecondaryClick(it)
        }

        // Starts GONE. It is the only child tied to the cell's bottom edge, 14dp above it, so it
        // anchors the bottom of the wrap_content height.
        actionButton = RightIconButton(context).apply {
            setId(ViewIds.actionId)
            setValues(R.drawable.ic_arrow_left, getStringRes(R.string.details), R.color.accent, R.color.accent)
            visibility = View.GONE
        }
        addView(actionButton, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        ConstraintSet().apply {
            clone(this@InsuranceDetailCell)
            connect(actionButton.id, ConstraintSet.TOP, buttonRow.id, ConstraintSet.BOTTOM, (-8).dpToPxCeilInt())
            connect(actionButton.id, ConstraintSet.RIGHT, this@InsuranceDetailCell.id, ConstraintSet.RIGHT, 32.dpToPxCeilInt())

            connect(actionButton.id, ConstraintSet.BOTTOM, this@InsuranceDetailCell.id, ConstraintSet.BOTTOM, 14.dpToPxCeilInt())

            applyTo(this@InsuranceDetailCell)
        }
    }

    private fun onPrimaryClick(view: View) {
        listener?.onPrimaryClick()
    }

    private fun onSecondaryClick(view: View) {
        listener?.onSecondaryClick()
    }

    /**
     * A horizontal row that holds the value and then the hint, right-gravity, with 4dp between
     * them; setValues replaces both texts.
     */
    class DetailView(context: Context) : LinearLayout(context) {

        val hintView: TextView
        val valueView: TextView

        fun setValues(hint: CharSequence, value: CharSequence) {
            hintView.text = hint
            valueView.text = value
        }

        init {
            orientation = HORIZONTAL
            gravity = Gravity.RIGHT

            hintView = TextView(context).apply {
                textSize = 12f
                setTextColor(context.getColorCompat(R.color.textPrimary))
                typeface = FontUtils.getRegularFont(context)
                gravity = Gravity.RIGHT
            }
            valueView = TextView(context).apply {
                textSize = 12f
                setTextColor(context.getColorCompat(R.color.textDark))
                typeface = FontUtils.getBoldFont(context)
                gravity = Gravity.RIGHT
            }
            addView(valueView, LayoutParamsHelper.linearParams(LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent).apply {
                rightMargin = 4.dpToPxCeilInt()
            })
            addView(hintView, LayoutParamsHelper.linearParams(LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent))
        }
    }

    /**
     * Fixed child ids that ConstraintSet and the barrier use to find views, so each one must
     * differ within a cell.
     */
    object ViewIds {
        val cellId = 1
        val iconId = 2
        val discountId = 3
        val textContainerId = 4
        val barrierId = 6
        val buttonRowId = 7
        val actionId = 8
    }
}
