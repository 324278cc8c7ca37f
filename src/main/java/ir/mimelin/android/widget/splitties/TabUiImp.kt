/*
 * Builds a tabbed screen in code: a coordinator layout holding an optional app bar, a tab strip, a
 * view pager and a floating action button. The pager's adapter is filled through addTab. The root
 * initializer lays out the views, calls setupTabs to bind the adapter and tab strip, and registers
 * a page listener that shows the FAB on pages listed in iconPagePositions and hides it on others.
 * addTab records FAB pages and icons, grows the adapter, resizes the tab container and then calls
 * removeTabs to rebuild every tab's custom view. fragmentsWithIcon and iconPagePositions are
 * indexed by page position, so they must stay in step with the adapter.
 */
package ir.mimelin.android.widget.splitties

import adapter.TabPagerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import ir.mimelin.android.utils.setDrawableTint
import splitties.dimensions.dip
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import app.views.centerText
import app.phone.ui.TabUi
import app.phone.ui.appBarLayoutUi
import app.phone.ui.createDividerView
import app.util.AndroidUtilities.dp
import app.util.FontUtils
import ir.mimelin.android.utils.getColorCompat
import app.util.setBackgroundColorRes

/**
 * rootEnabled decides whether the app bar is attached to root. onFabClickListener receives the FAB
 * and the pager's current item. pageSelectedCallback, if given, runs on every page selection
 * before the FAB's visibility is updated.
 */
class TabUiImp(override val ctx: Context, val rootEnabled: Boolean, val fragmentManager: FragmentManager, private val onFabClickListener: (fab: FloatingActionButton, page: Int) -> Unit, val pageSelectedCallback: ((Int) -> Unit)?) : TabUi {
    /**
     * Holds one entry per added tab, in adapter order, so removeTabs can look up tab i's icon with
     * fragmentsWithIcon[i]; it must hold at least as many entries as the adapter has pages.
     */
    private val fragmentsWithIcon = ArrayList<FragmentWithIcon>()

    /** Positions of the pages on which the FAB is shown. */
    private val iconPagePositions = ArrayList<Int>()
    /**
     * Resolves colorPrimary from the context theme with references followed, so data holds the
     * color int used for the indicator, the selected text and the FAB tint.
     */
    private val accent = TypedValue().also { ctx.theme.resolveAttribute(com.yalantis.ucrop.R.attr.colorPrimary, it, true) }.data

    private val themeWrapper = MaterialComponentsStyles(ctx)
    val pagerAdapter = TabPagerAdapter(fragmentManager)

    /**
     * These flags make the toolbar scroll off with the content, return as soon as the user scrolls
     * back, and snap to fully shown or hidden.
     */
    override val appBarUi = appBarLayoutUi(2131952686) {
        (toolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
    }

    /**
     * The transparent background lets the container's color show through; the indicator is 3dp
     * high, sits at the bottom and takes the accent color, as does the selected tab's text.
     */
    val tabLayout = themeWrapper.tabLayout.default {
        setBackgroundColorRes(android.R.color.transparent)
        setSelectedTabIndicator(ContextCompat.getDrawable(context, R.drawable.tablayout_indicator))
        setSelectedTabIndicatorHeight(dip(3))
        setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)
        setSelectedTabIndicatorColor(accent)
        setTabTextColors(ContextCompat.getColor(context, 2131099810), accent)
    }

    /**
     * A generated id is needed because the FAB anchors to pager.id; an anchor must point to a view
     * with a real id.
     */
    override val pager = ViewPager(ctx).apply {
        id = View.generateViewId()
    }

