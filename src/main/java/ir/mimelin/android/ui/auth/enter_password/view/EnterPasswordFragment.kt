/*
 * Lets a user sign in by entering a password for the phone number passed in navigation arguments,
 * or request a one-time code instead. The presenter is attached in onViewCreated and detached in
 * onDestroyView, and it calls back through the LoginMvpView methods to navigate, clear the field
 * or go back. initViews wires listeners and a keyboard-visibility listener that hides the password
 * image while the keyboard is open.
 */
package ir.mimelin.android.ui.auth.enter_password.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.login.LoginMvpPresenter
import app.util.setVisibleOrHidden
import app.util.show
import app.util.toLatinDigits
import app.fragment.BaseFragment
import enterpassword.EnterPasswordFragmentArgs
import enterpassword.EnterPasswordFragmentDirections
import enterpassword.LoginMvpView
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_enter_password.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class EnterPasswordFragment : Hilt_EnterPasswordFragment(), LoginMvpView {
    @Inject
    lateinit var presenter: LoginMvpPresenter<LoginMvpView>

    private val args: EnterPasswordFragmentArgs by navArgs()
    private var keyboardUnregistrar: Unregistrar? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_enter_password, container, false)
    }

    override fun onDestroyView() {
        // The keyboard listener is registered on the activity, which outlives this view, so it is
        // removed here to stop callbacks touching destroyed views.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached before super so the presenter has its view when the base class's onViewCreated
        // runs.
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews(view: View) {
        setupListeners()
        presenter.clearState()
        edtPassword.setHint(getString(R.string.enter_password_content_title))

        // Drops any earlier registration so repeated initViews calls do not stack keyboard
        // listeners.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen ->
            try {
                ivPassWord.setVisibleOrHidden(!isOpen)
            } catch (e: Exception) {
            }
        }

        edtPassword.setOnFocusChangeListener(EmptyClickListener)

        // Ignores the action code and only shows the password image again.
        val hideKeyboard: (Int) -> Unit = { _: Int ->
            ivPassWord.show()
        }

        edtPassword.setImeOption(EditorInfo.IME_ACTION_DONE)
        edtPassword.setEditorActionListener(hideKeyboard)
    }

    private fun setupListeners() {
        btnSubmit.setOnClickListener { onSubmitClick(it) }
        edtPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The safe call covers the button view being null when this callback fires.
                btnSubmit?.apply {
                    // Blank text such as "  " keeps the button disabled.
                    isEnabled = !edtPassword.text.isBlank()
                }
            }
        })

        btnForgotPassword.setOnClickListener { onForgotPasswordClick(it) }
    }

    private fun onSubmitClick(view: View) {
        // Empty input is rejected here with an error message.
        if (edtPassword.text.isEmpty()) {
            edtPassword.error = getString(R.string.this_feild_required)
            return
        }

        // Both the phone number and the password go through toLatinDigits before login.
        presenter.login(args.phoneNumber.toLatinDigits(),
                edtPassword.text.toString().toLatinDigits())
    }

    private fun onForgotPasswordClick(view: View) {
        presenter.requestOtp(args.phoneNumber.toLatinDigits())
    }

    /**
     * The phone parameter is ignored and the navigation argument is forwarded.
     */
    override fun openNextScreen(phone: String) {
        findNavController().navigate(
                EnterPasswordFragmentDirections
                        .actionEnterPasswordFragment(args.phoneNumber)
        )
    }

    override fun clearPassword() {
        edtPassword.setText("")
    }

    /**
     * Requires the host activity to be an AuthActivity, or the cast throws.
     */
    override fun goBack() {
        (requireActivity() as AuthActivity).onAction()
    }

    companion object
}
