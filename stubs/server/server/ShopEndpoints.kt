// Part of the stand-in for the app's backend (see StandInServer.kt): the shop. ShopState
// is a small catalogue made at start (categories, stores, products, provinces and cities); the list
// endpoints page and filter it, and a purchase takes the stock and opens the checkout's shopping
// invoice for the discounted price and the delivery.
package server

import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

/**
 * Serves a fixed shop catalogue built once per state: products point at their store by shopId and
 * each keeps a mutable stock count, finite.remained, which starts at 5. The list handlers filter
 * by type and id, then page with page and pageSize, which default to 0 and 10. buyProduct checks
 * the stock and each required field's minLength, prices price × (100 − discount) / 100 × number
 * plus delivery, and lowers the stock only when invoiceAnswer returns 200; for p1, two items by
 * post cost 12,000,000 × 90 / 100 × 2 + 300,000 = 21,900,000. myPurchases reads the paid shopping
 * invoices back from the checkout state.
 */
class ShopState {
    /** Whether the user profile offers the shop. */
    var available = true
    val categories = listOf("digital" to "کالای دیجیتال", "books" to "کتاب").mapIndexed { i, (id, title) ->
        mapOf("categoryId" to id, "title" to title, "icon" to "https://app.example/static/$id.png", "description" to "", "priority" to i, "enabled" to true,
            "hasProduct" to true, "subCategories" to listOf(mapOf("subCategoryId" to "$id-1", "elementId" to "", "title" to title, "icon" to "", "description" to "", "priority" to 0, "enabled" to true)))
    }
    val stores = listOf(listOf("s1", "فروشگاه دیجیتال", "digital", "09120000001"), listOf("s2", "کتابفروشی", "books", "09120000002")).mapIndexed { i, (id, title, category, owner) ->
        mapOf("_id" to id, "shopId" to id, "title" to title, "icon" to "https://app.example/static/$id.png", "banner" to "", "description" to title,
            "ownerPhone" to owner, "enabled" to true, "priority" to i, "productCategories" to listOf(category), "numberOfProducts" to 2,
            "termsOfServices" to listOf(mapOf("_id" to "t$id", "title" to "شرایط", "description" to "ارسال پس از پرداخت")), "createdAt" to "2024-01-01T00:00:00")
    }
    /** The products; "finite.remained" is the stock left of a limited product. */
    val products = listOf(listOf("p1", "هدفون", "digital", "s1", 12_000_000L, 10f), listOf("p2", "پاوربانک", "digital", "s1", 8_000_000L, 0f),
        listOf("p3", "رمان", "books", "s2", 1_500_000L, 0f), listOf("p4", "دیوان حافظ", "books", "s2", 2_500_000L, 5f)).mapIndexed { i, p ->
        val (id, title, category, store) = p
        mutableMapOf("productId" to id, "title" to title, "description" to title, "categoryId" to category, "subCategoryId" to "$category-1",
            "store" to stores.first { it["shopId"] == store }, "price" to p[4], "discount" to p[5], "priority" to i, "enabled" to true,
            "images" to listOf("https://app.example/static/$id.png"), "icon" to "https://app.example/static/$id.png",
            "finite" to mutableMapOf("isFinite" to true, "quota" to false, "remained" to 5), "hasPostalDelivery" to true, "hasCourierDelivery" to true,
            "postalDeliveryPrice" to 300_000f, "courierDeliveryPrice" to 500_000f, "specifications" to emptyList<Any>(), "colors" to emptyList<Any>(),
            "requiredFields" to listOf(mapOf("title" to "آدرس", "viewType" to "longText", "minLength" to 10, "maxLength" to 200, "showTitle" to true)))
    }
    val provinces = listOf(listOf("tehran", "تهران", "tehran", "تهران", "021"), listOf("isfahan", "اصفهان", "isfahan", "اصفهان", "031"),
        listOf("isfahan", "اصفهان", "kashan", "کاشان", "031")).groupBy { it[0] }.map { (name, cities) ->
        mapOf("name" to name, "nameFa" to cities[0][1], "users" to 0, "cities" to cities.map {
            mapOf("name" to it[2], "nameFa" to it[3], "province" to name, "phonePrefix" to it[4], "users" to 0, "overallPoint" to 0) })
    }
}

fun registerShopEndpoints(server: StandInServer) {
    server.on("GET", "shop/products/latest", ::latestProducts)
    server.on("GET", "shop/categories", ::shopCategories)
    server.on("GET", "shop/stores", ::shopStores)
    server.on("GET", "shop/category/{categoryId}", ::shopCategory)
    server.on("GET", "shop/products", ::shopProducts)
    server.on("GET", "shop/moreInfo/{type}", ::shopMoreInfo)
    server.on("GET", "shop/cities", ::provinces)
    server.on("POST", "transaction/shop/product", ::buyProduct)
    server.on("GET", "shop/myPurchases", ::myPurchases)
}

