/*
 * Maps a Retrofit response to its location header, wrapped in NullableValue because RxJava2
 * streams reject null.
 */
package app.network2

import retrofit2.Response

internal object LocationMapper : io.reactivex.functions.Function<Response<*>, zk.NullableValue<String>> {
    override fun apply(response: Response<*>): zk.NullableValue<String> {
        return zk.NullableValue(response.headers().get("location"))
    }
}
