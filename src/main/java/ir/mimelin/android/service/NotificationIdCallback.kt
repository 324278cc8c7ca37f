/*
 * Observes the response of the push-token registration request and logs whether it succeeded. It
 * disposes the composite that holds it once the stream completes.
 */
package ir.mimelin.android.service

import app.util.logInfo
import app.util.logVerbose
import okhttp3.ResponseBody
import retrofit2.Response

class NotificationIdCallback(private val compositeDisposable: io.reactivex.disposables.CompositeDisposable) :
        io.reactivex.observers.DisposableObserver<Response<ResponseBody>>() {
    override fun onComplete() {
        logInfo("BasePresenter notification id register complete")
        compositeDisposable.dispose()
    }

    override fun onNext(response: Response<ResponseBody>) {
        // isSuccessful accepts any 2xx code, but only 200 is logged as success: a 204 reply is
        // logged as failed.
        if (response.isSuccessful && response.code() == 200) {
            logInfo("BasePresenter notification id register")
        } else {
            logVerbose("BasePresenter notification register failed")
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
