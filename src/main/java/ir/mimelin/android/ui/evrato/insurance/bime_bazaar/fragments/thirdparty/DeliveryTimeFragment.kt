/*
 * Builds a two-step picker for a delivery slot: one radio button per day, then chips for that
 * day's time slots, two per row. Each day radio button carries its whole slot list as its tag, and
 * each chip carries one slot. Picking a day rebuilds the chips. Picking a chip writes the slot's
 * start and end into the activity's finalizeRequest and enables Next, which navigates to the
 * finalize screen. On return, values already in finalizeRequest are matched against the slots to
 * re-check the day and then the chip. setupViews needs binding, which onCreateView sets first.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import app.nornelia.NorneLiaFragment
import nornelia.DeliveryTimeFragmentDirections
import com.google.android.material.chip.ChipGroup
import databinding.FragmentDeliveryTimeBinding
import app.util.getRegularFont
import app.util.show
import ir.mimelin.android.ui.widgets.CustomChip
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper
import app.booking.DeliveryTimesResponse

class DeliveryTimeFragment : NorneLiaFragment() {

    /**
     * Next is enabled only while a chip is checked (id is not NO_ID). Only chips tagged with a
     * DeliveryTimesData change the request.
     */
    private fun onDeliveryTimeChecked(
        it: FragmentDeliveryTimeBinding,
        _this: DeliveryTimeFragment,
        group: ChipGroup,
        id: Int,
    ) {
        it.btnNext.isEnabled = id != View.NO_ID
        if (id == View.NO_ID) return
        group.findViewById<CustomChip>(id)?.run {
            tag?.let { tag ->
                if (tag is DeliveryTimesResponse.DeliveryTimesData) {
                    with(_this.bimeActivity.finalizeRequest) {
                        // These two fields are the ones setupViews compares against when it
                        // restores a previous choice.
                        deliveryTimeStart = tag.start
                        deliveryTime = tag.end
                    }
                }
            }
        }
    }

    private fun onNextClicked(_this: DeliveryTimeFragment, v: View) {
        _this.bimeActivity.navigateTo(DeliveryTimeFragmentDirections.actionDeliveryTimeFragmentToNorneLiaFinalizeFragment())
    }

    /**
     * Clears the previous day's chips and reveals the slot area before adding new chips. Building
     * is posted, so populateChips runs after this callback returns rather than while the group has
     * only just been shown.
     */
    private fun onDayChecked(
        it: FragmentDeliveryTimeBinding,
        _this: DeliveryTimeFragment,
        group: RadioGroup,
        id: Int,
    ) {
        it.chipGroup.run {
            removeAllViews()
            show()
        }
        it.line1.show()
        it.tvDeliveryTime.show()
        TransitionManager.beginDelayedTransition(_this.binding.root)
        it.chipGroup.post {
            populateChips(it, group, id, _this)
        }
    }

    private fun populateChips(it: FragmentDeliveryTimeBinding, group: RadioGroup, id: Int, _this: DeliveryTimeFragment) {

        // Half the group's width minus one horizontal spacing, so two chips share a row: a 720 px
        // group with 16 px spacing gives 344 px per chip.
        val width =
            it.chipGroup.measuredWidth / 2 - it.chipGroup.chipSpacingHorizontal

        (group.findViewById<RadioButton>(id).tag as List<DeliveryTimesResponse.DeliveryTimesData>?)?.forEach { data ->
            data.run {
                // Each chip is tagged with its slot so the check listener and the restore step can
                // read it back. The label shows two-digit start and end times, such as "09:00 -
                // 12:00".
                it.chipGroup.addView(
                    CustomChip(_this.requireContext()).apply {
                        tag = this@run
                        setPadding(0, dpToPxCeilInt(8), 0, dpToPxCeilInt(8))
                        minHeight = 56
                        textDirection = View.TEXT_DIRECTION_RTL
                        text = String.format(
                            "%02d:%02d - %02d:%02d",
                            startFa?.hour, startFa?.minute, endFa?.hour, endFa?.minute
                        )
                    },
                    ViewGroup.LayoutParams(
                        width,
                        LayoutParamsHelper.wrapContent
                    )
                )
            }
        }
    }

    /**
     * Assigned in onCreateView and read by setupViews and onDayChecked.
     */
    lateinit var binding: FragmentDeliveryTimeBinding

    private fun setupViews() {
        with(binding) {
            // deliveryTime holds the slot's end and deliveryTimeStart its start. Both are null
            // before any chip has been chosen, and then the restore step is skipped.
            val bookingDate = bimeActivity.finalizeRequest.deliveryTime
            val bookingTime = bimeActivity.finalizeRequest.deliveryTimeStart
            // One radio button per day: slots are grouped by the date part of their start timestamp
            bimeActivity.deliveryTimes().groupBy { it.start?.subSequence(0, it.start!!.indexOf('T')) }.forEach {
                // The first slot of a day supplies the radio label, and the day's full slot list
                // becomes the tag that populateChips reads.
                val t = it.value[0]
                rgDays.addView(
                    RadioButton(requireContext()).apply {
                        typeface = getRegularFont(requireContext())
                        text = "${t.startFa?.weekDay} / ${t.startFa?.day}  ${t.startFa?.month} / ${t.startFa?.year}"
                        tag = it.value
                    },
                    LayoutParamsHelper.frameParamsGravity(
                        LayoutParamsHelper.matchParent,
                        LayoutParamsHelper.wrapContent,
                        Gravity.RIGHT
                    )
                )
            }

            // Listeners are attached before the restore step below, so checking a day there fires
            // onDayChecked and builds that day's chips.
            rgDays.setOnCheckedChangeListener { group, id -> onDayChecked(this, this@DeliveryTimeFragment, group, id) }
            chipGroup.setOnCheckedChangeListener { group, id ->
                onDeliveryTimeChecked(this, this@DeliveryTimeFragment, group, id)
            }
            btnNext.setOnClickListener { v -> onNextClicked(this@DeliveryTimeFragment, v) }

            // A day is checked only if one of its slots matches both stored values; all other days
            // are set unchecked.
            bookingDate?.let {

                rgDays.children.forEach { view ->
                    if (view is RadioButton) {

                        val checked = (view.tag as List<DeliveryTimesResponse.DeliveryTimesData>).let {
                            it.any { it.end == bookingDate && it.start == bookingTime }
                        }

                        view.isChecked = checked

                    }
                }

                // Posted after the chip-building task, so the chips exist when this runs.
                chipGroup.post {
                    chipGroup.children.forEach { view ->
                        if (view is CustomChip) {
                            (view.tag as DeliveryTimesResponse.DeliveryTimesData).let {
                                // Checking the matching chip fires onDeliveryTimeChecked, which
                                // enables Next again and rewrites the same start and end.
                                view.isChecked = it.end == bookingDate && it.start == bookingTime
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        binding = FragmentDeliveryTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The radio buttons and listeners are built here, after onCreateView has inflated binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
