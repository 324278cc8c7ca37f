/*
 * Shows the user's saved bank cards and IBAN rows in one vertical list, with a horizontal strip of
 * filter chips that picks which groups are visible. The presenter pushes data in through
 * onCardsLoaded and onIbansLoaded. Each call replaces that group in the master list rows and in
 * the adapter, though card groups are left out of the adapter when the active filter hides them.
 * CardRowAdapter keeps its own list, inserts one header object for each non-empty group, and sorts
 * by viewType so every header sits directly above its group. Tapping a row opens a three-action
 * sheet; edits return through onActivityResult and trigger presenter reloads.
 */
package debitcards

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.MenuBottomSheetModel
import app.binding.RecyclerRefreshBinding
import debitcards.DebitCardsFragment.CardRow.CardsHeaderRow
import debitcards.DebitCardsFragment.CardRow.DestinationCardRow
import debitcards.DebitCardsFragment.CardRow.DestinationHeaderRow
import debitcards.DebitCardsFragment.CardRow.OwnCardRow
import debitcards.DebitCardsFragment.CardRow.ShebaHeaderRow
import debitcards.DebitCardsFragment.CardRow.ShebaRow
import debitcards.DebitCardsFragment.CardRowView.DebitCardRowView
import debitcards.DebitCardsFragment.CardRowView.TextRowView
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity
import ir.mimelin.android.widget.DebitCardView
import ir.mimelin.android.widget.FilterCardView
import app.fragment.BaseFragment
import app.model.IbanInfo
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.verticalMargin
import app.debitcard.presenter.DebitCardView2
import app.sheets.CharitySheet
import app.sheets.DoneBottomSheetBuilder
import app.showcase.FilterCardAdapter
import app.ui.inquiry.LayoutParamsHelper
import app.util.FontUtils
import app.util.hide

@AndroidEntryPoint
class DebitCardsFragment : Hilt_DebitCardsFragment(), DebitCardsView {

    /**
     * Set in onCreateView, and initViews reads it, so initViews must run after onCreateView or
     * this access throws.
     */
    lateinit var binding: RecyclerRefreshBinding
    /**
     * Stays null until initViews, so presenter callbacks that arrive earlier only update rows
     * because of the safe calls.
     */
    var cardsAdapter: CardRowAdapter? = null
    /**
     * Master copy of every loaded card and IBAN row, whatever the filter. Switching filters
     * rebuilds the adapter from here. Only card and IBAN rows are added, never headers.
     */
    val rows = mutableListOf<CardRow>()

    /**
     * Only read by showRowOptions, to pick the title of the first sheet option.
     */
    var showsSingleCard = false

    /** The card a home-screen widget opened the screen at (CardsListActivity), scrolled to once it is listed. */
    var scrollToCardId: String? = null

    companion object {
        fun newInstance(): DebitCardsFragment = DebitCardsFragment()
    }

