/*
 * Shows one of four lists of invited or registered contacts in a RecyclerView, choosing the list
 * and toolbar title from the "TYPE" and "SHOW_TYPE" intent extras. onCreate wires the views and
 * ends in setupRefresh, whose loadItems asks the injected presenter for page 0 of the chosen list.
 * The show* callbacks turn each response into ListItem rows in the shared items list, switch
 * between list and empty-state layouts, and animate the count text from a background thread.
 * Paging is driven from InviteeViewHolder.bind: binding the row just above the trailing
 * LoadingItem bumps page and requests the next page, guarded by reachedEnd and isPageLoading.
 * Pull-to-refresh clears the list and restarts from page 0.
 */
package ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view

import ir.mimelin.android.ui.base.view.BaseActivity
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.ContainerBinding
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import ir.mimelin.android.utils.ReferType as LatestInviteesType
import ir.mimelin.android.utils.InviteeFilter as ShowInvitees
import ir.mimelin.android.widget.MyInviteesPersonRow
import ir.mimelin.android.widget.SpannableTextView
import app.model.InviteesResponse
import app.model.PreregisterFriends
import app.model.ReferredPersonsResponse
import app.model.RegisterFriendsResponse
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.doAsync
import app.referral.ReferralView
import app.phone.ui.ToolbarView
import app.phone.ui.createToolbar
import app.util.AppHelper
import app.util.FontUtils
import app.list.view.ListView2
import javax.inject.Inject

@AndroidEntryPoint
class SubcategoriesActivity : Hilt_SubcategoriesActivity(), ListView2 {

    companion object {}

    /**
     * Row model for the adapter. Each subtype carries a fixed viewType (1 to 6) that
     * getItemViewType returns and onCreateViewHolder switches on, so the numbers must stay
     * distinct.
     */
    sealed class ListItem(val viewType: Int) {
        data class ReferredPersonItem(val referredPerson: ReferredPersonsResponse.ReferredPerson) :
            ListItem(ReferredPersonItem.VIEW_TYPE) {
            companion object {
                val VIEW_TYPE = 1
            }
        }

        data class InvitedFriendItem(val invitedFriend: PreregisterFriends.FriendsItem) :
            ListItem(VIEW_TYPE) {
            companion object {
                val VIEW_TYPE = 2
            }
        }

        data class DeletedReferIdItem(val invitee: InviteesResponse.Invitee) :
            ListItem(VIEW_TYPE) {
            companion object {
                val VIEW_TYPE = 3
            }
        }

        /**
         * Placeholder row appended after each non-empty page. The show* callbacks remove it before
         * adding new rows, and bind does nothing for it.
         */
        object LoadingItem : ListItem(4)

        /**
         * Its viewType 5 has no branch of its own in onCreateViewHolder, so it falls to the else
         * branch and gets the loading layout; bind ignores it.
         */
        object EndItem : ListItem(5)

        data class RegisteredFriendItem(val registeredFriend: RegisterFriendsResponse.RegisteredItem) :
            ListItem(VIEW_TYPE) {
            companion object {
                val VIEW_TYPE = 6
            }
        }
    }

    /**
     * Every data request goes through this presenter, which is attached in onCreate and detached
     * in onDestroy.
     */
    @Inject
    lateinit var mPresenter: ReferralView<ListView2>

    /**
     * Zero-based page index passed with each paged request. It is reset to 0 on refresh and
     * incremented only in bind, just before the next page is requested.
     */
    private var page = 0
    /**
     * Set when a later page comes back empty. While it is true, bind stops requesting pages.
     */
    private var reachedEnd = false
    /**
     * Stops a rebind of the trigger row from requesting the same next page twice while a request
     * is pending. showSummaries, showItems and showOptions clear it when a response arrives.
     */
    private var isPageLoading = false
    private lateinit var showType: ShowInvitees
    /**
     * Value the count animation last ran to. The next animation starts from it, so the number
     * climbs from the previous total rather than from zero.
     */
    private var lastCount = 0
    lateinit var binding: ContainerBinding
    private lateinit var toolbarUi: ToolbarView
    /**
     * Index of the last real row before showSummaries appends a page, used to notify only the
     * inserted range.
     */
    private var previousLastIndex = 0
    /**
     * Backing list that InviteesAdapter reads directly; each change here is followed by the
     * matching adapter notification.
     */
    private val items = mutableListOf<ListItem>()
    private var adapter = InviteesAdapter()

