/*
 * Builds one settings row in code as a ConstraintLayout with a title, a subtitle under it, a
 * switch on the end side and a divider along the bottom. The switch starts hidden, and setContent
 * decides whether it and the divider are shown. setSwitchListener sends row taps as true and
 * switch check changes as false. It keeps the switch listener so setContent can set the checked
 * state without firing it.
 */
package app.settings2

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.existingOrNewId
import splitties.views.onClick
import app.phone.ui.createDividerView
import app.phone.ui.dpToPx
import app.util.FontUtils
import app.util.dividerHeight
import app.util.hide
import app.util.setVisibleOrHidden

internal class SettingItemViewImpl(ctx: Context) : SettingItemView {
    override val ctx: Context = ctx
    private val title: TextView =
        textView {
            setTextColor(color(2131099779))
            textSize = 14f
            typeface = FontUtils.getRegularFont(context)
        }
    private val subtitle: TextView =
        textView {
            setTextColor(color(2131099810))
            textSize = 12f
            typeface = FontUtils.getRegularFont(context)
        }
    /**
     * Hidden until setContent passes hasSwitch, so rows without a switch never show one.
     */
    val switchView: SwitchCompat =
        view(::SwitchCompat) {
            hide()
        }
    private val divider = createDividerView()
    /**
     * Held so that setContent can detach and then reattach the same listener around its
     * programmatic state change.
     */
    private var checkedListener: CompoundButton.OnCheckedChangeListener? = null
    override val root =
        constraintLayout {
            // Ripple feedback taken from the theme's selectable item background
            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)

            add(
                title,
                lParams(width = MATCH_CONSTRAINT, height = WRAP_CONTENT) {
                    startToStart = PARENT_ID
                    topToTop = PARENT_ID
                    topMargin = dpToPx(8)
                    // The title ends at the switch's start edge. It takes the switch's id,
                    // creating one if needed, so the constraint can refer to it.
                    endToStart = switchView.existingOrNewId
                    startMargin = dpToPx(16)
                    endMargin = dpToPx(8)
                    // Applies only while the switch is GONE. The title then keeps 16dp from the
                    // parent end instead of 8dp from the switch.
                    goneEndMargin = dpToPx(16)
                }
            )
            add(
                subtitle,
                lParams(width = MATCH_CONSTRAINT, height = WRAP_CONTENT) {
                    // The subtitle copies the title's horizontal bounds and sits under it. Its
                    // bottom margin gives the row its lower padding.
                    startToStart = title.existingOrNewId
                    topToBottom = title.existingOrNewId
                    endToEnd = title.existingOrNewId
                    bottomToBottom = PARENT_ID
                    bottomMargin = dpToPx(16)
                }
            )
            add(
                switchView,
                lParams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    endToEnd = PARENT_ID
                    endMargin = dpToPx(16)
                }
            )
            add(divider, lParams(width = MATCH_PARENT, height = context.dividerHeight()) { bottomToBottom = PARENT_ID })
        }

    override fun setSwitchListener(onClickListener: (Boolean) -> Unit) {
        // Each call replaces both the row click handler and the switch listener. A row tap reports
        // true and does not change the switch itself.
        root.onClick { onClickListener.invoke(true) }
        // The switch's new checked value is ignored, so callers learn only that it changed and
        // must track the state on their own.
        checkedListener = CompoundButton.OnCheckedChangeListener { _, _ -> onClickListener.invoke(false) }
        switchView.setOnCheckedChangeListener(checkedListener)
    }

    override fun toggle() {
        switchView.toggle()
    }

    override fun setContent(
        @StringRes title: Int,
        @StringRes subtitle: Int,
        hasSwitch: Boolean,
        hasDivider: Boolean,
        switchState: Boolean
    ) {
        // Both title and subtitle are string resource ids, not literal text.
        this.title.setText(title)
        this.subtitle.setText(subtitle)
        switchView.setVisibleOrHidden(hasSwitch)
        divider.setVisibleOrHidden(hasDivider)
        // The listener is removed first, so setting isChecked from data does not look like a user
        // change. Without this, every rebind would call the click handler. If setSwitchListener
        // has not run yet, checkedListener is null and nothing is reattached.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = switchState
        switchView.setOnCheckedChangeListener(checkedListener)
    }
}
