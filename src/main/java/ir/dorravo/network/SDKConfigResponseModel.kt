package ir.dorravo.network

import com.squareup.moshi.Json
import core.SdkConfig

/**
 * The remote SDK configuration; b is the configuration itself.
 */
class SDKConfigResponseModel(@Json(name = "config") val b: SdkConfig = SdkConfig())
