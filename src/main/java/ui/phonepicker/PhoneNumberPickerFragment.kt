/*
 * Asks for a mobile number and opens InternetPackageActivity with a package request for it. The
 * view is built in code: a phone field over a next button. A number given through setPhoneNumber
 * is kept in pendingNumber and written to the field if one exists, so a number set before
 * onCreateView still appears when the view is made. On next, the number must pass both the
 * operator lookup and the mobile check before the activity starts.
 */
package ui.phonepicker

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.model.UserPhoneNumber
import app.model.payment.NetPackageTransactionRequest
import app.util.AppHelper
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.ui.evrato.phone.internet.packages.view.InternetPackageActivity
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.CustomEditText

/**
 * First step of buying an internet package: the mobile number. Its operator is found from the
 * number, and the packages on offer for it open in InternetPackageActivity.
 */
class PhoneNumberPickerFragment : Fragment() {

    private var phoneInput: CustomEditText? = null
    private var pendingNumber: UserPhoneNumber? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val input = CustomEditText(context).apply {
            setTitle(getString(R.string.phone_number))
            inputType = InputType.TYPE_CLASS_PHONE
            setMaxLength(11)
            // pendingNumber is never cleared, so every view made later also starts with the last
            // number set.
            pendingNumber?.let { setText(it.phoneNumber) }
        }
        phoneInput = input
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt())
            addView(input)
            addView(MaterialButton(context).apply {
                setText(R.string.next)
                setOnClickListener { openPackages(input) }
            })
        }
    }

    override fun onDestroyView() {
        // Dropped with the view so setPhoneNumber stops writing to a destroyed field;
        // pendingNumber still carries the number to the next view.
        phoneInput = null
        super.onDestroyView()
    }

    private fun openPackages(input: CustomEditText) {
        val phone = input.text
        // The elvis branch returns from openPackages with setError's result, so a number with no
        // known operator, or one that is not a mobile number, shows not_mobile and opens nothing.
        val operator = MobileOperator.fromPhone(phone)?.takeIf { AppHelper.isMobilePhone(phone) } ?: return input.setError(R.string.not_mobile)
        // The SIM type always goes as prepaid, since the screen offers no choice of SIM type.
        val request = NetPackageTransactionRequest(
            operator = operator.value,
            mobile = UserPhoneNumber(phoneNumber = phone),
            simType = MobileOperator.Kind.PREPAID.value
        )
        startActivity(Intent(requireContext(), InternetPackageActivity::class.java).putExtra("REQUEST", request))
    }

    /** Fills in the number; kept until the view exists. */
    fun setPhoneNumber(userPhoneNumber: UserPhoneNumber) {
        pendingNumber = userPhoneNumber
        phoneInput?.setText(userPhoneNumber.phoneNumber)
    }

    companion object {
        fun newInstance() = PhoneNumberPickerFragment()
    }
}
