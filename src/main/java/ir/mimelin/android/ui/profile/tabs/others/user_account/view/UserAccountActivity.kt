/*
 * Builds the user account settings screen: a toolbar and three rows, each of which opens another
 * activity. The presenter is attached in onCreate, used only for clearState, and detached in
 * onDestroy. An optional boolean extra marks the identity verification row with a pending label.
 */
package ir.mimelin.android.ui.profile.tabs.others.user_account.view

import app.fragment.TransactionView
import android.os.Bundle
import app.cache.CacheView
import ir.mimelin.android.R
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity
import ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivity
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.ListItemView
import javax.inject.Inject
import org.jetbrains.anko.intentFor
import app.util.getPrimaryColor

class UserAccountActivity : Hilt_UserAccountActivity() {

    @Inject
    lateinit var mPresenter: CacheView<TransactionView>

    private fun initViews() {

        // Each toolbar call looks the same view up again by its id.
        findViewById<CustomToolbar>(R.id.mToolbar).setIcon(R.drawable.ic_share)
        findViewById<CustomToolbar>(R.id.mToolbar).setTitle(getString(R.string.label_user_account))
        findViewById<CustomToolbar>(R.id.mToolbar).setBackgroundColor(getPrimaryColor(this))
        // The listener overrides nothing, so only the interface's default behaviour applies.
        findViewById<CustomToolbar>(R.id.mToolbar).setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {
        })

        findViewById<ListItemView>(R.id.livEditUserInfo).setOnClickListener {
            startActivity(intentFor<EditUserInfoActivity>())
        }
        findViewById<ListItemView>(R.id.livReferId).setOnClickListener {
            startActivity(intentFor<IdentifierCodeActivity>())
        }
        findViewById<ListItemView>(R.id.livIdentityVerificaion).setOnClickListener {
            // Refreshes the row's left text before the verification screen starts.
            findViewById<ListItemView>(R.id.livIdentityVerificaion).refreshLeftText()
            startActivity(intentFor<IdentityVerificationActivity>())
        }

        mPresenter.clearState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_user_info_account)

        // Attached before initViews, because initViews calls clearState on the presenter.
        mPresenter.attachView(this)

        initViews()
        // The label is restyled only when the intent exists, has the extra, and the extra is true;
        // otherwise the row keeps its default text.
        if (intent != null && intent.hasExtra("IDENTITY_BADGE") && intent.getBooleanExtra("IDENTITY_BADGE", false))
            findViewById<ListItemView>(R.id.livIdentityVerificaion).styleLeftText(getString(R.string.identity_verification_required_pending))
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object
}
