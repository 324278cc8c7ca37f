package app.network2

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal object UserAgentInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Every request from this client leaves with a User-Agent header, replacing any set
        // earlier.
        val newRequest = chain.request().newBuilder()
        // falls back to a fixed agent when the system one is missing or empty
        val userAgent = System.getProperty("http.agent")?.let { pk.HeaderValues.printableAscii(it) }
        return chain.proceed(newRequest.header("User-Agent",
            if (userAgent.isNullOrEmpty()) "Android-Agent" else userAgent).build())
    }
}
