package core

import app.network2.ConfigMapper
import com.jakewharton.rxrelay2.BehaviorRelay
import logging.RootLogger.Companion.ROOT
import network.NetworkModule

/**
 * Holds the SDK config. refresh fetches the remote one; updated turns true once a fetch has
 * ended, with the defaults kept when it failed.
 */
class ConfigProvider internal constructor(private val networkModule: NetworkModule) {
    @Volatile
    private var current = SdkConfig()
    val updated: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    fun getConfig(): SdkConfig = current

    fun refresh() {
        networkModule.api.fetchSdkConfig("1.1.4", AppInfo.appId)
            .map(ConfigMapper)
            .subscribe({
                current = it as SdkConfig
                updated.accept(true)
            }, {
                ROOT.logWarnThrowable("Config", "Fetching the SDK config failed", it)
                updated.accept(true)
            })
    }
}
