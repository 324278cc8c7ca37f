/*
 * Binds a required field as a switch whose state is stored as the single string "true" or "false"
 * in the field's result list.
 */
package app.shop.adapter

import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import ir.mimelin.android.data.model.api.shop.Product

class SwitchViewHolder(private val switchView: SwitchCompat) : FormRowViewHolder(switchView) {


    override fun bind(requiredField: Product.RequiredField, position: Int) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // 16 dp becomes pixels by density, e.g. 16 × 2.0 = 32 px on a density-2 screen.
        layoutParams.leftMargin = (16 * switchView.context.resources.displayMetrics.density).toInt()
        layoutParams.rightMargin = (16 * switchView.context.resources.displayMetrics.density).toInt()
        switchView.layoutParams = layoutParams
        switchView.text = requiredField.title
        // Cleared first so setting isChecked from stored state does not run a previous binding's
        // listener.
        switchView.setOnCheckedChangeListener(null)
        // An empty result or any first entry other than "true" shows unchecked.
        switchView.isChecked = requiredField.result.firstOrNull() == "true"
        switchView.setOnCheckedChangeListener { btn, isChecked ->
            onCheckedChanged(requiredField, btn, isChecked)

        }
    }

    companion object {
        private fun onCheckedChanged(
            requiredField: Product.RequiredField,
            btn: CompoundButton?,
            isChecked: Boolean
        ) {
            requiredField.result.clear()
            requiredField.result.add(isChecked.toString())
        }


    }
}
