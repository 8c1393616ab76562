// Stand-in for the backend that isn't here (login/account server, orders, news, service reports):
// a small in-memory HTTP server on 127.0.0.1 at a free port, answering the SDK's endpoints in the
// envelope it reads ({"result":{"code":1,"msg":…},"data":…}; errors: non-2xx with {"result":{…}}),
// computed from the requests. start() points ApiConfig's hosts (every environment) at it.
package com.pribenia.stub

import com.pribenia.sdk.config.ApiConfig
import com.pribenia.sdk.config.EnvUrlConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

/**
 * Every request is recorded under the object's lock and then answered either by a raw answer
 * queued with answerNext, which is used once and removed, or by route, which dispatches on method
 * and path. A thrown Fail becomes that HTTP status with only a result block. Users, tokens, codes
 * and recorded bodies all live in these shared collections, so tests read them between calls.
 * start() must run first, because url stays unset until then. Each login or registration issues a
 * fresh token pair, and refresh consumes the refresh token and marks every earlier token of that
 * user expired.
 */
object BackendStub {
    const val GOOGLE = 1
    const val FACEBOOK = 2
    const val MEGA = 4

    class User(val userId: String, var email: String = "", var password: String = "", var gameId: String = "",
               val guest: Boolean = false) {
        /** auth kind -> identity (e-mail for MEGA, the token for Google/Facebook) */
        val binds = linkedMapOf<Int, String>()
        var gone = false
        var guestTaken = false
    }

    /** One request as received: what tests read. */
    data class Request(val method: String, val path: String, val query: String?, val headers: Map<String, String>,
                       val body: JsonElement)

    private class Fail(val code: Int, val status: Int = 400) : Exception("backend error $code")

    private var server: HttpServer? = null
    lateinit var url: String
        private set

    // ---- state (reset by start()) ----
    val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, User>()
    private val refreshTokens = mutableMapOf<String, User>()
    private val expired = mutableSetOf<String>()
    /** e-mail -> the last verify code mailed to it */
    val verifyCodes = mutableMapOf<String, String>()
    val requests = mutableListOf<Request>()
    /** game-id binds {user_id, game_id, guest_token} and account binds {user_id, auth_kind, account} */
    val binds = mutableListOf<JsonObject>()
    /** POST /v1/games/orders bodies (+ user_id) */
    val orders = mutableListOf<JsonObject>()
    /** POST /api/horny/reports bodies */
    val reports = mutableListOf<JsonObject>()
    /** client_configs that functions/games/{client_id} answers */
    var clientConfigs = mutableMapOf("email_verified_status" to 1, "enable_account_sync" to 1,
        "guest_login_status" to 1, "register_status" to 1)
    var publishTime = 1_765_000_000L
    private val canned = mutableMapOf<String, Pair<Int, String>>()
    private var counter = 0

    /** Starts the server once, clears its state and points every environment's hosts at it. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { ex -> handle(ex) }
                start()
            }
            url = "http://127.0.0.1:${server!!.address.port}"
        }
        reset()
        pointHosts()
        return url
    }

    @Synchronized
    fun reset() {
        users.clear(); tokens.clear(); refreshTokens.clear(); expired.clear(); verifyCodes.clear()
        requests.clear(); binds.clear(); orders.clear(); reports.clear(); canned.clear()
        clientConfigs = mutableMapOf("email_verified_status" to 1, "enable_account_sync" to 1,
            "guest_login_status" to 1, "register_status" to 1)
    }

    fun pointHosts() {
        for (c in listOf(ApiConfig.Dev, ApiConfig.Staging, ApiConfig.Production)) {
            c.host = url; c.recharge_host = url; c.newHost = url; c.publishHost = url; c.serviceHost = url
        }
        // EnvUrlConfig's verify page is a val: set its field as the device build would have it.
        val field = EnvUrlConfig::class.java.getDeclaredField("verifyHost").apply { isAccessible = true }
        for (c in listOf(EnvUrlConfig.Dev, EnvUrlConfig.Staging, EnvUrlConfig.Production)) field.set(c, "$url/verify/captcha.html")
    }

    // ---- helpers for tests ----
    /** A registered MEGA account (optionally with a game id). */
    @Synchronized
    fun addAccount(email: String, password: String, gameId: String = ""): User =
        newUser(email = email, password = password, gameId = gameId).also { it.binds[MEGA] = email }

