package core

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable

/**
 * The SDK's start-up state: whether the install referrer is known, whether the SDK is ready, and
 * whether the config has been fetched.
 */
class MetrixLifecycle(private val configProvider: ConfigProvider) {
    val referrerRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    val readyRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    fun waitForConfigUpdate(): Completable = configProvider.updated.filter { it }.take(1).ignoreElements()

    fun waitForReady(): Completable = readyRelay.filter { it }.take(1).ignoreElements()
}
