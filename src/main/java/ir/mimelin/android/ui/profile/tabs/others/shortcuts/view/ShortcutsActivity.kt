/*
 * Shows the user's saved transactions as a list of shortcuts, where tapping one opens a two-option
 * sheet whose choice is sent to the presenter. The presenter delivers the list through
 * showTransactions and removals through onItemDeleted. The activity keeps its own copy of the
 * transactions in the same order as the adapter rows, so a click position or delete index refers
 * to the same entry in both. The presenter is attached in onCreate before initViews calls
 * clearState on it, and is detached in onDestroy.
 */
package ir.mimelin.android.ui.profile.tabs.others.shortcuts.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.ListItemModel
import app.bottomsheet.MenuBottomSheetModel
import app.ui.inquiry.ItemClickCallback
import app.ui.inquiry.RecyclerClickListener
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.utils.getColorCompat
import javax.inject.Inject
import app.model.payment.IncreaseCreditItem
import app.sheets.CharitySheet
import app.shortcuts.ShortcutAdapter
import app.shortcuts.ShortcutsView
import app.transaction.TransactionPresenterContract

class ShortcutsActivity : Hilt_ShortcutsActivity(), ShortcutsView {

    @Inject
    lateinit var mPresenter: TransactionPresenterContract<ShortcutsView>
    /**
     * Created only in setupRecyclerView, so a showTransactions call before that fills the
     * transactions list but adds no rows.
     */
    private var adapter: ShortcutAdapter? = null

    /**
     * Mirrors the adapter rows index for index; the click handler and onItemDeleted both depend on
     * this alignment.
     */
    private val transactions = ArrayList<Transaction>()

    /**
     * Replaces the whole list: it clears the adapter and the copy, then builds one row per
     * transaction, so empty input leaves an empty screen.
     */
    override fun showTransactions(shortcuts: ArrayList<Transaction>) {
        adapter?.clearItems()
        val shortcutList = ArrayList<ListItemModel>()
        transactions.clear()
        transactions.addAll(shortcuts)
        for (t in shortcuts) {
            val item = ListItemModel(
                rightIconRes = t.typeIcon, iconColorRes = t.typeColor, leftIconRes = R.drawable.ic_delete,
                titleColor = getColorCompat(R.color.colorTextSecondary),
                title = t.titleText(),
                rightIconColorRes = R.color.colorTextDark,
                titleGravity = 2,
                subTitleGravity = 2,
                iconShape = 1
            )
            // With a description the row gets item type 2, a subtitle and a single-line title;
            // when descriptionByType returns null it gets type 1 with only a title.
            t.descriptionByType()?.let { n ->
                item.itemType = 2
                item.subTitle = n
                item.isSingleLineTitle = true
            } ?: run {
                item.itemType = 1
            }
            shortcutList.add(item)
        }
        adapter?.addItems(shortcutList)
    }

    /**
     * Removes the entry at the same index from the copy and the adapter to keep them aligned; an
     * index outside the list makes removeAt throw IndexOutOfBoundsException.
     */
    override fun onItemDeleted(index: Int) {
        transactions.removeAt(index)
        adapter?.removeItem(index)
    }

    /**
     * Item id 10100 replays the shortcut through dispatchShortcut, 10110 passes the transaction
     * and its row index to applyTransaction, and any other id does nothing.
     */
    private fun onItemClicked(transaction: Transaction, index: Int) {
        CharitySheet(this).setListener(object : CharitySheet.PositionListener {
            override fun onPositionSelected(itemId: Int) {
                when (itemId) {
                    10100 -> dispatchShortcut(transaction)
                    10110 -> {
                        mPresenter.applyTransaction(transaction, index)
                    }
                }
            }
        })
            .addModel(
                MenuBottomSheetModel(
                    2131099790,
                    iconRes = R.drawable.bg_rounded_next, titleRes = R.string.check_balance, itemId = 10100
                )
            )
            .addModel(
                MenuBottomSheetModel(
                    2131099816, 2131099816,
                    R.drawable.bg_rounded_buy_sell, R.string._1_2_sub_users, 10110
                )
            ).show()
    }

    /**
     * The first matching type flag wins, checked in the order top-up, internet package, bill,
     * charity, credit. If details or the matching sub-part is null, a null request reaches the
     * presenter, and for charity and credit a null priceToman() throws at the !!.
     */
    private fun dispatchShortcut(transaction: Transaction) {
        if (transaction.isTopUp) {
            val transactionRequest = transaction.details?.topUp?.toRequest()
            transactionRequest?.priceRial = transaction.priceRial
            mPresenter.sendMobileTopUp(transactionRequest)
        } else if (transaction.isMobileInternetPackage) {
            val transactionRequest = transaction.details?.mobilePackage?.toRequest()
            transactionRequest?.priceRial = transaction.priceRial
            mPresenter.showCardInfo(transactionRequest)
        } else if (transaction.isBill) {
            // bill shortcuts are not dispatched from here
        } else if (transaction.isCharity) {
            val transactionRequest = transaction.details?.charity?.toRequest()
            transactionRequest?.amount = transaction.priceToman()!!
            mPresenter.showTransferResult(transactionRequest)
        } else if (transaction.isAddCredit) {
            val value = IncreaseCreditItem()
            value.value = transaction.priceToman()!!
            mPresenter.showPaymentError(value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shortcuts)

        // Must come before initViews, which calls clearState on the presenter.
        mPresenter.attachView(this)
        // Re-paying a shortcut goes through the shared checkout, which pays through this presenter
        presenter = mPresenter
        initViews()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }

        setupRecyclerView()
        // Runs after the recycler view and adapter exist.
        mPresenter.clearState()
    }

    private fun setupRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.addOnItemTouchListener(
            RecyclerClickListener(
                this, rv, object : ItemClickCallback {
                    // The position indexes the transactions copy, which works only while it
                    // matches the adapter rows.
                    override fun onItemClick(v: View, position: Int) {
                        val item = transactions[position]
                        onItemClicked(item, position)
                    }

                    override fun onItemLongClick(view: View, position: Int) {

                    }
                }
            )
        )
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Starts with no rows until showTransactions fills it.
        adapter = ShortcutAdapter(arrayListOf(), this)
        rv.adapter = adapter
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the presenter drops this view before it is torn down.
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object
}
