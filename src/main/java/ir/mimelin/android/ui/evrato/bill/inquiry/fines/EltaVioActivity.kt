/*
 * Shows a fines screen with two tabs: a bank fragment and a bill inquiry fragment seeded with the
 * "param_barcode" extra. The barcode is read before the tabs are built. The "page" extra then
 * chooses the selected tab, defaulting to 1, which is the inquiry tab. The tab action callback
 * does nothing.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.fines

import android.os.Bundle
import app.bank.base.SelnoRelFragment
import selnorel.BillInquiryFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R

@AndroidEntryPoint
class EltaVioActivity : Hilt_EltaVioActivity() {

    var barcode = ""
    private val fabClickListener: (FloatingActionButton, Int) -> Unit = { _, _ -> }

    override fun createTabActionCallback() = fabClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent != null) {
            barcode = intent.getStringExtra("param_barcode").orEmpty()
        }

        with(mUi) {
            addTab(SelnoRelFragment.create(),
                R.string.model_bank_title)
            addTab(
                BillInquiryFragment.newInstance(barcode),
                R.string.bill_inquiry
            )
            intent?.let {
                selectTab(it.getIntExtra("page", 1))
            }
            title = getString(R.string.fines)
        }
    }

    companion object
}
