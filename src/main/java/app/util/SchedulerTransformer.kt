/*
 * Packages the usual RxJava thread switch for Observable.compose. Subscription and upstream work
 * run on the io scheduler, and emissions reach downstream on the Android main thread.
 */
package app.util

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

class SchedulerTransformer {
    fun getIoScheduler(): Scheduler = io.reactivex.schedulers.Schedulers.io()

    fun getMainScheduler(): Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()

    private fun <T> applySchedulers(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .subscribeOn(getIoScheduler())
            .observeOn(getMainScheduler())
    }

    /**
     * Generic per call, so one instance can serve Observables of any element type.
     */
    fun <T> compose(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream -> applySchedulers(upstream) }
    }
}
