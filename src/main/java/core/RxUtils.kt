package core

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.RootLogger.Companion.ROOT

/**
 * Subscribes the SDK's streams; a failure is logged instead of being thrown into the stream's
 * thread.
 */
object RxUtils {
    fun subscribeCompletable(completable: Completable, onComplete: () -> Unit): Disposable =
        completable.subscribe({ onComplete() }, { ROOT.logThrowable("Rx", it) })

    fun <T> subscribeObservable(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
        observable.subscribe({ onNext(it) }, { ROOT.logThrowable("Rx", it) })

    fun toStringKeyMap(map: Map<*, *>): Map<String, Any?> = map.entries.associate { it.key.toString() to it.value }
}

fun <T> Observable<T>.subscribeWithLogging(onNext: (T) -> Unit): Disposable = RxUtils.subscribeObservable(this, onNext)
