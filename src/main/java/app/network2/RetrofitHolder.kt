package app.network2

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

// holds retrofit client
object RetrofitHolder {

  /**
   * Holds the retrofit client
   */
  internal lateinit var retrofit: Retrofit

  /**
   * Holds the retrofit builder
   */
  internal lateinit var builder: Retrofit.Builder

  /**
   * HTTP client builder. When the system property dorravo.baseUrl is set (for example
   * http://127.0.0.1:8080/api/), every SDK request goes there, with its own path appended,
   * whatever host the endpoint names; unset, requests go where the API names them.
   */
  internal val clientBuilder = OkHttpClient.Builder().apply {
    System.getProperty("dorravo.baseUrl")?.toHttpUrl()?.let { local ->
      addInterceptor { chain ->
        val url = chain.request().url
        chain.proceed(chain.request().newBuilder().url(local.newBuilder()
          .addEncodedPathSegments(url.encodedPath.removePrefix("/")).encodedQuery(url.encodedQuery).build()).build())
      }
    }
  }
}
