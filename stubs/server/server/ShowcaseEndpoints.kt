// Part of the stand-in for the app's backend (see StandInServer.kt): the content the home screen,
// help sheets and message channels show: banner and slider elements by
// section, markup pages by key, announcements and channels with their messages. The content is a
// small set of plain entries made at start; test code may add to it.
package server

import okhttp3.mockwebserver.MockResponse

class ShowcaseState {
    /** Elements by section; each has the app's Element fields plus "type" (slider, banner, icon or logo). */
    val elements = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
    /** Markup pages by key, as lists of the app's MarkupItem. */
    val markups = LinkedHashMap<String, List<Map<String, Any?>>>()
    /** Announcements, as the app's NotificationMessage without isRead. */
    val announcements = ArrayList<Map<String, Any?>>()
    /** Channels (the app's Channel fields that don't depend on the reader) and their messages, oldest first. */
    val channels = ArrayList<Map<String, Any?>>()
    val channelMessages = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
    /** The time of the latest message each user has read, by "phone/channel". */
    val readUpTo = HashMap<String, Long>()

    init {
        fun element(id: String, type: String, title: String, uri: String?, url: String?, params: Map<String, String> = emptyMap(), markupKey: String = "") =
            mapOf("id" to id, "type" to type, "title" to title, "buttonText" to "", "priority" to elements.size,
                "picture" to mapOf("url" to "https://app.example/static/$id.png", "text" to title), "markupKey" to markupKey,
                "action" to mapOf("uri" to uri, "url" to url, "params" to params.map { mapOf("key" to it.key, "value" to it.value) }))
        elements["showcase"] = mutableListOf(element("s1", "slider", "خرید شارژ", "main", null, mapOf("page" to "2")),
            element("s2", "slider", "پرداخت قبض", "main", null, mapOf("page" to "2")))
        elements["mainShowcase"] = mutableListOf(element("b1", "banner", "کسب درآمد", "main", null, mapOf("page" to "1"), "makeMoneyGuide"))
        elements["shopSlider"] = mutableListOf(element("p1", "slider", "فروشگاه", null, "https://app.example/shop"))
        elements["earnIncomeMyIncome"] = mutableListOf(element("i1", "banner", "درآمد من", null, null, markupKey = "makeMoneyGuide"))
        elements["earnIncomeInviteIds"] = mutableListOf(element("i2", "banner", "شناسه‌های من", null, null, markupKey = "idGuide"))
        elements["earnIncomeInviteFriends"] = mutableListOf(element("i3", "banner", "دعوت از دوستان", null, null))
        elements["charity"] = mutableListOf(element("c1", "banner", "کمک به خیریه", null, "https://app.example/charity"))
        for ((key, title) in listOf("authenticationGuide" to "احراز هویت", "identityVerificationPicGuide" to "تصویر احراز هویت",
            "continuousCharity" to "نیکوکاری مستمر", "idGuide" to "شناسه معرف", "makeMoneyGuide" to "کسب درآمد",
            "withdrawalTerms" to "شرایط برداشت", "userRolesGuide" to "سطح کاربری", "selnoRelFinesGuide" to "خلافی خودرو",
            "selnoRelElecGuide" to "قبض برق", "selnoRelGasGuide" to "قبض گاز", "selnoRelWatterGuide" to "قبض آب"))
            markups[key] = listOf(mapOf("type" to "heading1", "heading1" to mapOf("text" to title, "color" to "#212121")),
                mapOf("type" to "normalText", "normalText" to mapOf("text" to "راهنمای $title", "color" to "#424242")))
        val now = System.currentTimeMillis()
        announcements += mapOf("identifier" to "a1", "time" to now - 86_400_000, "urgent" to false, "title" to "خوش آمدید",
            "body" to "به برنامه خوش آمدید")
        channels += mapOf("identifier" to "news", "title" to "اخبار", "description" to "اخبار و اطلاعیه‌ها", "avatar" to null, "members" to 1)
        channelMessages["news"] = (1..7).map { i ->
            mapOf("id" to "news-$i", "channelId" to "news", "title" to "خبر $i", "body" to "متن خبر $i", "time" to now - (8 - i) * 3_600_000L, "isEdited" to false)
        }.toMutableList()
    }
}

