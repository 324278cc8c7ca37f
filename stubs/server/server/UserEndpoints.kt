// Part of the stand-in for the app's backend (see StandInServer.kt): the signed-in user's profile
// and what hangs off it: name, referrer, favourite
// numbers, IBANs, shortcuts, identity verification and announcements, all kept on the Account.
// No reviewer can be had: identity details confirmed by SMS stay "verifying" until test code sets
// Account.verificationStatus.
package server

import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

fun registerUserEndpoints(server: StandInServer) {
    server.on("GET", "user/info", ::userInfo)
    server.on("PUT", "user/info", ::updateUserInfo)
    server.on("PUT", "user/referer", ::updateReferer)
    server.on("PUT", "user/favoriteNumbers", ::addFavoriteNumber)
    server.on("PATCH", "user/favoriteNumbers", ::patchFavoriteNumber)
    server.on("DELETE", "user/favoriteNumbers", ::removeFavoriteNumber)
    server.on("POST", "user/bank/iban", ::addIban)
    server.on("PUT", "user/bank/iban", ::updateIban)
    server.on("DELETE", "user/bank/iban", ::deleteIban)
    server.on("GET", "user/shortcuts", ::shortcuts)
    server.on("POST", "user/shortcuts", ::addShortcut)
    server.on("DELETE", "user/shortcuts/{identifier}", ::deleteShortcut)
    server.on("GET", "user/verification", ::verification)
    server.on("PUT", "user/verification", ::sendVerification)
    server.on("PATCH", "user/verification", ::confirmVerification)
    server.on("GET", "user/verification/resendSms", ::resendVerificationSms)
    server.on("GET", "user/message", ::messages)
}

/** All the credit ever added to the account's wallet. */
fun ServerState.creditAdded(a: Account) = checkout.invoices.values.filter { it.account === a && it.type == "addCredit" && it.paidVia != null }.sumOf { it.priceRial }

/** The account as the app's UserProfile. */
fun ServerState.profile(a: Account): Map<String, Any?> {
    return mapOf("name" to a.name, "phone" to a.phone, "passwordIsSet" to (a.password != null),
        "credit" to mapOf("current" to a.creditRial, "allTime" to creditAdded(a), "profitedCredit" to a.profitRial,
            "allTimeProfit" to a.ledger.filter { it.type == "profit" }.sumOf { it.amountRial }, "blockedCredit" to 0),
        "referrer" to a.referrer, "mainReferralLink" to a.referIds.firstOrNull()?.let(::referralLink).orEmpty(),
        "roleName" to income.roleOf(this, a).name, "favoriteNumbers" to a.favoriteNumbers, "favoriteBillIds" to a.savedBills,
        "ibans" to a.ibans, "ids" to a.referIds,
        "invitees" to mapOf("direct" to directInvitees(a).size, "all" to allInvitees(a).size),
        "messages" to mapOf("unread" to showcase.announcements.count { it["identifier"] !in a.readMessages }, "all" to showcase.announcements.size),
        "verificationStatus" to a.verificationStatus, "profitAndCreditSeparation" to true, "isShopAvailable" to shop.available)
}

fun userInfo(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    return json(mapOf("success" to true, "data" to call.state.profile(account)))
}

/** Only the name can be changed this way. */
fun updateUserInfo(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val name = call.form["name"]?.trim()
    if (name.isNullOrEmpty()) return error(400, "invalid_name", "name is required")
    account.name = name
    return info("اطلاعات شما ذخیره شد")
}

/** Records who referred the user, once: answers the updated profile. */
fun updateReferer(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val id = call.jsonBody().text("refererid")
    if (account.referrer.isNotEmpty()) return error(400, "referrer_already_set", "Your referrer is already set")
    val owner = call.state.ownerOfReferId(id) ?: return error(404, "invalid_refer_id", "No such refer id")
    if (owner === account) return error(400, "own_refer_id", "You can't be your own referrer")
    account.referrer = id!!
    return json(mapOf("success" to true, "info" to "معرف شما ثبت شد", "data" to call.state.profile(account)))
}

private fun favoriteNumbers(account: Account) = json(mapOf("success" to true, "data" to mapOf("favoriteNumbers" to account.favoriteNumbers)))

private fun phoneNumberOf(call: Call): MutableMap<String, String?>? {
    val body = call.jsonBody()
    val number = body.text("phoneNumber")?.takeIf { it.isNotBlank() } ?: return null
    return linkedMapOf("phoneNumber" to number, "class" to (body.text("class") ?: "mobile"),
        "provider" to body.text("provider"), "nickname" to (body.text("nickname") ?: ""))
}

fun addFavoriteNumber(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val number = phoneNumberOf(call) ?: return error(400, "invalid_number", "phoneNumber is required")
    if (account.favoriteNumbers.any { it["phoneNumber"] == number["phoneNumber"] }) return error(400, "duplicate_number", "This number is saved")
    account.favoriteNumbers += number
    return favoriteNumbers(account)
}

fun patchFavoriteNumber(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val number = phoneNumberOf(call) ?: return error(400, "invalid_number", "phoneNumber is required")
    val saved = account.favoriteNumbers.firstOrNull { it["phoneNumber"] == number["phoneNumber"] } ?: return error(404, "number_not_found", "This number is not saved")
    saved.putAll(number)
    return favoriteNumbers(account)
}

fun removeFavoriteNumber(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (!account.favoriteNumbers.removeIf { it["phoneNumber"] == call.form["phoneNumber"] }) return error(404, "number_not_found", "This number is not saved")
    return favoriteNumbers(account)
}

