package zk

import io.reactivex.Maybe
import io.reactivex.disposables.Disposable

/**
 * Subscribes a Maybe with its error and success callbacks; an empty Maybe calls neither (RxJava
 * emits no nulls, so a callable's null result ends the Maybe empty).
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Maybe<out T?>.subscribeBy(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    (this as Maybe<T>).subscribe({ onSuccess(it) }, { onError(it) })