    /**
     * The FAB starts hidden and is shown only by addTab or the page listener; a click passes the
     * current page so the listener can act per page.
     */
    override val fab: FloatingActionButton = ctx.view<FloatingActionButton>(R.id.fab) {
        backgroundTintList = ColorStateList.valueOf(accent)
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selector_emit))
        hide()
        drawable?.setDrawableTint(getColorCompat(context, 2131099888))
        setOnClickListener { onFabClickListener(this, pager.currentItem) }
    }

    /**
     * Assigned inside the root initializer, so it is set once construction ends; addTab replaces
     * its layout params.
     */
    private lateinit var tabContainer: FrameLayout

    /** Use a CoordinatorLayout as first level layout of the MainUI **/
    override val root: CoordinatorLayout = ctx.coordinatorLayout {
        // With rootEnabled false, appBarUi is still built but never attached.
        if (rootEnabled) {
            addView(appBarUi.root, CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.NO_GRAVITY
                width = matchParent
                height = wrapContent
            })
        }
        // The column stacks the tab container, a 0.5dp divider and the pager container; height 0
        // with weight 1 gives the pager all remaining height.
        val column = verticalLayout {
            val container = frameLayout {
                tabContainer = this
                setBackgroundColorRes(2131099847)
                setPadding(dip(4), 0, dip(4), 0)
                addView(tabLayout, FrameLayout.LayoutParams(matchParent, matchParent).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
            }
            // 44dp is only the first height; every addTab replaces it with 54dp or 94dp.
            addView(container, LinearLayout.LayoutParams(matchParent, dip(44)))
            addView(createDividerView(), LinearLayout.LayoutParams(matchParent, dip(0.5f).toInt()))
            val pagerContainer = frameLayout {
                addView(pager, CoordinatorLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.NO_GRAVITY
                    width = matchParent
                    height = matchParent
                    behavior = AppBarLayout.ScrollingViewBehavior()
                })
            }
            addView(pagerContainer, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = matchParent
                height = 0
                weight = 1f
            })
        }
        // ScrollingViewBehavior places the column below the app bar and moves it as the app bar
        // scrolls.
        addView(column, CoordinatorLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.NO_GRAVITY
            width = matchParent
            height = matchParent
            behavior = AppBarLayout.ScrollingViewBehavior()
        })
        // The FAB is anchored to the pager's bottom-start corner with 32dp margins. marginStart is
        // used on API 17 and above so it mirrors in right-to-left layouts; leftMargin is used
        // below that.
        addView(this@TabUiImp.fab, CoordinatorLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.NO_GRAVITY
            anchorId = pager.id
            gravity = Gravity.BOTTOM or Gravity.START
            anchorGravity = Gravity.BOTTOM or Gravity.START
            bottomMargin = dip(32)
            val startMargin = dip(32)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                marginStart = startMargin
            } else {
                leftMargin = startMargin
            }
        })
        // Runs during construction, before any addTab, so the adapter and tab strip are already
        // bound when tabs arrive.
        setupTabs()
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                pageSelectedCallback?.invoke(position)
                // Example: if tabs 0 and 2 were added with hasFab, the list is [0, 2]; selecting
                // page 1 hides the FAB and resets its expanded and activated state, and selecting
                // page 2 shows it.
                if (iconPagePositions.contains(position)) {
                    fab.show()
                } else {
                    fab.hide()
                    fab.setExpanded(false)
                    fab.isActivated = false
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    fun setupTabs() {
        pager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(pager)
        // Keeps two pages on each side alive, so with three tabs every fragment stays attached.
        pager.offscreenPageLimit = 2
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    /**
     * All three stores are emptied together, so later addTab calls start again at position 0.
     */
    override fun clearTabs() {
        pagerAdapter.clear()
        fragmentsWithIcon.clear()
        iconPagePositions.clear()
    }

    override fun getTabFragment(pageNumber: Int): Fragment = pagerAdapter.getItem(pageNumber)

    /**
     * Resolves the string resource, then delegates to the String overload.
     */
    override fun addTab(fragment: Fragment, title: Int, hasFab: Boolean, @DrawableRes iconId: Int?) = addTab(fragment, ctx.getString(title), hasFab, iconId)

    override fun addTab(fragment: Fragment, title: String, hasFab: Boolean, @DrawableRes iconId: Int?) {
        // The adapter count before adding is the new tab's position; with two tabs already
        // present, the new tab is at position 2.
        if (hasFab) iconPagePositions.add(pagerAdapter.count)
        // The page listener fires only when the selection changes, so a FAB tab landing on the
        // current item is shown here. Example: the first tab, where count and currentItem are both
        // 0.
        if (hasFab && pagerAdapter.count == pager.currentItem) fab.show()
        fragmentsWithIcon.add(FragmentWithIcon(fragment, iconId))
        pagerAdapter.addFragment(fragment, title)
        pagerAdapter.notifyDataSetChanged()
        // Recomputed on every add: if even one tab has an icon, the whole strip becomes 94dp tall;
        // otherwise it is 54dp.
        tabContainer.layoutParams = LinearLayout.LayoutParams(matchParent, dp(if (fragmentsWithIcon.any { it.icon != null }) 94 else 54))
        // setupWithViewPager makes the tab strip rebuild its tabs from the adapter's titles when
        // the adapter changes, which drops custom views, so every tab's view is recreated here.
        removeTabs()

        // Fewer than four tabs share the width equally; four or more scroll.
        if (pagerAdapter.count < 4) tabLayout.tabMode = TabLayout.MODE_FIXED else tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }

    /** Rebuilds the custom view (optional icon and title) of every tab. */
    override fun removeTabs() {
        val accent = TypedValue().also { ctx.theme.resolveAttribute(com.yalantis.ucrop.R.attr.colorPrimary, it, true) }.data
        val padding = dp(0)
        tabLayout.setPadding(padding, padding, padding, padding)
        // The loop bound is the adapter's count, or 0 when no adapter is set.
        for (i in 0 until (pager.adapter?.count ?: 0)) {
            val textView = TextView(ctx).apply {
                centerText()
            }
            // The selected state comes first because a ColorStateList uses the first matching
            // entry; the empty set matches every other state.
            val colorStates = arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
            )
            val colors = intArrayOf(
                    accent,
                    ContextCompat.getColor(ctx, 2131099810)
            )
            textView.text = pager.adapter?.getPageTitle(i)
            textView.gravity = Gravity.CENTER
            textView.typeface = FontUtils.getMediumFont(ctx)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTextColor(ColorStateList(colorStates, colors))
            // Marks the current tab's label as selected so it starts in the accent color.
            if (i == pager.currentItem) {
                textView.isSelected = true
            }
            // getTabAt returns null past the last tab, and then that index is skipped.
            tabLayout.getTabAt(i)?.let { tab ->
                tab.setCustomView(ctx.verticalLayout {
                    val icon = fragmentsWithIcon[i].icon
                    if (icon != null) {
                        val iconView = imageView {
                            this@verticalLayout.gravity = Gravity.CENTER
                            setImageResource(icon)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                imageTintList = ColorStateList(colorStates, colors)
                            } else {
                                // Before Lollipop imageTintList is unavailable, so the icon gets a
                                // fixed accent filter whatever the selection.
                                setColorFilter(accent)
                            }
                        }
                        addView(iconView, LinearLayout.LayoutParams(dip(24), dip(24)).apply {
                            gravity = Gravity.CENTER
                            topMargin = dip(16)
                        })
                    }
                    // The text's zero height with weight 1 lets it fill the space left below the
                    // optional icon.
                    addView(textView, LinearLayout.LayoutParams(wrapContent, 0).apply {
                        weight = 1f
                        bottomMargin = dip(8)
                        gravity = Gravity.CENTER
                    })
                    // Posting defers this until the view has been attached to its tab, then
                    // replaces the params it received so the column fills the whole tab.
                    post {
                        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                            gravity = Gravity.BOTTOM
                        }
                    }
                })
            }
        }
    }

    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    @Keep
    data class FragmentWithIcon(val fragment: Fragment, @DrawableRes val icon: Int? = null)
}
