/*
 * Collects the policy holder's first name, last name, birth date, national id and phone number,
 * stores them in the activity's finalize request and then moves to the car document upload screen.
 * Each field has a text watcher that re-checks completeness through updateSubmitButton. Once a
 * field reaches its full length, the watcher range-checks it, colours its outline through
 * applyFieldError and moves focus to the next field. Tapping the date container opens a Persian
 * date picker that fills the three birth date fields, and that filling fires the same watchers.
 * The submit button starts disabled, and only updateSubmitButton ever turns it on.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import calendar.CalendarDate
import com.google.android.material.textfield.TextInputLayout
import app.binding.InputFormBinding2
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import app.nornelia.NorneLiaFragment
import insurance.InsuranceUserInfoFragmentDirections
import ir.mimelin.android.R
import app.datepicker.DatePickerShower
import app.util.AppHelper
import java.util.Locale

class InsuranceUserInfo : NorneLiaFragment() {

    /**
     * Set in onCreateView; every listener and helper reads it, so none of them may run before the
     * view is inflated.
     */
    private lateinit var binding: InputFormBinding2
    /**
     * Holds the last date picked in the dialog, so reopening the picker starts from that date and
     * not from a fresh calendar.
     */
    private val calendar = CalendarDate()

    /**
     * Colours a field's outline with the error or primary colour and animates the change through a
     * delayed transition. An error also disables submit, but clearing an error leaves the button
     * as it is, so turning it back on rests with updateSubmitButton.
     */
    private fun applyFieldError(layout: TextInputLayout, hasError: Boolean) {
        if (hasError) {
            binding.submitButton.isEnabled = false
        }
        TransitionManager.beginDelayedTransition(layout)
        val color = if (hasError) R.color.colorError else R.color.colorPrimary
        layout.setBoxStrokeColor(ContextCompat.getColor(requireContext(), color))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned root itself.
        binding = InputFormBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        // Starts disabled because every field is empty at this point.
        binding.submitButton.isEnabled = false

        binding.container.setOnClickListener { v ->
            // Years run from the current one down to 1300
            DatePickerShower.show2(
                requireContext(),
                requireActivity().getString(R.string.birthdate),
                CalendarDate().year(),
                1300,
                year = calendar.year(),
                month = calendar.month(),
                day = calendar.day(),
                showTodayButton = false,
                onDateSelected = { date: PersianPickerDate ->
                    if (date != null) {
                        // setDate takes day, month and year in that order, the reverse of the
                        // order the picker call is given its starting values.
                        calendar.setDate(date.persianDay, date.persianMonth, date.persianYear)
                        // Day and month are zero padded to two digits so they meet the
                        // two-character checks in the watchers and in updateSubmitButton;
                        // Locale.US keeps the digits ASCII so the later toInt calls can parse
                        // them.
                        binding.fieldDay.setText(String.format(Locale.US, "%02d", date.persianDay))
                        binding.fieldMonth.setText(String.format(Locale.US, "%02d", date.persianMonth))
                        binding.fieldYear.setText(date.persianYear.toString())
                    }
                }
            )
        }

        // Returning true consumes every editor action, including ones other than next, so the
        // keyboard's default handling never runs for this field.
        binding.fieldFirstName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.fieldFirstName.clearFocus()
                binding.fieldLastName.requestFocus()
            }
            true
        }
        binding.fieldLastName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.fieldLastName.clearFocus()
                binding.fieldYear.requestFocus()
            }
            true
        }
        // Shared by both name fields, since they need only the completeness re-check and no range
        // test.
        val nameWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        }
        binding.fieldFirstName.addTextChangedListener(nameWatcher)
        binding.fieldLastName.addTextChangedListener(nameWatcher)
        binding.fieldYear.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Runs before the range check. With all other fields full, typing 1500 first
                // enables submit here, and then the error branch disables it again.
                updateSubmitButton()
                if (s == null) return
                if (s.length == 4) {
                    try {
                        // Accepts 1299 through 1410 inclusive, and a year in that range moves
                        // focus on to the month field.
                        if ((1410 downTo 1299).contains(binding.fieldYear.text.toString().toInt())) {
                            binding.fieldYear.clearFocus()
                            binding.fieldMonth.requestFocus()
                            applyFieldError(binding.tilYear, false)
                        } else {
                            applyFieldError(binding.tilYear, true)
                        }
                    } catch (e: Exception) {
                        // toInt fails on non-digit text; the user sees a format error and the
                        // outline is left unchanged.
                        bimeActivity.showError("فرمت سال وارد شده اشتباه است!")
                    }
                }
            }
        })
        binding.fieldMonth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
                if (s == null) return
                // Only a full two-character entry is checked, so a single digit such as 4 neither
                // shows an error nor moves focus.
                if (s.length == 2) {
                    try {
                        // Anything above 12 is an error; for 07 the value 7 passes and focus moves
                        // to the day field.
                        if (binding.fieldMonth.getText().toString().toInt() > 12) {
                            applyFieldError(binding.tilMonth, true)
                        } else {
                            applyFieldError(binding.tilMonth, false)
                            binding.fieldMonth.clearFocus()
                            binding.fieldDay.requestFocus()
                        }
                    } catch (e: Exception) {
                        bimeActivity.showError("فرمت ماه وارد شده اشتباه است!")
                    }
                }
            }
        })

        binding.fieldDay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
                if (s == null) return
                if (s.length == 2) {
                    try {
                        // Values up to 31 pass whatever month was entered, and focus then moves on
                        // toward the national id.
                        if (binding.fieldDay.getText().toString().toInt() > 31) {
                            applyFieldError(binding.tilDay, true)
                        } else {
                            applyFieldError(binding.tilDay, false)
                            // These focus calls go to the TextInputLayout wrappers and not to the
                            // inner edit fields.
                            binding.tilDay.clearFocus()
                            binding.tilNationalId.requestFocus()
                        }
                    } catch (e: Exception) {
                        bimeActivity.showError("فرمت روز وارد شده اشتباه است!")
                    }
                }
            }
        })

        binding.fieldNationalId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
                // The national id gets only a length check here; at ten characters, focus moves on
                // to the phone field.
                if (s != null && s.length == 10) {
                    binding.tilNationalId.clearFocus()
                    binding.tilPhone.requestFocus()
                }
            }

        })

        binding.fieldPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
                // The phone is validated only at exactly 11 characters; shorter input leaves the
                // outline as it was.
                if (binding.fieldPhone.getText() != null && binding.fieldPhone.getText()?.length == 11) {
                    // AppHelper.isMobilePhone decides whether the number is accepted; on a match,
                    // focus goes to the submit button and the keyboard is hidden.
                    if(AppHelper.isMobilePhone( binding.fieldPhone.getText().toString())){
                        applyFieldError(binding.tilPhone, false)

                        binding.submitButton.requestFocus()

                        bimeActivity.hideKeyboard()

                    }else{
                        applyFieldError(binding.tilPhone, true)
                    }


                }
            }

        })
        // The button can be clicked only after updateSubmitButton has found every length complete.
        binding.submitButton.setOnClickListener { v -> navigate() }
    }

    /**
     * Checks lengths only, not content: both names non-empty, year 4, month 2, day 2, national id
     * 10 and phone 11 characters. The range and format checks happen separately in the watchers.
     */
    private fun updateSubmitButton() {
        val isValid = binding.fieldFirstName.text?.isNotEmpty() == true &&
                binding.fieldLastName.text?.isNotEmpty() == true &&
                binding.fieldYear.text?.length == 4 &&
                binding.fieldMonth.text?.length == 2 &&
                binding.fieldDay.text?.length == 2 &&
                binding.fieldNationalId.text?.length == 10 &&
                binding.fieldPhone.text?.length == 11
        binding.submitButton.isEnabled = isValid
    }

    /**
     * Copies the form values into the activity's shared finalizeRequest, then navigates to the car
     * document upload screen.
     */
    fun navigate() {
        binding.let {


            bimeActivity.finalizeRequest.apply {
                firstName = it.fieldFirstName.text.toString()
                lastName = it.fieldLastName.text.toString()
                phoneNumber = it.fieldPhone.text.toString()
                nationalId = it.fieldNationalId.text.toString()
                // Joins year, month and day with hyphens, using the field text as it stands; the
                // length checks give a four-digit year and a two-character month and day.
                birthDate = "${it.fieldYear.text}-${it.fieldMonth.text}-${it.fieldDay.text}"
            }

            findNavController().navigate(
                InsuranceUserInfoFragmentDirections.actionInsuranceUserInfoToCarDocumentUploadFragment()
            )
        }
    }
}
