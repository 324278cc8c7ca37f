/*
 * Lets the user change an existing password or set one by SMS code, and the HAS_PASS extra chooses
 * between the two modes. In change mode the submit click validates the current, new and repeated
 * fields and calls changePassword. In set mode the first submit requests a code for phoneNumber,
 * which only showMessage fills in. hideLoading2 then reveals the code field, and a five-character
 * code, typed or submitted, calls setPassword. showLoading finishes the activity with RESULT_OK
 * after 500 ms.
 */
package ir.mimelin.android.ui.profile.tabs.others.changepass.view

import android.app.Activity
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View

import dagger.hilt.android.AndroidEntryPoint

import app.password.PasswordMvpPresenter
import app.util.getPrimaryColor
import app.util.hide
import app.util.show

import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import ir.mimelin.android.widget.CustomToolbar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_change_password.*

import view.InviteesView

@AndroidEntryPoint
class ChangePasswordActivity : Hilt_ChangePasswordActivity(), InviteesView {

    @Inject
    lateinit var mPresenter: PasswordMvpPresenter<InviteesView>
    /**
     * Defaults to change mode; it is switched only when the launching intent carries HAS_PASS.
     */
    private var hasPassword = true
    private var phoneNumber = ""

    private var isCodeSent: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        mPresenter.attachView(this)
        mPresenter.loadProfile()
        // Read before setupToolbar, because both the title and the form layout depend on the mode.
        if (intent != null && intent.hasExtra("HAS_PASS"))
            hasPassword = intent.getBooleanExtra("HAS_PASS", true)
        setupToolbar()

    }

    private fun setupToolbar() {
        mToolbar.setIcon(R.drawable.ic_left_24dp)
        mToolbar.setTitle(if (hasPassword) getString(R.string.string_str_change_pass) else getString(R.string.set_password))
        mToolbar.setBackgroundColor(this.getPrimaryColor())
        mToolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {
        })

        // Set mode hides the old-password block and relabels the submit button.
        if (!hasPassword) {
            btnSubmit.text = getString(R.string.string_label_preserve)
            llOldPass.hide()
        }

        btnSubmit.setOnClickListener { it: View ->
            if (hasPassword) {
                // The checks run in order and stop at the first failing field, putting the error
                // on that field.
                if (etCurrentPass.text.toString() == "") {
                    etCurrentPass.error = getString(R.string.this_feild_required)
                    return@setOnClickListener
                }
            }
            if (etNewPass.text.toString() == "") {
                etNewPass.error = getString(R.string.this_feild_required)
                return@setOnClickListener
            }

            if (etNewPassRepeat.text.toString() == "") {
                etNewPassRepeat.error = getString(R.string.this_feild_required)
                return@setOnClickListener
            }

            // Both new-password fields must match exactly; the error is placed on the repeat
            // field.
            if (etNewPass.text.toString() != etNewPassRepeat.text.toString()) {
                etNewPassRepeat.error = getString(R.string.passwords_not_match)
                return@setOnClickListener
            }

            // Runs once validation passes, even on paths that then return without calling the
            // presenter.
            hideView()

            if (hasPassword) {

                mPresenter.changePassword(
                    etCurrentPass.text.toString(),
                    etNewPass.text.toString()
                )
            } else {
                // Until the code has been sent, a submit only requests one, and it does nothing
                // while phoneNumber is still empty.
                if (!isCodeSent) {
                    if (phoneNumber.isEmpty()) return@setOnClickListener
                    mPresenter.requestPhoneCode(phoneNumber)
                } else {
                    // The SMS code must be exactly five characters before setPassword is called.
                    if (etCode.getText().length != 5) {
                        showErrorMessage(R.string.string_message_invalid_sms_code)
                        return@setOnClickListener
                    }

                    mPresenter.setPassword(
                        SetPasswordRequest(
                            phoneNumber,
                            etCode.getText(),
                            etNewPass.text.toString()
                        )
                    )

                }
            }
        }

    }

    override fun showLoading() {
        // Waits 500 ms on the root view before finishing with RESULT_OK.
        root.postDelayed({ finishWithResult() }, 500)

    }

    private fun finishWithResult() {
        // Hands back the same intent that launched this activity as the result data.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun hideLoading2() {
        // From now on a submit click takes the code branch instead of requesting a new code.
        isCodeSent = true
        TransitionManager.beginDelayedTransition(root)
        llVerify.show()
        etCode.apply {
            requestFocus()
            // Submits automatically once the code reaches five characters, using the same request
            // as the submit button.
            setOnCompleteListener {
                if (etCode.getText().length == 5) {
                    mPresenter.setPassword(
                        SetPasswordRequest(
                            phoneNumber,
                            etCode.getText(),
                            etNewPass.text.toString()
                        )
                    )
                }
            }
        }
        btnSubmit.text = getString(R.string.str_re_send_sms)
    }

    override fun showMessage(phoneNumber: String) {
        // The only place phoneNumber is set; it supplies both the code request and the
        // set-password request.
        this.phoneNumber = phoneNumber
    }

    companion object {
    }

    override fun onDestroy() {
        // The presenter is detached only when the activity is destroyed, matching its attach in
        // onCreate.
        mPresenter.detachView()
        super.onDestroy()
    }

}
