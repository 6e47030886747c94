package app.repository

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import app.network.ApiClient
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.core.data.model.TransferMode
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.stubs.MessagingApiServer
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import state.ConnectState

@RunWith(AndroidJUnit4::class)
class RepositoriesTest {

    private val component =
        ApplicationProvider.getApplicationContext<CynelinApp>().generatedComponent() as AppComponent
    private val auth = component.firebaseAuthProvider.get()
    private val db = component.firebaseServiceProvider.get().reference
    private val prefs = component.sharedPrefsProvider.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs block off the main thread while the main looper delivers the stand-ins' callbacks. */
    private fun <T> awaitIdling(block: suspend () -> T): T {
        val result: Deferred<T> = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) { idle(); Thread.sleep(5) }
        return runBlocking { result.await() }
    }

    private fun signUp(email: String): String =
        runBlocking { auth.createUserWithEmailAndPassword(email, "secret1").await().user!!.uid }

    @Test
    fun whatsAppSendWritesTheEncryptedCommandTheBridgeReads() {
        val uid = signUp("ann@example.com")
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        db.child("users/$uid/inkeys/android").setValue(Base64.getEncoder().encodeToString(keys.public.encoded))
        val message = Message("local", "c1", MessageKind.TEXT, TransferMode.WHATSAPP, isCurrentUser = true,
            timestamp = 5, deliveryStatus = MessageStatus.SENDING, text = "hello", senderIds = listOf("+15550100"))
        runBlocking {
            component.attachmentDaoProvider.get().insertChat(Chat("c1", MessageProvider.WHATSAPP, ChatType.INDIVIDUAL, listOf("+15550100")))
            component.conversationDaoProvider.get().insertMessage(message)
        }

        val app = ApplicationProvider.getApplicationContext<CynelinApp>()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // The send runs as the program runs it: MessageRepo's work request, done by the worker the
        // app's worker factory builds.
        val request = component.createMessageRepository().buildSendWorkRequestNow(message)
        val worker = TestListenableWorkerBuilder<SendMessageWorker>(app, request.workSpec.input)
            .setWorkerFactory(app.workerFactory).build()

        assertTrue(runBlocking { worker.doWork() } is ListenableWorker.Result.Success)
        val command = runBlocking { db.child("users/$uid/whatsapp/sendMessages").get().await() }.children.single()
        assertEquals("15550100", command.child("receivers").value)
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("hello", String(cipher.doFinal(Base64.getDecoder().decode(command.child("text").value as String))))
        // The local row takes the command's key as its id and is marked sent.
        val stored = runBlocking { component.conversationDaoProvider.get().getMessageById(command.key!!) }
        assertEquals(MessageStatus.SENT, stored?.deliveryStatus)
    }

    @Test
    fun connectionStateFollowsTheAccountStateNode() {
        component.sessionStorageProvider.get().accountId = "acc1"
        val states = mutableListOf<IMessageConnectionState?>()
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch {
            AppComponent.createChatSession(component).observeConnectionState().collect { states.add(it.getOrThrow()) }
        }
        val state = db.child("accounts/acc1/state")
        idle()
        state.setValue(IMessageConnectionState.SIGNED_IN.state_code)
        idle()
        val whileSignedIn = prefs.getConnectionStatus(1)
        state.setValue("not a state")
        idle()
        state.removeValue()
        idle()
        collecting.cancel()

        assertEquals(listOf(null, IMessageConnectionState.SIGNED_IN, IMessageConnectionState.NONE, null), states)
        assertEquals(ConnectionStatus.ACTIVATED, whileSignedIn)
        assertEquals(ConnectionStatus.DISCONNECTED, prefs.getConnectionStatus(1))
    }

    @Test
    fun loginCopiesTheStoredStatesIntoThePreferences() {
        val uid = signUp("bob@example.com")
        auth.signOut()
        db.child("users/$uid").setValue(mapOf(
            "messagesDateFormat" to "dd/MM/yyyy",
            "accounts" to mapOf("acc7" to true),
            "whatsapp" to mapOf("state" to "Activated"),
            "googleMessages" to mapOf("state" to "disconnected"),
        ))
        db.child("accounts/acc7").setValue(mapOf("state" to IMessageConnectionState.SIGNED_IN.state_code, "name" to "bob@icloud.com"))
        val repo = component.createOnboardingRepo()

        val result = awaitIdling {
            callbackFlow<ConnectState<String>> { LoginWithEmailCoroutine(repo, "bob@example.com", "secret1").execute(this) }.first()
        }

        assertEquals("Success", result.data)
        assertEquals("dd/MM/yyyy", prefs.dateTimeFormat)
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(2))
        assertEquals(ConnectionStatus.DISCONNECTED, prefs.getConnectionStatus(4))
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(1))
        assertEquals("acc7", component.sessionStorageProvider.get().accountId)
        assertEquals("bob@icloud.com", prefs.loggedInEmail)
    }

    @Test
    fun versionCheckAsksTheApiAtTheConfiguredAddress() {
        val server = MessagingApiServer(42)
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        try {
            assertEquals(42, runBlocking { component.createOnboardingRepo().getVersionCode() })
        } finally {
            server.stop()
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        }
    }
}
