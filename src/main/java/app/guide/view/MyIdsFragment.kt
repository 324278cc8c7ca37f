/*
 * Shows the user's refer ids from a MainViewModel shared with the host activity, along with their
 * totals, a deleted-invitees count and a banner icon whose markup opens in a bottom sheet.
 * initViews sets up the listeners and sends GetReferIds, GetDeletedReferIdInvitees and
 * GetIdsBanner through the view model's event channel. It then starts collectors on the matching
 * state flows, and each emission redraws part of the view. Pull-to-refresh, a delete, and an OK
 * result from a launched activity each make the view model fetch again, and the stored jobs are
 * cancelled and restarted so that each flow has one collector. The swipe-refresh spinner is the
 * only loading indicator: it starts in showProgress2 and stops when totals are drawn or a markup
 * state arrives.
 */
package app.guide.view

import app.fragment.BaseFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.ContentScrollBinding
import app.elements.ElementsResponse
import app.guide.mvp.GuideMvpPresenter
import app.model.ReferIdResponse
import app.sheets.DoneBottomSheetBuilder
import intent.MainIntent
import app.util.AppHelper
import app.util.getBoldFont
import app.util.getRegularFont
import app.util.loadImage
import app.util.show

import ir.mimelin.android.R
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.profile.tabs.user_ids.add.view.AddUserIdActivity
import ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view.SubcategoriesActivity
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.utils.InviteeFilter
import ir.mimelin.android.utils.ReferType
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.DeleteAndEditPopupView

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest

import markup.MarkupResponse

import org.jetbrains.anko.support.v4.intentFor

/**
 * Lists the user's refer ids with their totals and a banner icon. The presenter is attached in
 * setUp, onStart and onActivityResult and detached in onStop.
 */
class MyIdsFragment : Hilt_MyIdsFragment(), GuideView {

    private lateinit var binding: ContentScrollBinding

    /**
     * Injected through the Hilt base class; it is usable only after injection, and initViews
     * attaches it first.
     */
    @Inject
    internal lateinit var presenter: GuideMvpPresenter<GuideView>

    /**
     * Assigned in initViews; the launcher callback and every collector read it, so none of them
     * may run before initViews.
     */
    private lateinit var viewModel: MainViewModel
    /**
     * Filled only by showGuides and read by showInviteGuide, which does nothing while this list is
     * empty.
     */
    private val markups = arrayListOf<MarkupResponse.MarkupItem>()

    /**
     * Each job is kept so the next call to its loader can cancel the earlier collector, which
     * stops two collectors from writing to the same views.
     */
    private var referIdsJob: Job? = null
    private var bannerJob: Job? = null
    private var secondBannerJob: Job? = null


