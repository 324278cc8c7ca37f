/*
 * Lets the user look up traffic fines by barcode and pay one of them. The Hilt-injected presenter
 * is attached in onViewCreated and detached in onDestroyView. While attached, it calls back
 * showMergedBills, showBill and showFines, which fill the field's suggestions, the fine list and
 * the guide. Tapping a fine builds a payment request, parks it on the host activity and asks the
 * presenter for the card balance. Editing the barcode empties the list, so fines from an earlier
 * barcode are not left on screen.
 */
package selnorel

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.bill.inquiry.BillPresenter
import app.bill.inquiry.BillView
import app.fragment.BaseFragment
import app.ui.inquiry.InquiryAdapter
import bill.BillTicketsInfo
import bill.BillTransactionRequest
import bill.model.SavedBill
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.widget.CustomEditText
import kotlinx.android.synthetic.main.inquiry_fragment.btnInquiry
import kotlinx.android.synthetic.main.inquiry_fragment.etNumber
import kotlinx.android.synthetic.main.inquiry_fragment.rvBillInfo
import markup.MarkupResponse

/**
 * Traffic fines by barcode: the fines found for the barcode are listed, and tapping one pays it.
 * The saved fine barcodes are offered under the field, and its info icon shows the guide.
 */
@AndroidEntryPoint
class BillInquiryFragment : Hilt_BillInquiryFragment(), BillView {

    @Inject
    lateinit var mPresenter: BillPresenter<BillView>

    private var adapter: InquiryAdapter? = null
    private var guide = ArrayList<MarkupResponse.MarkupItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity is given this presenter in onCreate, before the view is built. If
        // baseActivity is null, the assignment is skipped.
        baseActivity?.presenter = mPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.inquiry_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is attached before super.onViewCreated runs, so the presenter already has its
        // view during the base class's own view setup.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun initViews(view: View) {
        // Only HotelItem rows lead to payment; taps on any other row type are ignored.
        adapter = InquiryAdapter(arrayListOf()) { model ->
            if (model is InquiryAdapter.InquiryModel.HotelItem) {
                // The price goes into the request as a string. For example, a priceRial of 250000
                // becomes "250000".
                val request = BillTransactionRequest(model.data.billId, model.data.paymentId, model.data.priceRial.toString())
                // The request is stored on the activity before the balance call, so it is already
                // set when the presenter answers.
                baseActivity?.pendingRequest = request
                mPresenter.loadCardBalance(request, null)
            }
        }
        rvBillInfo.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter?.rv = rvBillInfo
        rvBillInfo.adapter = adapter
        etNumber.apply {
            setTitle(getString(R.string.barcode))
            inputType = InputType.TYPE_CLASS_NUMBER
            setLeftIcon(R.drawable.ic_info)
            // The barcode passed to newInstance prefills the field. Without arguments, the field
            // starts empty.
            setText(arguments?.getString(ARG_BARCODE).orEmpty())
            setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
                override fun onTextChanged(text: String) {
                    // Any edit to the text clears the listed fines until a new inquiry fills the
                    // list again.
                    adapter?.replaceItems(emptyList())
                }
            })
            setMListener(object : CustomEditText.Listener {
                override fun onLeftIconClick(view: View) {
                    // The guide sheet opens only after showFines has delivered a non-empty list.
                    // Until then, tapping the info icon does nothing.
                    if (guide.isNotEmpty()) MarkupBottomSheet(requireContext()).setTitle(getString(R.string.fines)).setDataList(guide).show()
                }

                override fun onInputClick(view: View) {
                    showSuggestionList()
                }
            })
        }
        btnInquiry.setOnClickListener {
            // An empty field shows the required-field error instead of calling the presenter.
            if (etNumber.isEmpty()) etNumber.setError(R.string.error_this_filed_is_require)
            else mPresenter.inquireBarcode(etNumber.text)
        }
        // Each time the views are set up, the presenter's state is cleared before the saved bills
        // are requested.
        mPresenter.clearState()
        mPresenter.loadSavedBills()
    }

    /**
     * This screen shows saved bills only through showMergedBills, so the plain list is dropped.
     */
    override fun showSavedBills(bills: List<SavedBill>) = Unit

    override fun showMergedBills(tickets: ArrayList<SavedBill>, userBills: ArrayList<SavedBill>) {
        etNumber.setSuggestionListBill(tickets, userBills)
    }

    override fun showBill(billTicketsInfo: BillTicketsInfo) {
        adapter?.replaceItems(billTicketsInfo.tickets.map { InquiryAdapter.InquiryModel.HotelItem(it) })
    }

    override fun showFines(markupList: ArrayList<MarkupResponse.MarkupItem>) {
        // The list is kept as given and is read when the info icon is tapped.
        guide = markupList
    }

    companion object {
        private const val ARG_BARCODE = "barcode"

        /**
         * The barcode travels in the fragment arguments under ARG_BARCODE, so it is still there
         * when the system recreates the fragment.
         */
        fun newInstance(barcode: String) = BillInquiryFragment().apply {
            arguments = Bundle().apply { putString(ARG_BARCODE, barcode) }
        }
    }
}
