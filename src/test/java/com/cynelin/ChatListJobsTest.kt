package com.cynelin

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Telephony
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import app.storage.ConnectionStatus
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import com.cynelin.services.ThirdPartyAppFirebaseNotificationService
import com.cynelin.sms_mms.SmsReceiverService
import com.cynelin.utils.tts.ReadOutLoudService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTelephony
import util.ContactLabels
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * J16, J17, J30 (a share), J9: the chat list's search and read-aloud, a share into the app, the push token;
 * and the init module MainActivity runs once the contacts are synced.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatListJobsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val db = FirebaseDatabase.getInstance()
    private var controller: ActivityController<MainActivity>? = null

    init {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun storeChat() = runBlocking {
        component.attachmentDaoProvider.get().insertChat(Chat("c1", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550100"), chatName = "Anna"))
        component.conversationDaoProvider.get().insertMessage(Message("m1", "c1", MessageKind.TEXT, TransferMode.SMS_MMS,
            isRead = false, timestamp = 100, deliveryStatus = MessageStatus.SENT, text = "lunch at noon?"))
    }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): View {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller!!.get().window.decorView
    }

    /** Draws the window (which lays Compose out) and lets the clock run until [done] holds. */
    private fun until(root: View, done: () -> Boolean) {
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            root.draw(Canvas(frame))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached: ${texts(node(root))}")
    }

    private fun node(view: View): SemanticsNode = generateSequence(listOf(view)) { level ->
        level.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<RootForTest>().first().semanticsOwner.unmergedRootSemanticsNode

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    private fun texts(node: SemanticsNode) = all(node).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() }
    private fun tagged(root: View, tag: String) = all(node(root)).filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun theSearchFieldFindsAChatByNameAndAMessageByText() {
        storeChat()
        val root = start()
        until(root) { tagged(root, "chatListScreenSearchTextField").isNotEmpty() && "Anna" in texts(node(root)) }
        val field = all(tagged(root, "chatListScreenSearchTextField").single()).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("NOON"))
        // No chat is named so: the message comes under the messages header alone.
        until(root) { "lunch at noon?" in texts(node(root)) && tagged(root, "SearchMessagesTitleText").size == 1 && tagged(root, "SearchChatsTitleText").isEmpty() }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("ann"))
        until(root) { tagged(root, "ChatListItem").map { texts(it) }.singleOrNull()?.contains("Anna") == true }
    }

    /** J15, J16: an SMS from a saved contact lists its unnamed chat under the contact's name, which the search finds. */
    @Test
    fun anSmsFromASavedContactIsListedAndFoundUnderTheContactsName() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        val sender = ContactLabels.normalizePhoneNumber(app, "+31641600986")
        runBlocking {
            component.attachmentDaoProvider.get().insertChat(Chat("7", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf(sender)))
            component.threadDaoProvider.get().insertUser(User(sender, messageTransferMode = TransferMode.SMS_MMS, name = "Joris"))
        }
        // A GSM deliver PDU (3GPP TS 23.040 example) from +31641600986 reading "How are you?".
        val pdu = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"))
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildService(SmsReceiverService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val root = start()
        until(root) { tagged(root, "ChatListItem").map { texts(it) }.singleOrNull()?.containsAll(listOf("Joris", "How are you?")) == true }
        val field = all(tagged(root, "chatListScreenSearchTextField").single()).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("jor"))
        until(root) { tagged(root, "SearchChatsTitleText").size == 1 && tagged(root, "ChatListItem").map { texts(it) }.singleOrNull()?.contains("Joris") == true }
    }

    @Test
    fun aChatsOptionsReadItAloudAndMarkItRead() {
        storeChat()
        // The host binds the service: Android would create it and hand its binder to the connection.
        val service = Robolectric.buildService(ReadOutLoudService::class.java).create().get()
        // The speech engine answers that it is ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        val bind = Intent(app, ReadOutLoudService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, ReadOutLoudService::class.java), service.onBind(bind))
        val root = start()
        until(root) { tagged(root, "ChatListItem").isNotEmpty() }
        tagged(root, "ChatListItem").single().config[SemanticsActions.OnLongClick].action!!()
        val label = app.getString(R.string.read_out_loud_messages)
        until(root) { all(node(root)).any { SemanticsActions.OnClick in it.config && label in texts(it) } }
        all(node(root)).first { SemanticsActions.OnClick in it.config && label in texts(it) }.config[SemanticsActions.OnClick].action!!()
        val chats = component.attachmentDaoProvider.get()
        until(root) { runBlocking { chats.getChatById("c1") }?.isRead == true }
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
        assertEquals("Anna", spoken.first())
        assertTrue(spoken.toString(), spoken[1].contains("lunch at noon?"))
    }

    /** J15 through the rows and the bar: a chat's options pin it; ticked, the bar's delete asks, then deletes it. */
    @Test
    fun aChatIsPinnedFromItsOptionsAndDeletedFromTheBar() {
        storeChat()
        val root = start()
        until(root) { tagged(root, "ChatListItem").isNotEmpty() }
        tagged(root, "ChatListItem").single().config[SemanticsActions.OnLongClick].action!!()
        val pin = app.getString(R.string.pin_chat)
        until(root) { all(node(root)).any { SemanticsActions.OnClick in it.config && pin in texts(it) } }
        all(node(root)).first { SemanticsActions.OnClick in it.config && pin in texts(it) }.config[SemanticsActions.OnClick].action!!()
        val chats = component.attachmentDaoProvider.get()
        until(root) { runBlocking { chats.getChatById("c1") }?.isPinned == true }
        all(node(root)).first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        // In multi-select mode the bar shows the back arrow, delete and mark as read.
        val barButtons = { all(node(root)).filter { n -> SemanticsActions.OnClick in n.config && all(n).any { app.getString(R.string.more_menu) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } } }
        until(root) { barButtons().size == 3 }
        barButtons()[1].config[SemanticsActions.OnClick].action!!()
        until(root) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        until(dialog) { app.getString(R.string.yes) in texts(node(dialog)) }
        all(node(dialog)).first { SemanticsActions.OnClick in it.config && app.getString(R.string.yes) in texts(it) }.config[SemanticsActions.OnClick].action!!()
        until(root) { runBlocking { chats.getChatById("c1") } == null && tagged(root, "ChatListItem").isEmpty() }
    }

    @Test
    fun sharedTextOpensTheForwardScreen() {
        val share = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://example.org/menu")
        val root = start(share)
        until(root) { app.getString(R.string.forward) in texts(node(root)) }
    }

    @Test
    fun thePushTokenIsWrittenUnderTheAccountAndTheUserAndANewOneReplacesIt() {
        val uid = runBlocking { FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.org", "secret1").await().user!!.uid }
        // Signed in as registration leaves it: the session's uid and account, and the user's record.
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", uid).commit()
        component.sessionStorageProvider.get().accountId = "acc1"
        db.getReference("users/$uid/email").setValue("ann@example.org")
        val token = runBlocking { FirebaseMessaging.getInstance().token.await() }
        val root = start()
        val stored = { path: String -> db.getReference(path).get().result?.value }
        until(root) { stored("accounts/acc1/fcmToken") == token && stored("users/$uid/fcmToken") == token }

        val newToken = Intent(app, ThirdPartyAppFirebaseNotificationService::class.java)
            .setAction(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2")
        Robolectric.buildService(ThirdPartyAppFirebaseNotificationService::class.java, newToken).create().startCommand(0, 1)
        until(root) { stored("accounts/acc1/fcmToken") == "token-2" && stored("users/$uid/fcmToken") == "token-2" }
        assertTrue(component.sessionStorageProvider.get().prefs.getBoolean("should_update_fcm_token", false))
    }

    @Test
    fun onAnAlreadySyncedStartTheInitModuleStoresTheFacebookUsersOfTheAddressBook() {
        val prefs = component.sharedPrefsProvider.get()
        prefs.setBooleanPref("initialSynced", true)
        prefs.setConnectionStatus(3, ConnectionStatus.ACTIVATED)
        val users = component.threadDaoProvider.get()
        runBlocking { users.insertUser(User("+15550100", messageTransferMode = TransferMode.SMS_MMS, name = "Anna")) }
        db.getReference("users/u1/facebookMessenger/addressBook").setValue(mapOf(
            "+15550100" to mapOf("facebook_id" to 1234L, "name" to "Anna F."),
            "+15550199" to mapOf("facebook_id" to 5678L, "name" to "Not a contact"),
        ))
        val root = start()
        until(root) { runBlocking { users.getAllUsers() }.any { it.messageTransferMode == TransferMode.FACEBOOK_MESSENGER } }
        val facebook = runBlocking { users.getAllUsers() }.filter { it.messageTransferMode == TransferMode.FACEBOOK_MESSENGER }
        assertEquals(listOf("1234" to "Anna F."), facebook.map { it.phoneOrEmail to it.name })
    }
}
