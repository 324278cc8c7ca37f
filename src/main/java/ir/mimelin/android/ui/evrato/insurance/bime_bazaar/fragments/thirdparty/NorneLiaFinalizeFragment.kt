/*
 * Shows the finalize transaction and the invoice through data binding, and puts the chosen car
 * brand's name into the price text view. A terms checkbox enables or disables the button, and the
 * button asks the activity to finalize the insurance by the transaction's identifier. Tapping the
 * link span in the terms text opens the terms page through the activity.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nornelia.NorneLiaFragment
import app.binding.TransactionDetailBinding
import ir.mimelin.android.data.model.api.transaction.Transaction

class NorneLiaFinalizeFragment : NorneLiaFragment() {

    private lateinit var binding: TransactionDetailBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = TransactionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFinalizeData()
    }

    private fun bindFinalizeData() {
        binding.apply {
            val transaction = bimeActivity.finalizeTransaction
            val detail = bimeActivity.invoice
            this.transaction = transaction
            this.detail = detail
            // Forces the bound values into the views now, rather than waiting for the next frame.
            executePendingBindings()
            checkBox.setOnCheckedChangeListener { _, isChecked -> onTermsCheckedChanged(isChecked) }
            // The chosen car brand's name, empty when none is chosen.
            priceText.text = bimeActivity.thirdPartyRequest.carBrand?.name ?: ""
            button.setOnClickListener { onFinalizeClick(transaction) }
            spannableText.setOnSpanClickListener {
                bimeActivity.showStatus("https://company.example/terms", true)
            }
        }
    }

    /**
     * The button follows the checkbox both ways, so unchecking disables it again.
     */
    private fun TransactionDetailBinding.onTermsCheckedChanged(isChecked: Boolean) {
        button.isEnabled = isChecked
    }

    private fun onFinalizeClick(transaction: Transaction) {
        // Nothing happens when the transaction has no identifier.
        transaction.identifier?.let {
            bimeActivity.finalizeInsurance(it)
        }
    }
}
