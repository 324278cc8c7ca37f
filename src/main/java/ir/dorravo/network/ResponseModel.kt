package ir.dorravo.network

/**
 * The analytics server's answer to a sent parcel.
 */
class ResponseModel(val data: ResponseData? = null)

/**
 * What the server knows this device by.
 */
class ResponseData(val userId: String? = null)
