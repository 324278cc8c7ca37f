/*
 * A checkable Material chip that takes its label and checked state from a ValueName. The
 * constructor fixes its look once: padding, white background and ripple, stroke, font, text size
 * and colour, no check icon, and a new view id. After that, assigning valueName is the only way
 * data reaches the chip.
 */
package ir.mimelin.android.ui.widgets

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.dpToPxAsFloat
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.FontUtils

class CustomChip(context: Context) : Chip(context) {
    /**
     * Updates text and checked state before storing the value; null clears the label and unchecks
     * the chip.
     */
    var valueName: ValueName? = null
        set(value) {
            text = value?.name
            isChecked = value?.isSelected ?: false
            field = value
        }

    init {
        textEndPadding = 16.pxFromIntAsFloat()
        // View elevation exists only from API 21, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = 0.pxFromIntAsFloat()
        }
        textStartPadding = 16.pxFromIntAsFloat()
        setShadowLayer(0f, 0f, 0f, 0)
        rippleColor = ContextCompat.getColorStateList(context, R.color.colorWhite)
        chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.colorWhite)
        isCheckable = true
        textAlignment = 4
        minHeight = 56.dpToPxCeilInt()
        typeface = FontUtils.getMediumFont(context)
        textSize = 12f
        checkedIcon = null
        chipStrokeColor = ContextCompat.getColorStateList(context, R.color.item_background)
        setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_color))
        chipStrokeWidth = 0.2f.dpToPxAsFloat()
        isAllCaps = false
        gravity = Gravity.CENTER
        // Each chip gets its own generated id, so several chips can sit in one parent without
        // sharing an id.
        id = View.generateViewId()
    }
}
