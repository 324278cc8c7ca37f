/*
 * Builds in code a ConstraintLayout row with an icon, title, price, date, pay button and divider.
 * Each child gets a fixed id from ViewIds, is added, and then gets its constraints. Each step
 * clones the current constraints so earlier connections survive applyTo. The public lateinit
 * fields are assigned in the constructor so the row's content can be set from outside.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util.DimenUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getDrawableCompat

class EltaVioCell : ConstraintLayout {

    constructor(context: Context) : super(context) {
        // set id
        id = ViewIds.getRootId()

        // ImageView
        val ivIcon = ImageView(context).apply {
            // Fixed id 2, which the constraint connections below refer to.
            id = ViewIds.getIconId()
            setImageDrawable(context.getDrawableCompat(R.drawable.vector_ic_close_circle_transaction))
            scaleType = ImageView.ScaleType.CENTER
        }
        ivInfoIcon = ivIcon
        addView(
            ivInfoIcon,
            ViewGroup.LayoutParams(dpToPxCeilInt(24), dpToPxCeilInt(24))
        )

        ConstraintSet().apply {
            clone(this@EltaVioCell)
            // Inside ConstraintSet.apply, id is the cell's own id, ROOT_ID. These margins pin the
            // 24dp icon 16dp from the top and right edges.
            connect(ivInfoIcon.id, ConstraintSet.TOP, id, ConstraintSet.TOP, dpToPxCeilInt(16))
            connect(ivInfoIcon.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, dpToPxCeilInt(16))
        }.applyTo(this)

        // Title view
        val tvTitle = HSTextView(
            context,
            R.style.TextView_Medium_16, 16f, R.color.accentLight
        ).apply {
            id = ViewIds.getTitleId()
            // Caps the title at 180dp, so longer text wraps instead of widening toward the price.
            maxWidth = dpToPxCeilInt(180)
        }
        tvFineTitle = tvTitle
        addView(
            tvFineTitle,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        ConstraintSet().apply {
            // clone other constraints from root layout
            clone(this@EltaVioCell)
            // top
            connect(tvFineTitle.id, ConstraintSet.TOP, id, ConstraintSet.TOP, dpToPxCeilInt(16))
            // The title's right edge sits 8dp left of the icon's left edge.
            connect(
                tvFineTitle.id, ConstraintSet.RIGHT, ivInfoIcon.id, ConstraintSet.LEFT,
                dpToPxCeilInt(8)
            )
        }.applyTo(this)

        val tvBillPrice = HSTextView(
            context, R.style.TextView_Medium_16, 16f,
            R.color.primaryDark
        ).apply {
            id = ViewIds.getPriceId()
            gravity = Gravity.LEFT
        }
        tvFinePrice = tvBillPrice
        addView(
            tvFinePrice,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        ConstraintSet().apply {
            clone(this@EltaVioCell)
            // The price is pinned to the top-left corner with 16dp margins, opposite the icon and
            // title.
            connect(tvFinePrice.id, ConstraintSet.TOP, id, ConstraintSet.TOP, dpToPxCeilInt(16))
            connect(tvFinePrice.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, dpToPxCeilInt(16))
        }.applyTo(this)

        val tvDateTime = HSTextView(
            context,
            R.style.TextView_Medium_16, 11f,
            R.color.accentMid
        ).apply {
            id = ViewIds.getDateTimeId()
        }

        tvFineDateTime = tvDateTime
        addView(
            tvFineDateTime,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        ConstraintSet().apply {
            clone(this@EltaVioCell)
            // 48dp equals the 16dp icon margin plus the 24dp icon plus the 8dp gap, so the date's
            // right edge lines up under the title's.
            connect(
                tvFineDateTime.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT,
                dpToPxCeilInt(48)
            )
            connect(tvFineDateTime.id, ConstraintSet.TOP, tvFineTitle.id, ConstraintSet.BOTTOM, dpToPxCeilInt(8))
        }.applyTo(this)

        val hsButton = HSButton(
            context,
            R.attr.buttonStyle,
            R.style.ButtonStyle_PrimaryMedium
        ).apply {
            id = ViewIds.getButtonId()
        }
        btnPay = hsButton
        addView(
            hsButton,
            ViewGroup.LayoutParams(dpToPxCeilInt(96), DimenUtils.getDimenPx(this.context, R.dimen.hs_btn_height_small))
        )

        ConstraintSet().apply {
            clone(this@EltaVioCell)
            connect(btnPay.id, ConstraintSet.TOP, tvFineTitle.id, ConstraintSet.BOTTOM, dpToPxCeilInt(8))
            connect(btnPay.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, dpToPxCeilInt(16))
            // With top and bottom both connected, the button lies between the title (8dp gap) and
            // the cell bottom (16dp margin).
            connect(btnPay.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, dpToPxCeilInt(16))
        }.applyTo(this)

        val divider = View(context).apply {
            id = ViewIds.getDividerId()
            // Fills a 1dp line with the accentLight color resource.
            background = context.getDrawableCompat(R.color.accentLight)
        }
        vDivider = divider
        addView(vDivider, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPxCeilInt(1)))

        ConstraintSet().apply {
            clone(this@EltaVioCell)
            // With MATCH_PARENT width and both sides connected, the divider spans the full row
            // along the bottom edge.
            connect(vDivider.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT)
            connect(vDivider.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT)
            connect(vDivider.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
        }.applyTo(this)
    }

    /**
     * Constant ids 1 to 7, used to build the constraints above. Every cell instance gives its
     * children the same values.
     */
    object ViewIds {
        fun getRootId() = ROOT_ID
        fun getIconId() = ICON_ID
        fun getTitleId() = TITLE_ID
        fun getPriceId() = PRICE_ID
        fun getDateTimeId() = DATE_TIME_ID
        fun getButtonId() = BUTTON_ID
        fun getDividerId() = DIVIDER_ID

        const val ROOT_ID = 1
        const val ICON_ID = 2
        const val TITLE_ID = 3
        const val PRICE_ID = 4
        const val DATE_TIME_ID = 5
        const val BUTTON_ID = 6
        const val DIVIDER_ID = 7
    }

    /**
     * Assigned in the constructor before any read, so they are initialized once construction
     * finishes.
     */
    lateinit var ivInfoIcon: ImageView
    lateinit var tvFineTitle: HSTextView
    lateinit var tvFinePrice: HSTextView
    lateinit var tvFineDateTime: HSTextView
    lateinit var btnPay: HSButton
    lateinit var vDivider: View
}
