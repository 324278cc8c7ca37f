package ir.mimelin.android.ui.main.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions

import app.model.account.UserInfoResponse
import app.config.AppConfigResponse
import databinding.MainActivityBinding
import org.jetbrains.anko.internals.AnkoInternals.createIntent
import app.model.UserProfile
import intent.MainIntent
import presenter.Presenter
import app.util.createAlertDialog
import app.util.logInfo
import app.util.setLightStatusBar
import app.util.setStatusBarColor3

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.income.self.view.IncomeFragment
import ir.mimelin.android.ui.main.sections.ShowcaseFragment
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest

import shop.ui.ShopLayout
import shop.ui.ShopScreenLayout
import shop.ui.ShopView

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ShopView {
    val viewModel: MainViewModel by viewModels()

    private lateinit var ui: ShopLayout
    private var notificationCount = 0
    private var notificationBadgeView: View? = null
    private var messageBadgeView: View? = null
    var pageMode = 0
        private set
    /**
     * Every animation frame writes the shown colour here, so a new fade starts from whatever
     * colour is on screen, even if an earlier fade is midway.
     */
    private var currentBarColor = 0
    @Inject
    lateinit var mPresenter: Presenter<ShopView>
    private var navController: NavController? = null
    private var transactionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentBarColor = ContextCompat.getColor(this, R.color.light_grey)
        ui = ShopScreenLayout(this)
        setContentView(ui.root)
        mPresenter.attachView(this)
        presenter = mPresenter
        viewModel.setNavigator(this)
        lifecycleScope.launchWhenCreated {
            viewModel.getUserProfile().collectLatest {
                it?.messagesCount?.let {
                    // A zero count never hides an existing badge; only reaching the chat
                    // destination hides it.
                    if (it.unread != 0) {
                        showMessageBadge(it.unread)
                    }
                }
            }
        }
        val intent = intent
        val data = intent.data
        val uri = data?.scheme
        logInfo("scheme: $uri")
        if (intent.action == Intent.ACTION_VIEW) {
            // Kept only for ACTION_VIEW launches; handlePendingTransaction consumes it once.
            transactionId = intent.getStringExtra("transaction_id") ?: ""
        }
        val finalHost = NavHostFragment.create(R.navigation.nav_graph)
        supportFragmentManager.beginTransaction().replace(ui.fragmentContainer.id, finalHost)
            .setPrimaryNavigationFragment(finalHost).commit()
        ui.bottomNavigation.inflateMenu(R.menu.bottom_navigation_main)
        lifecycleScope.launchWhenCreated {
            // The three intents are sent in this order once the activity is created.
            viewModel.getEventChannel().send(MainIntent.RefreshUserInfo)
            viewModel.getEventChannel().send(MainIntent.GetShowCaseBanner)
            viewModel.getEventChannel().send(MainIntent.GetRole)
        }

        // commit() only schedules the transaction, so the NavHostFragment's navController is read
        // in a posted callback, after the fragment has been attached.
        ui.bottomNavigation.post {
            onNavHostReady(finalHost)
        }
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        // Reloaded on every resume, not only at creation.
        viewModel.getLocalUserInfo()
        super.onResume()
        // Set by goWalletTab from a screen above; the home tab carries the wallet.
        if (openWalletTab) {
            openWalletTab = false
            ui.bottomNavigation.selectedItemId = R.id.market
        }
    }

    override fun showMessage(title: String, message: String) {
    }

    fun selectTabAt(index: Int, action: Int) {
        val itemId = ui.bottomNavigation.menu.getItem(index).itemId

        ui.bottomNavigation.selectedItemId = itemId
        // Posted so the fragment lookup runs after the tab selection has been handled.
        ui.bottomNavigation.post {
            // -1 means select the tab only, with no follow-up in the shown fragment.
            if (action != -1) {
                when (itemId) {
                    R.id.nav_orders -> {
                        val host = supportFragmentManager.findFragmentById(ui.fragmentContainer.id) as NavHostFragment
                        val fragments = host.childFragmentManager.fragments
                        val ordersFragment = fragments[0]

                        if (ordersFragment is IncomeFragment) {
                            ordersFragment.selectTabWhenReady(action)
                        }
                    }
                    R.id.market -> {
                        val host = supportFragmentManager.findFragmentById(ui.fragmentContainer.id) as NavHostFragment
                        val fragments = host.childFragmentManager.fragments
                        val marketFragment = fragments[0]
                        if (marketFragment is ShowcaseFragment) {
                            marketFragment.selectSecondPage()
                        }
                    }
                }
            }
        }
    }

    fun setPageMode(pageMode: Int) {
        this.pageMode = pageMode

        // pageMode 0 checks market and fades to light grey with the light status bar style. Any
        // other value unchecks every item and fades to blue_main_dark.
        if (pageMode == 0) {
            ui.bottomNavigation.menu.findItem(R.id.market).isChecked = true
        } else {
            ui.bottomNavigation.resetCheckableMenu()
        }

        if (pageMode == 0)  {
            setLightStatusBar(true)
            ValueAnimator.ofObject(
                ArgbEvaluator(),
                currentBarColor,
                ContextCompat.getColor(this, R.color.light_grey)
            ).apply {
                duration = 500L
                addUpdateListener { animator ->
                    currentBarColor = animator.animatedValue as Int
                    setStatusBarColor3(animator.animatedValue as Int)
                }
                start()
            }
        } else {
            setLightStatusBar(false)
            ValueAnimator.ofObject(ArgbEvaluator(), currentBarColor, ContextCompat.getColor(this, R.color.blue_main_dark)).apply {
                duration = 500L
                addUpdateListener { animator ->
                    currentBarColor = animator.animatedValue as Int
                    setStatusBarColor3(animator.animatedValue as Int)
                }
                start()
            }
        }
    }

    private fun onNavHostReady(finalHost: NavHostFragment) {
        navController = finalHost.navController
        ui.bottomNavigation.selectedItemId = R.id.market
        var prevDestinationId = R.id.market
        ui.bottomNavigation.setOnItemSelectedListener(::onBottomNavItemSelected)
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            if(destination.id == R.id.chatConversationFragment) {
                hideMessageBadge()
            }

            if(destination.id == R.id.notificationFragment) {
                hideNotificationBadge()
            }

            // Destination ids double as bottom menu item ids, so this keeps the bar in step with
            // navigation not started from the bar. Setting selectedItemId runs
            // onBottomNavItemSelected, which skips navigate() because the ids already match.
            ui.bottomNavigation.selectedItemId = destination.id
            // While the user is logged out, the four gated tabs show the login dialog and reselect
            // prevDestinationId, which navigates back. prevDestinationId only follows ungated
            // destinations, and is never updated while the user is logged in.
            if (!viewModel.isUserLoggedIn()) {
                when (destination.id) {
                    R.id.chatConversationFragment -> {
                        showMustLoginDialog()
                        ui.bottomNavigation.selectedItemId = prevDestinationId
                        // The posted repeat applies the revert again after this destination
                        // callback has returned.
                        ui.bottomNavigation.post {
                            ui.bottomNavigation.selectedItemId = prevDestinationId
                        }
                    }
                    R.id.notificationFragment -> {
                        showMustLoginDialog()
                        ui.bottomNavigation.selectedItemId = prevDestinationId
                        ui.bottomNavigation.post {
                            ui.bottomNavigation.selectedItemId = prevDestinationId
                        }
                    }
                    R.id.nav_orders -> {
                        showMustLoginDialog()
                        ui.bottomNavigation.selectedItemId = prevDestinationId
                        ui.bottomNavigation.post {
                            ui.bottomNavigation.selectedItemId = prevDestinationId
                        }
                    }
                    R.id.profileFragment -> {
                        showMustLoginDialog()
                        ui.bottomNavigation.selectedItemId = prevDestinationId
                        ui.bottomNavigation.post {
                            ui.bottomNavigation.selectedItemId = prevDestinationId
                        }
                    }
                    else -> {
                        prevDestinationId = destination.id
                    }
                }
            }
        }

        // Later steps override earlier tab choices: the start page, then
        // BOTTOM_NAVIGATION_POSITION, then a pending transaction, which selects the profile tab.
        selectStartPage()

        if (intent.action == "action_shortcut_click") {
            intent.getStringExtra("shortcut")?.let { transactionString ->
                val transaction = Gson().fromJson(transactionString, Transaction::class.java)
                showTransactionDetail(transaction)
            }
        }

        if (intent.action == Intent.ACTION_VIEW) {
            if (intent.hasExtra("IDENTIFIER")) {
                startActivity(
                    createIntent(this, NorneLiaActivity::class.java, emptyArray())
                        .putExtra(
                            "IDENTIFIER",
                            intent.getStringExtra("IDENTIFIER")
                        )
                )
            }
            if (intent.hasExtra("id")) {
                val intent = Intent(this, ShopActivity::class.java)
                intent.putExtra("idType", "transaction_id")
                intent.putExtra("id", getIntent().getStringExtra("id"))
                startActivity(intent)
            }
        }

        if(intent.hasExtra("BOTTOM_NAVIGATION_POSITION")) {
            val navPos = intent.getIntExtra("BOTTOM_NAVIGATION_POSITION", -1)
            // This extra is used as a menu item id, not as a position; -1 means none.
            if(navPos != -1) ui.bottomNavigation.selectedItemId = navPos
        }
        if(intent.hasExtra("intent")) intent.extras?.getString("intent")?.let {
            val intentUri = Uri.parse(it)
            try {
                val scheme = intentUri.scheme
                // Only URIs with the "app" scheme are launched; others are ignored. Exceptions
                // from startActivity are printed and swallowed.
                if(scheme.equals("app")){
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    if(getIntent().extras != null) {
                        intent.putExtras(getIntent().extras!!)
                    }
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        handlePendingTransaction()
    }

    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.market) {
            // The market tab keeps the light status bar style only while pageMode is 0.
            setLightStatusBar(pageMode == 0)
            // The first child of the NavHostFragment is taken as the shown destination; an empty
            // list throws and the exception is ignored.
            try {
                val host = supportFragmentManager.findFragmentById(ui.fragmentContainer.id) as NavHostFragment
                val fragments = host.childFragmentManager.fragments
                if(fragments[0] is ShowcaseFragment) {
                    val fragment = fragments[0] as ShowcaseFragment
                    fragment.selectFirstPage()
                }
            } catch (ignore: Exception) {}
            ValueAnimator.ofObject(
                ArgbEvaluator(),
                currentBarColor,
                ContextCompat.getColor(this, if(pageMode == 0) R.color.light_grey else R.color.blue_main_dark)
            ).apply {
                duration = 500L
                addUpdateListener { animator ->
                    currentBarColor = animator.animatedValue as Int
                    setStatusBarColor3(animator.animatedValue as Int)
                }
                start()
            }
        } else {
            setLightStatusBar(false)
            ValueAnimator.ofObject(ArgbEvaluator(), currentBarColor, ContextCompat.getColor(this, R.color.blue_main_dark)).apply {
                duration = 500L
                addUpdateListener { animator ->
                    currentBarColor = animator.animatedValue as Int
                    setStatusBarColor3(animator.animatedValue as Int)
                }
                start()
            }
        }
        val current = navController?.currentDestination
        // Navigating only on a real change stops the selection made in the destination listener
        // from navigating a second time.
        if (item.itemId != current?.id) {
            navController?.navigate(item.itemId, null, navOptions {
                anim {
                    enter = R.anim.slide_in
                    exit = R.anim.slide_out
                    popEnter = R.anim.slide_in
                    popExit = R.anim.slide_out
                }
                launchSingleTop = true
                // popUpTo(market) keeps the back stack at market plus at most the chosen tab, so
                // back from any tab returns to market.
                popUpTo(R.id.market) {}
            })
        }
        return true
    }

    fun refreshUserInfo() {
        lifecycleScope.launchWhenCreated {
            viewModel.getEventChannel().send(MainIntent.RefreshUserInfo)
        }
    }

    override fun showMessageBadge(count: Int) {
        logInfo("MainActivity showMessageBadge, text = $count")
        // isMessageBadgeHidden is false before the badge exists, so the first call creates it. A
        // badge hidden by opening the chat stays hidden; later counts only change its text.
        if(!isMessageBadgeHidden()) {
            ensureMessageBadge()
        }
        messageBadgeView?.findViewById<TextView>(R.id.badge)?.text = count.toString()
    }

    override fun showProfile(userInfo: UserInfoResponse?) {
        super.showProfile(userInfo)
        viewModel.setUserInfo(userInfo?.user)
    }

    override fun showItem(profile: UserProfile) {
        viewModel.setUserInfo(profile)
    }

    override fun increaseNotificationBadge() {
        incrementNotificationBadge()
    }

    override fun showTab(i: Int) {
        // Whatever notificationCount holds, the badge text ends up as i.
        if(!isNotificationBadgeHidden()) {
            incrementNotificationBadge()
        }

        notificationBadgeView?.findViewById<TextView>(R.id.badge)?.text = i.toString()
    }

    /** The signed-in profile changed: back to the first tab (the first sign-in starts there; the app stays open). */
    override fun onBackPressed2() {
        navController?.let { it.popBackStack(it.graph.startDestination, false) }
    }

    override fun onRefresh() {
        dismissLoading()
        finish()
    }

    override fun onBackPressed() {
        val current = navController?.currentDestination
        // In market with pageMode 1, back returns to the first page instead of leaving market.
        if (current?.id == R.id.market && pageMode == 1) {
            try {
                val host = supportFragmentManager.findFragmentById(ui.fragmentContainer.id) as NavHostFragment
                val fragments = host.childFragmentManager.fragments
                if(fragments[0] is ShowcaseFragment) {
                    val fragment = fragments[0] as ShowcaseFragment
                    fragment.selectFirstPage()
                }
            } catch (ignore: Exception) {}
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (15246 == requestCode) {
            mPresenter.handleActivityResult()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun openUpdateUrl(config: AppConfigResponse) {
        try {
            val uri: Uri = Uri.parse(config.data?.versionCheck?.uri ?: throw ActivityNotFoundException())
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            val url: Uri = Uri.parse(config.data?.versionCheck?.url)
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }
    }

    override fun showDialog(result: AppConfigResponse) {
        result.data?.versionCheck?.let {
            startActivity(
                createIntent(this, ForceUpdateActivity::class.java, emptyArray())
                    .putExtra("param_object", it)
                    .setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
            )
        }
    }

    private fun ensureMessageBadge() {
        if (messageBadgeView != null) {
            messageBadgeView?.visibility = View.VISIBLE
            return
        }

        // Child 0 of the BottomNavigationView is its menu view. The message badge sits on the item
        // at position 4 and the notification badge on position 0. If either lookup is null, the
        // badge is inflated but never attached.
        val menu = ui.bottomNavigation.getChildAt(0) as BottomNavigationMenuView?
        val itemView = menu?.getChildAt(4) as BottomNavigationItemView?

        messageBadgeView =
            LayoutInflater.from(this)
                .inflate(R.layout.item_view_notification_badge, menu, false)


        itemView?.addView(messageBadgeView)
    }

    fun BottomNavigationView.resetCheckableMenu() {
        // Unchecks every item while keeping the group checkable
        menu.setGroupCheckable(0, true, false)
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            item.isChecked = false
        }
        // Exclusive checking is restored so the next selection checks a single item.
        menu.setGroupCheckable(0, true, true)
    }

    private fun incrementNotificationBadge() {
        notificationCount += 1

        if (notificationBadgeView != null) {
            notificationBadgeView?.findViewById<TextView>(R.id.badge)?.text = notificationCount.toString()
            notificationBadgeView?.visibility = View.VISIBLE
            return
        }

        val menu = ui.bottomNavigation.getChildAt(0) as BottomNavigationMenuView?
        val itemView = menu?.getChildAt(0) as BottomNavigationItemView?

        notificationBadgeView =
            LayoutInflater.from(this)
                .inflate(R.layout.item_view_notification_badge, menu, false)
        // The count is written when the view is first created; later calls rewrite it and make it
        // visible again.
        notificationBadgeView?.findViewById<TextView>(R.id.badge)?.text = notificationCount.toString()

        itemView?.addView(notificationBadgeView)
    }

    private fun hideMessageBadge() {
        messageBadgeView?.findViewById<TextView>(R.id.badge)?.text = ""
        messageBadgeView?.visibility = View.GONE
    }

    private fun hideNotificationBadge() {
        notificationBadgeView?.findViewById<TextView>(R.id.badge)?.text = ""
        notificationBadgeView?.visibility = View.GONE
    }

    private fun isMessageBadgeHidden(): Boolean {
        if (messageBadgeView == null) {
            return false
        }

        return messageBadgeView?.visibility == View.GONE
    }

    private fun isNotificationBadgeHidden(): Boolean {
        if (notificationBadgeView == null) {
            return false
        }

        return notificationBadgeView?.visibility == View.GONE
    }

    private fun onUpdateClicked(
        dialog: AlertDialog?,
        result: AppConfigResponse,
        view: View
    ) {
        dialog?.dismiss()
        openUpdateUrl(result)
    }

    private fun onLaterClicked(dialog: AlertDialog?, view: View) {
        dialog?.dismiss()
        // Sets the notification badge text to 1.
        showTab(1)
    }

    override fun showBanner(result: AppConfigResponse) {
        MainActivityBinding.inflate(layoutInflater, null, false).apply {
            val dialog = createAlertDialog(root)
            // Not cancelable, so only the two buttons close it.
            dialog?.setCancelable(false)
            message.text = result.data?.versionCheck?.message
            updateButton.setOnClickListener { onUpdateClicked(dialog, result, it) }
            laterButton.setOnClickListener { onLaterClicked(dialog, it) }
        }
    }

    private fun selectStartPage() {
        try {
            val navigationBar = ui.bottomNavigation

            // page picks the starting tab and defaults to 2 (market). 5 also opens market but with
            // pageMode 1, and any other value falls back to market; e.g. page=4 opens the chat
            // conversation.
            val page = intent.getIntExtra("page", 2)
            val selectedPage = when (page) {
                0 -> R.id.notificationFragment
                1 -> R.id.nav_orders
                2 -> R.id.market
                3 -> R.id.profileFragment
                4 -> R.id.chatConversationFragment
                5 -> {
                    pageMode = 1
                    R.id.market
                }

                else -> R.id.market
            }

            navigationBar.selectedItemId = selectedPage
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handlePendingTransaction() {
        ui.bottomNavigation.selectedItemId
        if (transactionId != "") {
            selectDefaultTab()
            mPresenter.handleTransaction(transactionId)
            // Cleared so the same transaction is not handled twice.
            transactionId = ""
        }
    }

    private fun selectDefaultTab() {
        ui.bottomNavigation.selectedItemId = R.id.profileFragment
    }

    companion object {
        private fun applyDarkMode(enableDarkMode: Boolean) {
        }
        fun setDarkMode(enableDarkMode: Boolean) = applyDarkMode(enableDarkMode)

        private var openWalletTab = false
        /** Asks the main screen to show the wallet (home) tab when it next resumes. */
        fun goWalletTab(open: Boolean) {
            openWalletTab = open
        }
    }
}
