/*
 * Binds a form row whose choices appear as chips in a ChipGroup, two to a line, and writes the
 * checked chips' texts back into the field's result list. The chips are built only after layout.
 * The selection listener is set during bind.
 */
package app.shop.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.chip.ChipGroup
import ir.mimelin.android.data.model.api.shop.Product.RequiredField
import ir.mimelin.android.ui.widgets.CustomChip
import ir.mimelin.android.utils.dpToPxCeilInt

class ChipGroupViewHolder(
    private val chipGroup: ChipGroup
) : FormRowViewHolder(chipGroup) {

    override fun bind(requiredField: RequiredField, position: Int) {
        chipGroup.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A null singleSelection on the field means single selection.
        chipGroup.isSingleSelection = requiredField.singleSelection ?: true

        // Posted so that measuredWidth is known. For example, a width of 1000 px with 16 px
        // spacing gives chips 484 px wide.
        chipGroup.post {
            val chipWidth = chipGroup.measuredWidth / 2 - chipGroup.chipSpacingHorizontal

            // Clearing first keeps a rebind from stacking a second set of chips.
            chipGroup.removeAllViews()
            // add views that kept in our data list
            repeat((0 until requiredField.listItems.size).count()) {
                // one chip for each list item, showing its text
                val dummyChip = CustomChip(chipGroup.context).apply { text = requiredField.listItems[it].text }
                chipGroup.addView(dummyChip, FrameLayout.LayoutParams(chipWidth, dpToPxCeilInt(56), Gravity.CENTER))
            }
        }

        // Each change rebuilds the result from scratch. It then holds the texts of all checked
        // chips, in checkedChipIds order, and skips any -1 ids.
        chipGroup.setOnCheckedChangeListener { group, _ ->
            requiredField.result.clear()
            group.checkedChipIds.forEach {
                if (it != -1) {
                    val selectedChip = group.findViewById<CustomChip>(it).text.toString()
                    requiredField.result.add(selectedChip)
                }
            }
        }
    }
}
