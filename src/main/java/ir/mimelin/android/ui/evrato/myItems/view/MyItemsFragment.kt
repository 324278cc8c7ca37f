/*
 * Builds a screen for one MyItem category, entirely in code: a pull-to-refresh layout wraps a
 * scrolling column holding a favorites card and a recent-items card, plus an empty-state panel
 * shown instead of the column when both cards are empty. The fragment is the MyItemsView of an
 * injected MyItemsPresenter: initViews attaches it and requests data, and the presenter answers
 * through the show and onItemRemoved methods, which fill the cards and stop the refresh spinner.
 * Row taps, delete buttons and add buttons lead to confirmation sheets, presenter calls or other
 * activities. Adding a bill returns through request code 10001, which triggers a full refresh.
 */
package ir.mimelin.android.ui.evrato.myItems.view

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.FontUtils
import app.util.getStringRes
import app.util.hide
import app.util.show
import app.util.visibleOrHidden
import bill.model.SavedBill
import hj.MyItemsPresenter
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.helper.BillType
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.evrato.bill.BillActivity
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.fines.EltaVioActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.ui.evrato.myItems.recentPayment.view.RecentPaymentActivity
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.MyItemsCardView
import ir.mimelin.android.widget.MyItemsCardView.ListItem
import ir.mimelin.android.widget.MyItemsCardView.MyItem
import ir.mimelin.android.widget.MyItemsCardView.MyItem.MY_BILLS
import ir.mimelin.android.widget.MyItemsCardView.MyItem.MY_CARDS
import ir.mimelin.android.widget.MyItemsCardView.MyItem.MY_CHARGES
import ir.mimelin.android.widget.MyItemsCardView.MyItemType.FAVORITE
import ir.mimelin.android.widget.MyItemsCardView.MyItemType.RECENT
import ir.mimelin.android.widget.VerticalLinearLayout
import app.fragment.BaseFragment
import kj.MyItemsView
import app.ui.inquiry.LayoutParamsHelper
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.ui.transactions2.TransactionsViewModel
import app.sheets.DoneBottomSheetBuilder
import app.util.IntentUtils
import markup.MarkupResponse

@AndroidEntryPoint
class MyItemsFragment : Hilt_MyItemsFragment(), MyItemsView {


    companion object {
        /**
         * The category must arrive through this factory, or through arguments holding a MyItem
         * under "MY_ITEM"; onCreateView casts that value without a null check and throws if it is
         * absent.
         */
        fun newInstance(myItem: MyItem): MyItemsFragment {
            val fragment = MyItemsFragment()
            fragment.arguments = bundleOf("MY_ITEM" to myItem)
            return fragment
        }
    }

    /**
     * Typed to MyItemsView so the presenter can call back into the show methods below once
     * attachView has run.
     */
    @Inject
    lateinit var mPresenter: MyItemsPresenter<MyItemsView>

    /**
     * All view fields are lateinit and created in onCreateView; touching them before the view
     * exists throws, and each new view replaces them.
     */
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyState: EmptyStateLayout
    private lateinit var favoriteItemView: MyItemsCardView
    private lateinit var recentlyItemCard: MyItemsCardView
    private lateinit var nestedScrollView: NestedScrollView


    /**
     * Read once from the arguments and shared by both cards, the empty state's texts and the FAB
     * wiring.
     */
    private lateinit var myItem: MyItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootLayout = FrameLayout(requireContext())

        mSwipeRefreshLayout = SwipeRefreshLayout(requireContext())
        // The lambda lets the card ask the fragment to recompute which of the column and the empty
        // state is visible.
        favoriteItemView = MyItemsCardView(requireContext(), { updateEmptyState() })

        myItem = arguments?.getSerializable("MY_ITEM") as MyItem
        favoriteItemView.myItem = myItem
        favoriteItemView.myItemType = FAVORITE

