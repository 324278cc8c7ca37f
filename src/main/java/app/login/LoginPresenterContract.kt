package app.login

import app.presenter.TransferContract
import app.ui.callback.ActionCallback

/**
 * Actions contract for [LoginPresenter]
 * */
interface LoginPresenterContract<V : ActionCallback> : TransferContract<V> {
    /**
     * using mobile number and recieved code from server this method try to confirm code
     * */
    fun login(
        code: String,
        password: String,
        phone: String
    )
}
