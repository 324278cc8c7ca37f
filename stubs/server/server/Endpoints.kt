// Part of the stand-in for the app's backend (see StandInServer.kt): one handler per endpoint of
// app/network/ApiService.kt that the built jobs call, each answering from the request and the state.
package server

import java.time.Instant
import okhttp3.mockwebserver.MockResponse
import java.util.TimeZone

fun registerEndpoints(server: StandInServer) {
    server.on("POST", "handshake", ::handshake)
    server.on("POST", "notification/id", ::registerNotificationId)
    registerSdkEndpoints(server)
    registerCheckoutEndpoints(server)
    registerAuthEndpoints(server)
    registerUserEndpoints(server)
    registerShowcaseEndpoints(server)
    registerIncomeEndpoints(server)
    registerWalletEndpoints(server)
    registerBillEndpoints(server)
    registerCharityEndpoints(server)
    registerTransferEndpoints(server)
    registerFlightEndpoints(server)
    registerInsuranceEndpoints(server)
    registerShopEndpoints(server)
    registerCarEndpoints(server)
}

/** The app's bundleId and build in; the update verdict, the server's clock and the RSA public key out. */
fun handshake(call: Call): MockResponse {
    val s = call.state
    val build = call.form["buildNumber"]?.toIntOrNull()
    if (call.form["bundleId"] != s.bundleId || build == null) return error(400, "invalid_client", "Unknown app or build")
    val versionCheck = mapOf(
        "update" to (build < s.latestBuild),
        "deprecation" to (build < s.minimumBuild),
        "message" to if (build < s.latestBuild) "Build ${s.latestBuild} is available" else null,
        "url" to s.storeUrl,
        "uri" to s.storeUri
    )
    return json(mapOf("success" to true, "data" to mapOf(
        "versionCheck" to versionCheck,
        "serverInfo" to mapOf("time" to Instant.now().toString(), "timeZone" to TimeZone.getDefault().id),
        "keys" to mapOf("rsa" to mapOf("public" to s.publicKeyPem()))
    )))
}

/** Keeps the signed-in user's push id for the device that sent it. */
fun registerNotificationId(call: Call): MockResponse {
    val account = call.account ?: return error(401, "unauthorized", "Sign in first")
    val id = call.form["notificationId"]
    val device = call.form["uniqueId"]
    if (id.isNullOrBlank() || device.isNullOrBlank()) return error(400, "invalid_id", "notificationId and uniqueId are required")
    account.notificationIds[device] = id
    return json(mapOf("success" to true))
}
