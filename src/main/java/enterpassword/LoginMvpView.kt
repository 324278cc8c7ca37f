package enterpassword

import app.fragment.TransactionView

/**
 * The password step of sign-in: told to go on to the one-time code, to clear a refused password,
 * or to leave once signed in.
 */
interface LoginMvpView : TransactionView {
    fun openNextScreen(phone: String)
    fun clearPassword()
    fun goBack()
}
