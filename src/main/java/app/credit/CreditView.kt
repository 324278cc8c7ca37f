package app.credit

import android.content.Context
import android.widget.LinearLayout
import app.model.WalletItem

/**
 * The wallet screen's view: the credit card on top and the paged list of credit transactions.
 */
interface CreditView {
    fun getContext(): Context
    fun getRoot(): LinearLayout
    fun showCard(cardNumber: String, name: String, creditAmount: String)
    fun appendCredits(creditData: ArrayList<WalletItem>)
    fun replaceCredits(creditData: ArrayList<WalletItem>)
    fun setupAdapter(context: Context, loadMoreListener: (Int) -> Unit, fullWidth: Boolean)
    fun setIncreaseListener(listenerIncreaseCredit: () -> Unit)
}
