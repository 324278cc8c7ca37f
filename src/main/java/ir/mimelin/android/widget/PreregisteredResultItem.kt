/*
 * Shows one phone-number result as a vertical row: a horizontal container holding a reason text
 * and the phone text, followed by a divider. setImage uses the status flag to choose a check or
 * cross icon at the end of the phone text, and only the false case writes the reason. hideDivider
 * hides the divider but keeps its space.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper.matchConstraint
import app.ui.inquiry.LayoutParamsHelper.relativeParams
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.FontUtils
import app.util.resolveColor
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.resources.color
import splitties.views.centerText

class PreregisteredResultItem(context: Context) : LinearLayout(context) {
    val phoneView: HSTextView
    val reasonView: TextView
    private val dividerView: DividerView
    fun hideDivider() {
        // INVISIBLE keeps the divider's height, so the row does not change size when the divider
        // is hidden.
        dividerView.visibility = View.INVISIBLE
    }

    /**
     * true shows the check icon and leaves reasonView as it is. false shows the cross icon and
     * sets reasonView only when reason is non-null, so a null reason leaves whatever text
     * reasonView already had.
     */
    fun setImage(status : Boolean, phone : String, reason: String? = null) {
        if(status){
            // The icon goes in the end slot of the relative drawables, which is the right side in
            // left-to-right layouts and the left side in right-to-left ones.
            phoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ic_check_heavy_18),
                null
            )
            phoneView.text = phone
        }else{
            phoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ic_ignored_xcross_24),
                null
            )
            phoneView.text = phone
            reason?.let {
                reasonView.text = it
            }
        }
    }


    init {
// phoneView
        phoneView = HSTextView(context, 2131296263, 16f, 2131099777).apply {
            gravity = (Gravity.RIGHT)
            compoundDrawablePadding = dpToPxCeilInt(20)

            setBackgroundColor(resolveColor(2131100636))
        }

// reasonView
        val reasonContext = this.context
        reasonView = reasonContext.viewFactory(TextView::class.java, reasonContext.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularFont(context)
            textSize = 12f
            setTextColor(this.context.color(2131099810))
            gravity = Gravity.CENTER_VERTICAL
            centerText()
        }

        // Converts 16 dp to pixels by hand and truncates the result: density 1.5 gives 24 px and
        // density 2.625 gives 42 px. The left and right padding are kept as they were.
        val verticalPadding = (this.context.resources.displayMetrics.density * 16).toInt()
        setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
        orientation = (VERTICAL)

// container
        val containerLayout = LinearLayout(this.context.wrapCtxIfNeeded(0))
        containerLayout.id = View.NO_ID
        containerLayout.addView(reasonView, LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            leftMargin = (16 * containerLayout.context.resources.displayMetrics.density).toInt()
            rightMargin = leftMargin
            gravity = (Gravity.CENTER_VERTICAL)
        }
        )
        containerLayout.addView(phoneView, LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Zero width with weight 1 lets phoneView take all the width left after reasonView and
            // the margins. At density 2.625 the 20 dp margin truncates from 52.5 to 52 px.
            weight = 1f
            leftMargin = (20 * containerLayout.context.resources.displayMetrics.density).toInt()
            rightMargin = leftMargin
        }
        )
        addView(containerLayout, LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))

        setBackgroundColor(resolveColor(2131100636))

        // Added after the container, so the divider is the last child and sits below it.
        dividerView = DividerView(context).also { addView(it, relativeParams(matchConstraint(), wrapContent(), -1, top = 0, right = 20)) }

        layoutParams = ViewGroup.LayoutParams(
            matchConstraint(),
            wrapContent()
        )
    }
}
