package app.network2

import retrofit2.Response

internal object LocationMapper : io.reactivex.functions.Function<Response<*>, zk.a_2<String>> {
    /**
     * Headers.get yields null when the response has no location header.
     */
    override fun apply(response: Response<*>): zk.a_2<String> {
        return zk.a_2(response.headers().get("location"))
    }
}
