/*
 * Shows a three-tab screen for gas, electricity and water bill inquiries, each tab hosting a
 * BillUtilityInquiryFragment of that bill type. onCreate builds the view tree through
 * BillUtilityUiImpl, asks BillUtilityViewModel to load saved bills, and attaches TabPagerAdapter
 * to the pager. It then reads the "page" and "bill_id" extras to pick the opening tab and give the
 * bill id to that tab's fragment. Fragments are added in the order gas, electricity, water, so
 * their positions 0, 1 and 2 match the page index values.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.utility

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import dagger.hilt.android.AndroidEntryPoint
import adapter.TabPagerAdapter
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment.BillUtilityInquiryFragment
import ir.mimelin.android.utils.getColorStateListCompat
import splitties.views.backgroundColorResource
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import app.util.FontUtils

@AndroidEntryPoint
class BillUtilityActivity : Hilt_BillUtilityActivity() {
    /**
     * Created first in onCreate; setupViewPager and refreshTabs read it, so nothing may use it
     * before that.
     */
    private lateinit var ui: BillUtilityUi
    private val viewModel by viewModels<BillUtilityViewModel>()
    /**
     * Assigned in setupViewPager; addFragment uses it, so setupViewPager must run before any page
     * is added.
     */
    lateinit var mAdapter: TabPagerAdapter

    /**
     * Only the field matching the requested page gets the bill_id extra; the other two stay empty
     * when passed to their fragments.
     */
    private var waterBillId: String = ""
    private var electricityBillId: String = ""
    private var gasBillId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = BillUtilityUiImpl(this)
        viewModel.fetchUserBills()
        setupViewPager()

        // This default survives only when "page" is present but not a number, because parseInt
        // throws and the catch keeps it. A missing extra parses "0" and opens the gas tab, and "1"
        // opens electricity.
        var pageIndex = 2

        try {
            pageIndex =
                Integer.parseInt(
                    intent.getStringExtra("page")
                        ?: "0"
                )
        } catch (ex: Exception) {
        }

        if (intent != null) {

            var extra = ""

            // Indexes 0, 1 and 2 map to gas, electricity and water; any other index stores no bill
            // id.
            if (pageIndex == 0) {
                extra = intent.getStringExtra("bill_id") ?: ""
                gasBillId = extra
            }

            if (pageIndex == 1) {
                extra = intent.getStringExtra("bill_id") ?: ""
                electricityBillId = extra
            }

            if (pageIndex == 2) {
                extra = intent.getStringExtra("bill_id") ?: ""
                waterBillId = extra
            }
        }

        // The add order fixes the pager positions, which must line up with the index mapping
        // above.
        addFragmentByResId(BillUtilityInquiryFragment.newInstance(BillUtilityInquiryFragment.BillType.BILL_GAS, gasBillId), R.string.gas_bill)
        addFragmentByResId(BillUtilityInquiryFragment.newInstance(BillUtilityInquiryFragment.BillType.BILL_ELEC, electricityBillId), R.string.electricity_bill)
        addFragmentByResId(BillUtilityInquiryFragment.newInstance(BillUtilityInquiryFragment.BillType.BILL_WATER, waterBillId), R.string.water_bill)

        if (intent != null) {
            ui.pager.currentItem = pageIndex
            // Select the page again once the pager is laid out so the tabs reflect it
            ui.pager.post {
                ui.pager.currentItem = pageIndex
                // With setupWithViewPager, a data change makes the tab strip rebuild its tabs from
                // the adapter, which drops custom views, so refreshTabs must follow.
                ui.pager.adapter?.notifyDataSetChanged()
                refreshTabs()
            }
        }

        // The view tree is attached last, after the pager holds all three pages and the start page
        // is set.
        setContentView(ui.root)

    }

    /**
     * Resolves the string resource and adds the page under that tab title.
     */
    private fun addFragmentByResId(fragment: Fragment, @StringRes title: Int) {
        addFragment(fragment, getString(title))
    }

    /**
     * Each call adds one page, notifies the adapter and then reapplies the custom tab views, since
     * the strip is rebuilt on every adapter change.
     */
    private fun addFragment(fragment: Fragment, title: String) {
        mAdapter.apply {
            addFragment(fragment, title)
            notifyDataSetChanged()
            refreshTabs()
        }
    }

    /**
     * Gives every tab a centered, bold, 14sp TextView titled from the adapter. Its color state
     * list picks the color from the selected flag, which is set only on the pager's current item.
     * Returns early when the adapter is missing or has no pages.
     */
    private fun refreshTabs() {

        ui.run {

            if ((pager.adapter?.count ?: 0) <= 0)
                return

            for (i in 0 until (pager.adapter?.count ?: 0)) {
                val tv = TextView(ctx).apply {
                    text = pager.adapter?.getPageTitle(i)
                    gravity = Gravity.CENTER
                    typeface = FontUtils.getBoldFont(this@BillUtilityActivity)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(context.getColorStateListCompat(R.color.color_tabs_text))

                    if (i == pager.currentItem)
                        isSelected = true

                }
                // getTabAt gives null for a position the strip lacks, and that page then gets no
                // custom view.
                tabLayout.getTabAt(i)?.customView = tv
            }
        }
    }

    private fun setupViewPager() {
        ui.run {
            mAdapter = TabPagerAdapter(supportFragmentManager)
            pager.adapter = mAdapter
            // With three pages, a limit of 2 on each side keeps all three fragments alive
            // whichever tab is shown.
            pager.offscreenPageLimit = 2
            // Links the strip to the pager, so tabs follow the adapter's pages and titles and a
            // tap on a tab switches the page.
            tabLayout.setupWithViewPager(pager)
        }
    }

    companion object

    /**
     * The views the activity drives; root comes from Ui.
     */
    interface BillUtilityUi : Ui {

        val pager: ViewPager
        val tabLayout: TabLayout
    }

    /**
     * Builds the whole view tree in its constructor. ctx must be a BillUtilityActivity, because
     * the toolbar's back button casts it to one.
     */
    class BillUtilityUiImpl(override val ctx: Context) : BillUtilityUi {

        private val materialStyles = MaterialComponentsStyles(ctx)

        override val tabLayout: TabLayout
        override val pager: ViewPager
        override val root: CoordinatorLayout

        init {
            tabLayout = materialStyles.tabLayout.default {
                backgroundColorResource = android.R.color.transparent
                setSelectedTabIndicator(ContextCompat.getDrawable(context, R.drawable.sh_tab_indicator_layout))
                // 3dp converted to pixels; at a density of 2.0 this is 6 px.
                setSelectedTabIndicatorHeight((3 * context.resources.displayMetrics.density).toInt())
                setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                setTabTextColors(
                    ContextCompat.getColor(context, R.color.colorTextSecondary),
                    ContextCompat.getColor(context, R.color.colorPrimary)
                )
            }

            pager = ViewPager(ctx).apply {
                // A unique view id lets the fragment manager place the adapter's fragments inside
                // the pager.
                id = View.generateViewId()
            }

            root = coordinatorLayout {

                val toolbar = ctx.createToolbar(R.string.electricity_water_and_gas_bill_payment, navigationClickListener = {
                    (ctx as BillUtilityActivity).onBackPressed()
                })
                // Toolbar scrolls away and snaps back when scrolling up
                (toolbar.materialToolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                add(toolbar.root, CoordinatorLayout.LayoutParams(matchParent, wrapContent))

                // Stacks tab strip, divider and pager; the scrolling behavior lets the coordinator
                // place this block below the app bar and follow its scroll.
                add(verticalLayout {

                    add(frameLayout {
                        backgroundColorResource = R.color.colorWindowBackground

                        // 4dp on each side, 8 px at a density of 2.0; the strip's frame is 44dp
                        // tall, 88 px at that density.
                        setPadding(
                            (4 * context.resources.displayMetrics.density).toInt(),
                            0,
                            (4 * context.resources.displayMetrics.density).toInt(),
                            0
                        )

                        add(tabLayout, lParams(width = matchParent, height = matchParent))
                    }, LinearLayout.LayoutParams(matchParent, (44 * context.resources.displayMetrics.density).toInt()))

                    // toInt truncates the half-dp height, so density 2.0 gives 1 px and 3.0 also
                    // gives 1 px.
                    add(this@BillUtilityUiImpl.createDividerView(), LinearLayout.LayoutParams(matchParent, (0.5f * context.resources.displayMetrics.density).toInt()))

                    add(pager, CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                        behavior = AppBarLayout.ScrollingViewBehavior()
                    })
                }, CoordinatorLayout.LayoutParams(matchParent, matchParent).apply {
                    behavior = AppBarLayout.ScrollingViewBehavior()
                })

            }
        }
    }

}
