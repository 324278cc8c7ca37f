package app.datamanager

import app.data.debitcard.DebitCardDao
import app.network.ApiService
import app.preferences.PreferenceHelper
import ir.mimelin.android.utils.LoginMode

/**
 * Implementers must satisfy all three parent interfaces as well as the payment calls below.
 */
interface PaymentCallback2 : PreferenceHelper, ApiService, DebitCardDao {
    fun canRetry(): Boolean
    fun dismiss()

    fun isAuthorized(): Boolean
    fun submitTransfer(loginMode: LoginMode, sourcePan: String, destinationPan: String, amountRial: String)
}
