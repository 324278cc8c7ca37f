/*
 * Draws one selectable cell with a centered title, an optional icon, a check mark and a bottom
 * divider line, in either list or grid form. The mode passed to the constructor is fixed for the
 * cell's life. It sets the children's gravity and margins once in init and picks the exact height
 * onMeasure forces. In list mode the check sits at the left and the icon at the right; in grid
 * mode the check sits top-right and the icon top-center. Callers fill the cell through setValues,
 * and can adjust it later with setIcon, setTitleColor and setTitleTypeFace.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.FontUtils
import app.util.loadImageWithApiKey
import app.util.setSelectableBackgroundAdaptive
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.ui.inquiry.LayoutParamsHelper
import app.util.DimensionUtils

/**
 * Every child is created and placed in init, so the layout cannot switch between list and grid
 * after construction.
 */
class SelectableItemCell(context: Context, isGridMode: Boolean) : FrameLayout(context, null, 0) {
    private val gridMode: Boolean
    private val titleView: TextView
    private val iconView: ImageView
    private val checkView: ImageView
    private var dividerPaint: Paint

    init {
        // This must be assigned before the addView calls below, because their layout params read
        // it through isGridMode(). Reading it earlier would give false.
        gridMode = isGridMode
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // If setSelectableBackgroundAdaptive throws, the exception is swallowed and isClickable is
        // never set, so the cell stays non-clickable.
        try {
            this.setSelectableBackgroundAdaptive()
            isClickable = true
        } catch (exception: Exception) {
        }
        // A stroke width of 1 gives a 1px divider line in dispatchDraw.
        dividerPaint.strokeWidth = 1f
        dividerPaint.color = context.getColorCompat(R.color.divider)
        titleView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(context.getColorCompat(R.color.colorText))
            gravity = Gravity.CENTER
            typeface = FontUtils.getMediumFont(context)
        }
        iconView = ImageView(context).apply {
            adjustViewBounds = true
        }
        checkView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageDrawable(context.getDrawableCompat(R.drawable.ic_check))
            visibility = INVISIBLE
        }
        // Children are added in the order check, title, icon. Later children draw on top, so the
        // icon overlaps the full-size title rather than pushing it aside.
        addView(
            checkView, LayoutParams(
                24.dpToPxCeilInt(), 24.dpToPxCeilInt()
            ).also { layoutParams ->
                layoutParams.gravity =
                    if (isGridMode()) Gravity.TOP or Gravity.RIGHT else Gravity.CENTER_VERTICAL or Gravity.LEFT
                if (isGridMode()) {
                    layoutParams.topMargin = 16.dpToPxCeilInt()
                    layoutParams.rightMargin = 16.dpToPxCeilInt()
                } else {
                    layoutParams.leftMargin = 16.dpToPxCeilInt()
                }
            })
        // The title fills the whole cell and centers its text. The grid-mode margins keep it clear
        // of the 16dp top row that holds the check and icon.
        addView(
            titleView,
            LayoutParamsHelper.frameParamsMasked(
                LayoutParamsHelper.matchParent,
                LayoutParamsHelper.matchParent,
                Gravity.CENTER
            )
                .also { layoutParams ->
                    if (isGridMode()) {
                        layoutParams.topMargin = 16.dpToPxCeilInt()
                        layoutParams.leftMargin = 8.dpToPxCeilInt()
                        layoutParams.rightMargin = 8.dpToPxCeilInt()
                        layoutParams.bottomMargin = 8.dpToPxCeilInt()
                    }
                })
        // The icon's height is fixed at 24dp and its width wraps content. With adjustViewBounds
        // set, the width follows the image's aspect ratio.
        addView(
            iconView, LayoutParams(
                DimensionUtils.wrapContent(),
                24.dpToPxCeilInt()
            )
                .also { layoutParams ->
                    layoutParams.gravity =
                        if (isGridMode()) Gravity.TOP or Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    if (isGridMode()) {
                        layoutParams.topMargin = 16.dpToPxCeilInt()
                    } else {
                        layoutParams.rightMargin = 16.dpToPxCeilInt()
                    }
                })
    }


    fun isGridMode(): Boolean {
        return gridMode
    }

    /**
     * The divider is drawn after the children, so it sits on top of them along the bottom pixel
     * row. In grid mode it is inset by 8.pxFromIntAsFloat() from the left and 8.dpToPxCeilInt()
     * from the right; in list mode it spans the full width.
     */
    public override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // Bottom divider, inset on both sides in grid mode
        canvas?.drawLine(
            if (gridMode) 8.pxFromIntAsFloat() else 0.0f,
            measuredHeight - 1.pxFromIntAsFloat(),
            measuredWidth.toFloat() - if (gridMode) 8.dpToPxCeilInt() else 0,
            measuredHeight - 1.pxFromIntAsFloat(),
            dividerPaint
        )
    }

    /**
     * The parent's width size is kept but forced to EXACTLY, and the height spec is ignored. At
     * density 2, for example, a grid cell is 192px tall and a list cell 116px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((if (gridMode) 96 else 58).dpToPxCeilInt(), MeasureSpec.EXACTLY)
        )
    }

    /**
     * A null icon makes the view INVISIBLE, so it still takes up layout space. setValues with an
     * empty url uses GONE instead.
     */
    fun setIcon(icon: Drawable?) {
        if (icon == null) {
            iconView.visibility = INVISIBLE
        } else {
            iconView.visibility = VISIBLE
            iconView.setImageDrawable(icon)
        }
    }

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }

    /**
     * A null typeface is ignored, and the title keeps its current font.
     */
    fun setTitleTypeFace(typeface: Typeface?) {
        if (typeface != null) {
            titleView.typeface = typeface
        }
    }

    /**
     * An empty url hides the icon and widens the title's side margins. needDivider is passed,
     * inverted, to setWillNotDraw. isSelected only toggles the check mark's visibility.
     */
    fun setValues(title: String, url: String = "", needDivider: Boolean, isSelected: Boolean = false) {
        titleView.text = title
        setWillNotDraw(!needDivider)

        // This branch does not touch the title margins, so a cell that earlier got 16dp margins
        // from the empty-url branch keeps them.
        if (url != "") {
            iconView.visibility = View.VISIBLE
            iconView.loadImageWithApiKey(context, url)
        } else {
            iconView.visibility = View.GONE
            titleView.gravity = Gravity.CENTER
            (titleView.layoutParams as LayoutParams).rightMargin = 16.dpToPxCeilInt()
            (titleView.layoutParams as LayoutParams).leftMargin = 16.dpToPxCeilInt()
            invalidate()
        }

        // An unselected cell hides the check with INVISIBLE, so the check's space is kept either
        // way.
        if (isSelected) {
            checkView.visibility = View.VISIBLE
        } else {
            checkView.visibility = View.INVISIBLE
        }
    }

}
