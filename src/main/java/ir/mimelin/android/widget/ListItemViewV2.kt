/*
 * Builds a fixed list row in code with a right-side icon, a small title above a larger subtitle,
 * an optional tappable left icon and an optional bottom divider. The constructor creates the
 * children, gives them fixed ids and adds them. It then lays them out through several
 * ConstraintSet passes; each pass clones the current state, so earlier links survive. setValues
 * fills the text and picks which icons and divider show, and dispatchDraw reads the divider flag
 * on each draw.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util.FontUtils
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

class ListItemViewV2(context: Context) : ConstraintLayout(context) {
    /**
     * Stroke paint for the divider line drawn in dispatchDraw; its color, style and width are set
     * once in init.
     */
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val icon = ImageView(context)
    private val leftIcon = ImageView(context)
    /**
     * Only dispatchDraw reads this flag, and only setValues sets it, so a row shows no divider
     * until setValues asks for one.
     */
    private var showDivider = false
    /**
     * Looked up on every left icon click, so it can be set or swapped after construction; when it
     * is null the click does nothing.
     */
    var mLeftIconClickListener: OnLeftIconClickListener? = null

    init {
        dividerPaint.color = context.getColorCompat(2131099781)
        dividerPaint.style = Paint.Style.STROKE
        dividerPaint.strokeWidth = 1.pxFromIntAsFloat
        minimumHeight = 56.dpToPxCeilInt
        // ConstraintSet stores links by view id, so the layout and each child get distinct ids
        // here; a clash between any two of ids 1 to 5 would tie constraints to the wrong view.
        id = 1

        icon.id = 2
        icon.scaleType = ImageView.ScaleType.FIT_CENTER

        title.id = 3
        title.typeface = FontUtils.getRegularFont(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        title.setTextColor(context.getColorCompat(2131099788))
        title.gravity = Gravity.RIGHT

        subtitle.id = 4
        subtitle.typeface = FontUtils.getRegularFont(context)
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        subtitle.setTextColor(context.getColorCompat(2131099790))
        subtitle.gravity = Gravity.RIGHT
        subtitle.setSingleLine(true)

        leftIcon.id = 5
        leftIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        leftIcon.setOnClickListener { mLeftIconClickListener?.onClick() }

        // Both icons are fixed 24dp squares. Title and subtitle use MATCH_CONSTRAINT width, so
        // their width comes from the left and right links set below.
        val lpIcon = LayoutParams(24.dpToPxCeilInt, 24.dpToPxCeilInt)
        addView(icon, lpIcon)
        val lpTitle = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
        addView(title, lpTitle)
        val lpSubtitle = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
        addView(subtitle, lpSubtitle)
        val lpLeftIcon = LayoutParams(24.dpToPxCeilInt, 24.dpToPxCeilInt)
        addView(leftIcon, lpLeftIcon)

        // The subtitle's right edge follows the title's right edge and its left edge sits 16dp
        // from the row's left, so both text lines share the same horizontal span.
        ConstraintSet().run {
            clone(this@ListItemViewV2)
            connect(
                subtitle.id,
                ConstraintSet.RIGHT,
                title.id,
                ConstraintSet.RIGHT,
                0
            )
            connect(
                subtitle.id,
                ConstraintSet.TOP,
                title.id,
                ConstraintSet.BOTTOM,
                0
            )
            connect(
                subtitle.id,
                ConstraintSet.LEFT,
                this@ListItemViewV2.id,
                ConstraintSet.LEFT,
                16.dpToPxCeilInt
            )
            connect(
                subtitle.id,
                ConstraintSet.BOTTOM,
                this@ListItemViewV2.id,
                ConstraintSet.BOTTOM,
                0
            )
            applyTo(this@ListItemViewV2)
        }
        // The title stretches from 16dp inside the row's left edge to 16dp short of the right
        // icon.
        ConstraintSet().run {
            clone(this@ListItemViewV2)
            connect(
                title.id,
                ConstraintSet.RIGHT,
                icon.id,
                ConstraintSet.LEFT,
                16.dpToPxCeilInt
            )
            connect(
                title.id,
                ConstraintSet.LEFT,
                this@ListItemViewV2.id,
                ConstraintSet.LEFT,
                16.dpToPxCeilInt
            )
            connect(
                title.id,
                ConstraintSet.TOP,
                this@ListItemViewV2.id,
                ConstraintSet.TOP
            )
            applyTo(this@ListItemViewV2)
        }
        // The right icon is pinned 16dp from the right edge and linked to both top and bottom,
        // which centers it vertically.
        ConstraintSet().run {
            clone(this@ListItemViewV2)
            connect(
                icon.id,
                ConstraintSet.RIGHT,
                this@ListItemViewV2.id,
                ConstraintSet.RIGHT,
                16.dpToPxCeilInt
            )
            connect(
                icon.id,
                ConstraintSet.TOP,
                this@ListItemViewV2.id,
                ConstraintSet.TOP
            )
            connect(
                icon.id,
                ConstraintSet.BOTTOM,
                this@ListItemViewV2.id,
                ConstraintSet.BOTTOM
            )
            applyTo(this@ListItemViewV2)
        }
        // The left icon keeps 16dp from the left edge. With top and bottom both linked and a 24dp
        // top margin, it centers in the space below that margin rather than at the row's middle.
        ConstraintSet().run {
            clone(this@ListItemViewV2)
            connect(
                leftIcon.id,
                ConstraintSet.LEFT,
                this@ListItemViewV2.id,
                ConstraintSet.LEFT,
                16.dpToPxCeilInt
            )
            connect(
                leftIcon.id,
                ConstraintSet.TOP,
                this@ListItemViewV2.id,
                ConstraintSet.TOP,
                24.dpToPxCeilInt
            )
            connect(
                leftIcon.id,
                ConstraintSet.BOTTOM,
                this@ListItemViewV2.id,
                ConstraintSet.BOTTOM
            )
            applyTo(this@ListItemViewV2)
        }

        // Runs last: createVerticalChain relinks the top and bottom of title and subtitle into a
        // spread chain between the row's top and bottom. This replaces the vertical links set
        // above, so the free height is split evenly around the two lines.
        ConstraintSet().run {
            clone(this@ListItemViewV2)
            createVerticalChain(
                this@ListItemViewV2.id,
                ConstraintSet.TOP,
                this@ListItemViewV2.id,
                ConstraintSet.BOTTOM,
                intArrayOf(title.id, subtitle.id),
                null,
                ConstraintSet.CHAIN_SPREAD
            )
            applyTo(this@ListItemViewV2)
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The line spans the full measured width just above the bottom edge. It is drawn before
        // super.dispatchDraw, so any child reaching the bottom edge paints over it.
        if (showDivider && canvas != null) {
            canvas.drawLine(
                0f,
                measuredHeight - 1.pxFromIntAsFloat,
                measuredWidth.toFloat(),
                measuredHeight - 1.pxFromIntAsFloat,
                dividerPaint
            )
        }
        super.dispatchDraw(canvas)
    }

    /**
     * Tints the right icon with the resolved color; the filter stays on the view, so a drawable
     * set later by setValues is tinted too.
     */
    fun setIconColor(@ColorRes iconColor: Int) {
        icon.setColorFilter(context.getColorCompat(iconColor))
    }

    fun setLeftIconColor(@ColorRes iconColor: Int) {
        leftIcon.setColorFilter(context.getColorCompat(iconColor))
    }

    /**
     * -1 means no icon. With the defaults, setValues("A", "B") sets both texts, hides both icons
     * with GONE and turns the divider off. Any other value is loaded as a drawable and its icon is
     * made visible.
     */
    fun setValues(
        title: CharSequence,
        subtitle: CharSequence,
        @DrawableRes icon: Int = -1,
        needDivider: Boolean = false,
        @DrawableRes leftIcon: Int = -1
    ) {
        this.title.text = title
        this.subtitle.text = subtitle
        this.showDivider = needDivider
        if (icon != -1) {
            this.icon.visibility = View.VISIBLE
            this.icon.setImageDrawable(context.getDrawableCompat(icon))
        } else {
            this.icon.visibility = View.GONE
        }
        if (leftIcon != -1) {
            this.leftIcon.visibility = View.VISIBLE
            this.leftIcon.setImageDrawable(context.getDrawableCompat(leftIcon))
        } else {
            this.leftIcon.visibility = View.GONE
        }
    }

    /**
     * Switches subtitle wrapping on or off; init starts the subtitle as a single line.
     */
    fun setSingleLine(isSingle: Boolean) {
        subtitle.isSingleLine = isSingle
    }

    interface OnLeftIconClickListener {
        fun onClick()
    }
}
