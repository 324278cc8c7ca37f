/*
 * Collects a phone number, enables its two actions only at 11 characters, and passes the number to
 * the presenter either to pre-register or to verify it. The presenter reports back through the
 * callback methods, which choose the next step from the response flags: a blocked message,
 * password entry, referral entry, an OTP request or phone verification. Typed text is mirrored
 * into the host AuthActivity's pendingAction and written back into the field in initViews, so the
 * number survives the view being rebuilt. The presenter and a keyboard-visibility listener are set
 * up in initViews and torn down in onDestroyView.
 */
package ir.mimelin.android.ui.auth.pre_register.view

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.binding.EditBinding
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import app.auth.AuthMvpPresenter
import app.fragment.BaseFragment
import auth.preregister.PreRegisterCallback
import registerview.PreRegisterFragmentDirections
import app.util.setVisibleOrHidden
import app.util.show
import app.util.toLatinDigits

@AndroidEntryPoint
class PreRegisterFragment : Hilt_PreRegisterFragment(), PreRegisterCallback {
    @Inject
    internal lateinit var mPresenter: AuthMvpPresenter<PreRegisterCallback>
    private lateinit var binding: EditBinding
    private var keyboardUnregistrar: Unregistrar? = null

    /**
     * The logo is hidden while the keyboard is visible and shown when it closes; any exception
     * from the binding is swallowed and the logo is left as it was.
     */
    private fun setLogoVisibility(binding: EditBinding, state: Boolean) {
        try {
            binding.layoutLogo.setVisibleOrHidden(!state)
        } catch (ignored: Exception) { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        binding = EditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews(view: View) {
        // Attached here and detached in onDestroyView, so each newly created view attaches again.
        mPresenter.attachView(this)

        setupListeners()

        /**
         * Fill phone number if it has.
         */
        binding.edtPhone.setText((requireActivity() as AuthActivity).pendingAction)
        binding.edtPhone.setHint(getString(R.string.telephone_hint))

        binding.edtPhone.setEditorActionListener { _ ->
            binding.layoutLogo.show()
            binding.tvTerms.setTextColor(ContextCompat.getColor(requireContext(), R.color.base_dark2))
        }
        binding.edtPhone.setOnFocusChangeListener {
            binding.tvTerms.setTextColor(ContextCompat.getColor(requireContext(), R.color.storm_blue_300))
        }
        // The returned Unregistrar is kept so onDestroyView can remove this activity-bound
        // listener when the view goes away.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isTrue ->
            setLogoVisibility(binding, isTrue)
        }
    }

    private fun onNextClick(v: View?) {
        mPresenter.preRegister(binding.edtPhone.text.toLatinDigits())
    }

    private fun onCheckClick(v: View?) {
        // The field is locked before verification so the number that was sent cannot be edited
        // afterwards.
        binding.edtPhone.setEnabled(false)
        mPresenter.verifyPhone(binding.edtPhone.text.toLatinDigits())
    }

    private fun setupListeners() {
        binding.btnNext.setOnClickListener { onNextClick(it) }

        binding.btnCheck.setOnClickListener { onCheckClick(it) }

        binding.tvTerms.setOnSpanClickListener {
            showStatus("https://terms.example/terms", true)
        }

        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onEditTextChanged(s)
            }
        })
    }

    /**
     * Runs on every edit; the length test counts raw characters, so any 11-character entry enables
     * both buttons and restores the logo and terms colour, while 10 characters disable them.
     */
    private fun onEditTextChanged(s: Editable?) {
        (requireActivity() as AuthActivity).pendingAction = s.toString()

        // both buttons are enabled only for a complete 11-digit number
        binding.btnCheck.setEnabled(binding.edtPhone.text.length == 11)
        binding.btnNext.setEnabled(binding.edtPhone.text.length == 11)

        if (binding.edtPhone.text.length == 11) {
            hideView()
            binding.layoutLogo.show()
            binding.tvTerms.setTextColor(ContextCompat.getColor(requireContext(), R.color.base_dark2))
        }
    }

    override fun onPreRegisterSuccess(response: PreRegisterResponse?, phone: String) {
        // A null response or null data ends here with no navigation and no message.
        val data = response?.data ?: return

        // Branch order matters: the banned check comes before the password check, so a registered
        // user flagged both banned and password-capable sees the blocked message; anyone not
        // caught by the first two branches goes to referral entry if required, otherwise an OTP is
        // requested.
        when {
            // user already registered, but banned.
            data.isUserAlreadyRegistered && data.isUserAlreadyRegisteredButBanned -> showMessage3(getString(R.string.user_blocked_info))
            // user already exists and can log in with password.
            data.isUserAlreadyRegistered && data.canUserLoginInWithPassword -> try {
                // Navigation errors in this branch are swallowed, leaving the user on this screen.
                findNavController().navigate(
                    PreRegisterFragmentDirections.actionPreRegisterFragmentToEnterPassword(phone)
                )
            } catch (ignored: Exception) {}
            // if referral code is required
            data.isReferIdRequired -> findNavController().navigate(
                PreRegisterFragmentDirections.actionPreRegisterFragmentToReferIdFragment(phone, response)
            )
            else -> mPresenter.requestOtp(phone)
        }
    }

    override fun onPreRegisterNewUser(response: PreRegisterResponse?, phone: String) {
        val data = response?.data ?: return

        when {
            // New users go to referral entry when it is offered; otherwise they only see a
            // confirmation message.
            data.canUserEnterReferId ->
                findNavController().navigate(
                    PreRegisterFragmentDirections.actionPreRegisterFragmentToReferIdFragment(phone, response)
                )

            else -> showMessage3(getString(R.string.you_are_submited))
        }
    }

    override fun onDestroyView() {
        // Detached in onDestroyView, since it is attached each time the view is created.
        keyboardUnregistrar?.unregister()
        // Nulling the field makes a repeated onDestroyView skip the unregister call.
        keyboardUnregistrar = null
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onError(phone: String) {
        // The error path sends the user to phone verification with the same number.
        findNavController().navigate(
            PreRegisterFragmentDirections.actionPreRegisterFragmentToVerifyFragment(phone)
        )
    }
}
