package app.network2

import `in`.a_2
import `in`.f
import `in`.i_2
import `in`.j_2
import `in`.k_2
import `in`.o_2
import `in`.s_2
import `in`.t_2
import ir.dorravo.AttributionData
import ir.dorravo.network.ResponseModel
import ir.dorravo.network.SDKConfigResponseModel
import ir.dorravo.sentry.model.SentryCrashModel
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Endpoints given as absolute URLs bypass the client's base URL; relative paths resolve against
 * it.
 */
internal interface MetrixApi {

    /**
     * The four string values are bound under the names shown, such as Authorization, and the body
     * is declared as JSON.
     */
    @k_2("Content-Type: application/json")
    @o_2("/v3/engagement_event")
    fun sendEngagementEvent(
        @i_2("X-Application-Id") appId: String,
        @i_2("Authorization") authorization: String,
        @i_2("MTX-Platform") platform: String,
        @i_2("MTX-SDK-Version") sdkVersion: String,
        @a_2 body: qk.a_2
    ): db.p_2<ResponseModel>

    /**
     * CrashReporter passes a map with the auth and content-type entries for each call.
     */
    @o_2("https://sdk-sentry.dorravo.ir/api/6/store/?stacktrace.app.packages=ir.dorravo")
    fun sendCrashReport(
        @j_2 options: Map<String, String>,
        @a_2 body: SentryCrashModel
    ): db.b_2

    /**
     * Fetch the tracker
     */
    @f("https://tracker.dorravo.ir/{metrixTracker}")
    fun fetchTrackerUrl(@s_2("metrixTracker") metrixTracker: String): db.p_2<Response<ResponseBody>>

    /**
     * Fetch the remotely configured sdk configs
     */
    @f("https://cdn.dorravo.ir/config/sdk-config")
    fun fetchSdkConfig(
        @t_2("version") sdkVersion: String,
        @t_2("appId") metrixAppId: String
    ): db.p_2<SDKConfigResponseModel>

    /**
     * Fetch attribution information
     */
    @f("/apps/{appId}/users/{userId}/attribution-info")
    fun fetchAttributionInfo(
        @s_2("appId") metrixAppId: String,
        @s_2("userId") metrixUserId: String
    ): db.p_2<AttributionData>
}
