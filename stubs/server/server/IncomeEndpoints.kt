// Part of the stand-in for the app's backend (see StandInServer.kt): referral income:
// the user's role, refer ids, invitees (the accounts that signed up under the user's
// refer ids, and theirs in turn) and friends pre-registered from the phone book. A pre-registered
// phone that signs up is referred under the refer id it was offered (AuthEndpoints.kt).
package server

import java.security.SecureRandom
import java.util.Date
import okhttp3.mockwebserver.MockResponse

/** A user level: reached with minInvitees direct invitees, it allows maxReferIds refer ids. */
class Role(val name: String, val persian: String, val minInvitees: Int, val maxReferIds: Int, val profit: Boolean, val withdrawal: Boolean)

class IncomeState {
    val roles = listOf(Role("NORMAL", "عادی", 0, 1, false, false), Role("ACTIVE", "فعال", 3, 3, true, false),
        Role("PROFESSIONAL", "حرفه‌ای", 10, 5, true, true), Role("BUSINESS", "تجاری", 30, 10, true, true))
    /** How many friends one user may pre-register. */
    var preregisterQuota = 20
    /** The least profit that converts to wallet credit. */
    var minProfitToCreditRial = 100_000L
    val random = SecureRandom()

    fun roleOf(s: ServerState, a: Account) = roles.last { s.directInvitees(a).size >= it.minInvitees }
}

fun referralLink(id: String) = "https://app.example/r/$id"

/** A refer id that no account uses or used. */
fun ServerState.newReferId(): String {
    val used = accounts.values.flatMap { it.referIds + it.deletedReferIds }.toSet()
    return generateSequence { (1..6).map { "abcdefghijkmnpqrstuvwxyz23456789"[income.random.nextInt(32)] }.joinToString("") }.first { it !in used }
}

/** The accounts that signed up under one of these refer ids. */
fun ServerState.signedUpUnder(ids: Collection<String>) = accounts.values.filter { it.referrer.isNotEmpty() && it.referrer in ids }

fun ServerState.directInvitees(a: Account) = signedUpUnder(a.referIds + a.deletedReferIds)

/** The direct invitees and theirs, down the whole tree. */
fun ServerState.allInvitees(a: Account): Set<Account> {
    val seen = LinkedHashSet<Account>()
    var level = directInvitees(a)
    while (level.isNotEmpty()) level = level.filter { it !== a && seen.add(it) }.flatMap(::directInvitees)
    return seen
}

fun registerIncomeEndpoints(server: StandInServer) {
    server.on("GET", "user/roles/my", ::myRole)
    server.on("GET", "user/myReferIds", ::myReferIds)
    server.on("GET", "user/DetailedMyReferIds", ::detailedReferIds)
    server.on("PUT", "user/referid", ::addReferId)
    server.on("DELETE", "user/referid", ::deleteReferId)
    server.on("GET", "user/invitees", ::invitesByReferId)
    server.on("GET", "user/invitees/deleted/all", ::deletedIdInvitees)
    server.on("GET", "user/latestInvitees", ::latestInvitees)
    server.on("GET", "user/latestInviteesCount", ::latestInviteesCount)
    server.on("GET", "user/preregisterFriends", ::preregisteredFriends)
    server.on("POST", "user/preregisterFriends", ::preregisterFriends)
    server.on("GET", "user/registeredByPreRegistration", ::registeredFriends)
}

/** The role, scored by direct invitees, with the progress toward the next one. */
fun myRole(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    val role = s.income.roleOf(s, account)
    val upper = s.income.roles.getOrNull(s.income.roles.indexOf(role) + 1)
    val score = s.directInvitees(account).size
    fun view(r: Role?) = r?.let { mapOf("name" to it.name, "persian" to it.persian, "motto" to "", "logo" to "", "description" to "") }
    val progress = if (upper == null) 100 else (score - role.minInvitees) * 100 / (upper.minInvitees - role.minInvitees)
    return json(mapOf("success" to true, "data" to mapOf("trial" to false, "role" to mapOf("dynamic" to mapOf(
        "userRole" to view(role), "upperRole" to view(upper), "discount" to role.profit, "profit" to role.profit,
        "maxReferIds" to role.maxReferIds, "withdrawal" to role.withdrawal, "score" to score, "progressPercentage" to progress,
        "lastModification" to 0, "lastScores" to emptyList<Any>())))))
}

private fun referIdItems(a: Account) = a.referIds.map { mapOf("id" to it, "referralLink" to referralLink(it)) }

fun myReferIds(call: Call): MockResponse {
    return json(mapOf("success" to true, "data" to referIdItems(call.account ?: return unauthorized())))
}

fun detailedReferIds(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    return json(mapOf("success" to true, "data" to mapOf("referIds" to referIdItems(account), "referIdsCountInfo" to mapOf(
        "maxReferIds" to call.state.income.roleOf(call.state, account).maxReferIds, "referIdsCount" to account.referIds.size))))
}

fun addReferId(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    val id = call.form["referid"]?.trim()
    if (id.isNullOrEmpty()) return error(400, "invalid_refer_id", "referid is required")
    if (s.accounts.values.any { id in it.referIds || id in it.deletedReferIds }) return error(400, "refer_id_taken", "This refer id is taken")
    if (account.referIds.size >= s.income.roleOf(s, account).maxReferIds) return error(400, "refer_id_limit", "Your level allows no more refer ids")
    account.referIds += id
    return info("شناسه $id ثبت شد")
}