    @Synchronized
    fun user(email: String): User? = users.firstOrNull { it.email == email && !it.gone }

    @Synchronized
    fun userByToken(token: String): User? = tokens[token]

    /** The issued token no longer passes (answers 311, as an expired token). */
    @Synchronized
    fun expire(token: String) { expired += token }

    /** The next request to [path] gets this raw answer (e.g. 502, or an undecodable body). */
    @Synchronized
    fun answerNext(path: String, status: Int, body: String) { canned[path] = status to body }

    @Synchronized
    fun requests(path: String) = requests.filter { it.path == path }

    // ---- the server ----
    private fun handle(ex: HttpExchange) {
        val text = ex.requestBody.readBytes().decodeToString()
        val body = runCatching { Json.parseToJsonElement(text) }.getOrDefault(JsonNull)
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        val path = ex.requestURI.path
        val (status, answer) = synchronized(this) {
            requests += Request(ex.requestMethod, path, ex.requestURI.rawQuery, headers, body)
            canned.remove(path) ?: try {
                200 to envelope(1, "success", route(ex.requestMethod, path, query(ex.requestURI.rawQuery), headers, body))
            } catch (f: Fail) {
                f.status to buildJsonObject { put("result", buildJsonObject { put("code", f.code); put("msg", "error ${f.code}") }) }.toString()
            }
        }
        val bytes = answer.encodeToByteArray()
        ex.responseHeaders.add("Content-Type", if (path.endsWith(".html")) "text/html" else "application/json")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: Int, msg: String, data: JsonElement) = buildJsonObject {
        put("result", buildJsonObject { put("code", code); put("msg", msg) })
        put("data", data)
    }.toString()

    private fun query(q: String?) = q.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun route(method: String, path: String, q: Map<String, String>, h: Map<String, String>, b: JsonElement): JsonElement {
        val o = b as? JsonObject ?: JsonObject(emptyMap())
        return when ("$method $path") {
            "POST /v1/accounts/register" -> { captcha(h); register(o, MEGA) }
            "POST /v1/accounts/register-oauth" -> register(o, o.int("isGuest"))
            "POST /v1/users/login" -> { captcha(h); login(o) }
            "POST /v1/users/login-oauth" -> oauthLogin(o)
            "POST /v1/users/refresh/token" -> refresh(h)
            "DELETE /v1/accounts" -> {
                (users.firstOrNull { it.userId == o.str("user_id") && !it.gone } ?: throw Fail(101)).gone = true
                JsonPrimitive("ok")
            }
            "POST /v1/accounts/reset/password" -> { captcha(h); resetPassword(o) }
            "PUT /v1/users/deactivate" -> { auth(h).gone = true; JsonPrimitive("ok") }
            "POST /v1/users/game-id/bind" -> bindGameId(auth(h), o)
            "POST /v1/users/account/bind" -> bindAccount(auth(h), o)
            "POST /v1/accounts/reset/email/verify" -> { captcha(h); sendVerifyCode(o) }
            "GET /v1/accounts/game" -> auth(h).let { u ->
                buildJsonObject { put("account", u.email.ifEmpty { u.gameId }); put("is_verify", !u.guest) }
            }
            "GET /v1/gamedata/news/publish-time" -> {
                if (q["game_id"].isNullOrEmpty() || q["language"]?.toIntOrNull() == null) throw Fail(107)
                buildJsonObject { put("publish_time", publishTime) }
            }
            "POST /v1/games/orders" -> {
                val u = auth(h)
                if (o.str("game_order_id").isEmpty() || o.str("action") !in setOf("create", "confirm", "pending")) throw Fail(102)
                orders += JsonObject(o + ("user_id" to JsonPrimitive(u.userId)))
                JsonPrimitive("ok")
            }
            "POST /api/horny/reports" -> {
                captcha(h)
                if (o.str("description").isEmpty() || o.str("email").isEmpty()) throw Fail(107)
                reports += o
                JsonPrimitive("ok")
            }
            "GET /verify/captcha.html" -> JsonPrimitive("captcha page stand-in")
            else -> when {
                method == "GET" && path.startsWith("/v1/accounts/guest/") -> { captcha(h); guest(path.substringAfterLast('/')) }
                method == "GET" && path.startsWith("/v1/accounts/functions/games/") -> buildJsonObject {
                    if (path.substringAfterLast('/').isEmpty()) throw Fail(107)
                    put("guest_login_status", clientConfigs["guest_login_status"] ?: 0)
                    put("client_configs", buildJsonObject { clientConfigs.forEach { (k, v) -> put(k, v) } })
                }
                else -> throw Fail(404, 404)
            }
        }
    }

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull ?: ""
    private fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull ?: -1

