/*
 * Shows a scrolling menu of bill-payment and recharge shortcuts, built in code, and opens the
 * matching bill screen when a row is clicked. Hilt injects the presenter, onCreate hands it to the
 * base activity, onViewCreated attaches it and onDestroyView detaches it. createLayout assigns
 * rvItems, so it must run before initViews, which fills the adapter and installs it on that
 * RecyclerView. Clicks come back through listItemClick, which uses the row's first model to pick
 * the activity and the "page" extra.
 */
package showcase.ui

import app.fragment.BaseFragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.TransactionView
import app.showcase.adapter.ListItem
import app.showcase.adapter.ShowcaseAdapter
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import javax.inject.Inject
import app.util.DimenUtils

class ShowCaseFragment : Hilt_ShowCaseFragment() {

	/**
	 * Assigned only inside createLayout; reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var rvItems: RecyclerView
	lateinit var mAdapter: ShowcaseAdapter

	/**
	 * Hilt injects fragment fields during attachment, so this field is set before onCreate reads
	 * it.
	 */
	@Inject
	lateinit var mPresenter: ShowCasePresenter<TransactionView>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The safe call skips registration when baseActivity returns null.
		baseActivity?.presenter = mPresenter
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View =
		createLayout(inflater.context)

	override fun onDestroyView() {
		// This pairs with attachView in onViewCreated, so the presenter holds the fragment only
		// while its view exists.
		mPresenter.detachView()
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		mPresenter.attachView(this)
		super.onViewCreated(view, savedInstanceState)
	}

	fun createLayout(context: Context): View =
		NestedScrollView(context).apply {
			setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_100))
			addView(ScrollView(context).apply {
				layoutParams = LayoutParamsHelper.linearParams(
					LayoutParamsHelper.matchParent(),
					LayoutParamsHelper.matchParent()
				)
				rvItems = RecyclerView(context).apply {
					layoutManager = LinearLayoutManager(context)
					// Forces right-to-left item order regardless of the device locale.
					layoutDirection = View.LAYOUT_DIRECTION_RTL
				}
				addView(
					rvItems,
					LayoutParamsHelper.frameParams(
						LayoutParamsHelper.matchParent(),
						LayoutParamsHelper.wrapContent()
					)
				)
			})
		}

	override fun initViews(view: View) {
		// The first callback is a no-op; only clicks routed to listItemClick have any effect.
		mAdapter = ShowcaseAdapter({}, ::listItemClick)
		// The float keys rise from 1f to 8f in the order items are added, and spacer heights are
		// given in dp and converted to pixels.
		mAdapter.addItem(ListItem.SpacerItem(1f, DimenUtils.dpToPx(requireContext(), 16)))
		mAdapter.addItem(ListItem.TitleItem(2f, R.string.bill_payment))
		mAdapter.addItem(ListItem.SpacerItem(3f, DimenUtils.dpToPx(requireContext(), 16)))

		// Routing uses only the first model, so clicking this row as built resolves to
		// installments, which opens BillUtilityActivity with page "2".
		mAdapter.addItem(
			ListItem.ShowcaseListItem(
				4f,
				listOf(
					ShowCaseItemModel(R.drawable.charity_gift, R.string.installments),
					ShowCaseItemModel(R.drawable.lightning, R.string.bills),
					ShowCaseItemModel(R.drawable.fire, R.string.gas_bill)
				)
			)
		)
		mAdapter.addItem(ListItem.SpacerItem(5f, DimenUtils.dpToPx(requireContext(), 24)))
		mAdapter.addItem(ListItem.TitleItem(6f, R.string.recharge_title))
		mAdapter.addItem(ListItem.SpacerItem(7f, DimenUtils.dpToPx(requireContext(), 16)))
		// By the same rule this row resolves to recharge, which opens BillPhoneActivity with page
		// "1".
		mAdapter.addItem(
			ListItem.ShowcaseListItem(
				8f,
				listOf(
					ShowCaseItemModel(R.drawable.ic_dollar_colorfull, R.string.recharge),
					ShowCaseItemModel(R.drawable.mobile, R.string.mobile_credit_increase),
				)
			)
		)
		rvItems.adapter = mAdapter
	}

	private fun listItemClick(item: ListItem) {
		// Only ShowcaseListItem triggers navigation; every other item type, including any not
		// listed, falls into an empty branch.
		when (item) {
			is ListItem.BannerItem,
			is ListItem.EmptyItem,
			is ListItem.DividerItem -> {

			}

			is ListItem.HeaderItem -> {

			}

			is ListItem.ShowcaseListItem -> {
				// The guard is needed because first() would throw NoSuchElementException on an
				// empty list.
				if (item.mList.isNotEmpty()) {
					// The first model's title decides which bill screen and tab to open
					when (item.mList.first().titleRes) {
						R.string.mobile_credit_increase -> {
							val intent = Intent(activity, BillPhoneActivity::class.java)
							// The page is stored as a String extra, not an Int.
							intent.putExtra("page", "0")
							startActivity(intent)
						}

						R.string.recharge -> {
							val intent = Intent(activity, BillPhoneActivity::class.java)
							intent.putExtra("page", "1")
							startActivity(intent)
						}

						R.string.bills -> {
							val intent = Intent(activity, BillUtilityActivity::class.java)
							intent.putExtra("page", "1")
							startActivity(intent)
						}

						R.string.gas_bill -> {
							val intent = Intent(activity, BillUtilityActivity::class.java)
							intent.putExtra("page", "0")
							startActivity(intent)
						}

						R.string.installments -> {
							val intent = Intent(activity, BillUtilityActivity::class.java)
							intent.putExtra("page", "2")
							startActivity(intent)
						}
					}
				}
			}

			is ListItem.SpacerItem -> {

			}

			is ListItem.TitleItem -> {

			}

			else -> {}
		}
	}

	companion object {
		/**
		 * Takes no arguments and sets no Bundle, so the fragment needs no extras.
		 */
		fun newInstance(): ShowCaseFragment = ShowCaseFragment()
	}
}