/** The page of the list that the page and pageSize query parameters ask for. */
private fun <T> Call.paged(list: List<T>): List<T> {
    val size = query("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
    return list.drop((query("page")?.toIntOrNull() ?: 0) * size).take(size)
}

private fun listed(data: Any?) = json(mapOf("success" to true, "data" to data))

fun latestProducts(call: Call) = listed(call.paged(call.state.shop.products.reversed()))

fun shopCategories(call: Call) = listed(call.paged(call.state.shop.categories))

fun shopStores(call: Call) = listed(call.paged(call.state.shop.stores))

/** The stores that sell in the category, and its subcategories. */
fun shopCategory(call: Call): MockResponse {
    val shop = call.state.shop
    val category = shop.categories.firstOrNull { it["categoryId"] == call.path["categoryId"] } ?: return error(404, "category_not_found", "No such category")
    return listed(mapOf("stores" to shop.stores.filter { category["categoryId"] in it["productCategories"] as List<*> }, "subCategories" to category["subCategories"]))
}

/** The products of a store (type shopId), category or subcategory named by id. */
fun shopProducts(call: Call): MockResponse {
    val id = call.query("id")
    val found = call.state.shop.products.filter { p ->
        when (call.query("type")) { "shopId" -> (p["store"] as Map<*, *>)["shopId"] == id; "categoryId" -> p["categoryId"] == id; "subCategoryId" -> p["subCategoryId"] == id; else -> true }
    }
    return listed(call.paged(found))
}

/** One store (type store or shop), product or category by id. */
fun shopMoreInfo(call: Call): MockResponse {
    val shop = call.state.shop
    val id = call.query("id")
    val found: Pair<String, Map<String, Any?>?> = when (call.path["type"]) {
        "store", "shop" -> "store" to shop.stores.firstOrNull { it["shopId"] == id }
        "product" -> "product" to shop.products.firstOrNull { it["productId"] == id }
        "category" -> "category" to shop.categories.firstOrNull { it["categoryId"] == id }
        else -> return error(404, "not_found", "Unknown type")
    }
    return listed(mapOf(found.first to (found.second ?: return error(404, "not_found", "Nothing has this id"))))
}

fun provinces(call: Call) = listed(call.state.shop.provinces)

/** Reserves the number of items and opens an invoice for their discounted price and the delivery. */
fun buyProduct(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val f = call.form
    val product = call.state.shop.products.firstOrNull { it["productId"] == f["productId"] } ?: return error(404, "product_not_found", "No such product")
    val number = f["number"]?.toIntOrNull()?.takeIf { it > 0 } ?: return error(400, "invalid_number", "number must be at least 1")
    @Suppress("UNCHECKED_CAST") val finite = product["finite"] as MutableMap<String, Any?>
    if (number > finite["remained"] as Int) return error(400, "out_of_stock", "Only ${finite["remained"]} are left")
    val given = runCatching { JsonParser.parseString(f["requiredFields"]).asJsonArray.map { it.asJsonObject } }.getOrDefault(emptyList())
    for (field in product["requiredFields"] as List<Map<String, Any?>>) {
        val answer = given.firstOrNull { it.text("title") == field["title"] }?.getAsJsonArray("result")?.joinToString(" ") { it.asString }.orEmpty()
        if (answer.length < field["minLength"] as Int) return error(400, "required_field", "${field["title"]} is required")
    }
    val courier = f["isCourier"] == "true"
    val shipping = ((if (courier) product["courierDeliveryPrice"] else product["postalDeliveryPrice"]) as Float).toLong()
    val price = (product["price"] as Long) * (100 - (product["discount"] as Float)).toLong() / 100 * number + shipping
    val answer = invoiceAnswer(call, "shopping", price, "خرید ${product["title"]}", mapOf("productId" to product["productId"], "productJson" to product,
        "number" to number, "title" to product["title"], "isCourier" to courier, "shippingCost" to shipping, "coupon" to f["coupon"],
        "customerInformation" to given, "storeOwnerPhone" to (product["store"] as Map<*, *>)["ownerPhone"],
        "isShopping" to true, "status" to "reserved"))
    if (answer.status.contains("200")) finite["remained"] = finite["remained"] as Int - number
    return answer
}

/** The user's paid shop purchases, newest first, each with its order code. */
fun myPurchases(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    return listed(call.paged(call.state.checkout.invoices.values.filter { it.account === account && it.type == "shopping" && it.paidVia != null }
        .sortedByDescending { it.issuedAt }.map { transactionOf(it) + ("orderId" to it.invoiceNumber) }))
}
