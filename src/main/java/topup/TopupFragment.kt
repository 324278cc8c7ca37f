/*
 * Lists a mobile number's bills and starts paying the one tapped. The number field is filled from
 * the newInstance argument, and the inquiry button sends only numbers whose operator can be told.
 * Bills come back through showPackages as adapter rows, and saved numbers come back through
 * showCategorizedPackages as suggestions under the field. A tap turns the bill into a BillInfo and
 * a BillMobileInfoRequest, which the host activity keeps as its pending request before the
 * presenter loads the destination card.
 */
package topup

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragment.BaseFragment
import app.model.UserPhoneNumber
import app.topup.OperatorPresenter
import app.topup.PackagesView
import app.util.AppHelper
import app.ui.inquiry.InquiryAdapter
import bill.BillMobileInfoRequest
import bill.SelnoRelPhone
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import kotlinx.android.synthetic.main.inquiry_fragment.btnInquiry
import kotlinx.android.synthetic.main.inquiry_fragment.etNumber
import kotlinx.android.synthetic.main.inquiry_fragment.rvBillInfo
import response.BillInfo

/**
 * A mobile number's bills, asked of its operator: the bills found are listed, and tapping one pays
 * it. The saved mobile numbers are offered under the field.
 */
@AndroidEntryPoint
class TopupFragment : Hilt_TopupFragment(), PackagesView {

    @Inject
    lateinit var mPresenter: OperatorPresenter<PackagesView>

    private var adapter: InquiryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mPresenter is already set here, because Hilt_TopupFragment injects in onAttach and
        // Android calls onAttach before onCreate.
        baseActivity?.presenter = mPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.inquiry_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter's view follows the fragment's view: it is attached before the base call
        // here and detached in onDestroyView before the base teardown.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun initViews(view: View) {
        // The list starts empty and showPackages fills it. Only BusItem rows lead to pay, and a
        // tap on any other kind of row does nothing.
        adapter = InquiryAdapter(arrayListOf()) { model ->
            if (model is InquiryAdapter.InquiryModel.BusItem) pay(model.data)
        }
        rvBillInfo.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter?.rv = rvBillInfo
        rvBillInfo.adapter = adapter
        etNumber.apply {
            setTitle(getString(R.string.phone_number))
            inputType = InputType.TYPE_CLASS_PHONE
            setMaxLength(11)
            // Uses the number passed to newInstance; an instance with no arguments gets an empty
            // field.
            setText(arguments?.getString(ARG_PHONE).orEmpty())
        }
        btnInquiry.setOnClickListener {
            val phone = etNumber.text
            // A text that is not a mobile number, or one whose operator fromPhone can't tell,
            // shows not_mobile and sends no inquiry.
            val operator = if (AppHelper.isMobilePhone(phone)) MobileOperator.fromPhone(phone) else null
            if (operator == null) etNumber.setError(R.string.not_mobile)
            else mPresenter.fetchOperatorPackages(operator, phone)
        }
        mPresenter.loadSimCards()
    }

    private fun pay(bill: SelnoRelPhone) {
        // The numbers are copied across as strings, and the request takes its phone from the
        // field's text at the time of the tap.
        val billInfo = BillInfo().apply {
            billId = bill.billId
            paymentId = bill.paymentId
            price = bill.price.toString()
            priceRial = bill.priceRial
            persianDescription = bill.persianDescription
            type = bill.type
            typeId = bill.typeId.toString()
        }
        val request = BillMobileInfoRequest(phone = etNumber.text, priceRial = bill.priceRial.toString()).apply {
            this.billInfo = billInfo
        }
        baseActivity?.pendingRequest = request
        mPresenter.loadDestinationCard(request, billInfo)
    }

    override fun showPackages(items: ArrayList<SelnoRelPhone?>?) {
        // A null list or null entries are dropped, and each remaining bill becomes one BusItem row
        // that replaces the rows already listed.
        adapter?.replaceItems(items.orEmpty().filterNotNull().map { InquiryAdapter.InquiryModel.BusItem(it) })
    }

    override fun showCategorizedPackages(
        favorites: ArrayList<UserPhoneNumber?>?,
        regularNumbers: ArrayList<UserPhoneNumber?>?,
        operatorName: String?
    ) {
        // Nulls are dropped from both lists, and each list is copied into a new ArrayList for the
        // field's suggestions.
        etNumber.setSuggestionListPhone(ArrayList(favorites.orEmpty().filterNotNull()), ArrayList(regularNumbers.orEmpty().filterNotNull()), null)
    }

    companion object {
        private const val ARG_PHONE = "phone"

        /**
         * initViews reads this argument back as the field's starting text.
         */
        fun newInstance(phone: String) = TopupFragment().apply {
            arguments = Bundle().apply { putString(ARG_PHONE, phone) }
        }
    }
}
