/*
 * Lets the user enter or scan a bill's two ids, look them up through the injected presenter, and
 * pick the returned result. A tap on the inquiry button checks both fields, saves a request on the
 * host activity as its pending request, and asks the presenter for card info. showBillList puts a
 * non-null response into the list as one row, and tapping that row builds a second request
 * carrying the row's rial price for loadCardBalance. Scanning goes through a camera permission
 * sheet, then BarcodeScanActivity, whose result is split into the two fields. Any edit to either
 * field empties the list.
 */
package app.bill

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.TransactionView
import app.fragment.BaseFragment
import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bill.BillTransactionRequest
import response.BillResponse
import app.sheets.DoneBottomSheetBuilder
import app.ui.inquiry.InquiryAdapter
import app.util.logInfo
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.BarcodeScanActivity
import ir.mimelin.android.utils.getColorCompat
import kotlinx.android.synthetic.main.service_layout_bill.*

@AndroidEntryPoint
class BillFragment :
    Hilt_BillFragment(),
    TextWatcher {

    companion object {
        fun newInstance() = BillFragment()
    }

    // Hilt fills this field when the fragment attaches, so it is already set by the time onCreate
    // hands it to the host activity.
    @Inject
    lateinit var mPresenter: BillPresenter<TransactionView>

    // Null until initViews runs, so afterTextChanged and showBillList do nothing before then.
    private var adapter: InquiryAdapter? = null

    // Stops at the first empty field and marks only that one. The request's third value is empty
    // here, while a tapped list row fills it with a price.
    private fun onInquiryClick(view: View) {
        if (etBillId.isEmpty()) {
            etBillId.setError(R.string.error_this_filed_is_require)
            return
        }

        if (etPayId.isEmpty()) {
            etPayId.setError(R.string.error_this_filed_is_require)
            return
        }

        val request = BillTransactionRequest(etBillId.text, etPayId.text, "")
        baseActivity?.pendingRequest = request
        mPresenter.fetchCardInfo(request)
    }

    private fun onBarcodeClick(view: View) {
        if (!hasPermission(Manifest.permission.CAMERA)) {
            showCameraPermissionDialog()
        } else {
            // Request code 10235 must match the check in onActivityResult. The permission path in
            // onRequestPermissionsResult starts the scanner with the same code.
            startActivityForResult(org.jetbrains.anko.internals.AnkoInternals.createIntent(requireActivity(), BarcodeScanActivity::class.java, arrayOf()), 10235)
        }
    }

    override fun initViews(view: View) {
        // Only ConfigItem rows react to a tap. Both ids are read from the fields at tap time, and
        // any edit clears the list, so a tapped row always goes with the ids currently shown.
        val inquiryAdapter = InquiryAdapter(arrayListOf()) { item ->
            when (item) {
                is InquiryAdapter.InquiryModel.ConfigItem -> {
                    val request = BillTransactionRequest(etBillId.text, etPayId.text, item.data.priceRial.toString())
                    baseActivity?.pendingRequest = request
                    mPresenter.loadCardBalance(request, item.data)
                }
                else -> {}
            }
        }
        adapter = inquiryAdapter
        // The adapter is given the RecyclerView itself as well as being set as its adapter below.
        inquiryAdapter.rv = rv
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        setupListeners()
    }

    private fun setupListeners() {
        btnInquiry.setOnClickListener(this::onInquiryClick)
        btnBarcode.setOnClickListener(this::onBarcodeClick)
        etBillId.addTextChangedListener(this)
        etPayId.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    // Fires after each edit to either field. Clearing the list stops an old result from staying
    // next to changed ids.
    override fun afterTextChanged(s: Editable?) {
        adapter?.replaceItems(listOf())
    }

    // The message puts the title between asterisks, then a line break, then the camera detail.
    // Pressing done asks for the permission with code 52364, which onRequestPermissionsResult
    // checks.
    private fun showCameraPermissionDialog() {
        val message = "*" + getString(R.string.permisssion_detail_title1) + "*" + "\n" +
                getString(R.string.permission_detail_detail_camera)

        DoneBottomSheetBuilder(baseActivity!!)
            .setDescription(message)
            .setDoneTextRes(R.string.ok)
            .setButtonColor(getColorCompat(baseActivity!!, R.color.colorAccent))
            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                override fun onDoneClick() {
                    requestPermissionsCompat(arrayOf(Manifest.permission.CAMERA), 52364)
                }
            })
            .setupAndShow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Ignores other request codes, cancelled scans and results without extras, and shows no
        // message for them.
        if (
            requestCode == 10235 &&
            resultCode == RESULT_OK &&
            data != null &&
            data.extras != null
        ) {
            // The scan-failed message appears only when extras exist but lack the result or format
            // key.
            if (
                data.extras!!.containsKey(BarcodeScanActivity.resultExtraKey) &&
                data.extras!!.containsKey(BarcodeScanActivity.barcodeFormatExtraKey)
            ) {
                val result = data.extras?.getString(BarcodeScanActivity.resultExtraKey)
                val format = data.extras?.getString(BarcodeScanActivity.barcodeFormatExtraKey)
                logInfo("BillServiceFragment , result = $result , format=$format")
                // A result of exactly 13 characters sets the bill id, then the empty rest fails
                // the number conversion, so the payment field keeps its old text.
                if (result == null || result.length < 13) return
                // The first 13 characters are the bill id, the rest is the payment id
                etBillId.setText((result.substring(0, 13)))
                // The round trip through a number drops leading zeros, so "00012345" becomes "12345".
                // Non-numeric text throws here and leaves the payment field
                // unchanged, while the bill id is already set.
                try {
                    etPayId.setText(result.substring(13).toBigInteger().toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                showMessageRes(R.string.scan_failed)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the injected presenter to the host activity, but only if the fragment already has
        // one at this point.
        baseActivity?.presenter = mPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.service_layout_bill, container, false)
    }

    override fun onDestroyView() {
        // Detaches before the base teardown, pairing with the attach in onViewCreated, so the
        // presenter holds no view whose layout is gone.
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 52364) {
            // An empty result array, as from an interrupted request, or a denial, does nothing
            // more. Only a grant opens the scanner.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(org.jetbrains.anko.internals.AnkoInternals.createIntent(requireActivity(), BarcodeScanActivity::class.java, arrayOf()), 10235)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaches before the base class's onViewCreated runs, so the presenter already holds this
        // view during it.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showBillList(request: BillTransactionRequest, response: BillResponse.BalanceCallback?) {
        if (response != null) {
            // Replaces the whole list with a single row for the response. A null response leaves
            // the current rows as they are.
            adapter?.replaceItems(listOf(response).map { InquiryAdapter.InquiryModel.ConfigItem(it) })
        }
    }
}
