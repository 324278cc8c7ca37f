/*
 * Turns an RxJava stream into calls on an optional TransactionView: each value hides loading when
 * hideLoadingOnComplete is set and goes to the subclass's onSuccess, while onError sorts the
 * failure by type and HTTP status into a snackbar, alert, string resource, view close or log
 * entry. The three flags are fixed at construction and read on every callback.
 */
package app.network

import android.app.Activity
import app.fragment.TransactionView
import app.logging.FileLogger
import app.model.account.ApiResponse
import app.model.account.BaseModel
import com.google.gson.Gson
import io.reactivex.observers.DisposableObserver
import ir.mimelin.android.Base
import ir.mimelin.android.R
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class ApiObserver<T : BaseModel?>(
        private val view: TransactionView?,
        @JvmField val showToastOnError: Boolean = true,
        @JvmField val showErrorDialog: Boolean = false,
        @JvmField val hideLoadingOnComplete: Boolean = true
) : DisposableObserver<T>() {
    fun getErrorCode(jsonStr: String?): String {
        return try {
            val apiResponse = Gson().fromJson(jsonStr, ApiResponse::class.java)
            FileLogger.log("getErrorCode: " + apiResponse?.error, false)
            apiResponse?.error ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Falls back to "error" when description is missing and to the exception's message when
     * parsing fails, so callers always get text; getErrorCode instead falls back to an empty
     * string.
     */
    fun getErrorMessage(jsonStr: String?): String {
        return try {
            val apiResponse = Gson().fromJson(jsonStr, ApiResponse::class.java)
            FileLogger.log("getErrorMessage: " + apiResponse?.description, false)
            apiResponse?.description ?: "error"
        } catch (e: Exception) {
            e.printStackTrace()
            e.message ?: "error"
        }
    }

    abstract fun onSuccess(body: T?)

    override fun onNext(body: T & Any) {
        if (hideLoadingOnComplete)
            view?.hideLoading()
        onSuccess(body)
    }

    override fun onComplete() {
    }

    override fun onError(exception: Throwable) {
        exception.printStackTrace()
        FileLogger.log("onError :" + exception, false)
        // Stops once the hosting Activity is finishing, so no UI call reaches a closing screen;
        // the failure is still logged above.
        if ((view is Activity) && ((view as Activity).isFinishing)) return
        if (hideLoadingOnComplete)
            view?.hideLoading()
        if (exception is HttpException) {
            val responseBody = exception.response()?.errorBody()
            // Any other status, or a missing response, shows nothing to the user.
            when (exception.response()?.code()) {
                400,
                404,
                403,
                500 -> {
                    // the error body can only be read once
                    val errorBody = responseBody?.string()
                    val errorMessage =
                            getErrorMessage(errorBody)
                    val errorCode = getErrorCode(errorBody)
                    if (showToastOnError)
                        view?.showSnackbar(errorMessage)
                    if (showErrorDialog)
                        view?.showAlert(errorMessage, errorCode)
                }
                401 -> {
                    view?.showToastRes(R.string.error_401)
                    // Unlike safeApiCall, this path reads isActive but never changes it.
                    if (!Base.getInstance().isActive)
                        view?.dismissLoading()
                }
                else -> {
                }
            }
        } else if (exception is SocketTimeoutException) {
            // Timeouts show only this empty alert, and only with showErrorDialog; showToastOnError
            // is ignored here.
            if (showErrorDialog)
                view?.showAlert("", "")

            FileLogger.log("SocketTimeoutException: " + exception.localizedMessage, false)
        } else if (exception is IOException) {
            view?.finishView()
            FileLogger.log("IOException :" + exception.localizedMessage, false)
        } else {
            view?.showSnackbar(exception.message ?: "")
        }
    }
}
