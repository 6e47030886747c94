// Stand-in for the app's HTTP API server (app/network/MessagingApiService: POST get_version, POST
// register), which can't be had here. It listens on 127.0.0.1 at a free port; point the API base URL
// setting at what start() returns. get_version answers the version it was started with. register
// takes {"name": <Apple ID>, "token": <Firebase ID token or null>}, checks the token with the Firebase
// Auth stand-in, gives each Apple ID one account id, records it in the Realtime Database
// (accounts/<id>/name, and users/<uid>/accounts/<id> = true for the token's user) and answers
// {"accountID": <id>}. rcs_pairing_key takes {"uid", "email"} and answers {"key": <a new pairing key>},
// the key a Google Messages bridge would pair with (pairingKeys: key -> uid, read by MessagingBridges).
package com.cynelin.stubs

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject

class MessagingApiServer(private val version: Int) {

    private var server: HttpServer? = null
    private val accountIds = HashMap<String, String>()
    val pairingKeys: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** Starts serving and returns the base URL, e.g. http://127.0.0.1:41234/ */
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/get_version") { exchange -> answer(exchange) { 200 to JSONObject().put("version", version.toString()) } }
        s.createContext("/register") { exchange -> answer(exchange, ::register) }
        s.createContext("/rcs_pairing_key") { exchange -> answer(exchange, ::rcsPairingKey) }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun register(body: JSONObject): Pair<Int, JSONObject> {
        val name = body.optString("name").takeUnless { body.isNull("name") || it.isBlank() }
            ?: return 400 to JSONObject().put("error", "name is required")
        val uid = if (body.isNull("token")) null else {
            FirebaseAuth.getInstance().verifyIdToken(body.getString("token"))
                ?: return 401 to JSONObject().put("error", "invalid token")
        }
        val root = FirebaseDatabase.getInstance().reference
        val accountId = synchronized(accountIds) {
            accountIds.getOrPut(name) { root.child("accounts").push().key!! }
        }
        root.child("accounts").child(accountId).child("name").setValue(name)
        if (uid != null) root.child("users").child(uid).child("accounts").child(accountId).setValue(true)
        return 200 to JSONObject().put("accountID", accountId)
    }

    private fun rcsPairingKey(body: JSONObject): Pair<Int, JSONObject> {
        val uid = body.optString("uid")
        if (uid.isBlank() || body.optString("email").isBlank()) return 400 to JSONObject().put("error", "uid and email are required")
        val key = java.util.UUID.randomUUID().toString().also { pairingKeys[it] = uid }
        return 200 to JSONObject().put("key", key)
    }

    private fun answer(exchange: HttpExchange, handle: (JSONObject) -> Pair<Int, JSONObject>) {
        exchange.use {
            val (status, reply) = try {
                if (it.requestMethod != "POST") 405 to JSONObject().put("error", "POST only")
                else handle(JSONObject(it.requestBody.readBytes().decodeToString().ifBlank { "{}" }))
            } catch (e: Exception) {
                400 to JSONObject().put("error", e.message ?: e.toString())
            }
            val bytes = reply.toString().toByteArray()
            it.responseHeaders.add("Content-Type", "application/json")
            it.sendResponseHeaders(status, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }
}