private fun ibanOf(call: Call): MutableMap<String, Any?>? {
    val f = call.form
    if (f["iban"].isNullOrBlank() || f["fname"].isNullOrBlank() || f["lname"].isNullOrBlank()) return null
    return linkedMapOf("iban" to f["iban"], "fname" to f["fname"], "lname" to f["lname"], "bank" to f["bank"], "verified" to false)
}

fun addIban(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val iban = ibanOf(call) ?: return error(400, "invalid_iban", "iban, fname and lname are required")
    if (account.ibans.any { it["iban"] == iban["iban"] }) return error(400, "duplicate_iban", "This IBAN is saved")
    account.ibans += iban
    return info("شماره شبا ذخیره شد")
}

fun updateIban(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val iban = ibanOf(call) ?: return error(400, "invalid_iban", "iban, fname and lname are required")
    val saved = account.ibans.firstOrNull { it["iban"] == iban["iban"] } ?: return error(404, "iban_not_found", "This IBAN is not saved")
    saved.putAll(iban)
    return info("شماره شبا ویرایش شد")
}

fun deleteIban(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (!account.ibans.removeIf { it["iban"] == call.form["iban"] }) return error(404, "iban_not_found", "This IBAN is not saved")
    return info("شماره شبا حذف شد")
}

private fun shortcutList(call: Call, account: Account) = json(mapOf("success" to true, "data" to mapOf(
    "shortcuts" to account.shortcuts.mapNotNull { call.state.checkout.invoices[it] }.map(::transactionOf))))

fun shortcuts(call: Call): MockResponse {
    return shortcutList(call, call.account ?: return unauthorized())
}

fun addShortcut(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val invoice = call.state.checkout.invoices[call.form["transactionId"]]?.takeIf { it.account === account }
        ?: return error(404, "transaction_not_found", "No such transaction")
    if (invoice.identifier !in account.shortcuts) account.shortcuts += invoice.identifier
    return shortcutList(call, account)
}

fun deleteShortcut(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (!account.shortcuts.remove(call.path["identifier"])) return error(404, "shortcut_not_found", "No such shortcut")
    return shortcutList(call, account)
}

private fun verificationAnswer(account: Account, info: String = ""): MockResponse {
    val d = account.identity
    return json(mapOf("success" to true, "info" to info, "data" to mapOf(
        "details" to mapOf("firstName" to d["firstName"].orEmpty(), "lastName" to d["lastName"].orEmpty(),
            "nationalCode" to d["nationalId"].orEmpty(), "phone" to (d["phone"] ?: account.phone), "account" to mapOf("iban" to d["iban"].orEmpty()),
            "picture" to d["picture"].orEmpty(), "state" to account.verificationStatus, "message" to d["userDescription"]),
        // success: the details may be sent (again), which opens the form; pending: under review
        "status" to mapOf("success" to (account.verificationStatus !in setOf("verifying", "verified")), "pending" to (account.verificationStatus == "verifying")))))
}

fun verification(call: Call): MockResponse {
    return verificationAnswer(call.account ?: return unauthorized())
}

/** The text parts of a multipart form, and each file part's file name. */
fun multipart(call: Call): Map<String, String> {
    val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"') ?: ""
    if (boundary.isEmpty()) return emptyMap()
    val parts = HashMap<String, String>()
    MultipartReader(Buffer().write(call.request.body.clone().readByteArray()), boundary).use { reader ->
        while (true) {
            val part = reader.nextPart() ?: break
            val disposition = part.headers["Content-Disposition"].orEmpty()
            val name = disposition.substringAfter("name=\"", "").substringBefore('"')
            val file = disposition.substringAfter("filename=\"", "").substringBefore('"')
            parts[name] = if (file.isNotEmpty()) file.also { part.body.readByteArray() } else part.body.readUtf8()
        }
    }
    return parts
}

/** Takes the identity details and picture, and sends an SMS code that confirms them. */
fun sendVerification(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (account.verificationStatus == "verified") return error(400, "already_verified", "Your identity is verified")
    val parts = multipart(call)
    if (listOf("firstName", "lastName", "nationalId").any { parts[it].isNullOrBlank() }) return error(400, "invalid_details", "firstName, lastName and nationalId are required")
    if (parts["file"] == null && account.identity["picture"] == null) return error(400, "picture_required", "A picture is required")
    account.identity.putAll(parts.filterKeys { it != "file" })
    parts["file"]?.let { account.identity["picture"] = it }
    account.verificationStatus = "unverified"
    account.verificationCode = call.state.auth.newCode()
    return verificationAnswer(account, "کد تایید به ${account.phone} ارسال شد")
}

fun confirmVerification(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (account.verificationCode == null || call.query("code") != account.verificationCode) return error(400, "invalid_code", "The code is not valid")
    account.verificationCode = null
    account.verificationStatus = "verifying"
    return info("اطلاعات شما برای بررسی ارسال شد")
}

fun resendVerificationSms(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (account.verificationCode == null) return error(400, "nothing_to_confirm", "Send your identity details first")
    account.verificationCode = call.state.auth.newCode()
    return info("کد تایید دوباره ارسال شد")
}

/** The announcements, each marked read or not for this user; reading them marks them read. */
fun messages(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val list = call.state.showcase.announcements.map { it + ("isRead" to (it["identifier"] in account.readMessages)) }
    call.state.showcase.announcements.forEach { account.readMessages += it["identifier"] as String }
    return json(mapOf("success" to true, "data" to mapOf("messages" to list)))
}
