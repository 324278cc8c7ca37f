/*
 * Models a request outcome as a closed set of cases: a success holding the value, a generic error
 * with text, NetworkError2 without data, and HTTP errors split by status that take the code and
 * parsed body.
 */
package app.network

import app.model.account.ApiResponse

sealed class ApiResult<out T> {
    data class Success<out T>(val result: T) : ApiResult<T>()

    data class Error(val error: String?) : ApiResult<Nothing>()

    object NetworkError2 : ApiResult<Nothing>()

    sealed class HttpError(code: Int?, error: ApiResponse?) : ApiResult<Nothing>() {
        class Unauthorized(code: Int?, error: ApiResponse?) : HttpError(code, error)
        class NotFound(code: Int?, error: ApiResponse?) : HttpError(code, error)
        class InternalServerError(code: Int?, error: ApiResponse?) : HttpError(code, error)
        class BadGateway(code: Int?, error: ApiResponse?) : HttpError(code, error)
        class OtherHttpError(code: Int?, error: ApiResponse?) : HttpError(code, error)
    }
}