    /**
     * Used when the intent carries no "TYPE" extra.
     */
    private var referType: LatestInviteesType = LatestInviteesType.ACCOUNT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContainerBinding.inflate(layoutInflater)
        toolbarUi = createToolbar(R.string.user_invitees)
        setContentView(binding.root)
        // Adds the toolbar into the inflated container after setContentView, at full width and its
        // own height.
        binding.container.addView(
            toolbarUi.root,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
        )
        // The spinner shows before the first request, and each show* callback turns it off when
        // data arrives.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        // Attached before setupRefresh, at the end of onCreate, issues the first presenter call.
        mPresenter.attachView(this)

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // The serializable extra is cast directly, so when present it must hold this enum type. An
        // absent extra falls back to ACCOUNT.
        referType = when (intent.hasExtra("TYPE")) {
            true -> intent.getSerializableExtra("TYPE") as LatestInviteesType
            else -> LatestInviteesType.ACCOUNT
        }

        // An absent "SHOW_TYPE" extra falls back to SHOW_MY_INVITEES, which pages through
        // showShareInfo.
        showType = when (intent.hasExtra("SHOW_TYPE")) {
            true -> intent.getSerializableExtra("SHOW_TYPE") as ShowInvitees
            else -> ShowInvitees.SHOW_MY_INVITEES
        }

        // Sets the title from referType first.
        when (referType) {
            LatestInviteesType.ACCOUNT -> {
                toolbarUi.setTitle(getString(R.string.user_invitees))
            }

            LatestInviteesType.DELETED -> {
                toolbarUi.setTitle(getString(R.string.invitees_of_deleted_ids))
            }

            LatestInviteesType.REFER_ID -> {
                referType.myReferId?.id
            }

            else -> {}
        }

        // Runs after the referType title, so for each showType listed here its title replaces the
        // one set above. The two friend lists also preset their empty-state title here.
        when (showType) {
            ShowInvitees.SHOW_MY_INVITEES -> {
                toolbarUi.setTitle(getString(R.string.user_invitees))
            }

            ShowInvitees.SHOW_REGISTERED_FRIENDS -> {
                toolbarUi.setTitle(getString(R.string.registered_frinds))
                findViewById<TextView>(R.id.tvEmptyStateTitle).text = "کسی از دوستان شما ثبت نام نکرده است."
            }

            ShowInvitees.SHOW_PREREGISTERED_FRIENDS -> {
                toolbarUi.setTitle(getString(R.string.invited_frinds))
                findViewById<TextView>(R.id.tvEmptyStateTitle).text = "دعوتنامه\u200cای برای دوستانتان ارسال نشده است"
            }

            ShowInvitees.SHOW_DELETEDREFERID_INVITEES -> {
                toolbarUi.setTitle(getString(R.string.invited_accounts_deleted_id_frinds))
            }

            else -> {}
        }

