/*
 * Base fragment that fills a chip group with one fixed-size chip per value a subclass supplies,
 * sized to fit the subclass's column count. Checking a chip enables the button and passes that
 * chip's value to the value callback, and clicking the button runs the button callback. The
 * binding is set in onCreateView and read in onViewCreated, so subclasses can use binding and
 * tvDescription only once the view exists.
 */
package app.nornelia

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.binding.ChipSelectionBinding
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.widgets.CustomChip
import ir.mimelin.android.utils.dpToPxCeilInt

abstract class ChipSelectionFragment : NorneLiaFragment() {

    lateinit var binding: ChipSelectionBinding
    lateinit var tvDescription: AppCompatTextView

    abstract fun getValueNames(): ArrayList<ValueName>
    abstract fun getTitleResId(): Int
    abstract fun getValueCallback(): (ValueName) -> Unit
    abstract fun getButtonCallback(): () -> Unit
    abstract fun getColumnCount(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChipSelectionBinding.inflate(inflater, container, false)
        tvDescription = binding.tvDescription
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.chipGroup.removeAllViews()
        binding.tvTitle.text = getString(getTitleResId())

        // Deferred with post so the group has been measured first. Before layout, measuredWidth is
        // still zero and every chip would get a negative width.
        binding.chipGroup.post {
            getValueNames().forEach { valueName ->
                // split the measured group width evenly across the columns
                val width = binding.chipGroup.measuredWidth / getColumnCount() - binding.chipGroup.chipSpacingHorizontal
                val chip = CustomChip(requireContext()).apply {
                    this.valueName = valueName
                }
                val height = dpToPxCeilInt(56)
                binding.chipGroup.addView(chip, FrameLayout.LayoutParams(width, height, Gravity.CENTER))
            }
        }

        // A checkedId of -1 means no chip is checked, so the button stays enabled only while a
        // selection exists.
        binding.chipGroup.setOnCheckedChangeListener { group, checkedId ->
            binding.button.isEnabled = checkedId != -1

            // The value callback is skipped when no chip with checkedId is found or its valueName
            // is null.
            group.findViewById<CustomChip>(checkedId)?.valueName?.let(getValueCallback()::invoke)
        }

        binding.button.setOnClickListener {
            getButtonCallback().invoke()
        }
    }
}