fun registerShowcaseEndpoints(server: StandInServer) {
    server.on("GET", "services/elements/{section}", ::elements)
    server.on("GET", "services/elements/one/{id}", ::element)
    server.on("GET", "services/markup/{key}", ::markup)
    server.on("POST", "services/channels", ::channels)
    server.on("GET", "services/channels/{identifier}", ::channelMessages)
}

/** The section's elements, of the asked type when one is given, by priority. */
fun elements(call: Call): MockResponse {
    val type = call.query("type")
    val list = call.state.showcase.elements[call.path["section"]].orEmpty().filter { type == null || it["type"] == type }
    return json(mapOf("success" to true, "data" to mapOf("elements" to list)))
}

fun element(call: Call): MockResponse {
    val found = call.state.showcase.elements.values.flatten().firstOrNull { it["id"] == call.path["id"] }
        ?: return error(404, "element_not_found", "No such element")
    return json(mapOf("success" to true, "data" to found))
}

fun markup(call: Call): MockResponse {
    val items = call.state.showcase.markups[call.path["key"]] ?: return error(404, "markup_not_found", "No such page")
    return json(mapOf("success" to true, "data" to mapOf("markups" to items)))
}

/** One page of channels, each with this reader's unread count and its latest message. */
fun channels(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val body = call.jsonBody()
    val s = call.state.showcase
    val page = body.text("page")?.toIntOrNull() ?: 0
    val size = body.text("numberInPage")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
    val list = s.channels.drop(page * size).take(size).map { channel ->
        val id = channel["identifier"] as String
        val messages = s.channelMessages[id].orEmpty()
        val read = s.readUpTo["${account.phone}/$id"] ?: 0L
        channel + mapOf("messageCount" to messages.size, "lastReadTime" to read,
            "unread" to mapOf("number" to messages.count { (it["time"] as Long) > read }, "exact" to true),
            "latestMessageTime" to messages.lastOrNull()?.get("time"), "latestMessages" to messages.takeLast(1))
    }
    return json(mapOf("success" to true, "data" to mapOf("channels" to list,
        "helperData" to mapOf("numberOfItems" to s.channels.size, "numberInPage" to size, "page" to page))))
}

/**
 * Up to count messages after fromTime, or before it when reverse; considerFromTime takes in the
 * message at fromTime itself. The cursors are the times to page on from, -1 at either end.
 * Reading forwards marks the messages read.
 */
fun channelMessages(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state.showcase
    val id = call.path.getValue("identifier")
    val all = s.channelMessages[id] ?: return error(404, "channel_not_found", "No such channel")
    val from = call.query("fromTime")?.toLongOrNull() ?: 0L
    val count = call.query("count")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
    val inclusive = call.query("considerFromTime") == "true"
    val reverse = call.query("reverse") == "true"
    fun time(m: Map<String, Any?>) = m["time"] as Long
    val page = if (reverse) all.filter { time(it) < from || inclusive && time(it) == from }.takeLast(count)
    else all.filter { time(it) > from || inclusive && time(it) == from }.take(count)
    val first = page.firstOrNull()?.let(::time)
    val last = page.lastOrNull()?.let(::time)
    if (!reverse && last != null) s.readUpTo.merge("${account.phone}/$id", last, ::maxOf)
    return json(mapOf("success" to true, "data" to mapOf("channelMessages" to page, "helperData" to mapOf("numberOfItems" to all.size,
        "upCursor" to if (first != null && all.any { time(it) < first }) first else -1L,
        "downCursor" to if (last != null && all.any { time(it) > last }) last else -1L))))
}
