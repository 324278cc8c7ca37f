/*
 * Lays out an intro block in a ConstraintLayout: a 128dp logo at the top left, a large title to
 * its right, and a full-width description below whichever of the two ends lower. Children get
 * fixed ids and are added first. Three ConstraintSets are then applied in turn, each cloning what
 * earlier ones applied. setValues fills the text and the logo afterwards.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import app.util.FontUtils

class InsuranceIntroductionDescriptionView(context: Context) : ConstraintLayout(context) {

    private val titleView: TextView
    private val descView: TextView
    private val logoView: ImageView
    private val barrier: Barrier

    init {
        // The layout needs its own id because the constraint sets name it as the anchor for the
        // parent edges.
        id = View.generateViewId()

        titleView = TextView(context).apply {
            // Ids come from ViewIds so the barrier can reference the logo and title; cloning into
            // a ConstraintSet also needs every child to have an id.
            id = ViewIds.titleId()
            textSize = 25f
            typeface = FontUtils.getBoldFont(context)
            setTextColor(getColorCompat(context, R.color.colorMain))
            gravity = Gravity.RIGHT
        }

        descView = TextView(context).apply {
            id = ViewIds.descId()
            textSize = 14f
            typeface = FontUtils.getRegularFont(context)
            setTextColor(getColorCompat(context, R.color.colorTextHighlight))
            gravity = Gravity.RIGHT
        }

        logoView = ImageView(context).apply {
            id = ViewIds.logoId()
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        // The logo is a fixed 128dp square. The title and description use MATCH_CONSTRAINT width,
        // so their left and right constraints decide their width.
        addView(logoView, LayoutParams(
            dpToPxCeilInt(128),
            dpToPxCeilInt(128)
        ))

        addView(titleView, LayoutParams(
            LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT
        ))

        addView(descView, LayoutParams(
            LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT
        ))

        ConstraintSet().apply {
            clone(this@InsuranceIntroductionDescriptionView as ConstraintLayout)

            // These constraints use LEFT and RIGHT, not START and END, so this arrangement does
            // not mirror in right-to-left layouts.
            connect(
                logoView.id, ConstraintSet.LEFT,
                this@InsuranceIntroductionDescriptionView.id, ConstraintSet.LEFT,
                dpToPxCeilInt(16)
            )

            connect(
                logoView.id, ConstraintSet.TOP,
                this@InsuranceIntroductionDescriptionView.id, ConstraintSet.TOP,
                dpToPxCeilInt(24)
            )
        }.applyTo(this)

        ConstraintSet().apply {
            clone(this@InsuranceIntroductionDescriptionView as ConstraintLayout)

            // The title starts 16dp right of the logo, shares its top edge and stretches to 16dp
            // from the layout's right edge.
            connect(
                titleView.id, ConstraintSet.LEFT,
                logoView.id, ConstraintSet.RIGHT,
                dpToPxCeilInt(16)
            )

            connect(
                titleView.id, ConstraintSet.TOP,
                logoView.id, ConstraintSet.TOP,
                0
            )

            connect(
                titleView.id, ConstraintSet.RIGHT,
                this@InsuranceIntroductionDescriptionView.id, ConstraintSet.RIGHT,
                dpToPxCeilInt(16)
            )
        }.applyTo(this)

        // The barrier follows the lower bottom edge of the logo and title. A title that wraps
        // below the 128dp logo pushes the description down; otherwise the logo sets the position.
        barrier = Barrier(context).apply {
            id = ViewIds.barrierId()
            referencedIds = intArrayOf(
                ViewIds.logoId(),
                ViewIds.titleId(),
            )
            type = Barrier.BOTTOM
        }
        // The barrier is added before the third clone so that set can attach the description to
        // the barrier's id.
        addView(barrier)

        ConstraintSet().apply {
            clone(this@InsuranceIntroductionDescriptionView as ConstraintLayout)

            connect(
                descView.id, ConstraintSet.LEFT,
                this@InsuranceIntroductionDescriptionView.id, ConstraintSet.LEFT,
                dpToPxCeilInt(16)
            )

            connect(
                descView.id, ConstraintSet.RIGHT,
                this@InsuranceIntroductionDescriptionView.id, ConstraintSet.RIGHT,
                dpToPxCeilInt(16)
            )

            // The description starts 16dp below the barrier, with 16dp margins on both sides.
            connect(
                descView.id, ConstraintSet.TOP,
                barrier.id, ConstraintSet.BOTTOM,
                dpToPxCeilInt(16)
            )
        }.applyTo(this)
    }

    /**
     * logoRes is used as a drawable resource id through getDrawableCompat.
     */
    fun setValues(headerText: String, desc: String, logoRes: Int) {
        titleView.text = headerText
        descView.text = desc
        logoView.setImageDrawable(getDrawableCompat(context, logoRes))
    }

    /** Fixed ids of the child views, used by the barrier and the constraints. */
    class ViewIds {
        /**
         * Each id is generated once per process, when the companion is first used. Every instance
         * of the view therefore gives its children the same four ids.
         */
        companion object {
            private val LOGO_ID = View.generateViewId()
            private val TITLE_ID = View.generateViewId()
            private val DESC_ID = View.generateViewId()
            private val BARRIER_ID = View.generateViewId()

            fun logoId() = LOGO_ID
            fun titleId() = TITLE_ID
            fun descId() = DESC_ID
            fun barrierId() = BARRIER_ID
        }
    }

}
