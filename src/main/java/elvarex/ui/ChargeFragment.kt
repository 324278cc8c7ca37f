/*
 * Shows two pages in a non-swipeable ViewPager2 beneath a toggle that switches them, with page 0
 * holding elvaRexFragment and page 1 chargingCodeFragment. Both fragments are created with the
 * host and placed into each page's container through the activity's fragment manager whenever that
 * page is bound; submitted phone numbers go to chargingCodeFragment.
 */
package elvarex.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model.UserPhoneNumber
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.CustomToggleView
import topup.ui.TopUpFragment

class ChargeFragment : Fragment() {

    private lateinit var viewPager: ViewPager2
    /**
     * Created once per host, so every rebind of a page reuses the same fragment instance.
     */
    private val chargingCodeFragment = app.listener.ElvaRexFragment.newInstance(null)
    private val elvaRexFragment = TopUpFragment.newInstance(null)

    fun submitUserPhoneNumber(userPhoneNumber: UserPhoneNumber) {
        chargingCodeFragment.setPhoneNumber(userPhoneNumber)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = FrameLayout(requireContext()).apply {
        layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        val pager = ViewPager2(requireContext()).apply {
            adapter = ElvaRexPagerAdapter()
            currentItem = 1 // default page selection index
            // With swiping off, the toggle listener is the only way the page changes.
            isUserInputEnabled = false
        }
        // Must be set before any toggle click, since the listener reads this lateinit field.
        viewPager = pager
        // The top margin keeps the pager clear of the toggle, which is added later and so draws
        // above it.
        addView(
            pager,
            LayoutParamsHelper.createFrame(
                LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent(), 0, topMargin = 80f
            )
        )

        val toggleView = CustomToggleView(context, 2131099888, 2131099833).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                setMargins(dpToPxCeilInt(36), dpToPxCeilInt(24), dpToPxCeilInt(36), dpToPxCeilInt(0))
            }

            setRightIcon(R.drawable.ic_code)
            setLeftIcon(R.drawable.lemon)

            setRightTitle(getString(R.string.direct_charging))
            setLeftTitle(getString(R.string.charging_code))

            // Switch between the two pages
            setOnItemClickListener {
                // Flips the page: 0 becomes 1, and any other index becomes 0.
                viewPager.currentItem = if (viewPager.currentItem == 0) 1 else 0
            }
        }
        addView(toggleView)
    }

    inner class ElvaRexPagerAdapter :
        RecyclerView.Adapter<ElvaRexPagerAdapter.PagerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
            // A generated id lets the fragment transaction in bindPage target this container.
            return PagerViewHolder(FrameLayout(parent.context).apply { id = View.generateViewId() })
        }

        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            holder.bindPage(position)
        }

        /**
         * Using the position as view type keeps a holder built for one page from being reused for
         * the other.
         */
        override fun getItemViewType(position: Int): Int = position

        override fun getItemCount(): Int = 2

        inner class PagerViewHolder(mItemView: FrameLayout) : RecyclerView.ViewHolder(mItemView) {
            private val container = mItemView
            fun bindPage(position: Int) {
                container.layoutParams =
                    LayoutParamsHelper.frameParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
                val page = if (position == 0) elvaRexFragment else chargingCodeFragment
                // An instance can be added only once, so an earlier placement is removed with
                // commitNow, which completes before the add below is queued.
                if (page.isAdded) requireActivity().supportFragmentManager.beginTransaction().remove(page).commitNow()

                // Page 0 hosts elvaRexFragment, page 1 chargingCodeFragment, both through the
                // activity's fragment manager.
                if (position == 0)
                    // commit is asynchronous, so the fragment attaches after this method returns.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .add(container.id, elvaRexFragment, "elvaRexFragment").commit()
                else requireActivity().supportFragmentManager.beginTransaction()
                    .add(container.id, chargingCodeFragment, "elvaRexFragment").commit()
            }
        }
    }

    companion object
}
