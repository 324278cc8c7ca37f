/*
 * Collects the value of the car's accessories as a grouped number, stores it on
 * bimeActivity.carBodyRequest, and moves on to the previous-insurance screen. A text watcher
 * rewrites each entry with grouping separators and enables the button only for positive amounts.
 * Checking the checkbox stands for a zero value: it clears and disables the field and moves
 * straight on. The laidOut flag keeps a restored checkbox state from navigating on its own.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.addTextChangedListener
import androidx.navigation.fragment.findNavController
import app.nornelia.NorneLiaFragment
import app.binding.FormInputBinding
import directions.CarAccessoriesValueFragmentDirections
import app.util.formatWithGrouping

class CarAccessoriesValueFragment : NorneLiaFragment() {

    private lateinit var binding: FormInputBinding
    /**
     * Becomes true only after the first message posted to the root runs, so changes made during
     * setup cannot trigger navigate.
     */
    private var laidOut = false

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedState: Bundle?): View {
        binding = FormInputBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        setupListeners()
    }

    private fun setupListeners() {
        laidOut = false

        binding.button.setOnClickListener { navigate() }

        // The Done action moves on only while the button is enabled; returning true consumes the
        // action in every case.
        binding.textInputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.button.isEnabled) {
                navigate()
            }
            true
        }

        // Re-formats the amount with grouping separators; the watcher detaches itself while editing the text
        binding.textInputEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    try {
                        // Detached before setText so that rewriting the text does not call this
                        // watcher again recursively.
                        binding.textInputEditText.removeTextChangedListener(this)

                        // readAmount strips commas and parses a Long, then formatWithGrouping
                        // writes that number back into the field.
                        binding.textInputEditText.setText(readAmount().formatWithGrouping())

                        // The cursor is moved to the end because setText resets it.
                        binding.textInputEditText.setSelection(binding.textInputEditText.text?.length ?: 0)

                        binding.button.isEnabled = readAmount() > 0

                        binding.textInputEditText.addTextChangedListener(this)
                    } catch (e: Exception) {
                        binding.textInputEditText.removeTextChangedListener(this)
                        binding.textInputEditText.setSelection(binding.textInputEditText.text?.length ?: 0)
                        binding.button.isEnabled = false
                        bimeActivity.showError("فرمت مقدار وارد شده صحیح نمی\u200cباشد.")
                        binding.textInputEditText.addTextChangedListener(this)
                    }
                }
            }
        )

        // Enables the button whenever the field is non-empty, without checking the numeric value.
        binding.textInputEditText.addTextChangedListener(afterTextChanged = {
            binding.button.isEnabled = binding.textInputEditText.text.isNullOrEmpty().not()
        })

        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Clearing the text also fires both text watchers.
                binding.textInputEditText.setText("")
            }

            binding.textInputEditText.isEnabled = isChecked.not()
            binding.button.isEnabled = isChecked

            if (isChecked && laidOut) {
                navigate()
            }
        }

        // Restores an earlier answer. A stored zero checks the box, but laidOut is still false at
        // this point, so navigate is not called.
        bimeActivity.carBodyRequest?.carAccessoriesValue?.let {
            binding.textInputEditText.setText(it)
            binding.button.isEnabled = true
            if (readAmount() == 0L) {
                binding.checkBox.isChecked = true
            }
        }

        binding.root.post { laidOut = true }
    }

    /**
     * Removes commas and parses the rest. Null or empty text gives 0, and any other non-digit
     * character throws NumberFormatException.
     */
    private fun CarAccessoriesValueFragment.readAmount(): Long {
        return binding.textInputEditText.text?.replace("[,]".toRegex(), "")
            ?.let { if (it.isEmpty()) "0".toLong() else it.toLong() } ?: 0
    }

    fun navigate() {
        bimeActivity.hideKeyboard()
        // The value is stored as a plain digit string; for example, an entry of "1,500,000" is
        // saved as "1500000".
        bimeActivity.carBodyRequest.carAccessoriesValue = readAmount().toString()
        findNavController().navigate(CarAccessoriesValueFragmentDirections.actionCarAccessoriesValueFragmentToCarBodyHadInsuranceFragment())
    }
}
