/*
 * Base screen for a one-field form whose value comes from either a Persian date picker or a
 * bottom-sheet item list, chosen by isDatePicker. Subclasses supply the text resources, the items
 * and the callbacks. onViewCreated fills the form from them and opens the picker straight away,
 * and tapping the field opens it again. A pick writes its text into the field, enables the submit
 * button and calls the subclass callback, while the submit button only runs onConfirm.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.nornelia.NorneLiaFragment
import app.bottomsheet.BaseItem
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import app.binding.InputFormBinding
import app.datepicker.DatePickerShower
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.SelectItemBottomSheet

abstract class SelectFromListFragment<T : BaseItem> : NorneLiaFragment() {

    lateinit var binding: InputFormBinding

    abstract val titleRes: Int

    /**
     * When null, the sheet uses R.string.select as its title.
     */
    abstract val dialogTitleRes: Int?

    abstract val labelRes: Int

    abstract val hintRes: Int

    /**
     * When null, no leading drawable is set on the field.
     */
    abstract val leadingIconRes: Int?

    abstract val items: ArrayList<T>

    /**
     * Only used in list mode. When null, a pick fills the field without telling the subclass.
     */
    abstract val onItemSelected: ((T) -> Unit)?

    abstract val onConfirm: () -> Unit

    abstract val isDatePicker: Boolean

    /**
     * Only read in date mode. If it is null there, showSelectionDialog shows nothing and returns
     * null.
     */
    abstract val dateInfo: DateInfo?

    abstract val onDateSelected: ((Int, Int, Int) -> Unit)?

    @Keep
    data class DateInfo(
            val maxYear: Int,
            val minYear: Int,
            val initYear: Int,
            val initMonth: Int,
            val initDay: Int
    )

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = InputFormBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            label.text = getString(titleRes)
            inputField.hint = getString(hintRes)
            inputLayout.hint = getString(labelRes)

            leadingIconRes?.let { resId ->
                inputField.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        requireContext(),
                        resId
                    )?.apply { setBounds(0, 0, 0, 0) },
                    null,
                    null,
                    null
                )
            }

            container.setOnClickListener { showSelectionDialog() }
            submitButton.setOnClickListener { onConfirm.invoke() }
        }
        // Opens the picker as soon as the view is ready, so the user does not need to tap the
        // field first.
        showSelectionDialog()
    }

    // Opens a date picker or an item list, depending on isDatePicker
    fun showSelectionDialog(): Unit? {
        return if (isDatePicker) {
            dateInfo?.let { dateInfo ->
                DatePickerShower.show2(
                        requireContext(),
                        requireContext().getString(labelRes),
                        dateInfo.maxYear,
                        dateInfo.minYear,
                        year = dateInfo.initYear,
                        month = dateInfo.initMonth,
                        day = dateInfo.initDay
                ) { date: PersianPickerDate ->
                    date?.let {
                        binding.submitButton.isEnabled = true
                        // Parts are not zero-padded, so month 5 and day 9 appear as "-5-9" after
                        // the year.
                        val fullDate = "${it.persianYear}-${it.persianMonth}-${it.persianDay}"
                        binding.inputField.setText(fullDate)
                        // The callback gets day, month, year, the reverse of the order in the
                        // shown text.
                        onDateSelected?.invoke(it.persianDay, it.persianMonth, it.persianYear)
                    }
                }
            }
        } else {
            SelectItemBottomSheet(
                requireActivity(),
                -1
            )
                .setTitle(getString(dialogTitleRes ?: R.string.select))
                .setGridEnabled(false)
                .setOnItemClickListener(object : SelectItemBottomSheet.OnItemClickListener {
                    override fun onItemClick(position: Int, viewType: Int) {
                        binding.submitButton.isEnabled = true
                        // position indexes items as it reads now, so it must line up with the list
                        // given to setItems.
                        val item = items[position]
                        binding.inputField.setText(item.title)
                        onItemSelected?.invoke(item)
                    }
                })
                .setItems(items)
                .show()
        }
    }
}
