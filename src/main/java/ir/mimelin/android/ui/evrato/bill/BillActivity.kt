/*
 * Logs a select-content analytics event for the bill item, then builds a three-tab pager whose
 * action callback opens AddBillActivity. The tabs are, in order, the bills list, a bill fragment
 * and a showcase fragment. The pager first sits on initialPage, then a posted task moves it to the
 * page from the intent, refreshes the adapter and calls removeTabs.
 */
package ir.mimelin.android.ui.evrato.bill

import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragment
import ir.mimelin.android.widget.MyItemsCardView
import ir.mimelin.android.widget.splitties.TabUiImp
import app.bill.BillFragment
import showcase.ui.ShowCaseFragment
import app.phone.ui.TabHost

@AndroidEntryPoint
class BillActivity : Hilt_BillActivity() {

    lateinit var ui: TabHost
    private var initialPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bill")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "evrato_item")
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

        ui = TabUiImp(
            this,
            true,
            supportFragmentManager,
            { _, _ ->
                startActivity(Intent(this, AddBillActivity::class.java))
            },
            null
        )

        with(ui) {
            addTab(
                MyItemsFragment.newInstance(MyItemsCardView.MyItem.MY_BILLS),
                title = MyItemsCardView.MyItem.MY_BILLS.title,
                addToBackStack = true
            )
            addTab(
                BillFragment.newInstance(),
                title = R.string.car_list
            )
            addTab(
                ShowCaseFragment.newInstance(),
                title = R.string.bill
            )
        }
        with(ui) {
            pager.currentItem = initialPage
            // Posting defers this until after onCreate has returned, so it runs after selectTab
            // and setContentView below and overrides the starting page.
            pager.post {
                // The "page" extra must parse as an integer. Without it the pager lands on index
                // 2, the showcase tab.
                pager.currentItem = intent?.getStringExtra("page")?.toInt() ?: 2
                pager.adapter?.notifyDataSetChanged()
                removeTabs()
            }
        }

        // This runs synchronously, so initialPage (1) is selected first and the posted task may
        // move it afterwards.
        ui.selectTab(initialPage)
        setContentView(ui.root)
    }
}
