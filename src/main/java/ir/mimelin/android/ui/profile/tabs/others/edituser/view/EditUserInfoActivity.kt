/*
 * Shows the user's name and phone for editing and sends a changed full name to the presenter.
 * onCreate attaches the view and wires the toolbar and submit button, and onDestroy detaches the
 * view before calling super. onResult fills both fields and stores the received name as the
 * baseline that submit compares against.
 */
package ir.mimelin.android.ui.profile.tabs.others.edituser.view

import android.view.View
import android.os.Bundle
import ui.callback.ResultCallback
import dagger.hilt.android.AndroidEntryPoint
import app.ui.editname.EditNamePresenter
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_user_info.*
import app.model.UserProfile
import app.util.getPrimaryColor

@AndroidEntryPoint
class EditUserInfoActivity : ResultCallback, HiltEditUserInfoBaseActivity() {
    @Inject
    internal lateinit var mPresenter: EditNamePresenter<ResultCallback>

    /**
     * Baseline from the last onResult, used to skip submitting an unchanged name; it stays empty
     * until onResult runs.
     */
    var fullName: String = ""

    override fun onResult(profile: UserProfile?, userPhone: String) {
        // A null profile or a null name becomes "", so the baseline is never null.
        fullName = profile?.name ?: ""
        etFullname.setText(fullName)
        etPhone.setText(userPhone)
        etPhone.clearError()
    }

    fun setupToolbar() {
        mToolbar.setIcon(R.drawable.ic_back)
        mToolbar.setTitle(getString(R.string.edit_user_information))
        mToolbar.setBackgroundColor(getPrimaryColor())
        mToolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {
            override fun onActionIconClickListener(view: View?) {
                onBackPressed()
            }
        })
        // Submit is rejected with a message when the name field is empty, ignored when the text
        // equals the stored name, and otherwise sent to updateFullname.
        btnSubmit.setOnClickListener {
            if (etFullname.text == "") {
                showMessageRes(R.string.error_fullname_required)
                return@setOnClickListener
            }
            // Nothing to submit when the name is unchanged
            if (fullName == etFullname.text) {
                return@setOnClickListener
            }
            mPresenter.updateFullname(etFullname.text)
        }

        // Presenter state is cleared only after the toolbar and button listeners are in place.
        mPresenter.clearState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_info)
        mPresenter.attachView(this)
        setupToolbar()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object
}
