/*
 * Collects a referral id during sign-up and sends it, along with the phone number from the
 * navigation arguments, to the injected presenter. When the pre-register data carries a non-empty
 * mandatory id, that id is filled into the field and the field is locked. The presenter is
 * attached in initViews and detached in onDestroy. Between those calls it reports back through
 * openUrl, which moves on to the verify screen with the same phone.
 */
package ir.mimelin.android.ui.auth.refer_id.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.referral2.ReferralPresenter
import app.fragment.BaseFragment
import callbacks.ReferIdFragmentArgs
import callbacks.ReferIdFragmentDirections
import callbacks.UrlListener
import ir.mimelin.android.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_auth_refer_id.*

class AuthReferIdFragment : Hilt_AuthReferIdFragment(), UrlListener {

    // Typed on UrlListener, so the presenter's callback after sendInvite lands in openUrl on this
    // fragment.
    @Inject
    lateinit var mPresenter: ReferralPresenter<UrlListener>

    // Supplies the phone and a nullable preRegisterResponse; both button handlers and openUrl read
    // from it.
    val args: ReferIdFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_auth_refer_id, container, false)
    }

    override fun initViews(view: View) {

        // Attached before any listener is set up, so a click can never call sendInvite on a
        // presenter with no view.
        mPresenter.attachView(this)

        val preRegisterResponse = args.preRegisterResponse
        val data = preRegisterResponse?.data

        if (data != null) {
            data.isReferIdRequired
            // An empty mandatory id leaves the field blank and editable, while any other value is
            // shown and the field is disabled so it cannot be changed.
            if (data.mandatoryReferId.isNotEmpty()) {
                edtReferId.setText(data.mandatoryReferId)
                edtReferId.isEnabled = false
            }
        }
        edtReferId.setHint(getString(R.string.hint_refer_id))
        edtReferId.setImeOption(EditorInfo.IME_ACTION_DONE)
        // The keyboard's Done action hides the view instead of submitting.
        edtReferId.setEditorActionListener { hideView() }

        setupListeners()
    }

    private fun setupListeners() {
        btnContinue.setOnClickListener { onContinueClick(it) }
        btnlater.setOnClickListener { onLaterClick(it) }

        edtReferId.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button needs at least five characters: "abcd" (4) keeps it disabled and
                // "abcde" (5) enables it. A null Editable becomes the string "null", whose length
                // is 4, so it also stays disabled.
                btnContinue.isEnabled = s.toString().length > 4
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun onLaterClick(view: View) {
        // Sends whatever is in the field, even if it is empty, and skips the required check that
        // Continue applies.
        mPresenter.sendInvite(args.phone, edtReferId.text)
    }

    private fun onContinueClick(view: View) {
        val preRegisterResponse = args.preRegisterResponse
        val data = preRegisterResponse?.data

        if (data != null) {
            // The required check runs only when response data is present, and it rejects only an
            // empty field; a field of spaces passes.
            if (data.isReferIdRequired) {
                if (edtReferId.text.isEmpty()) {
                    showMessageRes(R.string.error_refer_id_required)
                    return
                }
            }
        }

        mPresenter.sendInvite(args.phone, edtReferId.text)
    }


    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    // The phone parameter is not used here, because the navigation reuses args.phone.
    override fun openUrl(phone: String) {

        findNavController().navigate(
                ReferIdFragmentDirections
                        .actionToVerify(args.phone)
        )
    }

    companion object {
    }
}