        mSwipeRefreshLayout.apply {
            id = View.generateViewId()
            setColorSchemeResources(
                R.color.content,
                R.color.blue_main,
                R.color.primary,
            )
            // A pull only reloads favorites; recent items and saved bills are not requested again
            // here.
            setOnRefreshListener {
                isRefreshing = true
                mPresenter.loadFavorites()
            }

            emptyState = EmptyStateLayout(requireContext())
            emptyState.visibility = View.GONE


            nestedScrollView = NestedScrollView(requireContext()).apply {
                visibility = View.GONE
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background))
            }

            val verticalLayout = VerticalLinearLayout(requireContext())


            favoriteItemView.apply {
                // Deletion always asks for confirmation first, and the wording and presenter call
                // depend on the row type: favorite transactions and saved bills. Rows of any other
                // type do nothing.
                setOnDeleteClickListener { item ->
                    if (item is ListItem.TransactionItem) {
                        DoneBottomSheetBuilder(requireContext())
                            .setDescription(getStringRes(R.string.txt_remove_favorite_bottom_sheet_desc))
                            .setDoneTextRes(R.string.txt_delete)
                            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                                override fun onDoneClick() {
                                    // The row is not removed here; it leaves the card only when
                                    // the presenter calls onItemRemoved.
                                    mPresenter.removeFavorite(item)
                                    showProgress2()
                                }
                            })
                            .setupAndShow()
                    } else if (item is ListItem.SavedBillItem) {
                        DoneBottomSheetBuilder(requireContext())
                            .setDescription(getStringRes(R.string.txt_delete_saved_bills_description))
                            .setDoneTextRes(R.string.txt_remove_from_my_bills)
                            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                                override fun onDoneClick() {
                                    // Saved bills are deleted by their identifier, and the spinner
                                    // runs until showSavedBills delivers the new list and turns it
                                    // off.
                                    mPresenter.deleteItem(item.savedBill.identifier)
                                    mSwipeRefreshLayout.isRefreshing = true
                                }
                            }).setupAndShow()
                    }
                }

                // Favorite transactions open through showTransaction2 and saved bills through
                // openBillActivity, which picks the inquiry screen by bill type.
                setOnItemClickListener { item ->
                    if (item is ListItem.TransactionItem) {
                        showTransaction2(item.transaction)

                    } else if (item is ListItem.SavedBillItem) {
                        openBillActivity(item.savedBill)
                    }
                }

                // Only the bills category reacts to the add button; it uses the same request code
                // 10001 as the FAB so that onActivityResult handles both.
                setOnAddClickListener {
                    when (favoriteItemView.myItem) {
                        MY_BILLS -> {
                            this@MyItemsFragment.startActivityForResult(
                                IntentUtils.createIntent(
                                    requireActivity(),
                                    AddBillActivity::class.java,
                                    arrayOf()
                                ), 10001
                            )
                        }
                        else -> {}
                    }
                }

                // Only the charges category makes the empty-state description tappable, and a tap
                // reloads charges through the presenter.
                if (favoriteItemView.myItem == MY_CHARGES)
                    setOnEmptyStateDescClickListener { mPresenter.loadCharges() }
            }


            // The favorite card is not shown for cards
            when (myItem) {
                MY_CARDS -> {

                }
                else -> {
                    // Margins are 12, 16, 12 and 8 for left, top, right and bottom, so this card
                    // sits 16 below the top and 8 above the recent card.
                    verticalLayout.addView(
                        favoriteItemView, LayoutParamsHelper.linearParamsWithDpMargins(
                            matchParent(), wrapContent(), 12f, 16f, 12f, 8f
                        )
                    )
                }
            }


            // The recent card starts hidden for every category except MY_CARDS;
            // showRecentTransactions shows it once a non-empty list arrives, so an empty result
            // leaves it hidden.
            recentlyItemCard = MyItemsCardView(requireContext(), { updateEmptyState() })
            recentlyItemCard.myItem = myItem
            if (recentlyItemCard.myItem != MY_CARDS)
                recentlyItemCard.hide()
            recentlyItemCard.myItemType = RECENT

            recentlyItemCard.setOnItemClickListener { item ->
                if (item is ListItem.RecentTransactionItem) {
                    openTransactionDetail(item.transaction)
                }
            }

            // Show-all passes the category on under the same "MY_ITEM" key this fragment reads.
            recentlyItemCard.setOnShowAllClickListener {
                startActivity(
                    IntentUtils.createIntent(
                        requireActivity(),
                        RecentPaymentActivity::class.java,
                        arrayOf()
                    ).putExtra(
                        "MY_ITEM",
                        recentlyItemCard.myItem
                    )
                )
            }

            verticalLayout.addView(
                recentlyItemCard, LayoutParamsHelper.linearParamsWithDpMargins(
                    matchParent(), wrapContent(), 12f, 12f, 12f, 24f
                )
            )

            nestedScrollView.addView(
                verticalLayout, LayoutParamsHelper.linearParams(
                    matchParent(), wrapContent()
                )
            )

            // Prepare and order in root layout
            val relativeLayout = RelativeLayout(context)
            // The scroll view and the empty state fill the same RelativeLayout; updateEmptyState
            // keeps at most one of them visible.
            relativeLayout.addView(
                nestedScrollView, LayoutParamsHelper.relativeSizeParams(matchParent(), matchParent())
            )
            relativeLayout.addView(
                emptyState, LayoutParamsHelper.relativeRuleParams(
                    matchParent(),
                    matchParent(),
                    16,
                    8,
                    16,
                    8,
                    RelativeLayout.CENTER_IN_PARENT
                )
            )

            // Inside apply this adds the RelativeLayout to the SwipeRefreshLayout, making it the
            // layout's only child.
            addView(relativeLayout, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

        rootLayout.addView(
            mSwipeRefreshLayout, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )

        // For bills the host activity must be a BillActivity, since the cast to reach its FAB
        // throws with any other host.
        when (myItem) {
            MY_BILLS -> {
                (requireActivity() as BillActivity)
                    .ui
                    .fab
                    .setOnClickListener {
                        startActivityForResult(
                            IntentUtils.createIntent(
                                requireActivity(),
                                AddBillActivity::class.java,
                                arrayOf()
                            ), 10001
                        )
                    }
            }
            else -> {

            }
        }


        // Final root params
        rootLayout.layoutParams = LayoutParamsHelper.frameParams(
            matchParent(), matchParent()
        )

        return rootLayout
    }

    /**
     * The spinner is turned on before loading and off by each show method. attachView comes before
     * the load calls so the presenter has a view to answer, and the presenter is also handed to
     * the base activity.
     */
    override fun initViews(view: View) {
        mSwipeRefreshLayout.isRefreshing = true
        mPresenter.attachView(this)
        baseActivity?.presenter = mPresenter
        mPresenter.loadItemsFor(myItem)
        mPresenter.loadFavorites()
    }

    /**
     * Delegates to the presenter's general reload without touching the spinner.
     */
    fun loadItems() {
        mPresenter.loadItems()
    }

    /**
     * Both visibilities come from the same two lists, so exactly one view is asked to be visible:
     * with no recent rows and two favorites the column shows and the empty state is hidden.
     */
    fun updateEmptyState() {
        nestedScrollView.visibleOrHidden(recentlyItemCard.mDataList.isNotEmpty() || favoriteItemView.mDataList.isNotEmpty())
        emptyState.visibleOrHidden(recentlyItemCard.mDataList.isEmpty() && favoriteItemView.mDataList.isEmpty())
    }


    /**
     * Inner so that bindItem can read the fragment's favoriteItemView; the column is vertical with
     * icon, bold title and medium description, all centered.
     */
    inner class EmptyStateLayout(context: Context) : LinearLayout(context) {

        val ivEmptyState: ImageView
        val tvEmptyStateTitle: TextView
        val tvEmptyStateDescription: TextView

        init {
            this.orientation = VERTICAL
            this.gravity = Gravity.CENTER

            ivEmptyState = ImageView(context).apply {
                this.adjustViewBounds = true
            }

            tvEmptyStateTitle = TextView(context).apply {
                this.typeface = FontUtils.getBoldFont(context)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                this.setTextColor(ContextCompat.getColor(context, R.color.textColor))
                this.textAlignment = View.TEXT_ALIGNMENT_CENTER
                this.gravity = Gravity.CENTER
            }

            tvEmptyStateDescription = TextView(context).apply {
                this.typeface = FontUtils.getMediumFont(context)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                this.setTextColor(ContextCompat.getColor(context, R.color.textNormalColor))
                this.textAlignment = View.TEXT_ALIGNMENT_CENTER
                this.gravity = Gravity.CENTER
                this.setPadding(
                    dpToPxCeilInt(4),
                    dpToPxCeilInt(4),
                    dpToPxCeilInt(4),
                    dpToPxCeilInt(4)
                )
            }

            // Add children
            addView(
                ivEmptyState, LayoutParamsHelper.frameParamsWithGravity(
                    wrapContent(),
                    wrapContent(),
                    Gravity.CENTER,
                    leftMargin = 16,
                    rightMargin = 16
                )
            )
            addView(
                tvEmptyStateTitle, LayoutParamsHelper.frameParamsWithGravity(
                    wrapContent(),
                    wrapContent(),
                    Gravity.CENTER,
                    topMargin = 20
                )
            )
            addView(
                tvEmptyStateDescription, LayoutParamsHelper.frameParamsWithGravity(
                    wrapContent(),
                    wrapContent(),
                    Gravity.CENTER_HORIZONTAL,
                    topMargin = 8
                )
            )

            bindItem()
        }

        /**
         * An emptyStateDes of -1 means the category has no description. The text then becomes
         * empty and the description view is hidden.
         */
        fun bindItem() {
            val myItem = favoriteItemView.myItem
            ivEmptyState.setImageDrawable(
                ContextCompat.getDrawable(
                    context, myItem.emptyStateDrawable
                )
            )
            tvEmptyStateDescription.text =
                if (myItem.emptyStateDes != -1) context.getString(myItem.emptyStateDes) else ""

            if (tvEmptyStateDescription.text.isEmpty()) {
                tvEmptyStateDescription.hide()
            }

            tvEmptyStateTitle.text = context.getString(myItem.emptyStateTitle)
        }


    }

    /**
     * An empty list shows a sheet explaining shortcuts; otherwise the markups are listed in a
     * sheet titled with the shortcut guide. The sheet built for an empty list calls
     * baseActivity!!, so it needs an attached activity.
     */
    override fun showMarkups(markups: ArrayList<MarkupResponse.MarkupItem>) {
        if (markups.isEmpty()) {
            DoneBottomSheetBuilder(baseActivity!!)
                .setDescription(getString(R.string.shortcuts_explain))
                .setDoneTextRes(R.string.understand)
                .setButtonColor(baseActivity!!.getColorCompat(R.color.blue_main))
                .setIconColor(baseActivity!!.getColorCompat(R.color.blue_main))
                .setupAndShow()
        } else {
            MarkupBottomSheet(requireContext())
                .setTitle(getString(R.string.add_shortcut_guide))
                .setDataList(markups)
                .show()
        }
    }

    /**
     * This method does not call updateEmptyState itself, so the column's visibility depends on the
     * card's callback for recent data.
     */
    override fun showRecentTransactions(list: List<Transaction>) {
        mSwipeRefreshLayout.isRefreshing = false
        if (list.isNotEmpty()) recentlyItemCard.show()
        recentlyItemCard.setDataList(list.map { ListItem.RecentTransactionItem(it) })
    }

    /**
     * Favorite transactions replace the card's whole list, then visibility is recomputed at once.
     */
    override fun showShortcuts(shortcuts: List<Transaction>) {
        mSwipeRefreshLayout.isRefreshing = false
        favoriteItemView.setDataList(shortcuts.map { ListItem.TransactionItem(it) })
        updateEmptyState()
    }


    /**
     * The row is removed from the card first; for transactions the identifier is then added to
     * Base's notificationIds. A null identifier returns early, after the removal.
     */
    override fun onItemRemoved(data: ListItem) {
        favoriteItemView.removeItem(data)
        if (data is ListItem.TransactionItem)
            Base.getInstance().notificationIds.add(data.transaction.identifier ?: return)
    }


    /**
     * A null list leaves the card unchanged, an empty one clears it, and any other list replaces
     * the rows with saved-bill items.
     */
    override fun showSavedBills(list: List<SavedBill>?) {
        mSwipeRefreshLayout.isRefreshing = false
        if (list != null && list.isEmpty())
            favoriteItemView.setDataList(emptyList())
        else if (list != null) favoriteItemView.setDataList(list.map { ListItem.SavedBillItem(it) })
    }

    /**
     * Only a successful return from the add-bill screen (code 10001, RESULT_OK) shows the spinner
     * and makes the presenter refresh everything; cancels and other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            mSwipeRefreshLayout.isRefreshing = true
            mPresenter.refreshAll()
        }
    }

    /**
     * Detaching before super stops presenter callbacks from reaching cards that belong to the
     * destroyed view.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(TransactionsViewModel::class.java)
    }

    /**
     * The bill type chooses the screen and its "page" extra. Water, electricity and gas go to
     * BillUtilityActivity with pages "2", "1" and "0" and a bill_id. Mobile and landline go to
     * BillPhoneActivity with pages "0" and "1" and a phone number. Tickets go to EltaVioActivity
     * with page "1" and the car card number as barcode. A missing identifier is sent as "", and an
     * unmatched type opens nothing.
     */
    private fun openBillActivity(bill: SavedBill) {

        when {
            bill.billType == BillType.WATER.value -> {
                startActivity(
                    IntentUtils.createIntent(
                        requireActivity(),
                        BillUtilityActivity::class.java,
                        arrayOf()
                    ).putExtra(
                        "page",
                        "2"
                    ).putExtra(
                        "bill_id",
                        bill.info?.water?.billId ?: ""
                    )
                )
            }
            // For example, an electricity bill whose info holds billId 123 starts
            // BillUtilityActivity with page "1" and bill_id "123".
            bill.billType == BillType.ELECTRICITY.value -> {
                startActivity(
                    IntentUtils.createIntent(
                        requireActivity(),
                        BillUtilityActivity::class.java,
                        arrayOf()
                    ).putExtra(
                        "page",
                        "1"
                    ).putExtra(
                        "bill_id",
                        bill.info?.electricity?.billId ?: ""
                    )
                )
            }
            bill.billType == BillType.GAS.value -> {
                startActivity(
                    IntentUtils.createIntent(
                        requireActivity(),
                        BillUtilityActivity::class.java,
                        arrayOf()
                    ).putExtra(
                        "page",
                        "0"
                    ).putExtra(
                        "bill_id",
                        bill.info?.gas?.billId ?: ""
                    )
                )
            }
            bill.billType == BillType.MOBILE.value -> {
                startActivity(
                    IntentUtils.createIntent(
                        requireActivity(),
                        BillPhoneActivity::class.java,
                        arrayOf()
                    ).putExtra(
                        "page",
                        "0"
                    ).putExtra(
                        "phone",
                        bill.info?.mobile?.number ?: ""
                    )
                )
            }
            bill.billType == BillType.LANDLINE.value -> {
                startActivity(
                    IntentUtils.createIntent(
                        requireActivity(),
                        BillPhoneActivity::class.java,
                        arrayOf()
                    ).putExtra(
                        "page",
                        "1"
                    ).putExtra(
                        "phone",
                        bill.info?.landline?.number ?: ""
                    )
                )
            }
            // Tickets send their car card number under "param_barcode" rather than "bill_id" or
            // "phone".
            bill.billType == BillType.TICKET.value -> {
                startActivity(
                    IntentUtils.createIntent(
                        requireActivity(),
                        EltaVioActivity::class.java,
                        arrayOf()
                    ).putExtra(
                        "page",
                        "1"
                    ).putExtra(
                        "param_barcode",
                        bill.info?.ticket?.carCardNumber ?: ""
                    )
                )
            }
        }

    }

}
