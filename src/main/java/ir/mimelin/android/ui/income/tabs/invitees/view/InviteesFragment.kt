/*
 * Fills the invitees tab from MainViewModel state flows. The tab is a pull-to-refresh layout
 * showing invitee counts, a list of the latest invitees and a banner. initViews sends five load
 * intents through the view model's event channel and starts one collector per state. Each
 * collector writes into mMap or straight into the layout, and its Job is kept so that restarting
 * it cancels the old collector. Pull-to-refresh and an OK result from the invite screen both call
 * refresh, and the refresh handler also restarts the collectors. Tapping the banner sends a markup
 * request, and a second collector shows the reply in a bottom sheet.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.elements.ElementsResponse.Element
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view.SubcategoriesActivity
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.utils.InviteeFilter
import ir.mimelin.android.utils.ReferType
import ir.mimelin.android.widget.FragmentInviteFriendsTab
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import intent.MainIntent
import org.jetbrains.anko.support.v4.intentFor
import app.util.hide
import app.util.loadImage
import app.util.setVisibleOrHidden
import app.util.show

class InviteesFragment : HiltInviteesFragment() {

    private lateinit var layout: FragmentInviteFriendsTab
    lateinit var mViewModel: MainViewModel
    /**
     * Holds every displayed value by key. Each collector updates only its own keys and then passes
     * the whole map to setValues, so values written by other collectors are sent again unchanged.
     */
    private lateinit var mMap: MutableMap<String, String>

    /**
     * One handle per collector. Each starter cancels its stored job before launching a new one, so
     * a refresh does not leave two collectors on the same flow.
     */
    private var bannerJob: Job? = null
    private var bannerStatusJob: Job? = null
    private var preregisterJob: Job? = null
    private var latestWeekJob: Job? = null
    private var directCountJob: Job? = null
    private var referredJob: Job? = null

    /**
     * Only RESULT_OK refreshes; a cancelled or failed result leaves the shown data as it is.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            mViewModel.refresh()
        }
    }


    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }

    private fun onInviteButtonClick(view: View) {
        // Both this button and btnMyInvitees open InviteActivity. Only this one sets
        // sendSmsChecked to true and goes through resultLauncher, so only it can trigger a refresh
        // on return.
        resultLauncher.launch(intentFor<InviteActivity>().putExtra("sendSmsChecked", true))
    }

    private fun onFriendsNumberClick(view: View) {
        startActivity(
            intentFor<SubcategoriesActivity>()
                .putExtra("SHOW_TYPE", InviteeFilter.SHOW_PREREGISTERED_FRIENDS)
        )
    }

    private fun onRegisteredNumberClick(view: View) {
        startActivity(
            intentFor<SubcategoriesActivity>()
                .putExtra("SHOW_TYPE", InviteeFilter.SHOW_REGISTERED_FRIENDS)
        )
    }

    /**
     * Unlike the two row clicks, this also passes a TYPE extra of ReferType.ACCOUNT.
     */
    private fun onShowAllClick(view: View) {
        startActivity(
            intentFor<SubcategoriesActivity>()
                .putExtra("TYPE", ReferType.ACCOUNT)
                .putExtra("SHOW_TYPE", InviteeFilter.SHOW_MY_INVITEES)
        )
    }

    private fun onMyInviteesClick(view: View) {
        startActivity(intentFor<InviteActivity>().putExtra("sendSmsChecked", false))
    }

    /**
     * The swipe indicator is turned on here and in the banner click. It is turned off by the
     * latest-invitees collector or the markup collector.
     */
    override fun showProgress2() {
        layout.setRefreshing(true)
    }

    override fun hideLoading() {
        layout.setRefreshing(false)
    }

    override fun initViews(view: View) {
        mMap = mutableMapOf()
        // Scoped to the activity, so this fragment shares the view model instance with other
        // fragments of the same activity.
        mViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // Each intent is sent from its own coroutine, so one send that suspends does not hold up
        // the others.
        lifecycleScope.launchWhenCreated {
            mViewModel.getEventChannel().send(MainIntent.GetTotalInvitees)
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.getEventChannel().send(MainIntent.GetLastWeekInvitees)
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.getEventChannel().send(MainIntent.GetPreRegisteredFriends)
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.getEventChannel().send(MainIntent.GetLatestInvitees)
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.getEventChannel().send(MainIntent.GetInviteesBanner)
        }

        // These collectors use launchWhenResumed, so they start collecting only once the fragment
        // is resumed and are suspended while it is not.
        setDirectInviteesCount()
        setLatestWeekInviteesCount()
        setUserPreregisterFriends()
        setReferredPersons()
        getInviteBanner()

        layout.apply {
            setColorSchemeResources(
                R.color.inviteFriendsAppColor,
                R.color.inviteFriendsAppColor2,
                R.color.inviteFriendsAppColor3
            )
            setOnRefreshListener(::onRefresh)
            btnInvite.setOnClickListener(::onInviteButtonClick)
            friendsNumberRow.setOnClickListener(::onFriendsNumberClick)
            registeredNumberRow.setOnClickListener(::onRegisteredNumberClick)
            btnShowAll.setOnClickListener(::onShowAllClick)
            btnMyInvitees.setOnClickListener(::onMyInviteesClick)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // layout is assigned here, so any access to it in initViews must come after the view is
        // created.
        return FragmentInviteFriendsTab(requireContext()).apply {
            layout = this
        }
    }

    override fun onDestroyView() {
        // Cancelling the collector jobs stops every collector started above; initViews starts
        // them again for the next view.
        bannerJob?.cancel()
        bannerStatusJob?.cancel()
        preregisterJob?.cancel()
        latestWeekJob?.cancel()
        directCountJob?.cancel()
        referredJob?.cancel()
        // The callback lives in the companion object, so it is whichever one the latest create
        // call stored. It runs before super.onDestroyView.
        onDestroyViewCallback?.invoke()
        super.onDestroyView()
    }

    private fun onRefresh() {
        // After refresh, each starter cancels its old job and collects the state flow again.
        mViewModel.refresh()
        setDirectInviteesCount()
        setLatestWeekInviteesCount()
        setUserPreregisterFriends()
        setReferredPersons()
        getInviteBanner()
    }

    private fun getInviteBanner() {

        bannerJob?.cancel()
        // Shared between the banner collector and the markup collector below
        var mElement: Element? = null
        bannerJob = lifecycleScope.launchWhenResumed {
            mViewModel.getInviteesBannerState().collectLatest { bannerData ->
                val elements = bannerData?.elements
                // Takes only the first element. A null or empty list sets mElement to null.
                mElement = if (elements != null && elements.isNotEmpty()) elements.first()
                else null

                val url = mElement?.picture?.url
                // When there is no picture URL, the banner's visibility and its click listener are
                // left as they were.
                url?.let {
                    layout.ivBanner.show()
                    layout.ivBanner.loadImage(requireContext(), it)
                    layout.ivBanner.setOnClickListener {
                        // send suspends, so the click starts a coroutine. A null or empty markup
                        // key sends nothing and shows no progress.
                        lifecycleScope.launchWhenCreated {
                            mElement?.markupKey?.let {
                                if (it.isNotEmpty()) {
                                    showProgress2()
                                    mViewModel.getEventChannel().send(MainIntent.GetMarkUp(it))
                                }
                            }
                        }
                    }
                }
            }
        }

        bannerStatusJob?.cancel()
        // Uses launchWhenCreated rather than launchWhenResumed, so markup replies are handled
        // whenever the fragment is at least created.
        bannerStatusJob = lifecycleScope.launchWhenCreated {
            mViewModel.getMarkUpState().collectLatest { pair ->
                val key = pair.first
                val data = pair.second
                // Hides the indicator on every emission, even one that shows no sheet.
                hideLoading()
                // A reply is shown only if its key equals the current banner's markupKey. For
                // example, a reply for key "a" after the banner changed to key "b" is ignored.
                // Empty data is also ignored.
                if (data.isNotEmpty() && key == mElement?.markupKey) {
                    MarkupBottomSheet(requireContext())
                        .setTitle(mElement?.title ?: "")
                        .setButtonTitle(mElement?.buttonText ?: getString(R.string.ok))
                        .setOnConfirmListener {
                            // Confirm and dismiss both call clearMarkupFlow.
                            mViewModel.clearMarkupFlow()
                        }
                        .setOnDismissListener {
                            mViewModel.clearMarkupFlow()
                        }
                        .setDataList(data)
                        .show()
                }
            }
        }
    }

    private fun setDirectInviteesCount() {
        // Only this starter turns the indicator on. During a refresh it stays on until the
        // latest-invitees or markup collector hides it.
        showProgress2()
        directCountJob?.cancel()
        directCountJob = lifecycleScope.launchWhenResumed {
            mViewModel.getTotalInviteesState().collectLatest { directInviteesCount ->
                directInviteesCount?.let {
                    // A null emission is skipped, so the previous value stays in the map and on
                    // screen.
                    mMap["totalInviteeValue"] = it
                    layout.setValues(mMap)
                }
            }
        }
    }

    private fun setLatestWeekInviteesCount() {
        latestWeekJob?.cancel()
        latestWeekJob = lifecycleScope.launchWhenResumed {
            mViewModel.getLastWeekInviteesState().collectLatest { latestWeekInviteesCount ->
                latestWeekInviteesCount?.let {
                    mMap["newInvitee"] = it
                    layout.setValues(mMap)
                }
            }
        }
    }

    private fun setUserPreregisterFriends() {
        preregisterJob?.cancel()
        preregisterJob = lifecycleScope.launchWhenResumed {
            mViewModel.getPreRegisterState().collectLatest { data ->
                data?.let {
                    // Both counts are converted to strings and written before a single setValues
                    // call.
                    mMap["invitedFriends"] = it.items.toString()
                    mMap["registeredFriends"] = it.registered.toString()
                    layout.setValues(mMap)
                }
            }
        }
    }

    private fun setReferredPersons() {
        referredJob?.cancel()
        referredJob = lifecycleScope.launchWhenResumed {
            // The emitted value is a list-like object with size and isNotEmpty, passed to
            // setAdapterValue as is.
            mViewModel.getLatestInviteesState().collectLatest { adapter ->
                adapter?.let {
                    hideLoading()
                    // Fewer than three referred persons hides the show-all button; three or more
                    // shows it again.
                    if (it.size < 3)
                        layout.btnShowAll.hide()
                    else
                        layout.btnShowAll.show()

                    layout.setAdapterValue(it)
                    // An empty list hides cvThird as well as btnShowAll.
                    layout.cvThird.setVisibleOrHidden(it.isNotEmpty())
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every instance, because it is stored in the companion object rather than per
         * fragment.
         */
        private var onDestroyViewCallback: (() -> Unit)? = null

        /**
         * Stores the callback and then returns a new instance. A later call replaces the callback
         * for all instances.
         */
        fun create(onDestroyView: () -> Unit): InviteesFragment {
            bindDestroyViewCallback(onDestroyView)
            return InviteesFragment()
        }

        private fun bindDestroyViewCallback(callback: () -> Unit) {
            onDestroyViewCallback = callback
        }
    }
}
