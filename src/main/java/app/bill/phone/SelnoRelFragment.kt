/*
 * Shows a landline bill inquiry screen. The user types a number into etNumber or picks one, and
 * onInquiryClick checks it before asking the injected presenter to inquire. The presenter calls
 * showBills back to fill the RecyclerView. Tapping a bill copies its fields into a BillInfo,
 * stores the request on the base activity as pendingRequest and passes it to loadDestinationCard.
 * The tag of etNumber, set to "contact" by afterTextChanged or to "save" by showBills, decides
 * whether its icon opens the contact picker or AddBillActivity.
 */
package app.bill.phone

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.BaseFragment
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PageAdapter
import app.model.UserPhoneNumber
import response.BillInfo
import app.sheets.DoneBottomSheetBuilder
import app.ui.inquiry.InquiryAdapter
import app.util.AppHelper
import app.util.IntentUtils
import app.util.hide
import app.util.setVisibleOrHidden
import bill.SelnoRelPhone
import bill.BillMobileInfoRequest
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import ir.mimelin.android.widget.CustomEditText
import kotlinx.android.synthetic.main.inquiry_fragment.*

@AndroidEntryPoint
class SelnoRelFragment : Hilt_SelnoRelFragment(), InquiryView {
    // Hilt injects this presenter, and onCreate also gives it to baseActivity. It is attached to
    // this view in onViewCreated and detached in onDestroyView.
    @Inject
    lateinit var mPresenter: InquiryPresenter<InquiryView>
    // Holds the "phone" argument set by newInstance, or an empty string when there is none.
    // initViews only fills the field when this is not empty.
    private var phone = ""
    private var adapter: InquiryAdapter? = null
    // A single request object is reused: each bill tap overwrites its phone, priceRial and
    // billInfo before it is stored as pendingRequest.
    private var billInfo: BillMobileInfoRequest = BillMobileInfoRequest(phone = "", priceRial = "")
    private var inquiryData: PageAdapter? = null
    private var savedNumbers = ArrayList<UserPhoneNumber>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phone = arguments?.getString("phone") ?: ""
        baseActivity?.presenter = mPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.inquiry_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews(view: View) {
        etNumber.setLeftIconColorTint(R.color.icon_secondary)

        rvBillInfo.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Only BusItem taps do anything. For example, a bill with priceRial 120000 sets
        // billInfo.priceRial to "120000", and the new BillInfo stores price and typeId as strings.
        adapter = InquiryAdapter(arrayListOf()) { model ->
            if (model is InquiryAdapter.InquiryModel.BusItem) {
                billInfo.phone = etNumber.text
                billInfo.priceRial = model.data.priceRial.toString()


                val mBillInfo = BillInfo().apply {
                    billId = model.data.billId
                    paymentId = model.data.paymentId
                    price = model.data.price.toString()
                    priceRial = model.data.priceRial
                    persianDescription = model.data.persianDescription
                    type = model.data.type
                    typeId = model.data.typeId.toString()
                }
                billInfo.billInfo = mBillInfo
                // The request is stored on the activity before the presenter is asked to load the
                // destination card.
                baseActivity?.pendingRequest = billInfo
                mPresenter.loadDestinationCard(this.billInfo, mBillInfo)
            }
        }
        adapter?.rv = rvBillInfo
        rvBillInfo.adapter = adapter
        setupListeners()
        if (phone.isNotEmpty()) {
            etNumber.setText(phone)
        }
        // Loads saved landline numbers for the suggestion list. The presenter does nothing when
        // the user is not authorized.
        mPresenter.clearState()
    }

