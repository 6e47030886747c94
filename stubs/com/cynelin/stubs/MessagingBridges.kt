// Stand-in for the messaging bridges, the servers that connect a user's iMessage, WhatsApp, Google Messages and
// Facebook Messenger accounts (not to be had here). Like them it answers the app through the Realtime Database
// stand-in, reading what stands there whenever accounts/ or users/ change:
// - accounts/<id>: state CREDENTIALS_ENTERED -> a new six-digit code "sent to" credentials/appleId (printed; the
//   user's Apple device is appleCode()) and LONG_VERIFICATION_CODE_REQUIRED; command RESEND_LONG_CODE -> another
//   code; longConfirmationCode/code -> BUSY, then SIGNED_IN with the account's publicKey for the code last sent,
//   LONG_VERIFICATION_CODE_ERROR for any other; willBeRemoved -> the account's state removed.
// - users/<uid>/whatsapp/state init -> a QR session (printed) that linkWhatsApp(uid), the phone scanning it, links:
//   users/<uid>/inkeys/android is published and the state goes to activated.
// - users/<uid>/googleMessages/state qr-login waits for pairGoogleMessages(key), the phone scanning the QR code of
//   a key MessagingApiServer handed to that user -> connected.
// - users/<uid>/facebookMessenger: inkeys/input is published for each user; state init with an email and a
//   credentials/password that decrypts with it -> connected.
// - state disconnect (WhatsApp, Google Messages, Messenger) -> disconnected.
// - accounts/<id>/sendMessages, users/<uid>/whatsapp/sendMessages: each command is taken, its text decrypted with
//   the published key, and answered in sentMessages/<same key>: sent with a new id, or error when it doesn't decrypt.
// Keys are new RSA key pairs. Listeners run on the main looper, so idle it to let the bridges answer.
package com.cynelin.stubs

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher

class MessagingBridges(private val api: MessagingApiServer) {

    private val root = FirebaseDatabase.getInstance().reference
    private val seen = HashMap<String, Any?>()
    private val keys = HashMap<String, KeyPair>()
    private val codes = HashMap<String, String>()
    private val sessions = HashMap<String, String>()
    private val random = SecureRandom()

    fun start(): MessagingBridges = apply {
        for ((node, answer) in listOf("accounts" to ::account, "users" to ::user)) {
            root.child(node).addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) = root.child(node).get().result.children.forEach(answer)
                override fun onCancelled(error: DatabaseError) {}
            })
        }
    }

    /** The code last sent to [appleId], as the user's Apple device shows it. */
    fun appleCode(appleId: String): String? = codes[appleId]

    /** The phone scans the WhatsApp QR code of [uid]'s pending session; false when none is pending. */
    fun linkWhatsApp(uid: String): Boolean {
        val user = root.child("users").child(uid)
        if (sessions.remove(uid) == null || user.child("whatsapp/state").get().result.value != "init") return false
        publishKey(user.child("inkeys/android"))
        user.child("whatsapp/state").setValue("activated")
        return true
    }

    /** The phone scans the Google Messages QR code showing [key]; false unless its user waits on qr-login. */
    fun pairGoogleMessages(key: String): Boolean {
        val state = root.child("users").child(api.pairingKeys[key] ?: return false).child("googleMessages/state")
        if (state.get().result.value != "qr-login") return false
        println("Google Messages bridge: paired with $key")
        state.setValue("connected")
        return true
    }

    /** The value at [node] now, when it differs from what was seen there before; else null. */
    private fun changed(node: DataSnapshot, value: Any? = node.value): Any? =
        value.takeIf { seen.put(node.ref.toString(), it) != it }

    private fun account(account: DataSnapshot) {
        val appleId = account.child("credentials/appleId").value as? String
        val state = account.ref.child("state")
        if (changed(account.child("state")) == "CREDENTIALS_ENTERED" && appleId != null) sendCode(appleId, state)
        if (changed(account.child("command")) == "RESEND_LONG_CODE" && appleId != null) account.ref.child("command").removeValue().also { sendCode(appleId, state) }
        changed(account.child("longConfirmationCode/code"))?.let { code ->
            state.setValue("BUSY")
            if (code != codes[appleId]) state.setValue("LONG_VERIFICATION_CODE_ERROR")
            else publishKey(account.ref.child("publicKey")).also { state.setValue("SIGNED_IN") }
        }
        if (changed(account.child("willBeRemoved")) == true) state.removeValue().also { codes.remove(appleId) }
        answerSends(account.child("sendMessages"), account.ref.child("publicKey"), account.ref.child("sentMessages"))
    }

    private fun sendCode(appleId: String, state: DatabaseReference) {
        codes[appleId] = (100000 + random.nextInt(900000)).toString()
        println("iMessage bridge: code ${codes[appleId]} sent to $appleId")
        state.setValue("LONG_VERIFICATION_CODE_REQUIRED")
    }

    private fun user(user: DataSnapshot) {
        val uid = user.key!!
        for (app in listOf("whatsapp", "googleMessages", "facebookMessenger")) {
            val state = changed(user.child("$app/state"))
            if (state == "disconnect") user.ref.child("$app/state").setValue("disconnected").also { sessions.remove(uid) }
            if (state == "init" && app == "whatsapp") {
                sessions[uid] = root.push().key!!
                println("WhatsApp bridge: QR session ${sessions[uid]} for $uid")
            }
        }
        val messenger = user.child("facebookMessenger")
        if (!messenger.hasChild("inkeys/input")) publishKey(messenger.ref.child("inkeys/input"))
        val login = listOf(messenger.child("state").value, messenger.child("credentials/password").value, messenger.child("email").value)
        if (changed(messenger, login) != null && login[0] == "init" && login[2] != null &&
            decrypt(messenger.ref.child("inkeys/input"), login[1] as? String) != null) messenger.ref.child("state").setValue("connected")
        answerSends(user.child("whatsapp/sendMessages"), user.ref.child("inkeys/android"), user.ref.child("whatsapp/sentMessages"))
    }

    private fun answerSends(commands: DataSnapshot, key: DatabaseReference, sent: DatabaseReference) = commands.children.forEach {
        it.ref.removeValue()
        val ok = decrypt(key, it.child("text").value as? String) != null
        sent.child(it.key!!).setValue(if (ok) mapOf("sent" to true, "id" to root.push().key, "timestamp" to System.currentTimeMillis()) else mapOf("error" to true))
    }

    private fun publishKey(node: DatabaseReference) {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        keys[node.toString()] = pair
        node.setValue(Base64.getEncoder().encodeToString(pair.public.encoded))
    }

    /** The text encrypted with the key published at [key] (blocks joined by ':'), or null when it isn't. */
    private fun decrypt(key: DatabaseReference, text: String?): String? = runCatching {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys[key.toString()]!!.private) }
        text!!.split(":").joinToString("") { String(cipher.doFinal(Base64.getDecoder().decode(it))) }
    }.getOrNull()
}
