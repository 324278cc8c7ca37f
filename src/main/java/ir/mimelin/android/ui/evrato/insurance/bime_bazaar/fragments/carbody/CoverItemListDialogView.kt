/*
 * Builds a dialog body in code where the user picks one cover option from radio buttons or skips
 * the step, with the result going to onConfirmClick. The init block lays out a title, subtitle,
 * divider, an empty RadioGroup and a confirm/skip button row. populateItems then adds one radio
 * per item and re-checks the first item already marked selected. Each radio's tag is the same
 * ValueName object held in items, and the check handler flips isSelected on those objects, so the
 * caller's instances reflect the choice too.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.dpToPxCeil
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.DividerView
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import app.ui.inquiry.LayoutParamsHelper
import app.util.onRadioCheckedChange
import app.util.DimenUtils
import app.util.DimensionUtils
import app.util.ViewBackgroundUtils

/**
 * The view is built only in code and takes a callback argument, so it has no (Context,
 * AttributeSet) constructor for XML inflation.
 */
@SuppressLint("ViewConstructor")
class CoverItemListDialogView(
    context: Context,
    private val onConfirmClick: (item: ValueName?) -> Unit
) : LinearLayout(context) {
    /**
     * Cleared and refilled by populateItems; confirm scans it for the first entry with isSelected
     * set, which is the only record of the current choice.
     */
    private val items = ArrayList<ValueName>()
    val tvTitle: HSTextView
    val tvSubTitle: HSTextView
    private val radioGroup: RadioGroup
    private val confirmButton: HSButton
    private val skipButton: HSButton


    init {
        // The text rows follow this right-to-left direction, while the button row below overrides
        // it.
        layoutDirection = LAYOUT_DIRECTION_RTL
        orientation = VERTICAL

        tvTitle = HSTextView(context, 2131296261, 16f, R.color.primary_blue)
        tvTitle.text = "نوسانات ارزش"
        addView(
            tvTitle,
            LayoutParamsHelper.frameParamsWithMargins(
                LayoutParamsHelper.defaultSize(),
                LayoutParamsHelper.defaultSize().toFloat(),
                left = 16f,
                top = 16f,
                right = 16f
            )
        )

        tvSubTitle = HSTextView(context, 2131296264, 14f, R.color.grey_700)
        tvSubTitle.text =
            "افزایش میزان خسارت پرداختی توسط شرکت بیمه در صورت افزایش قیمت روز خودرو"
        addView(
            tvSubTitle,
            LayoutParamsHelper.frameParamsWithMargins(
                LayoutParamsHelper.defaultSize(),
                LayoutParamsHelper.defaultSize().toFloat(),
                left = 16f,
                top = 8f,
                right = 16f
            )
        )

        addView(
            DividerView(context),
            LayoutParamsHelper.frameParamsWithMargins(
                width = DimensionUtils.matchParent(),
                height = 0.2f.dpToPxCeil().toFloat(),
                top = 16f
            )
        )

        radioGroup = RadioGroup(context)
        addView(
            radioGroup,
            LayoutParamsHelper.frameParamsWithMargins(
                width = DimensionUtils.matchParent(),
                height = DimensionUtils.wrapContent().toFloat(),
                top = 16f
            )
        )

        confirmButton = HSButton(context, R.attr.btn_primary, R.string.next)
        skipButton = HSButton(context, R.attr.btn_simple, R.string.skip_step)
        ViewBackgroundUtils.applyBackground(skipButton, R.color.border_on_surface)
        addView(
            LinearLayout(context).apply {
                // Forces left-to-right so confirm comes first on the left and skip follows it,
                // whatever the root direction.
                layoutDirection = LinearLayout.LAYOUT_DIRECTION_LTR
                addView(
                    confirmButton,
                    LayoutParamsHelper.linearParams(
                        DimensionUtils.wrapContent(),
                        DimenUtils.dimenPixels(context, R.dimen.height_button)
                    )
                )
                addView(
                    skipButton,
                    LayoutParamsHelper.linearParamsWithIntMargins(
                        width = DimensionUtils.wrapContent(),
                        height = DimenUtils.dimenPixels(context, R.dimen.height_button),
                        sl = 16
                    )
                )
            },
            LayoutParamsHelper.linearParamsWithDpMargins(
                DimensionUtils.matchParent(),
                DimensionUtils.wrapContent(),
                16f,
                16f,
                16f,
                16f
            )
        )

        // Ignores NO_ID, which is reported when the group is cleared. For a real check it unmarks
        // the previously flagged item before flagging the radio's tagged item, so checking B while
        // A was marked leaves A false and B true.
        radioGroup.onRadioCheckedChange { _, checkId ->
            if (checkId != View.NO_ID) {
                items.firstOrNull { it.isSelected }
                    ?.apply {
                        isSelected = false
                    }
                val selectedRadio = radioGroup.findViewById<RadioButton>(checkId)
                (selectedRadio.tag as ValueName).apply {
                    isSelected = true
                }
            }
        }
        confirmButton.setOnClickListener(::handleConfirmClick)
        skipButton.setOnClickListener(::handleSkipClick)
    }

    /**
     * Reports null when nothing is checked, which the caller cannot tell apart from a skip.
     */
    private fun handleConfirmClick(view: View) {
        items.firstOrNull { it.isSelected }
        onConfirmClick(items.firstOrNull { it.isSelected })
    }

    private fun handleSkipClick(view: View) {
        onConfirmClick(null)
    }

    /**
     * Each radio gets a generated id because RadioGroup.check and the findViewById lookup above
     * both work by view id.
     */
    fun populateItems(items: List<ValueName>) {
        this.items.clear()
        this.items.addAll(items)
        for (item in this.items.withIndex()) {
            val radioButton = RadioButton(context).apply {
                id = LinearLayout.generateViewId()
                typeface = FontUtils.getRegularFont(context)
                setPadding(4.dpToPxCeilInt(), 4.dpToPxCeilInt(), 4.dpToPxCeilInt(), 4.dpToPxCeilInt())
                text = item.value.name
                tag = item.value
            }
            radioGroup.addView(radioButton)
        }

        // Restoring stops without checking anything if no item is marked or no radio's tag has an
        // equal value. Matching is by value, not object identity. Calling check also runs the
        // handler above, which re-marks the same item.
        val selected = this.items.firstOrNull { it.isSelected } ?: return
        val selectedItem = radioGroup.children.firstOrNull {
            (it.tag as ValueName).value == selected.value
        } ?: return
        radioGroup.check(selectedItem.id)
    }
}
