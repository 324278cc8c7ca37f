/*
 * Builds a clickable passenger row in code. An icon sits at the right, with a title and subtitle
 * stacked to its left, an info label beside the subtitle, and an outlined action button at the
 * bottom left; a white fill and a bottom divider are drawn by hand. The init block creates and
 * adds the children, then applies one ConstraintSet per child, each cloned from the layout's
 * current state so earlier constraints carry over, and ends with a packed vertical chain. Taps on
 * the row and on the info label both reach PassengerItemListener.onItemSelected, and the button
 * reaches onActionClicked, but only after setListener has been called.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.mimelin.android.utils.dpToPxAsFloat
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.hide
import app.util.logInfo
import app.util.setPaddingInDp
import app.util.setSelectableBackgroundAdaptive
import app.util.show

class PassengerItemView(context: Context) : ConstraintLayout(context) {

    val infoLabel: HSTextView
    val titleView: HSTextView
    val subtitleView: HSTextView
    val iconView: ImageView
    val actionButton: HSButton
    /**
     * Stays null until setListener runs. Every click handler uses a safe call, so taps before that
     * are ignored.
     */
    private var listener: PassengerItemListener? = null
    /**
     * Paint for the bottom divider line drawn in dispatchDraw.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        id = View.generateViewId()
        // Default params for a full-width, content-height row. A parent that adds the view with
        // its own params replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setSelectableBackgroundAdaptive(this)
        setPaddingInDp(this, 8, 8, 8, 8)
        isClickable = true
        strokePaint.color = getColorCompat(context, 2131099830)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = pxFromIntAsFloat(1)

        actionButton = HSButton(context, ir.mimelin.android.R.attr.materialButtonOutlinedStyle, 2131952751).apply {
            id = View.generateViewId()
            strokeWidth = dpToPxCeilInt(1)
            strokeColor = ColorStateList.valueOf(getColorCompat(context, 2131099865))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(getColorCompat(context, 2131099865))
            setPaddingInDp(this,8,0,8,0)
        }

        // Arrives INVISIBLE, with its own border, padding and ripple, from
        // PassengerItemBorderView's init.
        infoLabel = PassengerItemBorderView(context)

        titleView = HSTextView(context, 2131296263, 15F, 2131099790).apply {
            id = View.generateViewId()
        }

        subtitleView = HSTextView(context, 2131296264, 12F, 2131099786).apply {
            id = View.generateViewId()
        }
        iconView = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        // The children must be added before the constraint sets below, because clone(this) only
        // records views that are already children.
        addView(iconView, LayoutParams(dpToPxCeilInt(28), dpToPxCeilInt(28)))
        addView(titleView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(subtitleView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(actionButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPxCeilInt(40)))
        addView(infoLabel, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Each set is cloned from the layout as it is now, so constraints applied by earlier sets
        // are kept and only the new connections are layered on top.
        val iconViewConstraintSet = ConstraintSet()
        iconViewConstraintSet.clone(this)
        // Top and bottom are both tied to the layout with equal dpToPxCeilInt(16) margins, which
        // centres the icon vertically near the right edge.
        iconViewConstraintSet.connect(iconView.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, dpToPxCeilInt(16))
        iconViewConstraintSet.connect(iconView.id, ConstraintSet.TOP, id, ConstraintSet.TOP, dpToPxCeilInt(16))
        iconViewConstraintSet.connect(iconView.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, dpToPxCeilInt(16))
        iconViewConstraintSet.applyTo(this)

        val actionButtonConstraintSet = ConstraintSet()
        actionButtonConstraintSet.clone(this)
        actionButtonConstraintSet.connect(actionButton.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, dpToPxCeilInt(16))
        actionButtonConstraintSet.connect(actionButton.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, dpToPxCeilInt(8))
        actionButtonConstraintSet.applyTo(this)

        val titleViewConstraintSet = ConstraintSet()
        titleViewConstraintSet.clone(this)
        // Horizontal order from the right: the icon, then the title, which ends dpToPxCeilInt(16)
        // to the icon's left. The subtitle's right edge then lines up with the title's.
        titleViewConstraintSet.connect(titleView.id, ConstraintSet.RIGHT, iconView.id, ConstraintSet.LEFT, dpToPxCeilInt(16))
        titleViewConstraintSet.connect(titleView.id, ConstraintSet.TOP, id, ConstraintSet.TOP, dpToPxCeilInt(12))
        titleViewConstraintSet.applyTo(this)

        val subtitleViewConstraintSet = ConstraintSet()
        subtitleViewConstraintSet.clone(this)
        subtitleViewConstraintSet.connect(subtitleView.id, ConstraintSet.RIGHT, titleView.id, ConstraintSet.RIGHT, 0)
        subtitleViewConstraintSet.connect(subtitleView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, dpToPxCeilInt(8))
        subtitleViewConstraintSet.connect(subtitleView.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, dpToPxCeilInt(12))
        subtitleViewConstraintSet.applyTo(this)

        val infoViewConstraintSet = ConstraintSet()
        infoViewConstraintSet.clone(this)
        // Tied to the subtitle's top and bottom, so the info label follows the subtitle vertically
        // and sits to its left.
        infoViewConstraintSet.connect(infoLabel.id, ConstraintSet.RIGHT, subtitleView.id, ConstraintSet.LEFT, dpToPxCeilInt(16))
        infoViewConstraintSet.connect(infoLabel.id, ConstraintSet.TOP, subtitleView.id, ConstraintSet.TOP, dpToPxCeilInt(8))
        infoViewConstraintSet.connect(infoLabel.id, ConstraintSet.BOTTOM, subtitleView.id, ConstraintSet.BOTTOM, 0)
        infoViewConstraintSet.applyTo(this)

        // Applied last because createVerticalChain rewires the title's and subtitle's top and
        // bottom anchors, replacing the vertical connections set above. CHAIN_PACKED keeps the
        // pair together and centred in the row's height.
        val groupConstraintSet = ConstraintSet()
        groupConstraintSet.clone(this)
        groupConstraintSet.createVerticalChain(ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                intArrayOf(titleView.id, subtitleView.id),
                null,
                ConstraintSet.CHAIN_PACKED)
        groupConstraintSet.applyTo(this)

        // events
        actionButton.setOnClickListener(::onButtonClicked)
        // The info label reports a row selection, the same callback as tapping the row itself.
        infoLabel.setOnClickListener(::onInfoClicked)
        setOnClickListener(::onItemClicked)
    }

    private fun onButtonClicked(view: View) {
        listener?.onActionClicked()
    }

    private fun onInfoClicked(view: View) {
        listener?.onItemSelected()
    }

    private fun onItemClicked(view: View) {
        listener?.onItemSelected()
    }

    /**
     * The white fill is drawn in draw beneath the background, and the divider is drawn before
     * super, so the children paint over them. A null canvas draws nothing here. The line runs
     * 0.5 dp above the bottom edge and stops pxFromIntAsFloat(60) short of the right end, which is
     * the icon side.
     */
    override fun draw(canvas: Canvas?) {
        canvas?.drawColor(Color.WHITE)
        super.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Uses the measured size, so the line follows the last measure pass. For example, with
        // measuredHeight 120 and dpToPxAsFloat(0.5f) returning 1f, the line runs at y = 119 from x
        // = 0 to measuredWidth minus pxFromIntAsFloat(60).
        canvas?.drawLine(0f, (measuredHeight - dpToPxAsFloat(0.5f)), measuredWidth - pxFromIntAsFloat(60), (measuredHeight - dpToPxAsFloat(0.5f)), strokePaint)
        super.dispatchDraw(canvas)
    }

    fun setIconActive(active: Boolean) {
        logInfo("CHECK_TEST: 1 $active")
        // Picks one of two colours for the icon's filter. The filter stays on the ImageView, so a
        // drawable set later through setIconDrawableRes is tinted as well.
        if (active) iconView.setColorFilter(getColorCompat(context, 2131099865))
        else iconView.setColorFilter(getColorCompat(context, 2131099881))
    }

    fun setInfoVisible(visible: Boolean) {
        // INVISIBLE keeps the label measured and its space reserved while hidden.
        infoLabel.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setButtonEnabled(visible: Boolean) {
        // Only the button's visibility changes here, through the show and hide helpers; its
        // enabled state is not touched.
        if (visible) show(actionButton) else hide(actionButton)
    }

    /** The edit control is the info label. */
    fun showEditButton(visible: Boolean) = setInfoVisible(visible)

    /** The row's selection control is the action button. */
    fun showCheckBox(visible: Boolean) = setButtonEnabled(visible)

    /** This row has no delete control, so there is nothing to show or hide. */
    @Suppress("UNUSED_PARAMETER")
    fun showDeleteButton(visible: Boolean) {
    }

    fun setData(title: String, subTitle: String) {
        titleView.text = title
        subtitleView.text = subTitle

        // A blank title, whether empty or whitespace only such as "  ", is replaced by a fixed
        // string resource after the first assignment. The subtitle is always shown exactly as
        // given.
        if (title.isBlank()) titleView.text = context.getString(2131951684)
    }

    fun setIconDrawableRes(@DrawableRes iconRes: Int) {
        iconView.setImageDrawable(getDrawableCompat(context, iconRes))
    }

    fun setListener(listener: PassengerItemListener) {
        // Replaces any earlier listener, so only one receives callbacks at a time.
        this.listener = listener
    }

    interface PassengerItemListener {

        fun onItemSelected()

        fun onActionClicked()
    }
}
