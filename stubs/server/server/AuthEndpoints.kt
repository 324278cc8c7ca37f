// Part of the stand-in for the app's backend (see StandInServer.kt): sign-up and sign-in. A
// code "sent by SMS" is kept in AuthState, where test code reads it.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

class AuthState {
    /** The 5-digit code last sent to each phone by v2/auth/otp. */
    val otps = HashMap<String, String>()
    /** The code last sent to each phone by auth/password/forgot. */
    val resetCodes = HashMap<String, String>()
    /** The refer id a new phone asked for with its code; used when its account is made. */
    val pendingReferIds = HashMap<String, String>()
    /** A new user must name a refer id to sign up. */
    var referIdRequired = false
    private val random = SecureRandom()

    fun newCode(): String = "%05d".format(random.nextInt(100000))
}

fun registerAuthEndpoints(server: StandInServer) {
    server.on("GET", "auth/preRegistration/checkNumber/{mobileNumber}", ::checkNumber)
    server.on("POST", "v2/auth/otp", ::requestOtp)
    server.on("POST", "v2/auth/otp/login", ::loginOtp)
    server.on("POST", "v2/auth/otp/setPassword", ::setPassword)
    server.on("POST", "auth/login", ::loginPassword)
    server.on("POST", "auth/password/forgot", ::forgotPassword)
    server.on("PUT", "auth/password/change/token", ::changePasswordWithToken)
    server.on("PUT", "auth/password/change", ::changePassword)
    server.on("POST", "auth/logout", ::logout)
}

fun info(text: String) = json(mapOf("success" to true, "info" to text))

/** The request's JSON body, or an empty object. */
fun Call.jsonBody(): JsonObject =
    runCatching { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }.getOrNull() ?: JsonObject()

fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

/** The account whose refer id (live) this is, or null. */
fun ServerState.ownerOfReferId(id: String?): Account? = accounts.values.firstOrNull { id != null && id in it.referIds }

/** The refer id a friend pre-registered this phone under, or null. */
fun ServerState.preregisteredReferId(phone: String): String? = accounts.values.firstNotNullOfOrNull { it.preregistered[phone] }

/** What the app must do with this phone: log in by password, give a refer id, or ask for a code. */
fun checkNumber(call: Call): MockResponse {
    val s = call.state
    val phone = call.path.getValue("mobileNumber")
    val account = s.accounts[phone]
    val offered = if (account == null) s.preregisteredReferId(phone) else null
    return json(mapOf("success" to true, "data" to mapOf(
        "userAlreadyRegistered" to (account != null),
        "userAlreadyRegisteredButBanned" to (account?.banned == true),
        "canUserEnterReferId" to (account == null && offered == null),
        "mandatoryReferId" to (offered ?: ""),
        "canUserLoginInWithPassword" to (account?.password != null),
        "isReferIdRequired" to (account == null && offered == null && s.auth.referIdRequired))))
}

/** Sends a fresh code to the phone; a new phone may name the refer id it signs up under. */
fun requestOtp(call: Call): MockResponse {
    val s = call.state
    val phone = call.form["phone"]
    if (phone.isNullOrBlank()) return error(400, "invalid_phone", "phone is required")
    val account = s.accounts[phone]
    if (account?.banned == true) return error(403, "banned", "This account is blocked")
    val referId = call.form["referId"]?.takeIf { it.isNotBlank() } // the refer-ID screen's skip sends it empty
    if (account == null) {
        if (referId != null && s.ownerOfReferId(referId) == null) return error(400, "invalid_refer_id", "No such refer id")
        if (referId == null && s.auth.referIdRequired && s.preregisteredReferId(phone) == null)
            return error(400, "refer_id_required", "A refer id is required to sign up")
        if (referId != null) s.auth.pendingReferIds[phone] = referId
    }
    s.auth.otps[phone] = s.auth.newCode()
    return json(mapOf("success" to true, "info" to "کد تایید به $phone ارسال شد"))
}

/** Opens a session for the phone and answers the token pair as LoginResponse.LoginData. */
fun tokens(s: ServerState, phone: String): Map<String, Any?> {
    val isNew = phone !in s.accounts
    val token = s.signIn(phone)
    if (isNew) s.accounts.getValue(phone).apply {
        referrer = s.auth.pendingReferIds.remove(phone) ?: s.preregisteredReferId(phone) ?: ""
        referIds += s.newReferId()
    }
    return mapOf("access_token" to token, "refresh_token" to UUID.randomUUID().toString(), "token_type" to "Bearer")
}

fun loginOtp(call: Call): MockResponse {
    val s = call.state
    val phone = call.form["phone"] ?: ""
    if (s.accounts[phone]?.banned == true) return error(403, "banned", "This account is blocked")
    if (call.form["otp"].isNullOrEmpty() || s.auth.otps[phone] != call.form["otp"]) return error(400, "invalid_otp", "The code is not valid")
    s.auth.otps.remove(phone)
    return json(mapOf("success" to true, "data" to tokens(s, phone)))
}

/** Sets the password of the phone's account, proved by the code sent to it. */
fun setPassword(call: Call): MockResponse {
    val s = call.state
    val body = call.jsonBody()
    val phone = body.text("phone") ?: ""
    val account = s.accounts[phone] ?: return error(404, "user_not_found", "No such user")
    if (body.text("otp").isNullOrEmpty() || s.auth.otps[phone] != body.text("otp")) return error(400, "invalid_otp", "The code is not valid")
    val password = body.text("password")
    if (password.isNullOrEmpty()) return error(400, "invalid_password", "password is required")
    s.auth.otps.remove(phone)
    account.password = password
    return info("رمز عبور ثبت شد")
}

/** Password login: answers the bare token pair (LoginResponse.LoginData). */
fun loginPassword(call: Call): MockResponse {
    val s = call.state
    val phone = call.form["phone"] ?: call.form["username"] ?: ""
    val account = s.accounts[phone]
    if (account?.banned == true) return error(403, "banned", "This account is blocked")
    if (account?.password == null || account.password != call.form["password"]) return error(400, "invalid_grant", "Wrong phone or password")
    return json(tokens(s, phone))
}

fun forgotPassword(call: Call): MockResponse {
    val s = call.state
    val phone = call.form["phone"] ?: ""
    if (phone !in s.accounts) return error(404, "user_not_found", "No such user")
    s.auth.resetCodes[phone] = s.auth.newCode()
    return info("کد بازیابی به $phone ارسال شد")
}

fun changePasswordWithToken(call: Call): MockResponse {
    val s = call.state
    val phone = call.form["phone"] ?: ""
    val account = s.accounts[phone] ?: return error(404, "user_not_found", "No such user")
    if (call.form["token"].isNullOrEmpty() || s.auth.resetCodes[phone] != call.form["token"]) return error(400, "invalid_token", "The code is not valid")
    if (call.form["password"].isNullOrEmpty()) return error(400, "invalid_password", "password is required")
    s.auth.resetCodes.remove(phone)
    account.password = call.form["password"]
    return info("رمز عبور تغییر کرد")
}

fun changePassword(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (account.password != null && account.password != call.form["oldpass"]) return error(400, "wrong_password", "The current password is wrong")
    if (call.form["password"].isNullOrEmpty()) return error(400, "invalid_password", "password is required")
    account.password = call.form["password"]
    return info("رمز عبور تغییر کرد")
}

/** Ends the session whose token the request carries. */
fun logout(call: Call): MockResponse {
    call.account ?: return unauthorized()
    call.state.signOut(call.request.getHeader("Authorization")!!.substringAfter(' '))
    return info("خارج شدید")
}
