/*
 * Stand-in for the ad gateway and the event collector, which can't be reached here: a small HTTP
 * server on 127.0.0.1 that answers /mobile/init, /v2/mobile/load and /events from what it receives
 * and from stubs/gateway-data.json, and serves the impression, click, click-tracking and image URLs
 * that its ads carry. It keeps everything it received so that tests and the example can read it.
 * Point the SDK at it with System.setProperty(SdkCore.GATEWAY_URL_PROPERTY, gateway.url).
 */
package io.meltavan.sdk.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class StubGateway(private val dir: File = File("stubs")) : AutoCloseable {
    private val gson = Gson()
    private val data = gson.fromJson(File(dir, "gateway-data.json").readText(), JsonObject::class.java)
    private val sessions = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val inits = CopyOnWriteArrayList<JsonObject>()
    val loads = CopyOnWriteArrayList<JsonObject>()
    val events = CopyOnWriteArrayList<JsonObject>()
    /** Each GET it served, as "METHOD path", e.g. "GET /impression/ad-coffee". */
    val hits = CopyOnWriteArrayList<String>()
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, e.toString())
            }
        }
        server.start()
    }

    /** The event types that /events received, in order. */
    fun eventTypes(): List<String> = events.map { it.getAsJsonObject("data").get("eventType").asString }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET") {
            hits.add("GET $path")
            val id = path.substringAfterLast('/')
            when {
                path.startsWith("/img/") -> reply(exchange, 200, File(dir, id).readBytes(), "image/png")
                path.startsWith("/track/") -> {
                    val status = ad(id)?.get("clickTrackingStatus")?.asInt ?: 404
                    if (status == 302) exchange.responseHeaders.add("Location", "$url/click/$id")
                    reply(exchange, status, "")
                }
                path.startsWith("/impression/") || path.startsWith("/click/") -> reply(exchange, if (ad(id) != null) 200 else 404, "")
                else -> reply(exchange, 404, "")
            }
            return
        }
        val body = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        when (path) {
            "/mobile/init" -> init(exchange, body)
            "/v2/mobile/load" -> load(exchange, body)
            "/events" -> {
                events.add(body)
                reply(exchange, 200, "{}")
            }
            else -> reply(exchange, 404, "")
        }
    }

    private fun app(body: JsonObject): JsonObject? =
        body.get("appKey")?.asString?.let { data.getAsJsonObject("apps").getAsJsonObject(it) }

    private fun ad(id: String): JsonObject? =
        data.getAsJsonArray("ads").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    private fun init(exchange: HttpExchange, body: JsonObject) {
        inits.add(body)
        val app = app(body) ?: return reply(exchange, 401, "Unknown app key")
        val session = body.get("sessionId")?.asString ?: UUID.randomUUID().toString()
        sessions.add(session)
        val mediation = app.getAsJsonObject("mediation")
        val adapter = mapOf(
            "key" to "demo",
            "className" to "io.meltavan.sdk.mediation.adapters.DemoAdapter",
            "priority" to mediation.get("priority"),
            "initParams" to mediation.get("initParams"),
        )
        val response = mapOf(
            "sessionId" to session,
            "status" to "ok",
            "config" to app.get("config"),
            "mediationConfig" to mapOf(
                "enabled" to mediation.get("enabled"),
                "timeout" to mediation.get("timeout"),
                "biddingEnabled" to mediation.get("biddingEnabled"),
                "adapters" to listOf(adapter),
            ),
        )
        reply(exchange, 200, gson.toJson(response))
    }

    private fun load(exchange: HttpExchange, body: JsonObject) {
        loads.add(body)
        val app = app(body)
        if (app == null || body.get("sessionId")?.asString !in sessions) return reply(exchange, 401, "Unknown app key or session")
        val text = listOf("prompt", "aiResponse", "messages", "additionalContext")
            .mapNotNull { body.get(it)?.toString() }.joinToString(" ").lowercase()
        val matches = data.getAsJsonArray("ads").map { it.asJsonObject }
            .filter { ad -> ad.getAsJsonArray("keywords").any { text.contains(it.asString) } }
        if (matches.isEmpty()) return reply(exchange, 204, "")
        val size = body.get("adSize")?.asString
        val ads = matches.map { ad ->
            val id = ad.get("id").asString
            val payload = linkedMapOf<String, Any?>()
            listOf("title", "description", "callToAction", "advertiserName", "sponsoredLabel", "badgeLabel")
                .forEach { payload[it] = ad.get(it).asString }
            payload["id"] = id
            payload["advertiserIconUrl"] = "$url/img/icon.png"
            payload["largeImageUrl"] = "$url/img/image.png"
            payload["squareImageUrl"] = "$url/img/icon.png"
            payload["clickUrl"] = "$url/click/$id"
            payload["impressionUrl"] = "$url/impression/$id"
            payload["clickTracking"] = listOf("$url/track/$id")
            payload["adTemplateId"] = size?.let { ad.getAsJsonObject("templates").get(it).asString }
            mapOf("adapterName" to "demo", "payload" to payload)
        }
        val response = mapOf(
            "requestId" to UUID.randomUUID().toString(),
            "ads" to ads,
            "auctionMetadata" to mapOf(
                "bids" to matches.associate { it.get("id").asString to it.get("bid").asDouble },
                "timestamp" to System.currentTimeMillis(),
                "totalNetworks" to 1,
                "params" to mapOf("biddingTokens" to body.get("biddingTokens")),
            ),
            "adsConfig" to app.get("adsConfig"),
            "missingSignalsWaterfall" to true,
        )
        reply(exchange, 200, gson.toJson(response))
    }

    private fun reply(exchange: HttpExchange, status: Int, text: String) =
        reply(exchange, status, text.toByteArray(), "application/json")

    private fun reply(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        if (status == 204 || bytes.isEmpty()) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        exchange.close()
    }
}
