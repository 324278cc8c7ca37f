/*
 * Sends SentryCrashModel bodies through MetrixApi, with an auth header built from the caller's api
 * key. The MetrixApi instance is created on first access to api. That first access configures the
 * shared RetrofitHolder with a Moshi converter, an RxJava2 adapter on core.Threads.ioThread and a
 * client carrying UserAgentInterceptor, then builds and stores RetrofitHolder.retrofit.
 */
package app.network2

import ir.dorravo.sentry.model.SentryCrashModel
import retrofit2.Retrofit
import java.util.Objects

internal class CrashReporter(val settings: ir.dorravo.CrashReporterSettings, val metadata: ir.dorravo.SigningMetadata) {

    private val apiLazy = lazy {
        val baseUrl = "https://analytics.dorravo.ir/"
        RetrofitHolder.apply {
            builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(core.MoshiWrapper().moshi))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(Objects.requireNonNull(core.Threads.ioThread, "scheduler == null")))
            val retrofitClient = clientBuilder
            retrofitClient.addInterceptor(UserAgentInterceptor)
            builder.client(retrofitClient.build())
            retrofit = builder.build()
        }.retrofit.create(MetrixApi::class.java)
    }

    fun sendCrash(apiKey: String, crashModel: SentryCrashModel): io.reactivex.Completable {
        val sentryHeaderOptions = mapOf(
            "X-Sentry-Auth" to "Sentry sentry_version=6,sentry_client=sentry-java/1.7.5,sentry_key=$apiKey",
            "Content-Type" to "application/json"
        )
        // sendCrashReport names a full URL, so Retrofit ignores the base URL set in apiLazy for
        // this call.
        return api.sendCrashReport(sentryHeaderOptions, crashModel)
    }

    val api: MetrixApi
        get() = apiLazy.value
}