    override fun showSuggestions(
        saved: ArrayList<UserPhoneNumber>,
        recently: ArrayList<UserPhoneNumber>,
        userPhone: String
    ) {
        // savedNumbers holds a copy of saved only, so showBills counts just saved numbers. The
        // recent numbers are appended to a separate list used for the suggestions.
        savedNumbers.clear()
        savedNumbers.addAll(saved)
        // Saved entries come first, then recent ones. Only recent entries whose clasz is "phone"
        // go into the second list.
        val suggestions = ArrayList(saved).apply { addAll(recently) }
        // The delete callback first asks for confirmation in a bottom sheet. Only onDoneClick
        // passes the item and its list position on to the presenter.
        etNumber.setSuggestionListPhone(
            suggestions,
            ArrayList(recently.filter { it.clasz == "phone" })) { position, phoneItem ->
            DoneBottomSheetBuilder(requireContext())
                .setDescription(getString(R.string.confirm_to_delete_number, phoneItem.phoneNumber))
                .setDoneTextRes(R.string.delete)
                .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                    override fun onDoneClick() {
                        mPresenter.showErrorDialog(phoneItem, position)
                    }
                })
                .setupAndShow()
        }
        // Opens AddBillActivity with type "landline" under request code 15273. onActivityResult
        // answers a successful return by reloading suggestions through clearState.
        etNumber.setMAddNumberListener(object : CustomEditText.CustomEditTextAddNumberListener {
            override fun onAddNumber() {
                val intent = IntentUtils.createIntent(requireActivity(), AddBillActivity::class.java)
                intent.putExtra("type", "landline")
                startActivityForResult(intent, 15273)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code, and cancelled results, are ignored.
        when (requestCode) {
            105 -> { // after Pick
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val contact = parseIntentResult(data)
                    // The picked contact is used only when parseIntentResult returns one whose
                    // number passes AppHelper.isLandline. A null contact or a number that is not a
                    // landline shows a snackbar instead.
                    if (contact != null && AppHelper.isLandline(contact.phoneNumber))
                        etNumber.setPhoneText(contact)
                    else
                        showSnackbar(getString(R.string.incorrect_selected_number))
                }
            }
            15273 -> { // after AddBillActivity
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.clearState()
                }
            }
        }
    }


    // The checks run in order, so an empty field always shows msg_empty_number before the landline
    // format is tested. Only a number that passes both checks reaches inquireBill.
    private fun onInquiryClick(view: View) {
        if (etNumber.isEmptyInput()) {
            showMessageRes(R.string.msg_empty_number)
            return
        }
        if (!AppHelper.isLandline(etNumber.text)) {
            showMessageRes(R.string.invalid_landline_number)
            return
        }
        mPresenter.inquireBill(etNumber.text)
    }

    private fun setupListeners() {

        etNumber.setMListener(object : CustomEditText.CustomEditTextListener {
            override fun onSuggestionSelected(phone: UserPhoneNumber) {
                hideView()
                etNumber.hideSuggestions()
                inquiryData
            }

            override fun onIconClick(view: View) {
                // The field is cleared only when it is empty or shorter than 11 characters; a
                // longer entry is kept as it is.
                if ((etNumber.text == "") || (etNumber.text.length < 11)) {
                    etNumber.clearInput()
                }
            }

            override fun onContactClick(view: View) {
                pickContactOrAdd()
            }
        })

        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Any edit makes the shown bills stale, so the list is emptied and hidden. The icon
            // goes back to the contact drawable with tag "contact", so the next icon click opens
            // the contact picker.
            override fun afterTextChanged(p0: Editable?) {
                adapter?.replaceItems(emptyList())
                rvBillInfo.hide()
                etNumber.tag = "contact"

                etNumber.setLeftIcon(R.drawable.ic_radius_contact)
            }

        })
        etNumber.setMTextChangeListener(TextChangeListener())
        btnInquiry.setOnClickListener { onInquiryClick(it) }
        etNumber.requestFocus()
    }

    override fun fillPhoneNumber(userPhoneNumber: UserPhoneNumber, i: Int) {
        etNumber.fillPhoneNumber(userPhoneNumber)
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun showBills(bills: ArrayList<SelnoRelPhone>) {
        adapter?.replaceItems(bills.map { InquiryAdapter.InquiryModel.BusItem(it) })
        rvBillInfo.setVisibleOrHidden(bills.isNotEmpty())

        // An empty savedNumbers list counts as not saved. For example, if etNumber holds a number
        // missing from savedNumbers, the icon becomes the save drawable and the tag becomes
        // "save", so pickContactOrAdd then opens AddBillActivity with that number as billId.
        val isSaved = savedNumbers.takeIf { it.isNotEmpty() }?.any { it.phoneNumber == etNumber.text } ?: false
        if (!isSaved) {
            etNumber.setLeftIcon(R.drawable.ic_save_bill_carousel)
            etNumber.tag = "save"
        }
    }

    override fun onBillsLoaded() {

    }

    override fun onLoadComplete() {

    }

    // Both tag branches need READ_CONTACTS, including "save". Without it, permission is requested
    // with code 200, and onRequestPermissionsResult repeats the same tag dispatch. Any other tag
    // value does nothing.
    private fun pickContactOrAdd() {
        if (hasPermission(Manifest.permission.READ_CONTACTS)) {
            when (etNumber.tag.toString()) {
                "contact" -> {
                    val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                    if (intent.resolveActivity(this.baseActivity?.packageManager!!) != null) {
                        startActivityForResult(intent, 105)
                    } else {
                        showMessageRes(R.string.msg_no_contact_app)
                    }
                }
                "save" -> {
                    startActivityForResult(
                        IntentUtils.createIntent(requireActivity(), AddBillActivity::class.java)
                            .putExtra("billId", etNumber.text)
                            .putExtra("type", "landline"),
                        15273)
                }
            }

        } else {
            requestPermissionsCompat(arrayOf(Manifest.permission.READ_CONTACTS), 200)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            200 -> {
                // Goes on only if the first result is granted; an empty or denied result does
                // nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    when (etNumber.tag.toString()) {
                        "contact" -> {
                            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                            if (intent.resolveActivity(this.baseActivity?.packageManager!!) != null) {
                                startActivityForResult(intent, 105)
                            } else {
                                showMessageRes(R.string.msg_no_contact_app)
                            }
                        }
                        "save" -> {
                            startActivityForResult(
                                IntentUtils.createIntent(requireActivity(), AddBillActivity::class.java)
                                    .putExtra("billId", etNumber.text)
                                    .putExtra("type", "landline"),
                                15273)
                        }
                    }
                }
            }
        }
    }


    // Builds the fragment with the number stored under the "phone" key, which onCreate reads back.
    companion object FACTORY {
        fun newInstance(telephone: String) =
            SelnoRelFragment().apply {
                arguments = Bundle().apply {
                    putString("phone", telephone)
                }
            }
    }

    // Registered through setMTextChangeListener in setupListeners; number changes and clears take
    // no action here.
    class TextChangeListener : CustomEditText.CustomEditTextChangeListener {
        override fun onNumberChanged(phoneNumber: String) {

        }

        override fun onNumberCleared() {

        }
    }
}
