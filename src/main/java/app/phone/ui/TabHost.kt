/*
 * Defines what a tabbed screen host must provide on top of BannerUi: a floating action button, a
 * ViewPager, a toolbar, and ways to add, look up, clear and remove tab fragments. Tab titles may
 * be string resources or plain strings. setTitle and selectTab have default bodies that forward to
 * the toolbar and the pager.
 */
package app.phone.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.views.BannerUi
import com.google.android.material.floatingactionbutton.FloatingActionButton

interface TabHost : BannerUi {
    val fab: FloatingActionButton
    val pager: ViewPager
    val titleBar: ToolbarView
    fun getTabFragment(position: Int): Fragment?
    fun addTab(fragment: Fragment, @StringRes title: Int, addToBackStack: Boolean = false, @DrawableRes iconRes: Int? = null)
    fun addTab(fragment: Fragment, title: String, addToBackStack: Boolean = false, @DrawableRes iconRes: Int? = null)
    fun clearTabs()
    fun removeTabs()
    fun setTitle(title: String) = titleBar.setTitle(title)
    /**
     * Navigate to a position within the pager
     */
    fun selectTab(position: Int) {
        // Does nothing when the pager has no adapter set.
        pager.adapter?.run {
            // Protect against overshoot
            if (count > position)
                pager.setCurrentItem(position)
        }
    }
}
