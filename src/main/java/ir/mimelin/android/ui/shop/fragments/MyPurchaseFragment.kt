/*
 * Shows the user's transactions in a list, with an empty-state page centred over it. initViews
 * needs emptyState and recyclerView from onCreateView; it fills the adapter with five loading
 * placeholders and asks ShopActivity to load transactions, and load-more requests use the same
 * call. showTransactions replaces the list and toggles the empty state. When the purchaseId
 * argument matches an item, it also logs a purchase event and opens that item's detail.
 */
package ir.mimelin.android.ui.shop.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import com.google.gson.Gson
import app.phone.ui.createErrorPageForView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.shop.self.ShopActivity
import java.util.ArrayList
import app.shop.model.ShopTransactionInfo
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView
import app.shop.adapter.TransactionAdapter
import app.util.hide
import app.util.show

class MyPurchaseFragment : BaseFragment(), TransactionAdapter.LoadMoreListener {
    private var adapter: TransactionAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyState: Ui
    private lateinit var mActivity: ShopActivity
    private var purchaseId: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {

        return requireContext().frameLayout {
            layoutDirection=View.LAYOUT_DIRECTION_RTL
            backgroundResource = R.color.colorPrimaryBg
            // The button goes to the wallet tab through MainActivity and then finishes the hosting
            // activity.
            emptyState = createErrorPageForView(
                icon = R.drawable.ic_emptystate_transactions,
                title = R.string.transactions_empty_state_title,
                message = R.string.empty_state_transactions,
                button = R.string.back_to_home_page,
                onButtonClickListener = {
                        MainActivity.goWalletTab(true)

                    requireActivity().finish()
                })

            recyclerView = recyclerView()
            add(recyclerView, lParams(matchParent, matchParent))


            // Added after the list, the empty state is drawn above it, centred in the frame.
            add(emptyState.root, lParams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            })
        }
    }

    override fun initViews(view: View) {
        emptyState.root.hide()
        mActivity = requireActivity() as ShopActivity
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val itemsToLoad = ArrayList<Transaction>()
        // Five placeholder rows with isLoading = true fill the list until the first
        // showTransactions call clears them.
        repeat(5) {
            itemsToLoad.add(
                Transaction(
                    isLoading = true
                )
            )
        }
        adapter = TransactionAdapter(itemsToLoad, requireContext()) {transaction->
            openTransactionDetail(transaction)
        }.also { it.setLoadMoreListener(this) }
        recyclerView.adapter = adapter
        mActivity.loadTransactions()
        // Stays null when there are no arguments or no "purchaseId" key, and then showTransactions
        // does no matching.
        purchaseId = arguments?.getString("purchaseId")
    }

    fun trackPurchase(state: String, dataForBot: String?, phoneNumber: String?) {
        // bundle and params are shared fields, so they are cleared first to drop keys from an
        // earlier call; phone_number and purchase_info are added only when non-null.
        bundle.clear()
        params.clear()
        bundle.putString("purchase_state", state)
        bundle.putString("purchase_type", "shop")
        params.put("purchase_state", state)
        params.put("purchase_type", "shop")
        phoneNumber?.let {
            bundle.putString("phone_number", phoneNumber)
            params.put("phone_number", phoneNumber)
        }
        if (dataForBot != null) {
            bundle.putString("purchase_info", dataForBot)
            params.put("purchase_info", dataForBot)
        }

        // The same keys are logged twice: as a "purchase" event to Firebase Analytics and through
        // EventTracking with params.
        mFirebaseAnalytics.logEvent("purchase", bundle)
        ir.dorravo.EventTracking.trackEvent(
            "",
            params
        )
    }

    /**
     * Further pages use the same loadTransactions call as the first load, and showTransactions
     * still clears and refills the whole list.
     */
    override fun onLoadMore() {
        mActivity.loadTransactions()

    }

    fun showTransactions(items: List<Transaction>) {
        if (items.isEmpty()) {
            emptyState.root.show()
        } else {
            emptyState.root.hide()
        }
        hideLoading()
        // Clearing before adding removes the placeholders and any earlier rows, so the list shows
        // exactly items, passed as a new ArrayList copy.
        adapter?.clearTransactions()
        adapter?.addTransactions(ArrayList(items))

        // Items are matched by identifier. Tracking needs both info and shopping to be non-null,
        // but the detail opens for any match. purchaseId is kept, so a later call with the same
        // item repeats both.
        purchaseId?.let { dataId ->

            items.firstOrNull {
                it.identifier == dataId
            }?.let {
                it.info?.let { purchase ->

                    purchase.shopping?.let { purchaseInfo ->
                        val purchaseInfoString: String = Gson().toJson(purchaseInfo, ShopTransactionInfo::class.java)
                        // Both values are serialized with Gson, so the state is logged in its JSON
                        // form.
                        val purchaseState: String = Gson().toJson(it.state, Transaction.State::class.java)
                        trackPurchase(purchaseState, purchaseInfoString, it.order?.receiver?.mobile)
                    }

                }
                openTransactionDetail(it)
                return
            }

        }
    }

    companion object {
    }

}
