/*
 * Shows a pull-to-refresh list of debit cards filtered by ownership and lets the user add, edit,
 * share or remove a card through bottom sheets. The injected presenter loads cards and reports
 * back through showCards, onCardRemoved and the loading methods. It is attached in onViewCreated
 * and detached in onDestroyView. Add and edit run in AddCardActivity; its result carries the card
 * in "param_object" and is merged into the adapter without a reload. The ownsTheCard flag from the
 * arguments goes to every load and to the edit screen, and picks menu titles and ids.
 */
package app.debitcard.ui

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.BaseFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sheets.CharitySheet
import app.sheets.DoneBottomSheetBuilder
import app.bottomsheet.MenuBottomSheetModel
import app.ui.inquiry.ItemClickCallback
import app.ui.inquiry.RecyclerClickListener
import app.util.logInfo
import debitcard.presenter.DebitCardView2
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import org.jetbrains.anko.support.v4.intentFor

@AndroidEntryPoint
open class CardListFragment : Hilt_CardListFragment(), CardListView {

    companion object {
        /**
         * Request codes that let onActivityResult tell an add result from an edit result.
         */
        private const val REQUEST_ADD_CARD = 10354
        private const val REQUEST_EDIT_CARD = 42156

    }

    @Inject
    lateinit var mPresenter: DebitCardView2<CardListView>
    private var adapter: DebitCardAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Stays false unless the arguments carry "owns_the_card"; it decides which card set is loaded
     * and which added cards are kept.
     */
    private var ownsTheCard: Boolean = false
    /**
     * Card id still waiting for a scroll; scrollToCard keeps it when no matching card is loaded
     * yet, and showCards retries it after each non-empty load.
     */
    private var scrollToCardId: String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored; an OK result without extras shows a message
        // instead.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.extras != null) {
                if (requestCode == REQUEST_ADD_CARD) {

                    val debitCard = data.getSerializableExtra("param_object") as DebitCard
                    // A new card whose ownership differs from this list is dropped, so a card with
                    // isOwnsTheCard false never shows in the owned list. The empty state is hidden
                    // when the list goes from zero to one card.
                    if (debitCard.isOwnsTheCard == ownsTheCard) {
                        if (adapter?.itemCount == 0) {
                            hideEmptyState()
                        }
                        adapter?.insertCard(debitCard)
                    }
                } else if (requestCode == REQUEST_EDIT_CARD) {
                    // The edit screen echoes back the position sent as "page"; -1 means it is
                    // missing, and nothing is replaced.
                    val debitCard = data.getSerializableExtra("param_object") as DebitCard?
                    val position = data.getIntExtra("page", -1)
                    if (position != -1 && debitCard != null) {
                        adapter?.replaceCard(debitCard, position)
                    }
                }
            } else {
                showMessageRes(2131953021)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            if (it.containsKey("owns_the_card")) {
                ownsTheCard = it.getBoolean("owns_the_card")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_my_cards, container, false)
    }

    override fun onDestroyView() {
        logInfo("BaseFragment onDestroyView")
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun initViews(view: View) {
        (this.view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setColorSchemeResources(
            2131099816, 2131099851, 2131099865)
        (this.view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout)
            .setOnRefreshListener { mPresenter.loadDebitCards(ownsTheCard) }
        (this.view?.findViewById<View>(R.id.rv) as RecyclerView).addOnItemTouchListener(RecyclerClickListener(activity,
            this.view?.findViewById<View>(R.id.rv) as RecyclerView,
            object : ItemClickCallback {
                override fun onItemLongClick(view: View, position: Int) {
                }

                // The tapped position travels with the card, so edit and remove can later update
                // that same adapter row.
                override fun onItemClick(view: View, position: Int) {
                    adapter?.getCard(position)?.let { showCardOptions(it, position) }
                }
            }))
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        (this.view?.findViewById<View>(R.id.rv) as RecyclerView).layoutManager = layoutManager
        // Starts empty and is filled when the presenter calls showCards.
        adapter = DebitCardAdapter(items = arrayListOf(), context = baseActivity!!)
        (this.view?.findViewById<View>(R.id.rv) as RecyclerView).adapter = adapter

        initListeners()
        mPresenter.loadDebitCards(ownsTheCard)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with detachView in onDestroyView, so the presenter holds this view only while the
        // fragment's view exists.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initListeners() {}

    /**
     * Clears before adding, so a refresh replaces the list rather than duplicating cards; a
     * pending scroll is retried only when cards arrived.
     */
    override fun showCards(cards: List<DebitCard>) {
        adapter?.clearCards()
        adapter?.addCards(cards)
        if (cards.isEmpty()) {
            showEmptyState()
        } else {
            hideEmptyState()
            scrollToCardId?.let { scrollToCard(it) }
        }
    }

    /**
     * Shows the empty state once the last card has been removed.
     */
    override fun onCardRemoved(position: Int) {
        adapter?.removeCard(position)
        if (adapter?.itemCount == 0) {
            showEmptyState()
        }
    }

    override fun hideLoading() {
        (view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
    }

    /**
     * Deferred with post, so the spinner is switched on in a later UI-thread pass rather than
     * during the current one.
     */
    override fun showProgress2() {
        (view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout).post {
            (view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = true
        }
    }

    private fun hideEmptyState() {
        (view?.findViewById<View>(R.id.emptyState) as LinearLayout).visibility = View.GONE
    }

    private fun showEmptyState() {
        (view?.findViewById<View>(R.id.emptyState) as LinearLayout).visibility = View.VISIBLE
    }

    /**
     * Walks the cards in order, counting positions, and scrolls to the first id match; with cards
     * [a, b, c] and id "c" it scrolls to position 2 and clears the pending id. With no match, an
     * empty list or no adapter, the id stays stored for showCards; a null id clears it.
     */
    fun scrollToCard(cardId: String?) {
        logInfo("BaseFragment , scrollToCard $cardId")

        scrollToCardId = cardId
        var position = 0

        if (cardId != null && cardId != "" && adapter != null) {
            if (adapter!!.itemCount != 0) {
                for (card in adapter!!.getCards()) {
                    if (cardId == card.id) {
                        layoutManager?.smoothScrollToPosition(view?.findViewById<RecyclerView>(R.id.rv), null, position)
                        scrollToCardId = null
                        break
                    }
                    position++
                }
            }
        }

        logInfo("BaseFragment , scrollToCard pos = $position")
    }

    /**
     * The card and share entries use id 1 or 2 and 3 or 4 depending on ownsTheCard, so the
     * listener treats both ids of each pair alike.
     */
    private fun showCardOptions(debitCard: DebitCard, position: Int) {
        CharitySheet(baseActivity!!)
            .setListener(object : CharitySheet.PositionListener {
                override fun onPositionSelected(itemId: Int) {
                    when (itemId) {
                        1, 2 -> {
                            showMessageRes(2131951909)
                        }
                        // Shows the card's shareText, or a fallback message when it is null.
                        3, 4 -> {
                            val text = debitCard.shareText
                            if (text != null) showMessage2(text)
                            else showMessageRes(2131952962)
                        }
                        5 -> {
                            // Edit mode passes the card, its ownership flag and its row; the
                            // result comes back under REQUEST_EDIT_CARD.
                            startActivityForResult(intentFor<AddCardActivity>()
                                .putExtra("owns_the_card", ownsTheCard)
                                .putExtra("page", position)
                                .putExtra(
                                    "param_object",
                                    debitCard).setAction("action_edit"),
                                REQUEST_EDIT_CARD)
                        }
                        // Removal waits for confirmation rather than happening at once.
                        6 -> showRemoveDialog(debitCard, position)
                    }
                }
            })
            .addModel(MenuBottomSheetModel(
                iconRes = R.drawable.ic_card_24,
                titleRes = if (ownsTheCard) {
                    2131953070
                } else {
                    2131953075

                },
                itemId = if (ownsTheCard) {
                    1
                } else {
                    2
                })
            )
            .addModel(
                MenuBottomSheetModel(
                    iconRes = R.drawable.ic_share_24,
                    titleRes = if (ownsTheCard) {
                        2131952927
                    } else {
                        2131952926
                    },
                    itemId = if (ownsTheCard) {
                        3
                    } else {
                        4
                    }
                )
            )

            .addModel(
                MenuBottomSheetModel(
                    iconRes = R.drawable.ic_edit_24,
                    titleRes = 2131952066,
                    itemId = 5
                )
            )

            .addModel(
                MenuBottomSheetModel(
                    iconColorRes = 2131099816,
                    textColorRes = 2131099816,
                    iconRes = R.drawable.ic_bin_18,
                    titleRes = 2131952002,
                    itemId = 6
                )
            )
            .show()
    }

    /**
     * Only the done button reaches the presenter, passing the card with its row position so the
     * matching row can be removed.
     */
    private fun showRemoveDialog(
        debitCard: DebitCard,
        position: Int,
    ) {

        DoneBottomSheetBuilder(baseActivity!!)
            .setDescription(getString(2131952811,
                debitCard.cardNumber))
            .setDoneTextRes(2131952002)
            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                override fun onDoneClick() {
                    mPresenter.onDebitCardDeleted(debitCard, position)
                }
            }).setupAndShow()
    }
}
