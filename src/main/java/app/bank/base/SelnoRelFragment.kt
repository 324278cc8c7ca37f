/*
 * A bill-payment screen where the user types or scans a bill id and pay id, sends an inquiry, then
 * picks the returned bill to pay. The inquiry button builds a request with an empty amount and
 * passes it to the presenter's fetchCardInfo. When showBillList is called, the list shows one
 * tappable bill. Tapping it rebuilds the request with that bill's amount and calls
 * loadCardBalance. Each request is also stored on the host activity's pendingRequest. The
 * presenter is attached in onViewCreated and detached in onDestroyView, and the camera flow runs
 * from an explanation sheet to the permission request, the scanner and onActivityResult.
 */
package app.bank.base

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.TransactionView
import app.fragment.BaseFragment
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import response.BillResponse
import app.sheets.DoneBottomSheetBuilder
import app.ui.inquiry.InquiryAdapter
import app.ui.inquiry.InquiryAdapter.InquiryModel
import app.util.logInfo
import bill.BillTransactionRequest
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.BarcodeScanActivity
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.CustomEditText
import kotlinx.android.synthetic.main.fragment_bill_service.*
import org.jetbrains.anko.support.v4.startActivityForResult

@AndroidEntryPoint
class SelnoRelFragment : Hilt_SelnoRelFragment() {

    /**
     * Injected when the fragment attaches, before onCreate and onViewCreated read it.
     */
    @Inject
    lateinit var mPresenter: BillPresenter<TransactionView>

    /**
     * Created in initViews. Stays null until then, so the safe calls on it do nothing before the
     * view exists.
     */
    private var adapter: InquiryAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Attaching before super.onViewCreated means the view is attached before the base class
        // does its own view setup.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews(view: View) {
        // Taps on anything other than a ConfigItem are ignored.
        adapter = InquiryAdapter(arrayListOf()) { item ->
            if (item is InquiryModel.ConfigItem) {
                // Bill and pay ids are read from the fields at tap time, so edits made after the
                // inquiry are sent with the amount.
                val billTransactionRequest = BillTransactionRequest(
                    etBillId.text,
                    etPayId.text,
                    item.data.amount.toString()
                )

                // Stored on the activity before the presenter call. If there is no baseActivity
                // the store is skipped, but the call still goes out.
                baseActivity?.pendingRequest = billTransactionRequest

                mPresenter.loadCardBalance(billTransactionRequest, item.data)
            }
        }

        // Gives the adapter a reference to the list it is attached to.
        adapter?.rv = rv

        rv.background = GradientDrawable().apply {
            // 12 dp converted to pixels. At a density of 2.0 the radius is 24 px.
            cornerRadius = (12 * requireContext().resources.displayMetrics.density)
            setColor(ContextCompat.getColor(requireContext(), R.color.colorGreyLight))
        }
        rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter

        setupListeners()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 52364 is the code requestCameraPermission sends. Only the first grant result is checked,
        // and a denial does nothing.
        if (requestCode == 52364) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 10235 is the request code onActivityResult matches for scanner results.
                startActivityForResult<BarcodeScanActivity>(requestCode = 10235)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only successful scanner results with extras are handled. Cancelled or other results fall
        // through silently.
        if (requestCode == 10235 && resultCode == Activity.RESULT_OK && intent != null && intent.extras != null) {
            // Both the result and the format extras must be present. Otherwise the
            // barcode_not_found message is shown.
            if (intent.extras!!.containsKey(BarcodeScanActivity.resultExtraKey) && intent.extras!!.containsKey(BarcodeScanActivity.barcodeFormatExtraKey)) {

                val result = intent.extras?.getString(BarcodeScanActivity.resultExtraKey)
                val format = intent.extras?.getString(BarcodeScanActivity.barcodeFormatExtraKey)

                logInfo("BillServiceFragment , result = $result , format=$format")

                result?.let { res ->
                    if (res.length < 13)
                        return

                    // The first 13 characters are the bill id. For "1234567890123000456", the bill
                    // id is "1234567890123" and the pay part is "000456".
                    etBillId.setText(res.substring(0, 13))

                    try {
                        // Parsing drops leading zeros, so "0012345" becomes "12345". An empty
                        // tail, as with exactly 13 characters, or a non-numeric tail clears the
                        // pay field.
                        etPayId.setText(res.substring(13).toBigInteger().toString())
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        etPayId.setText("")
                    }
                }
            } else
                showMessageRes(R.string.barcode_not_found)
        }
    }

    private fun setupListeners() {

        btnInquiry.setOnClickListener {
            // The bill id is checked first, so at most one field error is shown per click.
            if (etBillId.isEmpty()) {
                etBillId.setError(R.string.must_not_be_empty)
                return@setOnClickListener
            }

            if (etPayId.isEmpty()) {
                etPayId.setError(R.string.must_not_be_empty)
                return@setOnClickListener
            }

            // The amount is empty at inquiry time; it is only known once a bill is tapped.
            val billTransactionRequest = BillTransactionRequest(
                etBillId.text,
                etPayId.text,
                ""
            )

            baseActivity?.pendingRequest = billTransactionRequest

            mPresenter.fetchCardInfo(billTransactionRequest)
        }

        btnBarcode.setOnClickListener {

            // Without the camera permission, the explanation sheet is shown first. The system
            // request happens only when its button is tapped.
            if (!hasPermission(Manifest.permission.CAMERA)) {
                requestCameraPermission()
            } else
                startActivityForResult<BarcodeScanActivity>(requestCode = 10235)
        }

        etBillId.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // Each field's listener checks its own new text and the other field's current
                // text, so the button is enabled only while both are non-empty.
                btnInquiry.isEnabled = text != null && text.isNotEmpty() && etPayId.text.isNotEmpty()
            }

            override fun afterTextChanged() {
            }
        })

        etPayId.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                btnInquiry.isEnabled = text != null && text.isNotEmpty() && etBillId.text.isNotEmpty()
            }

            override fun afterTextChanged() {
            }
        })
    }

    override fun showBillList(billTransactionRequest: BillTransactionRequest, list: BillResponse.BalanceCallback?) {
        // A null callback leaves the list as it is. Otherwise every item is replaced by a single
        // ConfigItem, whose flag is false.
        list?.let { callback ->
            adapter?.replaceItems(
                listOf(callback)
                    .map {
                        InquiryModel.ConfigItem(
                            it,
                            false
                        )
                    }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on injection having already happened at attach, which is before onCreate.
        baseActivity?.presenter = mPresenter
    }

    override fun onDestroyView() {
        // Detached before super tears down the view, so the presenter stops addressing it first.
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bill_service, container, false)
    }


    fun requestCameraPermission() {
        // The heading is wrapped in asterisks and followed by a newline, with the description
        // below it.
        val message = "*" + getString(R.string.request_camera_permission) + "*\n"

        val desc = getString(R.string.please_activate_camera_access)

        // Requires a host baseActivity; the non-null assertions throw if there is none.
        DoneBottomSheetBuilder(baseActivity!!)
            .setDescription(message + desc)
            .setDoneTextRes(R.string.open_setting)
            .setButtonColor(baseActivity!!.getColorCompat(R.color.colorPrimary))
            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                override fun onDoneClick() {
                    // Same request code that onRequestPermissionsResult checks.
                    requestPermissionsCompat(arrayOf(Manifest.permission.CAMERA), 52364)
                }
            })
            .setupAndShow()
    }

    companion object {
        /**
         * The presenter is injected when the fragment attaches.
         */
        fun create(): SelnoRelFragment {
            return SelnoRelFragment()
        }
    }
}
