/*
 * Builds a two-tab phone screen, with internet package purchase and fixed-line inquiry, in a
 * ViewPager linked to a TabLayout under a scrolling toolbar. onCreate creates the UI, wires the
 * adapter in setupPager, and reads the "page" and "phone" extras to pick the start tab and which
 * tab gets the phone number. It then adds both fragments. Every addTab notifies the adapter and
 * rebuilds the custom tab labels. A posted task repeats the page selection and label refresh after
 * the views are shown.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.phone

import adapter.TabPagerAdapter
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorStateListCompat
import app.bill.phone.SelnoRelFragment
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles
import topup.TopupFragment
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar

@AndroidEntryPoint
class BillPhoneActivity : Hilt_BillPhoneActivity() {

    /**
     * Created in onCreate before setupPager, which reads its viewPager and tabLayout.
     */
    private lateinit var ui: PhoneUi
    /**
     * Initialized only in setupPager, so addTab must not run before it.
     */
    lateinit var mAdapter: TabPagerAdapter
    /**
     * Zero-based pager index taken from the "page" extra. It stays 0 when the extra is absent or
     * not numeric.
     */
    var currentPage = 0
    /**
     * At most one of these two fields is filled. Page 0 gives the phone to the first tab, and any
     * other page gives it to the second.
     */
    private var firstTabPhone = ""
    private var secondTabPhone = ""

    override fun onCreate(
        bundle: Bundle?,
    ) {
        super.onCreate(bundle)
        ui = PhoneUiImpl(this)
        setupPager()

        intent?.let {
            if (it.hasExtra("page")) {
                // A non-numeric page such as "x" throws in toInt and falls back to 0, while "1"
                // gives 1.
                currentPage = try {
                    it.getStringExtra("page")?.toInt() ?: 0
                } catch (e: java.lang.Exception) {
                    0
                }

                // Any value other than 0, including one outside the tab range such as 5, routes
                // the phone to the fixed-line tab.
                if (currentPage == 0) {
                    firstTabPhone = it.getStringExtra("phone") ?: ""
                } else {
                    secondTabPhone = it.getStringExtra("phone") ?: ""
                }
            }
        }
        // Tabs are added in a fixed order, so index 0 is the top-up tab and index 1 is the inquiry
        // tab.
        addTabWithTitleRes(TopupFragment.newInstance(firstTabPhone), R.string.buy_internet_package)
        addTabWithTitleRes(SelnoRelFragment.newInstance(secondTabPhone),
            R.string.fixed_line_inquiry)

        with(ui) {
            // The page is set now and set again in the post, after the pager has been attached, so
            // the requested page is the one left showing.
            viewPager.currentItem = currentPage
            viewPager.post {
                viewPager.currentItem = currentPage
                viewPager.adapter?.notifyDataSetChanged()
                // Runs after notifyDataSetChanged because the linked TabLayout recreates its tabs
                // on that change, dropping their custom views.
                refreshTabLabels()
            }
        }

        setContentView(ui.root)
        FirebaseAnalytics.getInstance(this).logEvent("entered_bill_activity", null)
    }


    /**
     * Resolves the string resource and delegates to addTab, so both add paths refresh labels the
     * same way.
     */
    fun addTabWithTitleRes(fragment: Fragment, @StringRes title: Int) {
        addTab(fragment, getString(title))
    }

    /**
     * Appends to the adapter and notifies it. That makes the linked TabLayout rebuild its tabs, so
     * the labels are rebuilt right after.
     */
    fun addTab(fragment: Fragment, title: String) {
        mAdapter.addFragment(fragment, title)
        mAdapter.notifyDataSetChanged()
        refreshTabLabels()
    }

    // Replaces every tab's view with a styled TextView holding the page title.
    fun refreshTabLabels() {
        // Loops over indices 0 until the adapter count. With no adapter the count is 0 and nothing
        // is replaced.
        repeat(ui.viewPager.adapter?.count ?: 0) { page ->
            TextView(ui.ctx).run {
                text = ui.viewPager.adapter?.getPageTitle(page)
                gravity = Gravity.CENTER
                typeface = FontUtils.getBoldFont(this@BillPhoneActivity)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(context.getColorStateListCompat(R.color.selector_tab_text))
                // Only the current page's label is marked selected, so the selector colour shows
                // it as active until the next refresh.
                if (page == ui.viewPager.currentItem) isSelected = true
                // getTabAt returns null for an index the tab layout lacks, and that label is then
                // skipped.
                ui.tabLayout.getTabAt(page)?.customView = this
            }
        }
    }

    /**
     * Must run after ui is created and before any tab is added. A limit of 2 keeps both pages
     * alive when switching between them.
     */
    fun setupPager() {
        mAdapter = TabPagerAdapter(supportFragmentManager)
        ui.viewPager.run {
            adapter = mAdapter
            offscreenPageLimit = 2
        }
        // Linking makes the TabLayout take its titles from the adapter and follow page swipes.
        ui.tabLayout.setupWithViewPager(ui.viewPager)
    }

    companion object

    interface PhoneUi : Ui {
        val viewPager: ViewPager
        val tabLayout: TabLayout
    }

    /**
     * Builds the view tree in code: a coordinator holding the toolbar and a column with the tab
     * strip, a divider and the pager.
     */
    class PhoneUiImpl(ctx: Context) : PhoneUi {

        override val ctx = ctx
        private val materialStyles = MaterialComponentsStyles(ctx)

        override val tabLayout: TabLayout = materialStyles.tabLayout.default {
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            setSelectedTabIndicator(
                ContextCompat.getDrawable(context,
                    R.drawable.indicator_bottom_white)
            )
            // Converts 3 dp to pixels; on a screen with density 2.0 this is 6 px.
            setSelectedTabIndicatorHeight((3 * context.resources.displayMetrics.density).toInt())
            setSelectedTabIndicatorColor(ContextCompat.getColor(context,
                R.color.white))
            // Unselected tabs use white_7f and the selected one uses white.
            setTabTextColors(ContextCompat.getColor(context, R.color.white_7f),
                ContextCompat.getColor(context, R.color.white))
        }

        override val viewPager: ViewPager = ViewPager(ctx).apply {
            // Gives the pager a unique id at runtime, since no layout file supplies one.
            id = View.generateViewId()
        }

        override val root: CoordinatorLayout = coordinatorLayout {
            // The back action casts ctx to BillPhoneActivity, so this UI needs that activity as
            // its context. The scroll flags make the toolbar scroll away with content, return on
            // any downward scroll, and snap fully open or closed.
            val toolbarUi = ctx.createToolbar(
                R.string.bill,
                navigationClickListener = {
                    (ctx as BillPhoneActivity).onBackPressed()
                }
            )
            (toolbarUi.materialToolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            addView(toolbarUi.root, CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.NO_GRAVITY
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            })

            addView(verticalLayout {

                addView(frameLayout {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    // 4 dp of side padding, which is 12 px at density 3.0.
                    val horizontalPadding = (4 * context.resources.displayMetrics.density).toInt()
                    setPadding(horizontalPadding, 0, horizontalPadding, 0)

                    addView(tabLayout, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply {
                        // -1: unspecified gravity
                        gravity = -1
                    })

                }, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (44 * context.resources.displayMetrics.density).toInt()
                ))

                // The divider is 0.5 dp tall, and toInt truncates: at density 1.0 it becomes 0 px,
                // and at 2.0 it becomes 1 px.
                addView(createDividerView(), LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (context.resources.displayMetrics.density * 0.5f).toInt()
                ))

                addView(viewPager, CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.NO_GRAVITY
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    behavior = AppBarLayout.ScrollingViewBehavior()
                })
            }, CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.NO_GRAVITY
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // ScrollingViewBehavior places this column below an AppBarLayout in the same
                // coordinator and shifts it as that bar scrolls.
                behavior = AppBarLayout.ScrollingViewBehavior()
            })
        }
    }
}
