/*
 * Shows charity showcase entries as a vertical RecyclerView list built entirely in code. The
 * injected presenter is attached in initViews and detached in onStop. renderItems replaces the
 * stored list and rebuilds the adapter rows, and onCreateView replays the last stored list into
 * each new view. Tapping a charity row starts CharityActivity with that row's first charity.
 */
package app.ui

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.TransactionView
import app.fragment.BaseFragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.presenter3.PresenterView
import app.showcase.adapter.ListItem
import app.showcase.adapter.ShowcaseAdapter
import app.ui.inquiry.LayoutParamsHelper.frameParams
import app.ui.inquiry.LayoutParamsHelper.frameParamsGravity
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import charity.CharityShowCaseAllResponse
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.charities.institutes.charity.view.CharityActivity
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor

@AndroidEntryPoint
class CharityListFragment : Hilt_CharityListFragment() {

    /**
     * Injected by Hilt; it must be set before initViews, which attaches this fragment as the
     * presenter's view.
     */
    @Inject
    lateinit var mPresenter: PresenterView<TransactionView>

    private lateinit var recyclerView: RecyclerView
    /**
     * Keeps the last rendered list so onCreateView can rebuild the rows when the view is
     * recreated; it starts empty, so the first view shows no rows.
     */
    private val items = mutableListOf<CharityShowCaseAllResponse.Data>()

    /**
     * Lazy, so one adapter instance is created on first use and reused by every renderItems call
     * and view recreation; only the second callback does anything.
     */
    private val adapter by lazy {
        ShowcaseAdapter(
            { /* No Op Action */ },
            OpenCharityAction(this)
        )
    }

    override fun initViews(view: View) {
        mPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val frameLayout = FrameLayout(requireContext()).apply {
            backgroundColorResource = R.color.app_backgroundColor
            layoutParams = frameParams(matchParent, matchParent)

            // Assigning recyclerView here sets the lateinit property before renderItems, which
            // reads it, runs later in onCreateView.
            recyclerView = RecyclerView(requireContext()).also {
                addView(it, frameParamsGravity(matchParent, wrapContent, Gravity.TOP))
            }

        }

        // a copy: renderItems clears items before it adds the list's rows
        renderItems(items.toList())


        return frameLayout

    }


    /**
     * Detaches on every stop, while attaching happens only in initViews.
     */
    override fun onStop() {
        mPresenter.detachView()
        super.onStop()
    }

    /**
     * Replaces the stored items, clears the adapter, sets a fresh vertical LinearLayoutManager and
     * the shared adapter on each call, then adds five rows per entry.
     */
    fun renderItems(list: List<CharityShowCaseAllResponse.Data>) {

        this.items.clear()
        this.items.addAll(list)

        adapter.clearItems()

        // Any exception, such as requireContext or requireActivity throwing when the fragment is
        // detached, is swallowed and leaves only the rows added so far, while items already holds
        // the new list.
        try {

            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            recyclerView.adapter = adapter

            // Each row gets a value offset from its entry's index: for index 2 that is spacer 1.9,
            // title 2.0, spacer 2.1, charity 2.2, spacer 2.3, all between index 1's last value 1.3
            // and index 3's first value 2.9; spacer heights are 8, 16 and 8 dp converted to pixels
            // by dip.
            items.withIndex().forEach {
                adapter.addItem(
                    ListItem.SpacerItem(
                        it.index - 0.1f,
                        height = requireActivity().dip(8)
                    )
                )
                adapter.addItem(ListItem.TitleItem(titleText = it.value.title, amount = it.index.toFloat()))
                adapter.addItem(
                    ListItem.SpacerItem(
                        it.index + 0.1f,
                        height = requireActivity().dip(16)
                    )
                )
                adapter.addItem(ListItem.CharityItem(it.index + 0.2f, it.value))
                adapter.addItem(
                    ListItem.SpacerItem(
                        it.index + 0.3f,
                        height = requireActivity().dip(8)
                    )
                )

            }
        } catch (ex: Exception) {
            // ignored
        }

    }

    /**
     * Click handler given to the adapter; it holds a strong reference to the fragment.
     */
    class OpenCharityAction(private val fragment: CharityListFragment) : (ListItem) -> Unit {

        /**
         * Ignores anything but a CharityItem, and charity items whose charities list is empty;
         * otherwise starts CharityActivity for result with request code 100 and the first charity
         * under the extra key "charity".
         */
        override fun invoke(it: ListItem) {
            if (it !is ListItem.CharityItem) {
                return
            }
            if (it.charity.charities.isNotEmpty()) {
                val charity = it.charity.charities.first()
                fragment.startActivityForResult(
                    fragment.requireActivity().intentFor<CharityActivity>()
                        .putExtra("charity", charity), 100
                )
            }

        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments bundle.
         */
        fun create(): CharityListFragment {
            return CharityListFragment()
        }
    }

}
