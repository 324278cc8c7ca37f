/*
 * Holds the transactions screen's paging, loading and refresh flags, the loaded list and the
 * filter choices in a ViewModel, so they survive configuration changes.
 */
package app.ui.transactions2

import androidx.lifecycle.ViewModel
import ir.mimelin.android.data.model.api.transaction.Transaction

class TransactionsViewModel : ViewModel() {
    var isHasMorePages: Boolean = true
    var isRefreshing: Boolean = false
    var isLoading: Boolean = false
    var pageNumber: Int =0
    var amount: Float = 0f
    var transactions: ArrayList<Transaction>  = ArrayList()
    var filterSelections: MutableMap<String,Boolean> = HashMap()
}
