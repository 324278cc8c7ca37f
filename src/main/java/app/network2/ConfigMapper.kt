/*
 * RxJava mapping function that reduces an SDKConfigResponseModel to its b property, typed Any?.
 */
package app.network2

import ir.dorravo.network.SDKConfigResponseModel

internal object ConfigMapper : io.reactivex.functions.Function<SDKConfigResponseModel, Any?> {
    override fun apply(responseModel: SDKConfigResponseModel): Any? {
        return responseModel.b
    }
}