    private fun captcha(h: Map<String, String>) {
        if (listOf("hcaptcha-token", "recaptcha-token", "turnstile-token").none { !h[it].isNullOrBlank() }) throw Fail(70300)
    }

    /** The user of the Bearer token: 313 without one, 311 expired, 312 unknown (the SDK refreshes on 311-313). */
    private fun auth(h: Map<String, String>): User {
        val token = h["authorization"]?.removePrefix("Bearer ")?.trim().orEmpty()
        if (token.isEmpty()) throw Fail(313, 401)
        if (token in expired) throw Fail(311, 401)
        val u = tokens[token] ?: throw Fail(312, 401)
        if (u.gone) throw Fail(312, 401)
        return u
    }

    private fun newUser(email: String = "", password: String = "", gameId: String = "", guest: Boolean = false) =
        User("u${++counter}", email, password, gameId, guest).also { users += it }

    private fun newGameId() = (10_000_000 + ++counter).toString()

    private fun issue(u: User): Pair<String, String> {
        val t = "tk-" + UUID.randomUUID(); val r = "rt-" + UUID.randomUUID()
        tokens[t] = u; refreshTokens[r] = u
        return t to r
    }

    private fun bindInfo(u: User) = buildJsonArray {
        u.binds.forEach { (kind, _) ->
            add(buildJsonObject { put("auth_kind", kind); put("email", if (kind == MEGA) u.email else ""); put("is_bind", 1) })
        }
    }

    private fun userResponse(u: User): JsonElement {
        val (t, r) = issue(u)
        return buildJsonObject {
            put("auth_bind_info", bindInfo(u))
            put("refresh_token", r)
            put("token", t)
            put("user_info", buildJsonObject { put("game_id", u.gameId); put("user_id", u.userId); put("email", u.email) })
        }
    }

    /** For Google/Facebook the identity is the token the SDK sends (account, else password). */
    private fun identity(o: JsonObject) = o.str("account").ifEmpty { o.str("password") }

    private fun byIdentity(kind: Int, id: String) = users.firstOrNull { !it.gone && it.binds[kind] == id }

    private fun register(o: JsonObject, kind: Int): JsonElement {
        if (kind !in setOf(GOOGLE, FACEBOOK, MEGA)) throw Fail(102)
        val id = if (kind == MEGA) o.str("account") else identity(o)
        if (id.isEmpty() || (kind == MEGA && o.str("password").isEmpty())) throw Fail(107)
        if (byIdentity(kind, id) != null || (kind == MEGA && user(id) != null)) throw Fail(303)
        val u = if (kind == MEGA) newUser(email = id, password = o.str("password")) else newUser()
        u.binds[kind] = id
        return userResponse(u)
    }

