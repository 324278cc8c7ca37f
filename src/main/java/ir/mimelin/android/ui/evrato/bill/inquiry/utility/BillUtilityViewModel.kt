/*
 * Loads the user's saved bills from the data manager through the injected scheduler transformer
 * and publishes them in a state flow.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.utility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.datamanager.PaymentCallback2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import bill.model.BillResponse
import bill.model.SavedBill
import io.reactivex.disposables.CompositeDisposable
import app.network.ApiObserver
import app.util.SchedulerTransformer
import javax.inject.Inject

@HiltViewModel
class BillUtilityViewModel @Inject constructor(
    private val dataManager: PaymentCallback2,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerTransformer
) : ViewModel() {

    /**
     * Starts as an empty list; userBills is this same flow.
     */
    private val bills by lazy { MutableStateFlow(arrayListOf<SavedBill>()) }

    val userBills: MutableStateFlow<ArrayList<SavedBill>> = bills

    fun fetchUserBills() {

        // Kept in compositeDisposable; each call adds another request.
        compositeDisposable.add(dataManager.getBills()
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<BillResponse>(null) {

                override fun onSuccess(data: BillResponse?) {

                    // Null data leaves the list unchanged, and data without bills sets an empty
                    // list. A list equal to the current one emits nothing, as state flows skip
                    // equal values.
                    if (data?.data != null) {
                        val list = data.data?.bills ?: arrayListOf()
                        viewModelScope.launch {
                            bills.value = list
                        }
                    }
                }
            }))
    }


}
