// Stands in for the app's own backend (app/network/ApiService.kt, base URL https://app.example/api/),
// which can't be had: an okhttp3 MockWebServer on 127.0.0.1 whose dispatcher answers each endpoint
// from the request and the in-memory ServerState. Endpoints.kt registers one handler per endpoint.
package server

import com.google.gson.Gson
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StandInServer(val state: ServerState = ServerState()) {
    private class Route(val method: String, val parts: List<String>, val handler: (Call) -> MockResponse)

    private val routes = ArrayList<Route>()

    /** Each answered request as "METHOD path -> status", for the start command and the tests to read. */
    val answered: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** Each request as received (headers included), in the same order, for the tests to read. */
    val requests: MutableList<RecordedRequest> = Collections.synchronizedList(ArrayList())
    private val web = MockWebServer()

    init {
        registerEndpoints(this)
    }

    /** Adds one endpoint: the method and path as ApiService writes them, `{name}` for a path part. */
    fun on(method: String, path: String, handler: (Call) -> MockResponse) {
        routes += Route(method, path.split('/'), handler)
    }

    /** Starts on 127.0.0.1 and returns the base URL that the app's setting (mimelin.baseUrl) takes. */
    fun start(): String {
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        web.start(InetAddress.getByName("127.0.0.1"), 0)
        return web.url("/api/").toString()
    }

    fun shutdown() = web.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val parts = request.requestUrl!!.pathSegments.drop(1)
        requests += request
        return route(request, parts).also { answered += "${request.method} ${parts.joinToString("/")} -> ${it.status.substringAfter(' ')}" }
    }

    private fun route(request: RecordedRequest, parts: List<String>): MockResponse {
        for (route in routes) {
            if (route.method != request.method || route.parts.size != parts.size) continue
            val params = HashMap<String, String>()
            val matches = route.parts.indices.all { i ->
                val p = route.parts[i]
                if (p.startsWith("{")) { params[p.trim('{', '}')] = parts[i]; true } else p == parts[i]
            }
            if (matches) return synchronized(state) { route.handler(Call(request, params, state)) }
        }
        return error(404, "not_found", "No endpoint ${request.method} ${parts.joinToString("/")}")
    }
}

/** One request as a handler sees it: its path parameters, form fields, query and caller. */
class Call(val request: RecordedRequest, val path: Map<String, String>, val state: ServerState) {
    val form: Map<String, String> = request.body.clone().readUtf8().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    fun query(name: String): String? = request.requestUrl!!.queryParameter(name)

    /** The account whose access token the Authorization header ("<type> <token>") carries. */
    val account: Account? get() = request.getHeader("Authorization")?.substringAfter(' ')?.let(state::accountOf)
}

private val gson = Gson()

fun json(body: Any?, code: Int = 200): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

/** The error body the app's ApiObserver reads: `error` is the code, `description` the text it shows. */
fun error(code: Int, error: String, description: String): MockResponse =
    json(mapOf("success" to false, "error" to error, "description" to description), code)