    companion object {
        fun create(): MyIdsFragment {
            return MyIdsFragment()
        }
    }

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed, before it is created, as the result API needs.
     */
    val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        // There are no request codes
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // updateReferIds re-fetches, and the collector started by loadReferIds then redraws
            // the list from the new state.
            viewModel.updateReferIds()
        }
    }

    /**
     * Lifecycle methods *******************************************************************************
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here; the lateinit binding throws if a method that uses it runs
        // before this.
        binding = ContentScrollBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews(view: View) {
        presenter.attachView(this)
        presenter.clearState()

        binding.refresh.setColorSchemeResources(
            R.color.blue,
            R.color.purple,
            R.color.pink
        )

        binding.refresh.setOnRefreshListener {
            lifecycleScope.launchWhenCreated {
                // GetReferIds is ignored once the ids are loaded; updateReferIds fetches them anew.
                viewModel.updateReferIds()
                viewModel.getEventChannel().send(MainIntent.GetDeletedReferIdInvitees)
                viewModel.getEventChannel().send(MainIntent.GetIdsBanner)
            }
            // The refreshed state only appears through collectors, so they are restarted here;
            // loadReferIds also turns the spinner back on until showTotals stops it.
            loadReferIds()
            loadBanners()
        }

        binding.layout.setOnClickListener { openSubcategories() }
        // This listener lasts only until a banner picture arrives, because loadBanners then sets a
        // new click listener on the same icon.
        binding.icon.setOnClickListener { showInviteGuide() }
        binding.button.setOnClickListener { launcher.launch(intentFor<AddUserIdActivity>()) }

        // The provider is scoped to requireActivity(), so this fragment shares one MainViewModel
        // and its state with anything else in the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // Each send runs in its own coroutine, so one send that suspends does not hold up the
        // other two.
        lifecycleScope.launchWhenCreated { viewModel.getEventChannel().send(MainIntent.GetReferIds) }
        lifecycleScope.launchWhenCreated { viewModel.getEventChannel().send(MainIntent.GetDeletedReferIdInvitees) }
        lifecycleScope.launchWhenCreated { viewModel.getEventChannel().send(MainIntent.GetIdsBanner) }



        // These collectors use launchWhenResumed, so they stop collecting while the fragment is
        // paused and go on when it resumes.
        loadReferIds()
        observeDeletedIds()
        loadBanners()
    }

    private fun openSubcategories() {
        // Opens the subcategories screen with the deleted-refer-id filter, with no result
        // expected.
        val intent = intentFor<SubcategoriesActivity>()
            .putExtra("SHOW_TYPE", InviteeFilter.SHOW_DELETEDREFERID_INVITEES)
        startActivity(intent)
    }

    private fun showInviteGuide() {
        if (markups.isEmpty()) return

        MarkupBottomSheet(requireContext())
            .setTitle(getString(R.string.haftadsi_make_invite_id_guide))
            .setButtonTitle(getString(R.string.continuation))
            .setDataList(markups)
            .setOnConfirmListener {
                // Request code 100 is not checked; onActivityResult handles every OK result the
                // same way.
                startActivityForResult(intentFor<AddUserIdActivity>(), 100)
            }
            .show()
    }

    private fun loadBanners() {
        // This local is shared by both coroutines below, so a markup state is shown only when it
        // belongs to the banner this call last received. Each call to loadBanners makes a fresh
        // copy.
        var rootDeeplink: ElementsResponse.Element? = null
        bannerJob?.cancel()
        bannerJob = lifecycleScope.launchWhenResumed {
            viewModel.getIdsBannerState().collectLatest {
                it?.let { state ->
                    val deeplink = state.elements.firstOrNull()
                    rootDeeplink = deeplink
                    deeplink?.picture?.url?.let { image ->
                        binding.icon.show()
                        binding.icon.loadImage(requireContext(), image)

                        binding.icon.setOnClickListener {
                            // An empty or null markupKey sends nothing and leaves the spinner off.
                            lifecycleScope.launchWhenCreated {
                                rootDeeplink?.markupKey?.let { markup ->
                                    if (markup.isNotEmpty()) {
                                        // Cleared again when the markup state emits.
                                        showProgress2()
                                        viewModel.getEventChannel().send(MainIntent.GetMarkUp(markup))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        secondBannerJob?.cancel()
        secondBannerJob = lifecycleScope.launchWhenCreated {
            viewModel.getMarkUpState().collectLatest {
                // Runs on every emission, matching or not, so it also clears the spinner started
                // by the icon click.
                hideLoading()
                // Example: the state ("k1", items) with banner key "k1" shows the sheet. If the
                // key is null, or the item list is empty, nothing is shown.
                if (it.second.isNotEmpty() && it.first == rootDeeplink?.markupKey) {
                    MarkupBottomSheet(requireContext())
                        .setTitle(rootDeeplink?.title.orEmpty())
                        .setButtonTitle(rootDeeplink?.buttonText ?: getString(R.string.ok))
                        .setOnConfirmListener { viewModel.clearMarkupFlow() }
                        .setOnDismissListener { viewModel.clearMarkupFlow() }
                        .setDataList(it.second)
                        .show()
                }
            }
        }
    }

    private fun loadReferIds() {
        // The spinner is stopped only by showTotals, so it stays on until a non-null refer id
        // state arrives.
        showProgress2()
        referIdsJob?.cancel()
        referIdsJob = lifecycleScope.launchWhenResumed {
            viewModel.getReferIdsState().collectLatest {
                // A null state is skipped, which leaves the previous list on screen.
                if (it != null) showReferIds(it)
            }
        }
    }

    /**
     * Request codes 100 and 111 are not told apart; any OK result re-attaches the presenter and
     * re-fetches the ids.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            presenter.attachView(this)
            lifecycleScope.launchWhenCreated { viewModel.updateReferIds() }
        }
    }

    override fun showGuides(guides: ArrayList<MarkupResponse.MarkupItem>) {
        // The guides replace the earlier list and are not added to it.
        markups.clear()
        markups.addAll(guides)
    }

    /**
     * lifecycleScope belongs to the fragment and not to its view, so these stored collectors would
     * go on past the view's destruction unless they are cancelled here.
     */
    override fun onDestroyView() {
        referIdsJob?.cancel()
        bannerJob?.cancel()
        secondBannerJob?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        // Pairs with the attach calls in setUp, onStart and onActivityResult.
        presenter.detachView()
        super.onStop()
    }

    /**
     * Show Loader  ***************************************************************************
     */
    override fun showProgress2() {
        // The pull-to-refresh spinner serves as the loader, so a call here looks like a user
        // refresh that is in progress.
        binding.refresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.refresh.isRefreshing = false
    }

    private fun observeDeletedIds() {
        lifecycleScope.launchWhenResumed {
            // A null count is skipped, and an Int count is widened to Long for showBalance.
            viewModel.getDeletedInviteesState().collectLatest { count ->
                count?.let { showBalance(it.toLong()) }
            }
        }
    }

    /*****************************************************************************************
     * Main methods  ****************************************************************************
     */
    fun showBalance(amount: Long) {
        // The formatted amount is joined with a fixed suffix: the amount uses the theme color at
        // size 20f and the suffix uses the primary text color at size 12f.
        val price = AppHelper.fixed(amount)
        // Left empty when either font is unavailable
        binding.title.text = getBoldFont(requireContext())?.let { boldFont ->
            getRegularFont(requireContext())?.let { regularFont ->
                AppHelper.buildSpannedJoined(
                    price, " نفر",
                    getColorCompat(requireContext(), R.color.theme),
                    getColorCompat(requireContext(), R.color.textColorPrimary),
                    boldFont,
                    regularFont,
                    20f, 12f
                )
            }
        }
    }

    fun showReferIds(referIds: ReferIdResponse) {
        // A new layout manager and adapter are set on every emission, so the whole list is rebuilt
        // instead of being updated item by item.
        binding.recycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recycler.isNestedScrollingEnabled = false
        binding.recycler.adapter = ReferIdsAdapter(referIds.data.referIds)
        // referIdsCount is passed as the total and maxReferIds as the second value, which is shown
        // after its prefix.
        showTotals(referIds.data.info.referIdsCount, referIds.data.info.maxReferIds)
    }

    /**
     * It is an inner class so its holders can call requireContext, startActivityForResult and
     * showDeleteConfirm on the fragment.
     */
    inner class ReferIdsAdapter(private val referIds: List<ReferIdResponse.DataItem>) :
        RecyclerView.Adapter<ReferIdsAdapter.ReferIdViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferIdViewHolder {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_my_ids, parent, false)
            return ReferIdViewHolder(view)
        }

        override fun onBindViewHolder(holder: ReferIdViewHolder, position: Int) {
            holder.bind(referIds[position])
        }

        override fun getItemCount(): Int {
            return referIds.size
        }

        inner class ReferIdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val rootView = view
            val idText: TextView = view.findViewById(R.id.text)
            val moreButton: ImageView = view.findViewById(R.id.imageViewMore)
            val itemFrame: FrameLayout = view.findViewById(R.id.itemFrame)

            fun bind(referId: ReferIdResponse.DataItem) {
                idText.text = referId.id

                moreButton.setOnClickListener {
                    showMoreMenu(referId)
                }

                itemFrame.setOnClickListener {
                    openSubcategories(referId)
                }
            }

            private fun openSubcategories(referId: ReferIdResponse.DataItem) {
                // Sets myReferId on REFER_ID to the tapped item before passing it as the "TYPE"
                // extra. Request code 111 returns through onActivityResult.
                startActivityForResult(intentFor<SubcategoriesActivity>().putExtra("TYPE",
                    ReferType.REFER_ID.apply { myReferId = referId }), 111)
            }

            private fun showMoreMenu(referId: ReferIdResponse.DataItem) {
                DeleteAndEditPopupView(requireContext(), true, false)
                    .setOnDeleteClickListener { popup ->
                        referId.id?.let { id -> showDeleteConfirm(id) }
                        // The popup is dismissed even when the id is null and no confirmation is
                        // shown.
                        popup?.dismiss()
                    }
                    .show(moreButton)
            }

        }
    }

    private fun showDeleteConfirm(id: String) {
        DoneBottomSheetBuilder(requireContext())
            .setDescription(getString(R.string.delete_id_explain, id))
            .setDescriptionExtra(getString(R.string.delete_id_explain_extra))
            .setDoneTextRes(R.string.yes_delete_this_id)
            .setIconColor(getColorCompat(requireActivity(), R.color.red_error))
            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                override fun onDoneClick() {
                    // Waits until the fragment is resumed, then calls deleteReferId before
                    // reloading the list.
                    lifecycleScope.launchWhenResumed {
                        // The list is reloaded after deleteReferId returns, because loadReferIds
                        // runs only after this call in the same coroutine.
                        viewModel.deleteReferId(id)
                        loadReferIds()
                    }
                }
            })
            .setupAndShow()
    }

    /**
     * For example, total 12 and countLastWeek 3 give the parts " 12 " and "از3". If building the
     * text throws, the old subtitle stays and the spinner is hidden.
     */
    private fun showTotals(total: Int, countLastWeek: Int) {
        try {
            binding.subtitle.text = AppHelper.buildSpannedJoined(
                " $total ",
                "از$countLastWeek",
                getColorCompat(requireContext(), R.color.textColorSecondaryDark),
                getColorCompat(requireContext(), R.color.green_success),
                getBoldFont(requireContext()),
                getBoldFont(requireContext()),
                24f, 20f
            )
            // This is the usual place where the spinner started by loadReferIds or a refresh is
            // turned off.
            hideLoading()
        } catch (ex: Exception) {
            hideLoading()
        }

    }
}