        // Opens InviteActivity with "sendSmsChecked" set to false.
        findViewById<MaterialButton>(R.id.btnInviteFriends).setOnClickListener {
            val intent = Intent(this, InviteActivity::class.java)
            intent.putExtra("sendSmsChecked", false)
            startActivity(intent)
        }
        setupRefresh()
    }

    /**
     * Sends the current page request to the presenter method that matches showType. bind calls the
     * same methods for later pages, so the two places must change together. The deleted-refer-id
     * list is requested without a page and is never paged.
     */
    fun loadItems() {
        when (showType) {
            ShowInvitees.SHOW_MY_INVITEES -> {
                mPresenter.showShareInfo(page, referType)
            }

            ShowInvitees.SHOW_REGISTERED_FRIENDS -> {
                mPresenter.showReferrals(page)
            }

            ShowInvitees.SHOW_PREREGISTERED_FRIENDS -> {
                mPresenter.showReferralTree(page)
            }

            ShowInvitees.SHOW_DELETEDREFERID_INVITEES -> {
                mPresenter.loadReferralCount()
            }

            else -> {}
        }
    }

    /**
     * Issues the first load, then configures the spinner colors and the pull-to-refresh handler.
     */
    fun setupRefresh() {
        loadItems()

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setColorSchemeResources(
            R.color.primary_theme,
            R.color.blue_500, R.color.orange_500
        )
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            // Resets the paging state and empties the list before reloading, so a reloaded page 0
            // can reach the empty-state branch and rows are not duplicated.
            page = 0
            reachedEnd = false
            items.clear()
            adapter.notifyDataSetChanged()
            loadItems()
        }
    }

    /**
     * Handles one page of referred persons. An empty first page shows the empty state, an empty
     * later page ends paging, and a non-empty page appends rows plus a LoadingItem. The
     * description line is then rebuilt from the last person row.
     */
    override fun showSummaries(referredPersons: List<ReferredPersonsResponse.ReferredPerson>) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        isPageLoading = false
        // An empty first page swaps the list for the empty-state layout. For ACCOUNT it also sets
        // the title and hides the description, and it returns before the description text is
        // built.
        if (page == 0 && referredPersons.isEmpty()) {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.VISIBLE
            when (referType) {
                LatestInviteesType.ACCOUNT -> {
                    findViewById<TextView>(R.id.tvEmptyStateTitle).text = getString(R.string.empty_list_invitees)
                    findViewById<SpannableTextView>(R.id.tvEmptyStateDescription).visibility = View.GONE
                }

                else -> {}
            }
            return
        } else if (referredPersons.isEmpty()) {
            items.removeAt(items.lastIndex) // remove LoadingItem
            adapter.notifyItemRemoved(items.lastIndex + 1)
            reachedEnd = true
            return
        } else {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.GONE
            // Removes the placeholder so new rows follow the last real row. The check skips this
            // on the first page, when items is still empty.
            if (items.isNotEmpty() && items.last() is ListItem.LoadingItem) {
                items.removeAt(items.lastIndex)
                adapter.notifyItemRemoved(items.lastIndex + 1)
            }
            // Taken after the trailing LoadingItem is removed, so new rows are inserted from its slot.
            previousLastIndex = items.lastIndex
            if (referredPersons.isNotEmpty()) {
                reachedEnd = false
                // Size before adding is where the counter starts. For example, 20 rows plus 15 new
                // rows animate the count from 20 to 35.
                val startIndex = items.size // position before adding new items
                items.addAll(referredPersons.map { referredPerson ->
                    ListItem.ReferredPersonItem(referredPerson)
                })
                // The placeholder was removed above, so the last item here is a person row and
                // endIndex equals items.size.
                val endIndex =
                    (if (items.last() is ListItem.LoadingItem) items.size - 1 else items.size)

                // counts the shown number up one step every 100 ms
                doAsync {
                    for (i in startIndex..endIndex) {
                        runOnUiThread {
                            findViewById<TextView>(R.id.tvInviteesCount).text = getString(
                                R.string.my_invitees_activity_invitees_count,
                                AppHelper.formatWithGrouping(i.toLong())
                            )
                        }
                        Thread.sleep(100)
                    }
                }
            }

            // reachedEnd was just set to false, so a LoadingItem follows every non-empty page.
            if (!reachedEnd) items.add(ListItem.LoadingItem)
            if (referredPersons.isNotEmpty()) {
                // Notifies each slot from just after the old last row through the new LoadingItem.
                // For example, previousLastIndex 9 with 5 new rows plus the placeholder notifies
                // 10 through 15.
                for (i in (previousLastIndex + 1)..items.lastIndex) {
                    adapter.notifyItemInserted(i)
                }
            }
        }


        // Takes the joinedAt of the last person row in the whole list, not only in this page.
        val referredPersonItems = items.filterIsInstance<ListItem.ReferredPersonItem>()

        val lastPersonJoinedTime = referredPersonItems.last().referredPerson.joinedAt

        // Keeps the text before the first space of joinedAt; for example, "A B" gives "A".
        val dateText =
            lastPersonJoinedTime.subSequence(0, lastPersonJoinedTime.indexOf(' '))
        val fromDateText = getString(R.string.invitees_count_form_date)
        val toText = getString(R.string.to)
        val todayText = getString(R.string.today)
        // Two spaces separate each part, and the span offsets below depend on that exact spacing.
        val spannable =
            Spannable.Factory.getInstance()
                .newSpannable("$fromDateText  $dateText  $toText  $todayText")
        // Draws its range green and bold with no underline. updateDrawState runs at draw time, so
        // the color and font are looked up then.
        val boldFont1Span = object : CharacterStyle() {
            override fun updateDrawState(tp: TextPaint?) {
                tp?.isUnderlineText = false
                tp?.color = ContextCompat.getColor(
                    this@SubcategoriesActivity,
                    R.color.green
                )
                tp?.typeface = FontUtils.getBoldFont(this@SubcategoriesActivity)
            }
        }
        // The green span starts after fromDateText and its two spaces, and covers the date plus
        // the two spaces after it. With fromDateText length 4 and date length 10 it spans 6 to 18,
        // where toText begins.
        val start1 = fromDateText.length + 2
        val end1 = start1 + dateText.length + 2
        spannable.setSpan(boldFont1Span, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val boldFont2Span = object : CharacterStyle() {
            override fun updateDrawState(tp: TextPaint?) {
                tp?.isUnderlineText = false
                tp?.color = ContextCompat.getColor(
                    this@SubcategoriesActivity,
                    R.color.blue
                )
                tp?.typeface = FontUtils.getBoldFont(this@SubcategoriesActivity)
            }
        }
        // Skips toText and its two spaces, so the blue span covers todayText to the end. With the
        // numbers above and toText length 2, it starts at 22.
        val start2 = end1 + toText.length + 2
        spannable.setSpan(
            boldFont2Span,
            start2,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.tvDescription).text = spannable
    }

    /**
     * Fills the deleted-refer-id list. Rows are appended, the whole adapter is refreshed, and no
     * LoadingItem or paging is involved.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun showGateways(response: ArrayList<InviteesResponse.Invitee>) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        if (page == 0 && response.isEmpty()) {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEmptyStateTitle).text = getString(R.string.empty_invitees_history)
            // The empty-state description is filled only when referType carries no refer id.
            if (referType.myReferId?.id == null) {
                findViewById<SpannableTextView>(R.id.tvEmptyStateDescription).setMainText(
                    getString(
                        R.string.empty_invites_description,
                        "شما"
                    )
                )
            }
        } else {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.GONE
            items.addAll(response.map { invitee ->
                ListItem.DeletedReferIdItem(
                    invitee
                )
            })
            adapter.notifyDataSetChanged()

            // The count animates from the previous total to the full row count; e.g. lastCount 0
            // and 12 rows show 0 through 12.
            val endIndex = items.size
            // lastCount is moved to the target on the main thread before the animation starts, so
            // a later response starts from this target.
            val startCount = lastCount
            lastCount = endIndex
            doAsync {
                for (i in startCount..endIndex) {
                    runOnUiThread {
                        findViewById<TextView>(R.id.tvInviteesCount).text = getString(
                            R.string.my_invitees_activity_invitees_count,
                            AppHelper.formatWithGrouping(i.toLong())
                        )
                    }
                    Thread.sleep(100)
                }
            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showItems(response: ArrayList<RegisterFriendsResponse.RegisteredItem>) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        isPageLoading = false
        if (page == 0 && response.isEmpty()) {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEmptyStateTitle).text = "کسی از دوستان شما ثبت نام نکرده است."
            return
        } else if (response.isEmpty()) {
            // An empty later page ends paging and drops the trailing placeholder. items.lastIndex
            // + 1 after removal is the old placeholder index.
            reachedEnd = true
            items.removeAt(items.lastIndex) // remove LoadingItem
            adapter.notifyItemRemoved(items.lastIndex + 1)
            return
        }
        reachedEnd = false
        findViewById<LinearLayout>(R.id.listLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.GONE
        // Removes the old placeholder so this page's rows follow the previous real rows.
        if (items.isNotEmpty() && items.last() is ListItem.LoadingItem) {
            items.removeAt(items.lastIndex)
            adapter.notifyItemRemoved(items.lastIndex + 1)
        }

        items.addAll(response.map { invitee ->
            ListItem.RegisteredFriendItem(
                invitee
            )
        })
        // Taken after the rows are added and before the placeholder, so it is the real row count
        // the counter animates to.
        val startIndex = items.size

        // A placeholder follows every non-empty page, and only a later empty page ends paging.
        items.add(ListItem.LoadingItem)
        // A full refresh follows the ranged removal above, so every visible row is rebound.
        adapter.notifyDataSetChanged()

        val startCount = lastCount
        lastCount = startIndex
        doAsync {
            for (i in startCount..startIndex) {
                runOnUiThread {
                    findViewById<TextView>(R.id.tvInviteesCount).text = getString(
                        R.string.my_invitees_activity_invitees_count,
                        AppHelper.formatWithGrouping(i.toLong())
                    )
                }
                Thread.sleep(100)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showOptions(response: ArrayList<PreregisterFriends.FriendsItem>) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        isPageLoading = false
        if (response.isEmpty() && page == 0) {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEmptyStateTitle).text = "دعوتنامه\u200cای برای دوستانتان ارسال نشده است"
            return
        } else if (response.isEmpty()) {
            // An empty later page sets reachedEnd and removes the placeholder, which stops bind
            // from requesting further pages.
            reachedEnd = true
            items.removeAt(items.lastIndex) // remove LoadingItem
            adapter.notifyItemRemoved(items.lastIndex + 1)
            return
        }
        reachedEnd = false
        findViewById<LinearLayout>(R.id.listLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.emptyStateLayout).visibility = View.GONE
        if (items.isNotEmpty() && items.last() is ListItem.LoadingItem) {
            items.removeAt(items.lastIndex)
            adapter.notifyItemRemoved(items.lastIndex + 1)
        }
        items.addAll(response.map { invitee -> ListItem.InvitedFriendItem(invitee) })

        // Row count before the placeholder. It is both the counter target and the next lastCount.
        val itemSize = items.size
        items.add(ListItem.LoadingItem)
        adapter.notifyDataSetChanged()

        val startCount = lastCount
        lastCount = itemSize
        doAsync {
            for (i in startCount..itemSize) {
                runOnUiThread {
                    findViewById<TextView>(R.id.tvInviteesCount).text = getString(
                        R.string.my_invitees_activity_invitees_count,
                        AppHelper.formatWithGrouping(i.toLong())
                    )
                }
                Thread.sleep(100)
            }
        }
    }

    /**
     * Adapter over the activity's items. Each ListItem's viewType picks the row view, and bind
     * also triggers paging.
     */
    inner class InviteesAdapter :
        RecyclerView.Adapter<InviteesAdapter.InviteeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteeViewHolder {
            // The four person types share MyInviteesPersonRow with the window background.
            // LoadingItem and any unmatched type inflate view_loading with linear params.
            return when (viewType) {
                ListItem.ReferredPersonItem.VIEW_TYPE -> {
                    InviteeViewHolder(
                        MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                            layoutParams = LayoutParamsHelper.frameParams(
                                LayoutParamsHelper.matchParent,
                                LayoutParamsHelper.wrapContent
                            )
                            backgroundColor =
                                ContextCompat.getColor(
                                    this@SubcategoriesActivity,
                                    R.color.background_window
                                )
                        }
                    )
                }

                ListItem.LoadingItem.viewType -> {
                    InviteeViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.view_loading, parent, false).apply {
                                layoutParams = LayoutParamsHelper.linearParams(
                                    LayoutParamsHelper.matchParent,
                                    LayoutParamsHelper.wrapContent
                                )
                                backgroundColor = ContextCompat.getColor(
                                    this@SubcategoriesActivity,
                                    R.color.background_window
                                )
                            }
                    )
                }

                ListItem.InvitedFriendItem.VIEW_TYPE -> {
                    InviteeViewHolder(
                        MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                            layoutParams = LayoutParamsHelper.frameParams(
                                LayoutParamsHelper.matchParent,
                                LayoutParamsHelper.wrapContent
                            )
                            backgroundColor =
                                ContextCompat.getColor(
                                    this@SubcategoriesActivity,
                                    R.color.background_window
                                )
                        }
                    )
                }

                ListItem.RegisteredFriendItem.VIEW_TYPE -> {
                    InviteeViewHolder(
                        MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                            layoutParams = LayoutParamsHelper.frameParams(
                                LayoutParamsHelper.matchParent,
                                LayoutParamsHelper.wrapContent
                            )
                            backgroundColor =
                                ContextCompat.getColor(
                                    this@SubcategoriesActivity,
                                    R.color.background_window
                                )
                        }
                    )
                }

                ListItem.DeletedReferIdItem.VIEW_TYPE -> {
                    InviteeViewHolder(
                        MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                            layoutParams = LayoutParamsHelper.frameParams(
                                LayoutParamsHelper.matchParent,
                                LayoutParamsHelper.wrapContent
                            )
                            backgroundColor =
                                ContextCompat.getColor(
                                    this@SubcategoriesActivity,
                                    R.color.background_window
                                )
                            // Deleted-refer-id rows hide the date/id area, because their bind
                            // passes only a name.
                            setDateOrIdVisibility(View.GONE)
                        }
                    )
                }

                else -> {
                    InviteeViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.view_loading, parent, false).apply {
                                layoutParams = LayoutParamsHelper.linearParams(
                                    LayoutParamsHelper.matchParent,
                                    LayoutParamsHelper.wrapContent
                                )
                                backgroundColor = ContextCompat.getColor(
                                    this@SubcategoriesActivity,
                                    R.color.background_window
                                )
                            }
                    )
                }
            }
        }

        override fun onBindViewHolder(holder: InviteeViewHolder, position: Int) {
            // showDivider is true only at the final position, and bind passes its negation, so the
            // last row is drawn without a divider.
            holder.bind(items[position], position == items.lastIndex, position)
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        override fun getItemCount(): Int = items.size

        inner class InviteeViewHolder(private val item: View) :
            RecyclerView.ViewHolder(item) {

            fun bind(typeItem: ListItem, showDivider: Boolean, position: Int) {
                when (typeItem) {
                    is ListItem.ReferredPersonItem -> {
                        // Person rows are filled, and can trigger paging, only when showType is
                        // SHOW_MY_INVITEES.
                        if (showType == ShowInvitees.SHOW_MY_INVITEES) {
                            val id =
                                String.format(
                                    "%s: %s",
                                    "شناسه",
                                    typeItem.referredPerson.referrerId
                                )
                            with(item as MyInviteesPersonRow) {
                                setData(
                                    typeItem.referredPerson.phone ?: "",
                                    id,
                                    showDivider.not(),
                                    typeItem.referredPerson.joinedAt ?: ""
                                )
                            }
                            // The row at lastIndex - 1 sits just above the LoadingItem. With 10
                            // rows plus the placeholder, lastIndex is 10, so binding row 9
                            // requests page + 1 once, until a response clears isPageLoading.
                            if (position == (this@SubcategoriesActivity.items.lastIndex - 1) && !this@SubcategoriesActivity.reachedEnd && !isPageLoading) {
                                isPageLoading = true
                                this@SubcategoriesActivity.page++
                                mPresenter.showShareInfo(page, referType)
                            }
                        }
                    }

                    is ListItem.InvitedFriendItem -> {
                        val id =
                            String.format(
                                "%s: %s",
                                "شناسه",
                                typeItem.invitedFriend.referralId
                            )
                        with(item as MyInviteesPersonRow) {
                            setData(
                                typeItem.invitedFriend.phoneNumber ?: "",
                                id,
                                showDivider.not()
                            )
                        }

                        // Same trigger as the referred-person rows, paging preregistered friends
                        // through showReferralTree.
                        if (position == (this@SubcategoriesActivity.items.lastIndex - 1) && !this@SubcategoriesActivity.reachedEnd && !isPageLoading) {
                            isPageLoading = true
                            this@SubcategoriesActivity.page++
                            mPresenter.showReferralTree(page)
                        }
                    }

                    is ListItem.RegisteredFriendItem -> {
                        val id =
                            String.format(
                                "%s: %s",
                                "شناسه",
                                typeItem.registeredFriend.referralId
                            )
                        with(item as MyInviteesPersonRow) {
                            setData(
                                typeItem.registeredFriend.phoneNumber ?: "",
                                id,
                                showDivider.not()
                            )
                        }

                        // Same trigger, paging registered friends through showReferrals.
                        if (position == (this@SubcategoriesActivity.items.lastIndex - 1) && !this@SubcategoriesActivity.reachedEnd && !isPageLoading) {
                            isPageLoading = true
                            this@SubcategoriesActivity.page++
                            mPresenter.showReferrals(page)
                        }
                    }

                    is ListItem.DeletedReferIdItem -> {
                        // Deleted-refer-id rows get only a name and the divider flag, and never
                        // trigger paging.
                        with(item as MyInviteesPersonRow) {
                            setData(
                                typeItem.invitee.name ?: "",
                                hasDivider = showDivider.not()
                            )
                        }
                    }

                    ListItem.LoadingItem, ListItem.EndItem -> {} // do nothing
                }
            }
        }
    }

    override fun onDestroy() {
        // Detached before super.onDestroy, mirroring the attach in onCreate.
        mPresenter.detachView()
        super.onDestroy()
    }
}
