/*
 * Shows the user's recurrent charity payments in a MyItemsCardView inside a card layout, and lets
 * the user delete or edit them or open a guide sheet. initViews attaches the fragment to the
 * injected presenter before it builds the list and calls loadCharityList, so results come back
 * through showCharities, removeItem and showRecurrentSheet. itemModels keeps the current list
 * items so that a payment id can be mapped back to its item. selectedItems caches the last guide
 * markup. Editing opens AddRecurrentActivity with request code 4001, and a RESULT_OK for that code
 * reloads the list.
 */
package app.charity.recurrent

import app.fragment.BaseFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MaterialCardBinding
import app.charity.CharityPresenter
import app.sheets.DoneBottomSheetBuilder
import charity.RecurrentPaymentsResponse
import app.util.DimensionUtils
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.view.AddRecurrentActivity
import ir.mimelin.android.widget.MyItemsCardView
import javax.inject.Inject
import markup.MarkupResponse

class RecurrentCharitiesFragment : Hilt_RecurrentCharitiesFragment(), RecurrentCharitiesView {

    @Inject
    lateinit var mPresenter: CharityPresenter<RecurrentCharitiesView>

    /**
     * Last markup shown in the guide sheet. While it is empty, a card tap asks the presenter for
     * the guide instead.
     */
    private val selectedItems: ArrayList<MarkupResponse.MarkupItem> = ArrayList()

    private lateinit var mBinding: MaterialCardBinding
    private lateinit var myRecurrentList: MyItemsCardView
    /**
     * Mirrors the items last given to myRecurrentList, so removeItem can find an item by payment
     * id.
     */
    private val itemModels = mutableListOf<MyItemsCardView.ListItem.RecurrentPaymentItem>()

    companion object {

        fun newInstance(): RecurrentCharitiesFragment = RecurrentCharitiesFragment()
    }

    override fun showCharities(list: List<RecurrentPaymentsResponse.RecurrentPayment>) {
        // Replaces the items rather than appending, so a reload after an edit does not duplicate
        // entries.
        itemModels.clear()
        itemModels.addAll(list.map {
            MyItemsCardView.ListItem.RecurrentPaymentItem(
                it
            )
        })

        myRecurrentList.setDataList(itemModels)
    }

    override fun removeItem(id: String) {
        // The item is found by payment id in itemModels, and that same instance is passed to the
        // list view for removal.
        myRecurrentList.removeItem(itemModels.firstOrNull { it.recurrentPayment.id == id } as MyItemsCardView.ListItem)
    }

    override fun showRecurrentSheet(list: ArrayList<MarkupResponse.MarkupItem>?) {
        // A null list leaves both the cache and the screen unchanged.
        list?.let {

            // The cache is refilled from the incoming list, so later card taps reopen this same
            // content.
            selectedItems.clear()
            selectedItems.addAll(list)
            MarkupBottomSheet(requireContext())
                .setTitle(getString(R.string.recurrent_payments))
                .setButtonTitle(getString(R.string.ok))
                .setDataList(it)
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = MaterialCardBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun initViews(view: View) {
        mPresenter.attachView(this)
        myRecurrentList = MyItemsCardView(requireContext(), {})
        mBinding.myRecurrentListFrame.addView(
            myRecurrentList,
            ViewGroup.LayoutParams(DimensionUtils.getWidth(), DimensionUtils.getHeight())
        )
        // Deletion starts only after the user confirms in the bottom sheet. On confirm,
        // loadCharityInfo receives the tapped item's payment id.
        myRecurrentList.setOnDeleteClickListener {
            DoneBottomSheetBuilder(requireContext())
                .setDescription(getString(R.string.delete_charity))
                .setDoneTextRes(R.string.confirm_and_continue)
                .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                    override fun onDoneClick() {
                        if (it is MyItemsCardView.ListItem.RecurrentPaymentItem) {

                            mPresenter?.loadCharityInfo(it.recurrentPayment.id)
                        }
                    }
                })
                .setupAndShow()
        }
        myRecurrentList.setOnEditClickListener {
            if (it is MyItemsCardView.ListItem.RecurrentPaymentItem) {
                // Sends the tapped payment as an Edit action. The matching result is handled in
                // onActivityResult under code 4001.
                startActivityForResult(
                    IntentUtils.newIntent(requireActivity(), AddRecurrentActivity::class.java)
                        .putExtra(
                            "ACTION",
                            AddRecurrentActivity.Action.Edit(it.recurrentPayment)
                        ),
                    4001
                )
            }
        }

        myRecurrentList.myItem = MyItemsCardView.MyItem.MY_CHARITIES_RECURRENT
        mPresenter?.loadCharityList()
        mBinding.card.setOnClickListener {
            // The first tap with an empty cache asks the presenter for the guide. After
            // showRecurrentSheet has filled selectedItems, taps reopen the sheet from the cache.
            if (selectedItems.isEmpty()) {
                mPresenter.loadContinuousCharity()
            } else {
                // a copy, since showRecurrentSheet clears selectedItems before refilling it
                showRecurrentSheet(ArrayList(selectedItems))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the edit screen reloads the list, and a cancelled edit
        // leaves it as it was.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            mPresenter.loadCharityList()
        }
    }
}