    private fun login(o: JsonObject): JsonElement {
        if (o.int("isGuest") != MEGA) return oauthLogin(o)
        val u = user(o.str("account")) ?: throw Fail(101)
        if (u.password != o.str("password")) throw Fail(301)
        return userResponse(u)
    }

    private fun oauthLogin(o: JsonObject): JsonElement {
        val kind = o.int("isGuest")
        if (kind !in setOf(GOOGLE, FACEBOOK)) throw Fail(102)
        return userResponse(byIdentity(kind, identity(o).ifEmpty { throw Fail(107) }) ?: throw Fail(302))
    }

    private fun refresh(h: Map<String, String>): JsonElement {
        val old = h["authorization"]?.removePrefix("Bearer ")?.trim().orEmpty()
        val u = refreshTokens.remove(old)?.takeIf { !it.gone } ?: throw Fail(314, 401)
        tokens.filterValues { it === u }.keys.forEach { expired += it }
        val (t, r) = issue(u)
        return buildJsonObject { put("refresh_token", r); put("token", t) }
    }

    private fun guest(clientId: String): JsonElement {
        if (clientId.isEmpty()) throw Fail(107)
        if (clientConfigs["guest_login_status"] != 1) throw Fail(103)
        val u = newUser(gameId = newGameId(), guest = true)
        return buildJsonObject { put("guest_account", u.gameId); put("token", issue(u).first) }
    }

    private fun bindGameId(u: User, o: JsonObject): JsonElement {
        if (u.guest) throw Fail(102)
        if (u.gameId.isNotEmpty()) throw Fail(105)
        val guestToken = o.str("guest_token")
        if (guestToken.isEmpty()) {
            u.gameId = newGameId()
        } else {
            val g = tokens[guestToken]?.takeIf { it.guest && !it.gone } ?: throw Fail(301)
            if (g.guestTaken) throw Fail(106)
            g.guestTaken = true
            u.gameId = g.gameId
        }
        binds += buildJsonObject { put("user_id", u.userId); put("game_id", u.gameId); put("guest_token", guestToken) }
        return buildJsonObject { put("game_id", u.gameId) }
    }

    private fun bindAccount(u: User, o: JsonObject): JsonElement {
        val kind = o.int("isGuest")
        if (kind !in setOf(GOOGLE, FACEBOOK, MEGA)) throw Fail(102)
        if (u.binds.containsKey(kind)) throw Fail(105)
        val id = if (kind == MEGA) o.str("account") else identity(o)
        if (id.isEmpty() || (kind == MEGA && o.str("password").isEmpty())) throw Fail(107)
        if (byIdentity(kind, id) != null || (kind == MEGA && user(id) != null)) throw Fail(303)
        if (kind == MEGA) { u.email = id; u.password = o.str("password") }
        u.binds[kind] = id
        binds += buildJsonObject { put("user_id", u.userId); put("auth_kind", kind); put("account", id) }
        return buildJsonObject { put("auth_bind_info", bindInfo(u)) }
    }

    private fun sendVerifyCode(o: JsonObject): JsonElement {
        val address = o.str("address")
        if (user(address) == null) throw Fail(101)
        val code = (100000 + (Math.random() * 900000).toInt()).toString()
        verifyCodes[address] = code
        println("[backend stand-in] mail to $address: your verify code is $code")
        return JsonObject(emptyMap())
    }

    private fun resetPassword(o: JsonObject): JsonElement {
        val email = verifyCodes.entries.firstOrNull { it.value == o.str("verifyCode") }?.key ?: throw Fail(333)
        if (o.str("newPassword").isEmpty()) throw Fail(107)
        verifyCodes.remove(email)
        (user(email) ?: throw Fail(101)).password = o.str("newPassword")
        return JsonPrimitive("ok")
    }
}