    /**
     * Attached in initViews before any load call, so its callbacks reach this view.
     */
    @Inject
    lateinit var mPresenter: DebitCardView2<DebitCardsView>
    /**
     * One item per chip, in strip order. Their selected flags are the only record of the active
     * filter, and onCardsLoaded and showEmptyState both read them. When no flag is set, both
     * methods behave as if ALL were chosen.
     */
    val filters: List<FilterCardView.Filter.BankCardItem> = listOf(
        FilterCardView.BankCardFilter.ALL,
        FilterCardView.BankCardFilter.MY_CARDS,
        FilterCardView.BankCardFilter.DESTINATION_CARDS,
        FilterCardView.BankCardFilter.MY_SHBAS,
    ).map { FilterCardView.Filter.BankCardItem(it) }.toList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {
        binding = RecyclerRefreshBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews(view: View) {
        // callbacks below keep the binding of this view
        val binding = this.binding
        // Must come before loadCards and showDefaultCard at the end of this method so results have
        // a view to land in.
        mPresenter.attachView(this)

        binding.titleText.text = getString(R.string.description_my_cards)

        binding.refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.sky_blue, R.color.successGreen)
        binding.refreshLayout.setOnRefreshListener {
            reloadCardsOnRefresh(binding)
        }

        binding.primaryList.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))

        // Starts empty; row clicks are forwarded with the tapped CardRow.
        cardsAdapter = CardRowAdapter(arrayListOf()) {
            showRowOptions(it)
        }
        binding.primaryList.adapter = cardsAdapter

        binding.secondaryList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Each chip tap clears the adapter and re-adds groups from rows. updateCards re-inserts
        // the headers, so MY_CARDS with two own cards gives [CardsHeaderRow, own1, own2] and an
        // item count of 3.
        binding.secondaryList.adapter = FilterCardAdapter(filters) {
            if (it is FilterCardView.Filter.BankCardItem){
                when (it.filter) {
                    FilterCardView.BankCardFilter.ALL -> {
                        cardsAdapter?.clearCards()
                        // The three calls each add their group and header and re-sort, so the
                        // final order is 0 through 5 by viewType no matter the call order.
                        cardsAdapter?.updateCards(rows.filter { it.viewType == OwnCardRow().viewType }, OwnCardRow().viewType)
                        cardsAdapter?.updateCards(rows.filter { it.viewType == DestinationCardRow().viewType }, DestinationCardRow().viewType)
                        cardsAdapter?.updateCards(rows.filter { it.viewType == ShebaRow().viewType }, ShebaRow().viewType)
                    }
                    FilterCardView.BankCardFilter.MY_CARDS -> {
                        cardsAdapter?.clearCards()
                        cardsAdapter?.updateCards(rows.filter { it.viewType == OwnCardRow().viewType }, OwnCardRow().viewType)
                    }
                    FilterCardView.BankCardFilter.DESTINATION_CARDS -> {
                        cardsAdapter?.clearCards()
                        cardsAdapter?.updateCards(rows.filter { it.viewType == DestinationCardRow().viewType }, DestinationCardRow().viewType)

                    }
                    FilterCardView.BankCardFilter.MY_SHBAS -> {
                        cardsAdapter?.clearCards()
                        cardsAdapter?.updateCards(rows.filter { it.viewType == ShebaRow().viewType }, ShebaRow().viewType)
                    }
                }
            }else if (it is FilterCardView.Filter.Other){
            }
            // The selection changes after the adapter rebuild but before the empty check, so
            // showEmptyState reads the filter that was just tapped.
            filters.forEach { it.selected = false }
            filters.firstOrNull { item ->  item == it}?.selected = true
            binding.secondaryList.adapter?.notifyDataSetChanged()
            binding.secondaryList.scrollToPosition(filters.lastIndex)
            if (cardsAdapter?.itemCount == 0) {
                showEmptyState()
            } else {
                hideEmptyState()
            }


        }

        // While the strip can still scroll toward its end, move events ask the parent not to
        // intercept, so horizontal swipes stay in the strip. Once it cannot, the parent is
        // released, the event is intercepted, and the listener removes itself for the rest of this
        // view's life.
        binding.secondaryList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener{
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val action = e.action

                if (binding.secondaryList.canScrollHorizontally(2)){
                    if (action == MotionEvent.ACTION_MOVE){
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    return false
                } else {
                    if (action == MotionEvent.ACTION_MOVE) {
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    binding.secondaryList.removeOnItemTouchListener(this)
                    return true
                }
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

        })

        // Both presenter requests fire once per initViews; their results come back through the
        // DebitCardsView callbacks below.
        mPresenter.loadCards()
        mPresenter.showDefaultCard()
    }

    /**
     * The itemIds 1, 2 and 3 given to the models at the bottom are the index values the listener
     * branches on.
     */
    private fun showRowOptions(row: CardRow) {
        val editText = if (showsSingleCard)
            R.string.title_change_default_card
        else
            R.string.title_set_as_default

        // The non-null assertion throws if the fragment has no base activity when a row is tapped.
        CharitySheet(baseActivity!!)
            .setListener { index ->
                when (index) {
                    1 ->  {
                        when(row) {
                            is OwnCardRow -> {
                                // A row with no card passes an empty string.
                                showMessage2(row.card?.shareText ?: "")
                            }
                            is DestinationCardRow -> {
                                showMessage2(row.card?.shareText ?: "")
                            }
                            is ShebaRow -> {
                                showMessage2(row.sheba?.describe() ?: "")
                            }
                            else -> {}
                        }
                    }
                    2 -> {
                        when (row) {
                            is OwnCardRow -> {
                                // All three edit launches use request code 48696, which
                                // onActivityResult maps to showDefaultCard. Own cards open page 0
                                // and destination cards open page 1, with owns_the_card set to
                                // match.
                                startActivityForResult(
                                    intentFor<AddCardActivity>()
                                        .putExtra("owns_the_card", true)
                                        .putExtra("page", 0)
                                        .putExtra("param_object", row.card)
                                        .setAction("action_edit"), 48696)
                            }
                            is DestinationCardRow -> {
                                startActivityForResult(
                                    intentFor<AddCardActivity>()
                                        .putExtra("owns_the_card", false)
                                        .putExtra("page", 1)
                                        .putExtra("param_object", row.card)
                                        .setAction("action_edit"), 48696)
                            }
                            is ShebaRow -> {
                                startActivityForResult(
                                    intentFor<AddShebaActivity>()
                                        .putExtra("param_object", row.sheba)
                                        .putExtra("page", 0)
                                        .setAction("action_edit"), 48696)
                            }
                            else -> {}
                        }
                    }
                    // Removal is deferred to a confirmation sheet.
                    3 ->  {
                        handleRowRemove(row)
                    }
                }
            }
            .addModel(MenuBottomSheetModel(iconRes = R.drawable.ic_shield_done_outline,titleRes = editText, itemId = 1))
            .addModel(MenuBottomSheetModel(iconRes = R.drawable.ic_edit,titleRes = R.string.title_edit, itemId = 2))
            .addModel(MenuBottomSheetModel(
                iconColorRes = R.color.colorPrimary,
                textColorRes = R.color.colorPrimary,
                iconRes = R.drawable.ic_trash,
                titleRes = R.string.title_remove,
                itemId = 3))
            .show()
    }

    /**
     * Resets the chips to ALL before fetching, so the reloaded card groups all pass the filter
     * checks in onCardsLoaded.
     */
    private fun reloadCardsOnRefresh(binding: RecyclerRefreshBinding) {
        filters.forEach { it.selected = false }
        filters.firstOrNull { it.filter == FilterCardView.BankCardFilter.ALL }?.selected = true
        binding.secondaryList.adapter?.notifyDataSetChanged()
        mPresenter.fetchCardsList()
        mPresenter.showDefaultCard()
    }

    override fun showRefreshing() {
        // Posted to the view's queue, so the change runs after pending layout work instead of
        // immediately.
        binding.refreshLayout.post {
            binding.refreshLayout.isRefreshing = true
        }
    }

    override fun hideRefreshing() {
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Only RESULT_OK results are handled; cancelled screens leave the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                12385, 48696 -> mPresenter.showDefaultCard()
                12486, 48654 -> mPresenter.fetchCardsList()
            }
        }
    }

    /**
     * Every card lands in exactly one group, split on isOwnsTheCard. For example, with MY_SHBAS
     * selected both adapter updates are skipped. rows is still refreshed, so a later tap on
     * MY_CARDS shows the new cards.
     */
    override fun onCardsLoaded(debitCards: List<DebitCard>) {
        val ownsCards = debitCards.filter { it.isOwnsTheCard }
        val destinationCards = debitCards.filter { !it.isOwnsTheCard }

        rows.removeAll { it.viewType == DestinationCardRow().viewType }
        rows.removeAll { it.viewType == OwnCardRow().viewType }
        // The rows and the adapter get separate row objects. rows is only filtered by viewType, so
        // the two copies never need to be the same instances.
        rows.addAll(ownsCards.map { OwnCardRow().apply { card = it } })
        rows.addAll(destinationCards.map { DestinationCardRow().apply { card = it } })

        val selectedFilter = filters.firstOrNull { it.selected }?.filter
        if (selectedFilter != FilterCardView.BankCardFilter.DESTINATION_CARDS && selectedFilter != FilterCardView.BankCardFilter.MY_SHBAS) {
            cardsAdapter?.updateCards(ownsCards.map { OwnCardRow().apply { card = it } }, OwnCardRow().viewType)
        }
        if (selectedFilter != FilterCardView.BankCardFilter.MY_CARDS && selectedFilter != FilterCardView.BankCardFilter.MY_SHBAS) {
            cardsAdapter?.updateCards(destinationCards.map { DestinationCardRow().apply { card = it } },DestinationCardRow().viewType)
        }
        // Because cardsList includes headers, the index is already an adapter position:
        // [CardsHeaderRow, A, B] with scrollToCardId equal to B's id gives 2. The id is cleared
        // only after a match, so a card hidden by the current filter is still sought on the next
        // load. IBAN rows yield a null id and never match a set id.
        cardsAdapter?.cardsList?.indexOfFirst { ((it as? OwnCardRow)?.card ?: (it as? DestinationCardRow)?.card)?.id == scrollToCardId }
            ?.takeIf { scrollToCardId != null && it >= 0 }?.let { binding.primaryList.scrollToPosition(it); scrollToCardId = null }
        if (cardsAdapter?.itemCount == 0) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    /**
     * The empty check uses the adapter count as it stands now, before any reload the presenter
     * call may deliver.
     */
    override fun onCardDeleted(card : DebitCard) {
        mPresenter.showDefaultCard()
        if (cardsAdapter?.itemCount == 0) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    /**
     * Unlike the card groups, the IBAN group goes into the adapter whatever filter is active.
     */
    override fun onIbansLoaded(ibans: List<IbanInfo>) {
        rows.removeAll { it.viewType == ShebaRow().viewType }
        rows.addAll(ibans.map { ShebaRow().apply { sheba = it } })
        cardsAdapter?.updateCards(ibans.map { ShebaRow().apply { sheba = it } }, ShebaRow().viewType)
        if (cardsAdapter?.itemCount == 0) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    /**
     * The empty check runs on the current adapter contents, not on the fetched result.
     */
    override fun onIbanDeleted(userIban: IbanInfo) {
        mPresenter.fetchCardsList()
        if (cardsAdapter?.itemCount == 0) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    /**
     * Nothing is passed to the presenter until the user taps the done button on the confirmation
     * sheet. Card rows hand their DebitCard to onCardSaved, and IBAN rows hand their IbanInfo to
     * onCardDeleted.
     */
    private fun handleRowRemove(row: CardRow) {
        when(row) {
            is OwnCardRow -> {
                val message = getString(R.string.remove_card_confirm, row.card?.cardNumber)
                DoneBottomSheetBuilder(baseActivity!!)
                    .setDescription(description = message)
                    .setDoneTextRes(R.string.title_remove)
                    .setOnDoneClickListener { mPresenter.onCardSaved(row.card) }
                    .setupAndShow()
            }
            is DestinationCardRow -> {
                val message = getString(R.string.remove_card_confirm, row.card?.cardNumber)
                DoneBottomSheetBuilder(baseActivity!!)
                    .setDescription(description = message)
                    .setDoneTextRes(R.string.title_remove)
                    .setOnDoneClickListener { mPresenter.onCardSaved(row.card) }
                    .setupAndShow()
            }
            is ShebaRow -> {
                val message = getString(R.string.remove_sheba_confirm, row.sheba?.iban)
                DoneBottomSheetBuilder(baseActivity!!)
                    .setDescription(description = message)
                    .setDoneTextRes (R.string.title_remove)
                    .setOnDoneClickListener { mPresenter.onCardDeleted(row.sheba) }
                    .setupAndShow()
            }
            else -> {}
        }
    }

    /**
     * The message follows the active chip, and no selection falls back to the ALL text. It
     * overwrites titleText, replacing the title set in initViews; hideEmptyState only hides the
     * empty view and leaves this text in place.
     */
    fun showEmptyState() {
        val text = when (filters.firstOrNull { it.selected }?.filter) {
            null, FilterCardView.BankCardFilter.ALL -> getString(R.string.text_no_card_or_sheba)
            FilterCardView.BankCardFilter.MY_CARDS -> getString(R.string.text_no_own_card)
            FilterCardView.BankCardFilter.DESTINATION_CARDS -> getString(R.string.text_no_own_card)
            FilterCardView.BankCardFilter.MY_SHBAS -> getString(R.string.description_my_cards)
        }

        binding.titleText.text = text
        binding.emptyState.visibility = View.VISIBLE
    }

    fun hideEmptyState() {
        binding.emptyState.hide()
    }

    /**
     * Public entry points that let a host reach the presenter without touching it directly.
     */
    fun reloadCards() {
        mPresenter.showDefaultCard()
    }

    fun refreshCards() {
        mPresenter.fetchCardsList()
    }

    /**
     * Each viewType is unique per subtype and does two jobs: it is the RecyclerView view type, and
     * it is the sort key in updateCards. Even numbers are headers and each odd number is the group
     * below its header (0 then 1, 2 then 3, 4 then 5). Card rows are classes, so reading a
     * viewType means building a throwaway instance. Headers are singletons, so remove and add act
     * on one shared object.
     */
    sealed class CardRow {
        abstract val viewType: Int

        companion object Factory {
            /**
             * Builds an instance only so onCreateViewHolder can tell header kinds from card kinds.
             * Any unknown value falls back to CardsHeaderRow and therefore gets a text view.
             */
            fun create(viewType: Int): CardRow = when(viewType) {
                OwnCardRow().viewType -> {
                    OwnCardRow()
                }
                DestinationCardRow().viewType -> {
                    DestinationCardRow()
                }
                ShebaRow().viewType -> {
                    ShebaRow()
                }
                DestinationHeaderRow.viewType -> {
                    DestinationHeaderRow
                }
                ShebaHeaderRow.viewType -> {
                    ShebaHeaderRow
                }
                else -> CardsHeaderRow
            }
        }

        class OwnCardRow : CardRow() {
            override val viewType: Int = 1
            var card: DebitCard? = null
        }

        class DestinationCardRow: CardRow() {
            override val viewType: Int
                get() = 3
            var card: DebitCard? = null
        }

        class ShebaRow : CardRow() {
            override val viewType: Int
                get() = 5
            var sheba: IbanInfo? = null
        }

        /**
         * Header labels are mutable state on a singleton, so a change is seen by every list that
         * shows this header.
         */
        object DestinationHeaderRow : CardRow() {
            override val viewType: Int
                get() = 2
            var label = "کارت\u200cهای مقصد"
        }

        object CardsHeaderRow : CardRow() {
            override val viewType: Int
                get() = 0
            var label = "کارت\u200cهای من"
        }

        object ShebaHeaderRow : CardRow() {
            override val viewType: Int
                get() = 4
            var label = "شباهای من"
        }
    }

    /**
     * Wraps the concrete view so the holder can branch on its kind in bind.
     */
    sealed class CardRowView(val itemView: View) {

        class DebitCardRowView(val debitCardView: DebitCardView) : CardRowView(debitCardView)

        class TextRowView(val textView: TextView) : CardRowView(textView)
    }

    /**
     * cardsList is the list the adapter draws from, and it is public: the fragment reads it to
     * find the scroll position.
     */
    class CardRowAdapter constructor (
        val cardsList: MutableList<CardRow>,
        private val onItemClickListener: (CardRow) -> Unit
    ) : RecyclerView.Adapter<CardRowAdapter.CardRowViewHolder>() {

        @SuppressLint("NotifyDataSetChanged")
        fun updateCards(newCards: List<CardRow>, viewType: Int) {
            cardsList.removeAll { it.viewType == viewType }
            if (newCards.isNotEmpty()) {
                when(newCards.last()) {
                    is OwnCardRow -> {
                        // Removing first keeps exactly one copy of the header when a group is
                        // reloaded.
                        cardsList.remove(CardsHeaderRow)
                        cardsList.add(CardsHeaderRow)
                    }
                    is DestinationCardRow -> {
                        cardsList.remove(DestinationHeaderRow)
                        cardsList.add(DestinationHeaderRow)
                    }
                    is ShebaRow -> {
                        cardsList.remove(ShebaHeaderRow)
                        cardsList.add(ShebaHeaderRow)
                    }
                    else -> {}
                }
                cardsList.addAll(newCards)
                if (cardsList.size > 1) {
                    // sortWith is stable, so rows of one group keep the order they were passed in.
                    cardsList.sortWith(compareBy { it.viewType })
                }
            } else {
                when(viewType) {
                    OwnCardRow().viewType -> {
                        cardsList.remove(CardsHeaderRow)
                    }
                    DestinationCardRow().viewType -> {
                        cardsList.remove(DestinationHeaderRow)
                    }
                    ShebaRow().viewType -> {
                        cardsList.remove(ShebaHeaderRow)
                    }
                }
            }
            // One full refresh covers every case above, including header moves.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun clearCards() {
            // Headers go too; the next updateCards for each group adds them back.
            cardsList.clear()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardRowViewHolder {
            // The int from getItemViewType is mapped back to a row kind. Headers get a bare
            // TextView and every card or IBAN row gets a DebitCardView.
            val cardRowView = when(CardRow.create(viewType)) {
                CardsHeaderRow, DestinationHeaderRow, ShebaHeaderRow -> {
                    val textView = TextView(parent.context)
                    CardRowViewHolder(TextRowView(textView))
                }
                else -> {
                    val debitCardView = DebitCardView(parent.context)
                    CardRowViewHolder(DebitCardRowView(debitCardView))
                }
            }
            return cardRowView
        }

        override fun onBindViewHolder(holder: CardRowViewHolder, position: Int) {
            holder.bind(cardsList[position])
        }

        override fun getItemCount(): Int {
            return cardsList.size
        }

        /**
         * The when covers every subtype of the sealed class, so no else is needed. Its values are
         * the same ones create expects.
         */
        override fun getItemViewType(position: Int): Int {
            return when(cardsList[position]) {
                is OwnCardRow -> OwnCardRow().viewType
                is DestinationCardRow -> DestinationCardRow().viewType
                is ShebaRow -> ShebaRow().viewType
                is CardsHeaderRow -> CardsHeaderRow.viewType
                is DestinationHeaderRow -> DestinationHeaderRow.viewType
                is ShebaHeaderRow -> ShebaHeaderRow.viewType
            }
        }

        /**
         * Declared inner so bind can reach the adapter's click callback.
         */
        inner class CardRowViewHolder(private val mItemView: CardRowView) : RecyclerView.ViewHolder(mItemView.itemView) {

            fun bind(cardRowModel: CardRow) {
                when (mItemView) {
                    is DebitCardRowView -> {
                        // Layout params are set again on every bind because holders are recycled
                        // between positions. Each card is 196dp tall with 16dp side margins and
                        // 8dp top and bottom margins.
                        mItemView.debitCardView.layoutParams = FrameLayout.LayoutParams(
                            matchParent,
                            mItemView.debitCardView.context.dip(196)
                        ).apply {
                            horizontalMargin = mItemView.debitCardView.context.dip(16)
                            verticalMargin = mItemView.debitCardView.context.dip(8)
                        }

                        mItemView.debitCardView.container.layoutParams = FrameLayout.LayoutParams(
                            matchParent,
                            mItemView.debitCardView.context.dip(196)
                        )

                        mItemView.debitCardView.apply {
                            // The listener is replaced on each bind so a recycled view reports the
                            // row it now shows, not the one it showed before.
                            setOnItemClickListener {
                                onItemClickListener(cardRowModel)
                            }
                        }
                        mItemView.debitCardView.bind(cardRowModel)
                    }
                    is TextRowView -> {
                        // Styling is reapplied on each bind, same as for card views: bold, 16sp,
                        // end-aligned, with a trailing icon 8dp from the text.
                        mItemView.textView.apply {
                            layoutParams = LayoutParamsHelper.createLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT.toFloat(),
                                Gravity.END,
                                topMargin = 8f,
                                rightMargin = 16f,
                                bottomMargin = 8f,
                            )
                            setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                            typeface = FontUtils.getBoldFont(context)
                            setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16f)
                            setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_back,0)
                            compoundDrawablePadding = dip(8)

                        }
                        // Card and IBAN rows never reach a TextRowView, because create maps them
                        // to DebitCardRowView. Their empty branch only makes the when cover every
                        // subtype.
                        when (cardRowModel) {
                            is OwnCardRow, is DestinationCardRow, is ShebaRow -> {

                            }
                            is CardsHeaderRow -> {
                                mItemView.textView.text = cardRowModel.label
                            }
                            is DestinationHeaderRow -> {
                                mItemView.textView.text = cardRowModel.label
                            }
                            is ShebaHeaderRow -> {
                                mItemView.textView.text = cardRowModel.label
                            }
                        }
                    }
                }

            }
        }
    }
}
