package app.network2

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
   * HTTP client builder
   */
  internal val clientBuilder = OkHttpClient.Builder()
}
