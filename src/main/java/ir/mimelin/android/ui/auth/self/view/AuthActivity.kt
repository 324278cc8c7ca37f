/*
 * Hosts the authentication navigation graph inside a programmatically built AuthView and adjusts
 * the toolbar for each destination. When the presenter calls back through onAction, it forwards to
 * MainActivity and carries along the incoming intent's action and extras. In onCreate the content
 * view is set, a NavHostFragment is committed into the view's container, and navigation wiring is
 * posted so that it runs after that commit. The presenter is attached only when the open-from-main
 * extra is absent, but it is detached in every onDestroy. Back presses pop the nav stack, except
 * on the change-phone destination.
 */
package ir.mimelin.android.ui.auth.self.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.channel.presenter.ChannelMvpView
import app.util.logInfo
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.view.MainActivity
import javax.inject.Inject
import app.ui.callback.ActionCallback
import org.jetbrains.anko.intentFor

@AndroidEntryPoint
class AuthActivity : Hilt_AuthActivity(), ActionCallback {

    @Inject
    lateinit var mPresenter: ChannelMvpView<ActionCallback>

    private lateinit var mView: AuthView

    private lateinit var authNavHost: NavHostFragment

    var pendingAction: String = ""

    var shouldAnimate: Boolean = true

    private fun setupNavigation() {
        // Every destination change goes through onDestinationChanged, so the toolbar title, icon
        // and click handler follow the current screen.
        authNavHost
                .navController
                .addOnDestinationChangedListener { controller, destination, arguments -> onDestinationChanged(controller, destination, arguments) }
        mView.invalidate()
    }

    private fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // The toolbar is hidden on the change-phone and verify screens and shown everywhere else.
        mView.mToolbar.visibility = when (destination.id) {
            R.id.id_change_phone_auth, R.id.id_verify_auth -> View.GONE
            else -> View.VISIBLE
        }

        // Destinations not listed here keep the title, icon and click handler left by the previous
        // destination.
        when (destination.id) {

            R.id.id_darkhast_sharj_auth -> {
                mView.setToolbarTitle(R.string.title_verification)
                mView.setNavToolbarIcon(R.drawable.ic_arrow_back_white_24dp)
                mView.setOnNavigationClickListener {
                    authNavHost.navController.popBackStack()
                }
            }

            R.id.id_start_register -> {
                mView.setToolbarTitle(R.string.title_register)
                mView.setNavToolbarIcon(R.drawable.ic_arrow_back_white_24dp)
                mView.setOnNavigationClickListener {
                    authNavHost.navController
                            .popBackStack()
                }
            }

            // No icon is set here, so the icon from the previous destination, or AuthView's
            // default, stays in place.
            R.id.id_user_info_fill_auth -> {

                mView.setToolbarTitle(R.string.title_personal_info)
                mView.setOnNavigationClickListener {
                    // Pops back to change-phone with inclusive false, so change-phone itself stays
                    // on the stack and becomes current.
                    authNavHost.navController
                            .popBackStack(R.id.id_change_phone_auth, false)
                }
            }
        }
    }

    override fun onAction() {
        // Loading is switched on before MainActivity is launched.
        mPresenter.setLoading(true)
        // This branch starts MainActivity without reaching finish(), so AuthActivity stays on the
        // back stack.
        if (intent.action == "action_shortcut_click") {
            startActivity(
                    intentFor<MainActivity>()
                            .setAction("action_shortcut_click")
                            .putExtras(intent.extras ?: Bundle())
            )
        } else {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity , opening main activity. action is: ${intent.action}")
            when (intent.action) {

                Intent.ACTION_VIEW -> {

                    val data = intent.data

                    // A deep link counts only when both host and scheme match the string
                    // resources; a null data Uri fails both checks.
                    if (getString(R.string.deeplink_host) == data?.host &&
                            getString(R.string.deeplink_scheme) == data?.scheme) {

                        // Taken from the "id" query parameter, and it may be null when the link
                        // has no such parameter.
                        val transactionId = data?.getQueryParameter("id")

                        // NEW_TASK together with CLEAR_TASK replaces the existing task, so
                        // MainActivity becomes its root.
                        startActivity(intentFor<MainActivity>()
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .setAction(Intent.ACTION_VIEW)
                                .putExtras(intent.extras ?: Bundle())
                                .putExtra("transaction_id", transactionId))
                    } else {
                        logInfo("ir.mimelin.android.ui.base.view.BaseActivity, error ")
                        startActivity(intentFor<MainActivity>()
                                .putExtras(intent.extras ?: Bundle())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    }

                }
                "action_shortcut_click" -> {
                    startActivity(
                            intentFor<MainActivity>()
                                    .setAction("action_shortcut_click")
                                    .putExtras(intent.extras ?: Bundle())
                    )
                }
                else -> {
                    // Other actions start MainActivity with the extras only, with no flags and no
                    // action.
                    startActivity(intentFor<MainActivity>()
                            .putExtras(intent.extras ?: Bundle()))
                }
            }
            finish()
        }
    }

    override fun onBackPressed() {
        val currentDestId: Int? = authNavHost.navController.currentDestination?.id

        // With no current destination, or on any screen other than change-phone, back pops the nav
        // stack; on change-phone the default behaviour takes over.
        if (currentDestId == null
                || currentDestId != R.id.id_change_phone_auth)
            authNavHost.navController.popBackStack()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mView = AuthView(this)

        setContentView(mView)

        // The graph is created here, and the fragment's controller becomes usable once the
        // transaction below has run.
        authNavHost = NavHostFragment.create(R.navigation.navigation_auth)

        supportFragmentManager
                .beginTransaction()
                .add(mView.mContainer.id, authNavHost)
                .commit()

        // Posting delays setupNavigation to a later main-thread pass, after the committed
        // transaction has created the NavHostFragment whose navController it reads.
        mView.post { setupNavigation() }

        // The presenter is attached only when the extra is entirely absent. If the extra is
        // present, even as false, hasExtra is true, the first test fails and the presenter is not
        // attached.
        if (intent?.hasExtra(EXTRA_OPEN_FROM_MAIN_ACTIVITY) != true && intent?.getBooleanExtra(EXTRA_OPEN_FROM_MAIN_ACTIVITY, false) != true) {
            mPresenter.attachView(this)
        }
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_OPEN_FROM_MAIN_ACTIVITY = "EXTRA_OPEN_FROM_MAIN_ACTIVITY"
    }
}
