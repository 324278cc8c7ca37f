/*
 * Shows a right-to-left bottom sheet with a centred question and two equal-width buttons: one
 * confirms and one cancels. The caller supplies both reactions through setCallbacks, which returns
 * the dialog so it can be chained before it is shown. onCreateView builds the layout in code and
 * wires each button's click to its stored callback. Neither click handler closes the sheet itself,
 * so any dismissal is left to the callbacks.
 */
package app.ui.profile

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.phone.ui.createTextButton
import app.util.ViewBackgroundUtils
import app.views.centerText

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.verticalMargin
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles

class ExitConfirmDialog : BottomSheetDialogFragment() {

    private var onOkClickListener: (() -> Unit)? = null
    private var onCancelClickListener: (() -> Unit)? = null

    /**
     * Both listeners are replaced together, and apply returns this dialog, as in
     * ExitConfirmDialog().setCallbacks(ok, cancel) before showing it. The listeners live only in
     * these fields, so a dialog the system recreates has none until they are set again.
     */
    fun setCallbacks(onOkClickListener: () -> Unit, onCancelClickListener: () -> Unit) =
        apply {
            this.onOkClickListener = onOkClickListener
            this.onCancelClickListener = onCancelClickListener
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout =
        requireActivity().verticalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            ViewBackgroundUtils.setBackgroundResource(this, R.drawable.transaction_bottomsheet_bg)

            add(textView {
                text = "\u0622\u06cc\u0627 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u061f"
                textSize = 16f
                setTextColor(color(2131099779))
                centerText()
            }, lParams(matchParent, wrapContent) {
                topMargin = dip(24)
            })

            add(horizontalLayout {
                // The same dimension resource is read again below for the button height, so the
                // corner radius and the height always match.
                val buttonCornerRadius = context.resources.getDimension(2131165281).toInt()

                add(MaterialComponentsStyles(context).button.unelevated {
                    id = View.NO_ID
                    setIconTintResource(2131099865)
                    typeface = ResourcesCompat.getFont(context, 2131296263)
                    textSize = 14f
                    setText(2131953179)
                    setTextColor(color(2131099888))
                    // Zeroing the insets lets the button's background fill its full height instead
                    // of leaving empty bands above and below.
                    insetBottom = 0
                    insetTop = 0
                    setRippleColorResource(2131099866)
                    cornerRadius = buttonCornerRadius
                    setHeight(context.resources.getDimension(2131165281).toInt())
                    // enabled and disabled background colors
                    backgroundTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled)
                        ),
                        intArrayOf(
                            ContextCompat.getColor(context, 2131099865),
                            ContextCompat.getColor(context, 2131099807)
                        )
                    )

                    setOnClickListener {
                        invokeOkClick(it)
                    }
                }, lParams(width = 0, height = wrapContent) {
                    weight = 1f
                    endMargin = dip(8)
                })

                // Only the click wiring is added to the button that createTextButton returns.
                add(createTextButton(context, 2131951825).apply {
                    setOnClickListener {
                        invokeCancelClick(it)
                    }
                }, lParams(width = 0, height = wrapContent) {
                    weight = 1f
                    endMargin = dip(8)
                })

            }, lParams(matchParent, wrapContent) {
                // The row gets 24dp above and below it and 16dp on each side.
                verticalMargin = dip(24)
                horizontalMargin = dip(16)
            })
        }

    /**
     * The view argument is not read. If no listener was set, the click does nothing, and the sheet
     * stays open in every case.
     */
    private fun invokeOkClick(view: View) {
        onOkClickListener?.invoke()
    }

    private fun invokeCancelClick(view: View) {
        onCancelClickListener?.invoke()
    }

}