/** A deleted refer id stays with its invitees but takes no new ones. */
fun deleteReferId(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val id = call.form["referid"]
    if (id == null || !account.referIds.remove(id)) return error(404, "refer_id_not_found", "No such refer id")
    account.deletedReferIds += id
    return info("شناسه $id حذف شد")
}

private fun ServerState.treeSize(under: List<Account>) = under.size + under.sumOf { allInvitees(it).size }

fun invitesByReferId(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    fun item(id: String) = s.signedUpUnder(listOf(id)).let {
        mapOf("referId" to id, "referalLink" to referralLink(id), "directInviteesCount" to it.size, "inviteesCount" to s.treeSize(it))
    }
    return json(mapOf("success" to true, "data" to mapOf("invitees" to account.referIds.map(::item),
        "inviteesForDeletedReferIds" to account.deletedReferIds.map(::item))))
}

fun deletedIdInvitees(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    val under = s.signedUpUnder(account.deletedReferIds)
    val page = call.query("page")?.toIntOrNull() ?: 1 // counted from 1, as the app asks
    val list = under.drop((page - 1) * 10).take(10).map { invitee ->
        mapOf("name" to invitee.name, "levelOneInviteesCount" to s.directInvitees(invitee).size, "allInviteesCount" to s.allInvitees(invitee).size,
            "creditRialFromThisUser" to account.ledger.filter { it.fromPhone == invitee.phone }.sumOf { it.amountRial })
    }
    return json(mapOf("success" to true, "data" to mapOf("info" to mapOf("levelOneInviteesCount" to under.size,
        "inviteesCount" to s.treeSize(under), "invitees" to list))))
}

/** The invitees of the asked kind: all direct ones (account), one refer id's, or the deleted ids'. */
private fun inviteesOfType(call: Call, account: Account): List<Account> = when (call.query("idType") ?: call.query("type")) {
    "referId" -> call.state.signedUpUnder(listOfNotNull(call.query("referId")))
    "deleted" -> call.state.signedUpUnder(account.deletedReferIds)
    else -> call.state.directInvitees(account)
}

fun latestInvitees(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val number = call.query("number")?.toIntOrNull() ?: 3
    val page = call.query("page")?.toIntOrNull() ?: 0
    val list = inviteesOfType(call, account).sortedByDescending { it.joinedAt }.drop(page * number).take(number).map {
        // joinedAt as the app shows it: the date, a space, the time (SubcategoriesActivity reads the date before the space)
        mapOf("phone" to it.phone, "joinedAt" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(it.joinedAt), "referrerId" to it.referrer, "inviteesCount" to call.state.directInvitees(it).size)
    }
    return json(mapOf("success" to true, "data" to list))
}

/** How many invitees joined in the week (or month) that lies period weeks (months) back. */
fun latestInviteesCount(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val length = if (call.query("type") == "monthly") 30 * 86_400_000L else 7 * 86_400_000L
    val end = System.currentTimeMillis() - (call.query("period")?.toLongOrNull() ?: 0) * length
    val number = inviteesOfType(call, account).count { it.joinedAt.time in (end - length) until end + 1 }
    return json(mapOf("success" to true, "data" to mapOf("number" to number)))
}

fun preregisteredFriends(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    val size = call.query("numberInPage")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
    val page = call.query("page")?.toIntOrNull()
    val friends = account.preregistered.map { (phone, id) -> mapOf("phoneNumber" to phone, "referralId" to id, "registered" to (phone in s.accounts)) }
    return json(mapOf("success" to true, "data" to mapOf("quota" to s.income.preregisterQuota,
        "remainedQuota" to s.income.preregisterQuota - account.preregistered.size, "items" to friends.size,
        "registered" to friends.count { it["registered"] == true }, "friends" to if (page == null) friends else friends.drop(page * size).take(size))))
}

/** Pre-registers each friend's phone under one of the user's refer ids, within the quota. */
fun preregisterFriends(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    val body = call.jsonBody()
    val referId = body.text("referId") ?: account.referIds.firstOrNull()
    if (referId == null || referId !in account.referIds) return error(400, "invalid_refer_id", "Not one of your refer ids")
    val ok = ArrayList<Map<String, Any?>>()
    val failed = ArrayList<Map<String, Any?>>()
    for (phone in body.getAsJsonArray("friendNumbers")?.map { it.asString }.orEmpty().distinct()) {
        val reason = when {
            phone in s.accounts -> "already_registered" to "قبلا ثبت نام کرده است"
            s.preregisteredReferId(phone) != null -> "already_preregistered" to "قبلا دعوت شده است"
            account.preregistered.size >= s.income.preregisterQuota -> "quota_exceeded" to "سهمیه دعوت تمام شده است"
            else -> null
        }
        if (reason != null) failed += mapOf("phoneNumber" to phone, "success" to false, "reason" to reason.first, "reasonFa" to reason.second)
        else { account.preregistered[phone] = referId; ok += mapOf("phoneNumber" to phone, "success" to true, "referralId" to referId) }
    }
    return json(mapOf("success" to true, "data" to mapOf("successful" to ok, "unSuccessful" to failed)))
}

fun registeredFriends(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val page = call.query("page")?.toIntOrNull() ?: 0
    val list = account.preregistered.mapNotNull { (phone, id) -> call.state.accounts[phone]?.let {
        mapOf("phoneNumber" to phone, "referralId" to id, "registeredAt" to iso(it.joinedAt), "registered" to true) } }
    return json(mapOf("success" to true, "data" to list.drop(page * 10).take(10)))
}

fun iso(date: Date): String = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date)
