// Part of the stand-in for the app's backend (see StandInServer.kt): the endpoints of the analytics
// SDK's hosts that the app calls (events and remote config), which the SDK reaches here when its
// setting dorravo.baseUrl is this server's base URL.
package server

import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

/** What the SDK's hosts keep: the parcels received and the users they made. */
class SdkState {
    /** The SDK config handed out; a test may change it. */
    val config = linkedMapOf<String, Any>("batchSize" to 5, "sendThrottleTime" to 30000, "eventsSenderEnabled" to true)
    /** Every event received, as JSON, in arrival order. */
    val events = ArrayList<String>()
    val parcels = ArrayList<String>()
    /** The user id given to each app's device, by "appId/androidId". */
    val users = LinkedHashMap<String, String>()
}

fun registerSdkEndpoints(server: StandInServer) {
    server.on("POST", "v3/engagement_event", ::engagementEvent)
    server.on("GET", "config/sdk-config", ::sdkConfig)
}

/** A parcel of events from an app: kept, and answered with the user id of the device that sent it. */
fun engagementEvent(call: Call): MockResponse {
    val appId = call.request.getHeader("X-Application-Id")
    if (appId.isNullOrBlank()) return error(400, "invalid_app", "X-Application-Id is required")
    val body = call.request.body.readUtf8()
    val parcel = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
    val events = parcel?.getAsJsonArray("events")
    if (events == null || events.size() == 0) return error(400, "empty_parcel", "A parcel needs events")
    val device = parcel.getAsJsonObject("metaData")?.getAsJsonObject("advertisingId")?.get("androidId")?.asString ?: "unknown"
    val sdk = call.state.sdk
    sdk.parcels += body
    events.forEach { sdk.events += it.toString() }
    val userId = sdk.users.getOrPut("$appId/$device") { UUID.randomUUID().toString() }
    return json(mapOf("status" to "ok", "data" to mapOf("userId" to userId)))
}

fun sdkConfig(call: Call): MockResponse {
    if (call.query("appId").isNullOrBlank()) return error(400, "invalid_app", "appId is required")
    return json(mapOf("config" to call.state.sdk.config))
}
