/*
 * Shows the password-reset step for a phone number taken from navigation arguments: the user types
 * a verification code and a new password and submits both through the injected presenter. The
 * phone number is read once in onCreate, then fills the explanation text and is sent with every
 * submit. The presenter is attached in onViewCreated and detached in onDestroyView, so the
 * attachment spans the view's lifetime. The presenter answers through onAction, which leaves the
 * auth flow either by starting the main screen or by finishing the host activity.
 */
package ir.mimelin.android.ui.auth.password.reset.view

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavArgsLazy
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.SpannableTextView
import ir.mimelin.android.widget.VerifyCodeEditText
import app.login.LoginPresenterContract
import app.ui.callback.ActionCallback
import app.fragment.BaseFragment
import resetview.ResetPassFragmentArgs
import app.util.logInfo

@AndroidEntryPoint
class ResetPassFragment : Hilt_ResetPassFragment(), ActionCallback {
    @Inject
    lateinit var presenter: LoginPresenterContract<ActionCallback>
    private var phoneNumber: String = ""

    // Nav Args - Boilerplate /////////////////////////////////////////////////////////////////////

    private val navArgs: NavArgsLazy<ResetPassFragmentArgs> = NavArgsLazy(ResetPassFragmentArgs::class) {
        // Missing arguments fail fast here instead of leaving an empty phone number; NavArgsLazy
        // builds the args from this bundle on first access and reuses them afterwards.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    private val args: ResetPassFragmentArgs get() = navArgs.value

    /**
     * Calls requireView, so it can only run once the view has been created.
     */
    override fun initViews(view: View) {
        val tvExplains: SpannableTextView = requireView().findViewById(R.id.tvExplains)
        val text = getString(R.string.reset_pass_explain, phoneNumber)
        tvExplains.setMainText(text)
        setupListeners()
        presenter.clearState()
    }

    override fun onAction() {
        // Both branches assume the host is AuthActivity; any other host makes this cast throw
        // ClassCastException.
        if ((baseActivity as AuthActivity).shouldAnimate) {
            logInfo("LoginFragment , opening main activity")
            startActivity(Intent(requireActivity(), MainActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK drops the existing task, AuthActivity included, so Back
                // from the main screen does not return to this flow.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        } else {
            logInfo("LoginFragment , finishing current AuthActivity")
            (baseActivity as AuthActivity).finish()
        }
    }

    private fun setupListeners() {
        // Moving focus to the password field once the code is complete lets the user keep typing
        // without tapping.
        requireView().findViewById<VerifyCodeEditText>(R.id.etCode).setOnCompleteListener {
            requireView().findViewById<CustomEditText>(R.id.etPassword).requestFocus()
        }

        requireView().findViewById<CustomEditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only when both fields hold text: password "abc" with an empty
                // code gives true && false, so the button stays disabled.
                requireView().findViewById<MaterialButton>(R.id.btnSubmit).isEnabled =
                        s.toString().isEmpty().not() && requireView().findViewById<VerifyCodeEditText>(R.id.etCode).getText().isEmpty().not()
            }
        })

        requireView().findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            // Arguments go in the order code, password, phone number.
            presenter.login(
                requireView().findViewById<VerifyCodeEditText>(R.id.etCode).getText(),
                requireView().findViewById<CustomEditText>(R.id.etPassword).text.toString(),
                phoneNumber
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumber = args.phoneNumber
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_pass, container, false)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached before the base call so the presenter already holds this callback when the base
        // onViewCreated runs.
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object
}
