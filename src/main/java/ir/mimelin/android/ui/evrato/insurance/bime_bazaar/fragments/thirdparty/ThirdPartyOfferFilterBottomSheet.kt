/*
 * Shows a full-height, non-draggable bottom sheet where the user picks third-party insurance
 * filters and sends them back to the hosting NorneLiaActivity. Its options come from the
 * activity's thirdPartyConfig: a policy term for each radio button, a liability amount for each
 * slider step, and a service type for each chip. It pre-selects whatever the activity's
 * thirdPartyRequest already holds. Pressing the title reads the three controls, passes them to
 * applyThirdPartyFilter and closes the sheet.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import app.binding.FilterSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yalantis.ucrop.R
import app.util.FontUtils
import app.util.formatAmount
import app.util.formatAmountLabel
import app.util.setSliderLabelStyle
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity
import ir.mimelin.android.ui.widgets.CustomChip
import ir.mimelin.android.utils.dpToPxCeilInt

class ThirdPartyOfferFilterBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: FilterSheetBinding
    private lateinit var mActivity: NorneLiaActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The sheet must be hosted by NorneLiaActivity. Any other host throws ClassCastException
        // here.
        mActivity = requireActivity() as NorneLiaActivity

    }


    /**
     * The show listener runs after the dialog is shown, when the dialog's bottom sheet container
     * exists and configureSheet can find it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { configureSheet(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        binding = FilterSheetBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If anything in the setup throws, it is only printed, and any controls not yet configured
        // stay unconfigured.
        try {
            // Each configured term becomes a ValueName whose value is the number as a string and
            // whose name is a display label built from that number; the value string is what gets
            // compared with the saved request below.
            val termList = mActivity.thirdPartyConfig.policyTerm.map { ValueName(it.toString(), "${it} ماهه ") }


            binding.apply {

                icon.setOnClickListener { dismissOnClick(it) }
                // The group is cleared first so the buttons are not added twice if the view is
                // created again.
                radioGroup.removeAllViews()
                termList.forEachIndexed { _, term ->

                    radioGroup.addView(
                            RadioButton(requireContext()).apply {
                                compoundDrawablePadding = dpToPxCeilInt(8)
                                setPadding(dpToPxCeilInt(8), dpToPxCeilInt(8), dpToPxCeilInt(8), dpToPxCeilInt(8))
                                gravity = Gravity.START or Gravity.CENTER
                                typeface = FontUtils.getRegularFont(requireContext())
                                setBackground(ContextCompat.getDrawable(requireContext(), requireContext().theme.obtainStyledAttributes(
                                    2132017163,
                                    intArrayOf(android.R.attr.selectableItemBackground)
                                ).let { attrs -> attrs.getResourceId(0, 0).also { attrs.recycle() } }
                                ))
                                // The button starts checked only when its value string equals the
                                // value of the term already in the request; if nothing matches,
                                // the group starts with no selection.
                                isChecked = mActivity.thirdPartyRequest.policyTerm?.value == term.value
                                text = term.name
                                // The ValueName is stored in the tag so applyFilters can get it
                                // back from whichever button is checked.
                                tag = term
                                id = View.generateViewId()
                            },
                            LayoutParamsHelper.createLinear(LayoutParamsHelper.MATCH_PARENT, LayoutParamsHelper.WRAP_CONTENT, Gravity.RIGHT)
                    )


                    slider.apply {
                        valueFrom = 0F
                        valueTo = mActivity.thirdPartyConfig.liabilityPropertyDamage.lastIndex.toFloat()
                        // The slider works on positions in the configured amount list, not on the
                        // amounts. It starts at the position of the request's current amount, or
                        // at 0 if that amount is not in the list.
                        value = (mActivity.thirdPartyConfig.liabilityPropertyDamage.withIndex().firstOrNull { it.value == mActivity.thirdPartyRequest.liabilityPropertyDamage }?.index
                            ?: 0).toFloat()

                    }

                    // The label converts the slider's float position back to an index and shows
                    // the formatted amount at that index.
                    slider.setLabelFormatter {
                        mActivity.thirdPartyConfig.liabilityPropertyDamage[it.toInt()].formatAmount().toString()
                    }
                    slider.stepSize = 1.0F

                    // The subtitle shows the amount at the slider's top end and the caption the
                    // amount at its bottom end.
                    subtitle.text = mActivity.thirdPartyConfig.liabilityPropertyDamage.last().formatAmountLabel()
                    caption.text = mActivity.thirdPartyConfig.liabilityPropertyDamage.first().formatAmountLabel()


                }

                slider.setSliderLabelStyle(2132017402)

                // This is posted so it runs after layout, when the chip group's measuredWidth is
                // known and the chip widths can be worked out from it.
                chipGroup.post {
                    addChipsToGroup(this)
                }


                titleView.setOnClickListener { applyFilters(this, it) }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun addChipsToGroup(binding: FilterSheetBinding) {
        mActivity.serviceTypes.forEach { term ->
            val itemWidth = binding.chipGroup.measuredWidth / 2 - binding.chipGroup.chipSpacingHorizontal
            binding.chipGroup.addView(
                    CustomChip(requireContext()).apply {
                        valueName = term


                    },
                    FrameLayout.LayoutParams(itemWidth, dpToPxCeilInt(56), Gravity.CENTER)
            )
        }
    }

    private fun configureSheet(dialog: DialogInterface) {

        (dialog as BottomSheetDialog).apply {
            // If the container is not found, the sheet keeps its default size and behaviour.
            findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    matchParentHeight(sheet)
                    setDraggable(false)
                    setState(3)
                }
            }
        }
    }

    private fun matchParentHeight(view: View) {
        view.layoutParams = view.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun applyFilters(binding: FilterSheetBinding, it: View) {
        // The slider value is a position in the configured list, so here it is turned back into
        // the amount at that index.
        val slidePosition = binding.slider.value.toInt()
        val property = mActivity.thirdPartyConfig.liabilityPropertyDamage[slidePosition]
        // If no button is checked, the checked id is View.NO_ID, no view is found, and the term is
        // passed on as null; the coverage works the same way for chips.
        val term = binding.radioGroup.findViewById<RadioButton>(binding.radioGroup.checkedRadioButtonId)?.tag as ValueName?
        val coverage = binding.chipGroup.findViewById<CustomChip>(binding.chipGroup.checkedChipId)?.valueName
        mActivity.applyThirdPartyFilter(property, term, coverage)
        dismiss()
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }
}
