/*
 * Retrofit declaration of the SDK's HTTP calls, each returned as an RxJava2 Single or Completable.
 * They post engagement events and crash reports, and fetch a raw tracker response, the remote SDK
 * config and attribution info. Paths beginning with a slash resolve against the Retrofit base URL.
 * Endpoints written as full URLs replace that base URL.
 */
package app.network2

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ir.dorravo.AttributionData
import ir.dorravo.network.ResponseModel
import ir.dorravo.network.SDKConfigResponseModel
import ir.dorravo.sentry.model.SentryCrashModel
import okhttp3.ResponseBody
import parcel.json.ParcelEvents
import retrofit2.Response

internal interface MetrixApi {

    /**
     * Content-Type is fixed here and the other headers come from the arguments. Retrofit leaves
     * out the Authorization header when authorization is null.
     */
    @Headers("Content-Type: application/json")
    @POST("/v3/engagement_event")
    fun sendEngagementEvent(
        @Header("X-Application-Id") appId: String,
        @Header("Authorization") authorization: String?,
        @Header("MTX-Platform") platform: String,
        @Header("MTX-SDK-Version") sdkVersion: String,
        @Body body: ParcelEvents
    ): io.reactivex.Single<ResponseModel>

    /**
     * The query string is fixed in the URL, and every header comes from the caller's map, so the
     * caller must supply auth and content type.
     */
    @POST("https://sdk-sentry.dorravo.ir/api/6/store/?stacktrace.app.packages=ir.dorravo")
    fun sendCrashReport(
        @HeaderMap options: Map<String, String>,
        @Body body: SentryCrashModel
    ): io.reactivex.Completable

    /**
     * Fetch the tracker
     */
    @GET("https://tracker.dorravo.ir/{metrixTracker}")
    fun fetchTrackerUrl(@Path("metrixTracker") metrixTracker: String): io.reactivex.Single<Response<ResponseBody>>

    /**
     * Fetch the remotely configured sdk configs
     */
    @GET("https://cdn.dorravo.ir/config/sdk-config")
    fun fetchSdkConfig(
        @Query("version") sdkVersion: String,
        @Query("appId") metrixAppId: String
    ): io.reactivex.Single<SDKConfigResponseModel>

    /**
     * Fetch attribution information
     */
    @GET("/apps/{appId}/users/{userId}/attribution-info")
    fun fetchAttributionInfo(
        @Path("appId") metrixAppId: String,
        @Path("userId") metrixUserId: String
    ): io.reactivex.Single<AttributionData>
}
