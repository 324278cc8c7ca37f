/*
 * Hosts a vertical two-page pager: page 0 is MainShowcaseFragment and page 1 is
 * ShopShowcaseFragment. Swiping starts disabled and is turned on only while the user profile flow
 * from MainActivity's viewModel reports isShopAvailable. The select methods switch pages from code
 * with a smooth scroll, whatever that lock says. Every page change is reported to
 * MainActivity.setPageMode, so the host must be MainActivity or the casts throw.
 */
package ir.mimelin.android.ui.main.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.showcase.adapter.MainShowcaseFragment
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseFragment
import ir.mimelin.android.ui.main.view.MainActivity
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.anko.backgroundColorResource
import app.util.logInfo

class ShowcaseFragment : Fragment() {
    /**
     * Set in onCreateView; calling either select method before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewPager: ViewPager2

    fun selectFirstPage() {
        mViewPager.setCurrentItem(0, true)
    }

    fun selectSecondPage() {
        mViewPager.setCurrentItem(1, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ViewPager2(requireContext()).apply {
        backgroundColorResource = R.color.light_4
        mViewPager = this
        orientation = ViewPager2.ORIENTATION_VERTICAL
        adapter = ShowcasePagerAdapter(this@ShowcaseFragment)
        // Locked until the profile collector in onViewCreated decides.
        isUserInputEnabled = false
        // Fires for programmatic and swipe changes alike, passing position 0 or 1.
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                (requireActivity() as MainActivity).setPageMode(position)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            (requireActivity() as MainActivity).viewModel.getUserProfile().collectLatest {
                // A null profile or a missing flag keeps swiping disabled.
                mViewPager.isUserInputEnabled = it?.isShopAvailable ?: false
                logInfo("isShopAvailable: ${it?.isShopAvailable}")
            }
        }
    }

    inner class ShowcasePagerAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                MainShowcaseFragment()
            } else ShopShowcaseFragment()
        }
    }
}
