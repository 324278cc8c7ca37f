/*
 * Receives pre-registration results. The success and new-user results each carry the phone number
 * and a nullable response, and errors arrive as a string.
 */
package auth.preregister

import app.fragment.TransactionView
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse

interface PreRegisterCallback : TransactionView {
    fun onPreRegisterSuccess(response: PreRegisterResponse?, phoneNumber: String)
    fun onPreRegisterNewUser(preRegisterResponse: PreRegisterResponse?, phoneNumber: String)
    fun onError(s: String)
}
