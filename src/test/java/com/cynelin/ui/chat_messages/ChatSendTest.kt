package com.cynelin.ui.chat_messages

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.pm.PackageManager
import android.os.Binder
import android.os.IInterface
import android.os.Looper
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.navigation.AppComponent
import app.repository.FirebaseSessionHolder
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import com.google.firebase.database.DataSnapshot
import java.lang.reflect.Proxy
import java.security.KeyPairGenerator
import java.time.LocalDateTime
import java.util.Base64
import javax.crypto.Cipher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowTelephony
import util.toEpochMillis

/**
 * Sending from an open chat as the screen does it: the chat is loaded the way the screen's first
 * effect loads it, the text goes through the screen's send handler, and each transport's send ends
 * where its host reads it (the SMS manager, or the bridge's command node in the database).
 */
@RunWith(AndroidJUnit4::class)
class ChatSendTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val c = app.generatedComponent() as AppComponent
    private val db = c.firebaseServiceProvider.get().reference
    private lateinit var uid: String
    private lateinit var viewModel: ChatMessagesViewModel

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        viewModel = ChatMessagesViewModel(
            AppComponent.createMessagingHelper(c), c.createSyncManager(), c.createContactRepository(), c.createMessageRepository(),
            c.messageSenderProvider.get(), FirebaseSessionHolder(c.firebaseServiceProvider.get(), c.sessionStorageProvider.get()),
            c.sharedPrefsProvider.get(), c.conversationDaoProvider.get(),
            AppComponent.createGroupHelper(c), c.contactDaoProvider.get(), c.callServiceProvider.get(), c.fileHelperProvider.get(),
            c.attachmentStoreProvider.get(), c.loggerProvider.get())
        uid = runBlocking { c.firebaseAuthProvider.get().createUserWithEmailAndPassword("me@example.com", "secret1").await().user!!.uid }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    private fun awaitTrue(check: () -> Boolean) {
        repeat(400) { if (check()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(check())
    }

    /** Stores the chat and its one contact, opens it as the screen does and sends [text] with the screen's handler. */
    private fun openAndSend(chat: Chat, user: User, text: String) {
        runBlocking {
            c.attachmentDaoProvider.get().insertChat(chat)
            c.threadDaoProvider.get().insertUser(user)
        }
        viewModel.getChatMessagesAndChatInfo(chat.id, "", false, app)
        awaitTrue { viewModel.chatUsers.value.firstOrNull()?.phoneOrEmail == user.phoneOrEmail }
        val blocked = mutableStateOf(false)
        MessageSendHandler(viewModel, app, "video too big", "document too big", mutableStateOf(null), mutableStateOf(false), blocked)(text)
        assertEquals(false, blocked.value)
    }

    private fun beTheDefaultSmsApp() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setIsSmsCapable(true)
        answerAsThePhonesSmsService()
    }

    private fun node(path: String): DataSnapshot = runBlocking { db.child(path).get().await() }

    @Test
    fun smsGoesToTheSmsManager() {
        beTheDefaultSmsApp()
        openAndSend(Chat("s1", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550100")),
            User("+15550100", "+15550100", messageTransferMode = TransferMode.SMS_MMS), "hello sms")
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))
        awaitTrue { sms.lastSentMultipartTextMessageParams != null }
        assertEquals("+15550100", sms.lastSentMultipartTextMessageParams.destinationAddress)
        assertEquals("hello sms", sms.lastSentMultipartTextMessageParams.parts.joinToString(""))
    }

    @Test
    fun iMessageIsWrittenEncryptedToTheAccountsSendNode() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        c.sessionStorageProvider.get().accountId = "acc1"
        db.child("accounts/acc1/publicKey").setValue(Base64.getEncoder().encodeToString(keys.public.encoded))
        c.sharedPrefsProvider.get().setConnectionStatus(1, ConnectionStatus.ACTIVATED)
        openAndSend(Chat("i1", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("ann@example.com")),
            User("ann@example.com", "ann@example.com", messageTransferMode = TransferMode.IMESSAGE), "hello apple")
        awaitTrue { node("accounts/acc1/sendMessages").childrenCount == 1L }
        val command = node("accounts/acc1/sendMessages").children.single()
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("hello apple", String(cipher.doFinal(Base64.getDecoder().decode(command.child("text").value as String))))
        awaitTrue { runBlocking { c.conversationDaoProvider.get().getMessageById(command.key!!) }?.deliveryStatus == MessageStatus.SENT }
    }

    @Test
    fun messengerGoesToTheBridgeCommandNodeOfTheContact() {
        c.sharedPrefsProvider.get().setConnectionStatus(3, ConnectionStatus.ACTIVATED)
        openAndSend(Chat("f1", MessageProvider.FACEBOOK_MESSENGER, ChatType.INDIVIDUAL, listOf("fb42")),
            User("fb42", "Bob", messageTransferMode = TransferMode.FACEBOOK_MESSENGER, serverId = "fb42"), "hello fb")
        awaitTrue { node("users/$uid/facebookMessenger/sendMessages/fb42").childrenCount == 1L }
        val command = node("users/$uid/facebookMessenger/sendMessages/fb42").children.single()
        assertEquals("hello fb", command.child("content").value)
    }

    @Test
    fun googleMessagesGoesToTheCommandNodeOfTheServerChat() {
        c.sharedPrefsProvider.get().setConnectionStatus(4, ConnectionStatus.ACTIVATED)
        openAndSend(Chat("g1", MessageProvider.GOOGLE_MESSAGES, ChatType.INDIVIDUAL, listOf("+15550111"), serverChatId = "srv9"),
            User("+15550111", "Cy", messageTransferMode = TransferMode.GOOGLE_MESSAGES), "hello gm")
        awaitTrue { node("users/$uid/googleMessages/sendMessages/srv9").childrenCount == 1L }
        assertEquals("hello gm", node("users/$uid/googleMessages/sendMessages/srv9").children.single().child("text").value)
    }

    /** A picked time holds the SMS as a scheduled message; the delayed worker sends it when the time comes. */
    @Test
    fun scheduledSmsIsSentByTheDelayedWorker() {
        beTheDefaultSmsApp()
        val time = LocalDateTime.now().plusMinutes(5)
        viewModel.scheduleError.value = time
        openAndSend(Chat("s2", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550102")),
            User("+15550102", "+15550102", messageTransferMode = TransferMode.SMS_MMS), "later")
        val workManager = WorkManager.getInstance(app)
        awaitTrue { workManager.getWorkInfosByTag(SendMessageWorker::class.java.name).get().isNotEmpty() }
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))
        assertEquals(null, sms.lastSentMultipartTextMessageParams)
        val work = workManager.getWorkInfosByTag(SendMessageWorker::class.java.name).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        awaitTrue { sms.lastSentMultipartTextMessageParams != null }
        assertEquals("later", sms.lastSentMultipartTextMessageParams.parts.joinToString(""))
        // Once sent it keeps its scheduled time.
        assertEquals(time.toEpochMillis(), runBlocking { c.conversationDaoProvider.get().getAllMessages() }.single { it.chatId == "s2" }.timestamp)
    }

    /** Editing a scheduled message (the scheduled list's edit callback) changes the text its worker will send. */
    @Test
    fun editedScheduledSmsIsSentWithTheNewText() {
        beTheDefaultSmsApp()
        viewModel.scheduleError.value = LocalDateTime.now().plusMinutes(5)
        openAndSend(Chat("s3", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550103")),
            User("+15550103", "+15550103", messageTransferMode = TransferMode.SMS_MMS), "first")
        val workManager = WorkManager.getInstance(app)
        awaitTrue { workManager.getWorkInfosByTag(SendMessageWorker::class.java.name).get().isNotEmpty() }
        val scheduled = runBlocking { c.conversationDaoProvider.get().getAllMessages() }.single { it.chatId == "s3" }
        EditMessageTextHandler(viewModel, scheduled.id, mutableStateOf(true to scheduled.id))("second")
        awaitTrue { runBlocking { c.conversationDaoProvider.get().getMessageById(scheduled.id) }?.text == "second" }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(workManager.getWorkInfosByTag(SendMessageWorker::class.java.name).get().single().id)
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))
        awaitTrue { sms.lastSentMultipartTextMessageParams != null }
        assertEquals("second", sms.lastSentMultipartTextMessageParams.parts.joinToString(""))
    }
}

/** The phone's SMS service answers which SIM sends (the SMS manager asks it to split a text). */
internal fun answerAsThePhonesSmsService() {
    @Suppress("UNCHECKED_CAST")
    val isms = Class.forName("com.android.internal.telephony.ISms") as Class<IInterface>
    val service = Proxy.newProxyInstance(isms.classLoader, arrayOf(isms)) { _, method, _ ->
        when { method.name == "getPreferredSmsSubscription" -> 1; method.name == "asBinder" -> Binder(); method.returnType == Boolean::class.javaPrimitiveType -> false; else -> null }
    }
    ShadowServiceManager.addBinderService("isms", isms, service as IInterface)
}
