/*
 * Hosts the identity verification navigation screens. onCreate sets the layout, attaches the
 * activity to the presenter and configures the toolbar; that step also clears presenter state and
 * binds the nav controller. A back press, from the system or the toolbar icon, pops the nav stack,
 * except on the status destination, where the activity finishes instead. The presenter is detached
 * in onDestroy before super.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.self.view

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import transfer.presenter.TransferPresenter
import app.fragment.TransactionView
import app.util.getPrimaryColor

@AndroidEntryPoint
class IdentityVerificationActivity() : Hilt_IdentityVerificationActivity() {
    @Inject
    lateinit var mPresenter: TransferPresenter<TransactionView>
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_verification)
        mPresenter.attachView(this)
        setupToolbar()
    }

    fun setupToolbar() {
        findViewById<CustomToolbar>(R.id.mToolbar).setIcon(R.drawable.ic_back_gray)
        findViewById<CustomToolbar>(R.id.mToolbar).setTitle(getString(R.string.authentication))
        findViewById<CustomToolbar>(R.id.mToolbar).setBackgroundColor(getPrimaryColor(this))
        findViewById<CustomToolbar>(R.id.mToolbar).setOnActionIconClickListener(object :
            CustomToolbar.ActionIconClickListener {
            override fun onActionIconClickListener(view: View?) {
                onBackPressed()
            }
        })
        mPresenter.clearState()
        // navController is assigned only here, so this must have run before any back press reaches
        // onBackPressed.
        navController = findNavController(R.id.nav_host_fragment)
    }

    override fun onBackPressed() {
        // A null current destination falls to the else branch and pops the stack.
        when (navController.currentDestination?.id) {
            R.id.nav_verification_status -> {
                finish()
            }
            else -> {
                navController.popBackStack()
            }
        }
    }

    companion object {
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
