package network

import app.network2.MetrixApi
import app.network2.RetrofitHolder
import app.network2.UserAgentInterceptor
import core.MoshiWrapper
import core.Threads
import retrofit2.Retrofit

/**
 * The SDK's HTTP side: the analytics API, built once on first use on the shared client, and the
 * signing metadata of its requests.
 */
internal class NetworkModule(private val moshi: MoshiWrapper) {
    val metadata = ir.dorravo.SigningMetadata()

    val api: MetrixApi by lazy {
        RetrofitHolder.apply {
            builder = Retrofit.Builder()
                .baseUrl("https://analytics.dorravo.ir/")
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(moshi.moshi))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(Threads.ioThread))
            builder.client(clientBuilder.addInterceptor(UserAgentInterceptor).build())
            retrofit = builder.build()
        }.retrofit.create(MetrixApi::class.java)
    }
}
