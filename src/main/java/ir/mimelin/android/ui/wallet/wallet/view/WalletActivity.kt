/*
 * Shows the user's wallet: a toolbar, a divider and a pull-to-refresh container holding a credit
 * list, all filled by an injected transactions presenter. onCreate attaches the presenter, turns
 * on the refresh spinner and asks for the status and the first page of credit transactions, then
 * builds the layout. The presenter answers through showUser, showTransactions, appendTransactions
 * and hideProgress. The balance from showUser is kept for the increase button, and a pull to
 * refresh repeats both requests and sets the adapter up again.
 */
package ir.mimelin.android.ui.wallet.wallet.view

import ir.mimelin.android.ui.base.view.BaseActivity
import android.os.Bundle
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.phone.ui.createToolbar
import app.credit.CreditView
import app.credit.CreditListView
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import ir.mimelin.android.widget.CreditTransferWithWalletAddressBottomSheet
import ir.mimelin.android.widget.DividerView
import javax.inject.Inject
import app.model.UserProfile
import app.model.WalletItem
import splitties.dimensions.dip
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import transactions.TransactionsView
import app.presenter.transactions.TransactionsPresenterView

/**
 * Implements TransactionsView so the presenter can push the profile, transaction pages and
 * progress state back into this screen.
 */
@AndroidEntryPoint
class WalletActivity : Hilt_WalletActivity(), TransactionsView {

    @Inject
    lateinit var mPresenter: TransactionsPresenterView<TransactionsView>

    lateinit var ui: CreditView
    private var hasMorePages: Boolean = false
    /**
     * Credit balance from the last showUser call, in the same currentTenth value shown on the
     * card; stays 0 until the first call.
     */
    private var balance: Int = 0
    /**
     * Created first in onCreate because showProgress, called soon after, sets its refreshing flag.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private val walletTransaction = Transaction()
    /**
     * Type sent with every page the adapter asks for; no shown code changes it from "credit".
     */
    private var transactionType: String = "credit"

    override fun showProgress() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun showUser(user: UserProfile) {
        balance = user.credit.currentTenth
        ui.showCard(
            user.walletAddress.orEmpty(),
            user.name.orEmpty(),
            user.credit.currentTenth.toString()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeRefreshLayout = SwipeRefreshLayout(this)
        // Attached before any request so the presenter has a view to answer to.
        mPresenter.attachView(this)
        presenter = mPresenter

        ui = CreditListView(this)
        showProgress()
        mPresenter.showStatus()
        // Page 0 of credit transactions; the result arrives through showTransactions.
        mPresenter.loadTransactions(0, "credit")
        setContentView(verticalLayout {
            addView(
                createToolbar(R.string.wallet).root,
                LinearLayout.LayoutParams(matchParent, wrapContent)
            )
            addView(DividerView(context), LinearLayout.LayoutParams(matchParent, dip(1)))
            addView(swipeRefreshLayout.apply {
                addView(ui.getRoot(),
                    LinearLayout.LayoutParams(matchParent, matchParent).also {
                        it.topMargin = dip(16)
                    })
            }, LinearLayout.LayoutParams(matchParent, matchParent))
        })

        // The adapter's callback passes the page to load next; hasMorePages is passed as its value
        // at this moment.
        ui.setupAdapter(this, {
            mPresenter.loadTransactions(it, transactionType)
        }, hasMorePages)
        CreditTransferWithWalletAddressBottomSheet(this)
        AddCreditBottomSheet(this)
        ui.setIncreaseListener {
            onCreditIncrease(balance.toString())
        }
        // A refresh reloads the status and page 0, then sets the adapter up again with the current
        // hasMorePages.
        swipeRefreshLayout.setOnRefreshListener {
            mPresenter.showStatus()
            mPresenter.loadTransactions(0, "credit")
            ui.setupAdapter(this, {
                mPresenter.loadTransactions(it, transactionType)
            }, hasMorePages)
        }

    }

    override fun hideProgress() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showTransactions(data: ArrayList<WalletItem>) {
        // Sets hasMorePages to true for a non-empty list whose size is a multiple of 10, such as
        // 20, and to false for an empty list or a size like 25.
        hasMorePages = data.size != 0 && data.size % 10 == 0
        ui.replaceCredits(data)
    }

    /**
     * Adds another page to the list and leaves hasMorePages unchanged.
     */
    override fun appendTransactions(response: ArrayList<WalletItem>) {
        ui.appendCredits(response)
    }

    companion object

}
