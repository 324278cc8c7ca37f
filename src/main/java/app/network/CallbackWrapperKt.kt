/*
 * Runs a suspending request on a chosen context and converts its outcome into ApiResult, repeating
 * the user-facing error handling of ApiObserver but returning a value instead of calling back.
 * Failures are logged, loading is hidden, and the exception is mapped by type: plain I/O errors to
 * NetworkError2, HTTP errors to an HttpError subclass with the parsed body, timeouts and
 * everything else to Error. The HttpException helpers read the error body with Gson and yield null
 * when it is absent or unparseable.
 */
package app.network

import app.fragment.TransactionView
import app.logging.FileLogger
import app.model.account.ApiResponse
import app.model.account.BaseModel
import app.network.ApiResult.Error
import app.network.ApiResult.HttpError
import app.network.ApiResult.NetworkError2
import com.google.gson.Gson
import ir.mimelin.android.Base
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

fun HttpException.errorFromException(): ApiResponse? {
    return this.parseErrorBody()
}

/**
 * safeApiCall calls this once per exception and reuses the parsed value for both the result and
 * the messages.
 */
fun HttpException.parseErrorBody(): ApiResponse? {
    return try {
        val gson = Gson()
        gson.fromJson(response()?.errorBody()?.string(), ApiResponse::class.java)
    } catch (exception: Exception) {
        null
    }
}

/**
 * Because the failure handling runs inside withContext(context), view methods are called on that
 * context, Dispatchers.IO by default, unless the caller passes another.
 */
suspend fun <T : BaseModel?> safeApiCall(
    context: CoroutineContext = Dispatchers.IO,
    view: TransactionView?,
    showToastOnError: Boolean = true,
    showErrorDialog: Boolean = false,
    hideLoadingOnComplete: Boolean = true,
    block: suspend () -> T
): ApiResult<T> =
    withContext(context) {
        try {
            ApiResult.Success(block.invoke())
        } catch (throwable: Throwable) {
            // Rethrowing keeps coroutine cancellation working instead of turning it into an Error
            // result.
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            FileLogger.log("onError :" + throwable, false)

            view?.hideLoading()
            // Timeouts are handled in the else branch.
            when {
                // Timeouts are excluded so they reach the else branch; an exception from
                // finishView is ignored so NetworkError2 is still returned.
                throwable is IOException && throwable !is SocketTimeoutException -> {
                    try {
                        view?.finishView()
                    } catch (e: Exception) {
                    }
                    FileLogger.log("IOException :" + throwable.localizedMessage, false)
                    NetworkError2
                }
                throwable is HttpException -> {
                    val code = throwable.code()
                    val errorResponse = throwable.errorFromException()
                    val result = when (code) {
                        401 -> {
                            // Sets isActive on the first 401 seen while inactive, so a following
                            // 401 skips dismissLoading while it stays active.
                            if (!Base.getInstance().isActive) {
                                Base.getInstance().isActive = true
                                view?.dismissLoading()
                            }
                            HttpError.Unauthorized(code, errorResponse)
                        }
                        404 -> {
                            HttpError.NotFound(code, errorResponse)
                        }
                        500 -> {
                            HttpError.InternalServerError(code, errorResponse)
                        }
                        502 -> {
                            HttpError.BadGateway(code, errorResponse)
                        }
                        else -> {
                            HttpError.OtherHttpError(code, errorResponse)
                        }
                    }
                    // Both messages use the parsed description with "error" as fallback; the
                    // dialog gets the numeric status, e.g. "404", as its code.
                    if(showToastOnError)
                        view?.showSnackbar(errorResponse?.description ?: "error")
                    if (showErrorDialog)
                        view?.showAlert(errorResponse?.description?:"error", code.toString())
                    result
                }
                else -> {
                    if (throwable is SocketTimeoutException) {
                        if (showErrorDialog)
                            view?.showAlert("", "")

                        FileLogger.log(
                            "SocketTimeoutException: " + throwable.localizedMessage,
                            false
                        )
                        Error(throwable.localizedMessage)
                    } else {
                        view?.showSnackbar(throwable.message ?: "")
                        Error(throwable.localizedMessage)

                    }
                }
            }
        }
    }
