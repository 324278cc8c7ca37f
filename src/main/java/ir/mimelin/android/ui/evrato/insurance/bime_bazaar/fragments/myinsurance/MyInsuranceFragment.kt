/*
 * Shows the user's insurance purchases as a pull-to-refresh list built in code, with an
 * empty-state image and hint drawn over the list. onCreateView builds the views and fills the
 * lateinit fields, then onViewCreated attaches the adapter, turns the spinner on and starts the
 * first load through bimeActivity. showMyInsurances takes a list, fills the adapter and stops the
 * spinner. When the navigation argument carries an identifier that matches a transaction in that
 * list, a purchase event goes to two analytics trackers and the transaction is opened.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.nornelia.NorneLiaFragment
import insurance.MyInsuranceFragmentArgs
import app.insurance.transactions.TransactionAdapter
import app.booking.Insurance
import app.util.FontUtils
import app.util.hide
import app.util.setOnItemClickListener

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction

import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class MyInsuranceFragment : NorneLiaFragment() {
    /**
     * Read only in showMyInsurances, where a matching transaction is logged and opened directly.
     */
    val args: MyInsuranceFragmentArgs by navArgs()
    /**
     * The view fields are assigned in onCreateView and mAdapter in onViewCreated, so
     * showMyInsurances must not run before onViewCreated, or reading mAdapter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tVDesc: TextView
    lateinit var llEmptyState: LinearLayout
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: TransactionAdapter

    /**
     * Runs on pull-to-refresh, and unlike the first load in onViewCreated it passes true as the
     * second argument.
     */
    private fun reloadData() {
        bimeActivity.loadMyInsurances(this, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter's own lambda does nothing; item taps are handled through the listener on
        // recyclerView below.
        mAdapter = TransactionAdapter {}
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = mAdapter

        // The spinner is shown before the first load, and in this class only showMyInsurances
        // turns it off again.
        swipeRefreshLayout.isRefreshing = true

        bimeActivity.loadMyInsurances(this)

        // The tapped position is mapped back to its transaction through the adapter before it is
        // opened.
        recyclerView.setOnItemClickListener { _, position ->
            bimeActivity.showTransaction(mAdapter.getTransaction(position))
        }

        swipeRefreshLayout.setOnRefreshListener { reloadData() }
    }

    fun showMyInsurances(myInsurances: ArrayList<Transaction>) {
        // An empty list keeps the empty-state image and swaps in the purchase hint; a non-empty
        // list hides the whole empty-state block.
        if (myInsurances.isEmpty()) {
            tVDesc.text = getString(R.string.empty_purchase_hint_insurance)
        } else {
            llEmptyState.hide()
        }

        mAdapter.setTransactions(myInsurances)
        swipeRefreshLayout.isRefreshing = false

        // Log and open the insurance given by the navigation argument
        if (args.identifier.isNotEmpty()) {
            // Only the first transaction whose identifier matches is used; if none matches,
            // nothing is logged or opened.
            myInsurances.firstOrNull { it.identifier == args.identifier }?.let {
                // Logging needs both details and insurance; if either is null, the transaction is
                // still opened but no event is sent.
                it.details?.insurance?.let { insurance ->
                    val insuranceJson =
                        Gson().toJson(insurance, Insurance::class.java)
                    // The state is passed through Gson, so purchase_state holds its JSON form
                    // rather than a plain name.
                    val status = Gson().toJson(it.state, Transaction.State::class.java)
                    logPurchaseEvent(status, insuranceJson, it.mobile)
                }

                bimeActivity.showTransaction(it)
            }
        }
    }

    /**
     * Puts the same fields into a Bundle for Firebase and a map for the second tracker, and leaves
     * null values out of both, so a null phoneNumber with purchaseInfo present gives
     * purchase_state, purchase_type and purchase_info.
     */
    fun logPurchaseEvent(state: String, purchaseInfo: String?, phoneNumber: String?) {
        val params = Bundle().apply {
            putString("purchase_state", state)
            putString("purchase_type", "insurance")
        }
        val params2 = hashMapOf<String, String>()
        params2["purchase_state"] = state

        params2["purchase_type"] = "insurance"

        phoneNumber?.let {
            params.putString("phone_number", it)
            params2["phone_number"] = it
        }

        purchaseInfo?.let {
            params.putString("purchase_info", it)
            params2["purchase_info"] = it

        }
        FirebaseAnalytics.getInstance(requireActivity())
            .logEvent("purchase", params)
        ir.dorravo.EventTracking.trackEvent("", params2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SwipeRefreshLayout {
        // The root is also kept in swipeRefreshLayout so other methods can switch isRefreshing.
        val layout = SwipeRefreshLayout(requireContext())
        swipeRefreshLayout = layout
        layout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The frame stacks its children, and the empty-state layout is added after the list, so it
        // is drawn on top of it.
        layout.frameLayout {
            recyclerView = RecyclerView(requireContext())
            addView(recyclerView, ViewGroup.LayoutParams(matchParent, matchParent))

            llEmptyState = verticalLayout {
                frameLayout {
                    imageView {
                        imageResource = R.drawable.radar
                    }
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                // Empty view used as a 16dp spacer between the image and the hint text.
                view { }.lparams(wrapContent, dip(16))

                // Guide text
                tVDesc = textView {
                    textSize = 16f
                    textColorResource = R.color.content_default
                    typeface = FontUtils.getBoldFont(context)
                    gravity = Gravity.CENTER_HORIZONTAL

                    setText(R.string.bime_bazaar_empty_list)
                }
            }.lparams(matchParent, matchParent) {
                topMargin = dip(40)
            }
        }

        return layout
    }
}
