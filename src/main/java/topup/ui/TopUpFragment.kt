/*
 * Shows a grid of top-up amounts and an operator picker, and sends a mobile top-up request built
 * from the chosen operator and amount. The injected presenter is handed to the host activity in
 * onCreate, attached to this view once the view exists and detached when the view is destroyed.
 * When topUpRequest is set beforehand, the screen reopens showing only that request's amount and
 * operator. Buying stores the request on the host activity as pendingRequest, then the presenter
 * sends it.
 */
package topup.ui

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.inquiry.AmountAdapter
import com.google.android.material.button.MaterialButton
import app.model.ChargeItem
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.helper.RtlGridLayoutManager
import kotlinx.android.synthetic.main.fragment_top_up.*
import app.fragment.TransactionView
import app.presenter.TransferContract

@AndroidEntryPoint
class TopUpFragment : Hilt_TopUpFragment(), AmountAdapter.OnItemSelectedListener {

    /**
     * Injected by Hilt; shared with the host activity in onCreate and bound to this fragment only
     * between onViewCreated and onDestroyView.
     */
    @Inject
    lateinit var mPresenter: TransferContract<TransactionView>
    var adapter: AmountAdapter? = null
    var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * When set before the views are initialised, the amount list shows only this request's amount
     * and its operator is preselected.
     */
    var topUpRequest: MobileTopUpTransactionRequest? = null
    private var selectedAmount: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_top_up, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the host activity the same presenter instance; nothing happens if baseActivity is
        // null.
        baseActivity?.presenter = mPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is attached before the base implementation runs.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * setupAmountList must run before restoreSelection, because the restore clears and refills the
     * adapter that setupAmountList creates.
     */
    override fun initViews(view: View) {
        bindBuyButton()
        setupAmountList()
        rgOperator.setOperatorVisibility(MobileOperator.SHATEL)
        topUpRequest?.let {
            restoreSelection()
        }
    }

    fun restoreSelection() {
        val request = topUpRequest ?: return

        val title = getString(R.string.thousand_toman)
        val chargeItems = ArrayList<ChargeItem>()

        // اضافه کردن آیتم انتخاب شده
        try {
            // Rebuilds one selected item from the saved request. For example, a priceToman() of
            // 20000 gives the amount text "20", and 1500 gives "1" because the division is on
            // integers. If this throws, the list stays empty and the adapter ends up empty too.
            chargeItems.add(
                ChargeItem(
                    title,
                    (request.priceToman().toInt() / 1000).toString(),
                    request.priceRial,
                    selected = true,
                    type = 2
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // انتخاب اپراتور
        val operator = MobileOperator.fromValue(request.operator ?: MobileOperator.IRANCELL.value)
        // A request with no operator falls back to IRANCELL's value before the operator is made
        // clickable and checked.
        rgOperator.setOperatorClickable(operator)
        rgOperator.setCheckedOperator(operator)

        // ست کردن آیتم‌ها
        adapter?.clear()
        adapter?.setItems(chargeItems)
    }


    fun bindBuyButton() {
        val btnBuy = requireView().findViewById<MaterialButton>(R.id.btnBuy)

        btnBuy.setOnClickListener { view ->
            onBuyClicked(view)
        }
    }

    /**
     * Checks run in order, operator first and then amount; the first missing one shows its
     * message, and nothing is stored or sent. The request carries isDirect false, the operator
     * value and the item's rial price.
     */
    private fun onBuyClicked(view: View) {
        val request = MobileTopUpTransactionRequest().apply {
            isDirect = false
        }

        // ✅ گرفتن اپراتور انتخاب شده
        val selectedOperator = rgOperator.selectedOperator ?: run {
            showMessageRes(R.string.please_select_your_operator)
            return
        }

        request.operator = selectedOperator.value

        // ✅ گرفتن ChargeItem انتخاب شده
        val selectedItem: ChargeItem = adapter?.getSelectedItem() ?: run {
            showMessageRes(R.string.please_select_your_plan_type)
            return
        }

        // ✅ ست کردن مقدار پرداخت (ریال)
        request.priceRial = selectedItem.priceRial

        // ✅ ذخیره در BaseActivity
        baseActivity?.pendingRequest = request

        // ✅ ارسال درخواست
        mPresenter.sendMobileTopUp(request)
    }

    /**
     * Builds seven fixed amounts in which each rial price is the shown count times 10000, for
     * example "5" with "50000".
     */
    fun setupAmountList() {
        val chargeItems = ArrayList<ChargeItem>()

        val title = getString(R.string.thousand_toman)

        chargeItems.add(ChargeItem(title, "1", "10000", type = 2))
        chargeItems.add(ChargeItem(title, "2", "20000", type = 2))
        chargeItems.add(ChargeItem(title, "5", "50000", type = 2))
        chargeItems.add(ChargeItem(title, "10", "100000", type = 2))
        chargeItems.add(ChargeItem(title, "20", "200000", type = 2))
        chargeItems.add(ChargeItem(title, "50", "500000", type = 2))
        chargeItems.add(ChargeItem(title, "100", "1000000", type = 2))

        rv?.setHasFixedSize(true)
        // The grid has 6 spans and every position takes R.integer.grid_size of them, so a row
        // holds 6 divided by that value.
        layoutManager = RtlGridLayoutManager(context, 6)
        (layoutManager as? RtlGridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = resources.getInteger(R.integer.grid_size)
            }
        rv?.layoutManager = layoutManager!!

        // Needs a non-null baseActivity. This fragment receives the selection callbacks.
        adapter = AmountAdapter(chargeItems, baseActivity!!)
        adapter?.setOnItemSelectedListener(this)
        // requireView() throws when the fragment has no view.
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }


    /**
     * Forwards the position to the adapter's onItemClick; onBuyClicked later reads the choice
     * through adapter.getSelectedItem().
     */
    override fun onItemSelected(position: Int, fromUser: Boolean) {
        selectedAmount = position
        adapter?.onItemClick(position)
    }

    companion object {
        /**
         * Stores args as the fragment's arguments; null is accepted.
         */
        fun newInstance(args: Bundle?): TopUpFragment = TopUpFragment().apply {
            arguments = args
        }
    }
}
