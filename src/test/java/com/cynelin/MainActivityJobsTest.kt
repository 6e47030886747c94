package com.cynelin

import android.Manifest
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.provider.Telephony
import com.cynelin.stubs.TelephonyProvider
import org.robolectric.shadows.ShadowTelephony
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.net.Uri
import android.os.Looper
import util.ContactLabels
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.ActivityRetainedComponentImpl
import app.navigation.ViewModelFactoryComponent
import app.navigation.AppComponent
import app.navigation.ThirdPartyStatusCheck
import app.navigation.observeWebMobileSyncStatus
import app.navigation.setMobileLastActive
import app.storage.ConnectionStatus
import changetheme.ThemeMode
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import com.cynelin.sms_mms.SmsReceiverService
import com.cynelin.ui.chat_messages.answerAsThePhonesSmsService
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.sticker.StickerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import com.cynelin.webRtc.AppSdpObserver
import com.cynelin.webRtc.PeerConnectionObserver

/** J14, J49: what MainActivity's view model starts, on the Realtime Database and Firestore stand-ins. */
// Native graphics: Compose lays out (and so composes lazy list items) when the view draws.
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityJobsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val prefs = component.sharedPrefsProvider.get()
    private val db = FirebaseDatabase.getInstance()

    init {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
    }

    private val viewModel = ViewModelFactoryComponent(component, ActivityRetainedComponentImpl(component)).hiltViewModelMap[MainActivityViewModel::class.java]!!.get()
        as MainActivityViewModel

    private fun until(what: () -> Any? = { null }, done: () -> Boolean) {
        // The clock moves on too, so Compose's frames run.
        repeat(500) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); if (done()) return; Thread.sleep(10) }
        throw AssertionError("condition not reached: ${what()}")
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semanticsTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() + node.children.flatMap { semanticsTexts(it) }

    private fun storeChat() = runBlocking {
        component.attachmentDaoProvider.get().insertChat(Chat("c1", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550100"), chatName = "Anna"))
        component.conversationDaoProvider.get().insertMessage(Message("m1", "c1", MessageKind.TEXT, TransferMode.SMS_MMS,
            timestamp = 100, deliveryStatus = MessageStatus.SENT, text = "hello web"))
    }

    @Test
    fun mainActivityStartsOnTheChatListWithTheStoredChats() {
        storeChat()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // The device draws each frame; drawing is what lays Compose out here.
        until({ texts(root) }) { root.draw(Canvas(frame)); texts(root).containsAll(listOf("Anna", "hello web")) }
        // The stickers the chat sends are copied out of the app's resources.
        assertTrue(java.io.File(app.filesDir, "cynelin_stickers/" + StickerType.HEART.fileName).length() > 0)
    }

    /** The device's SMS/MMS store, with Cynelin as the default SMS app. */
    private fun beTheDefaultSmsApp() {
        Robolectric.buildContentProvider(TelephonyProvider::class.java).create(ProviderInfo().apply { authority = TelephonyProvider.AUTHORITIES })
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
    }

    /**
     * J45, J43, J19: the history sync imports the store's SMS once; an SMS received and one sent after it
     * (which the app writes to the store too) are stored once when MainActivity starts again.
     */
    @Test
    fun afterTheHistorySyncAnSmsReceivedAndOneSentAreStoredOnceOnTheNextStart() {
        beTheDefaultSmsApp()
        answerAsThePhonesSmsService()
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH)
        prefs.setBooleanPref("initialSynced", true)
        app.contentResolver.insert(Uri.parse("content://sms/inbox"),
            ContentValues().apply { put("address", "+15550100"); put("body", "first"); put("date", System.currentTimeMillis()) })
        fun stored() = runBlocking { component.conversationDaoProvider.get().getAllMessages() }.map { it.text }.sorted()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        until({ stored() }) { stored() == listOf("first") && prefs.sharedPreferences.getBoolean("isSmsSynced", false) }
        first.pause().stop().destroy()
        // A GSM deliver PDU (3GPP TS 23.040 example) from +31641600986 reading "How are you?".
        val pdu = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"))
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildService(SmsReceiverService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val sender = ContactLabels.normalizePhoneNumber(app, "+31641600986")
        until({ stored() }) { "How are you?" in stored() }
        val chat = runBlocking { component.attachmentDaoProvider.get().getAllChats() }.single { sender in it.userIds }
        runBlocking { component.messageSenderProvider.get().sendSms(chat, listOf(User(sender, sender, messageTransferMode = TransferMode.SMS_MMS)), "on my way") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The start's background work has had its time.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(listOf("How are you?", "first", "on my way"), stored())
    }

    @Test
    fun anSmsLinkWithNoChatYetMakesTheContactInEveryTransportAndOpensANewMessageToIt() {
        val intent = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("sms:5550100"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val target = ContactLabels.normalizePhoneNumber(app, "5550100")
        val root = activity.window.decorView
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val compose = { v: View -> (v as ViewGroup).let { generateSequence(listOf<View>(it)) { l -> l.flatMap { g -> (g as? ViewGroup)?.let { (0 until it.childCount).map(it::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten().filterIsInstance<RootForTest>().first() } }
        // The new message screen opens with the link's number as its recipient.
        until({ texts(root) }) { root.draw(Canvas(frame)); "newMessagesEditText" in tags(compose(root).semanticsOwner.unmergedRootSemanticsNode) }
        val users = runBlocking { component.createContactRepository().getUserByPhoneOrEmail(target) }
        assertEquals(TransferMode.entries.toSet(), users.map { it.messageTransferMode }.toSet())
        assertEquals(null, activity.viewModel.userFlow.value)
    }

    private fun tags(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.TestTag)) + node.children.flatMap { tags(it) }

    @Test
    fun connectionWatchersStoreTheBridgesStatesAndTheHeartbeatWritesLastActive() {
        db.getReference("users/u1/whatsapp/state").setValue("activated")
        viewModel.observeWhatsAppConnectionStatusOnFirebase(app, true)
        until { prefs.getConnectionStatus(2) == ConnectionStatus.ACTIVATED }
        db.getReference("users/u1/whatsapp/state").setValue("disconnected")
        until { prefs.getConnectionStatus(2) == ConnectionStatus.DISCONNECTED }

        runBlocking { setMobileLastActive(viewModel) }
        until { db.getReference("users/u1/apps/mobileLastActive").get().result?.value is Long }

        // The status check then follows the store: a theme chosen elsewhere reaches the view model.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { ThirdPartyStatusCheck(viewModel, false).checkThirdPartyAppStatus() }
        Thread.sleep(100)
        prefs.sharedPreferences.edit().putString("selectedTheme", ThemeMode.DARK.name).commit()
        until { viewModel.themeState.value == ThemeMode.DARK }
        scope.cancel()
    }

    @Test
    fun onWifiMainActivityAnswersTheWebClientsRequestWithTheChatsOverWebRtcAndReportsTheSyncFinished() {
        storeChat()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })

        // The web client: answers the phone's offer through Firestore and reads the data channel.
        val received = Collections.synchronizedList(mutableListOf<String>())
        lateinit var web: PeerConnection
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(app).createInitializationOptions())
        web = PeerConnectionFactory.builder().createPeerConnectionFactory().createPeerConnection(emptyList(), object : PeerConnectionObserver() {
            override fun onDataChannel(p0: DataChannel?) {
                p0!!.registerObserver(object : DataChannel.Observer {
                    override fun onBufferedAmountChange(p0: Long) {}
                    override fun onStateChange() {}
                    override fun onMessage(p0: DataChannel.Buffer) {
                        val text = StandardCharsets.UTF_8.decode(p0.data).toString()
                        received += text
                        if (text == "SYNC_DONE") web.close()
                    }
                })
            }
        })!!
        val call = FirebaseFirestore.getInstance().collection("calls").document("web1")
        call.addSnapshotListener { doc, _ ->
            if (doc?.getString("type") != "OFFER") return@addSnapshotListener
            web.setRemoteDescription(AppSdpObserver(), SessionDescription(SessionDescription.Type.OFFER, doc.getString("sdp")))
            web.createAnswer(object : AppSdpObserver() {
                override fun onCreateSuccess(p0: SessionDescription?) {
                    web.setLocalDescription(AppSdpObserver(), p0)
                    call.set(mapOf("type" to "ANSWER", "sdp" to p0!!.description))
                }
            }, MediaConstraints())
        }
        call.collection("candidates").addSnapshotListener { snapshot, _ ->
            snapshot?.documents?.filter { it.getString("type") == "offerCandidate" }?.forEach {
                web.addIceCandidate(IceCandidate(it.getString("sdpMid"), 0, it.getString("sdpCandidate")))
            }
        }

        // MainActivity starts the sync with the main screen, once the contacts are synced.
        prefs.setBooleanPref("initialSynced", true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        db.getReference("users/u1/webSync").setValue(mapOf("connectionId" to "web1", "status" to "READY_TO_CONNECT"))
        until { db.getReference("users/u1/webSync/status").get().result?.value == "SYNC_FINISHED" }
        assertTrue(received.first(), received.first().contains("\"text\":\"hello web\"") && received.first().contains("\"chatName\":\"Anna\""))
        assertEquals("SYNC_DONE", received.last())
    }

    @Test
    fun offWifiTheWebClientIsToldTheMobileIsNotOnWifi() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR); shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { observeWebMobileSyncStatus(viewModel, app) }
        db.getReference("users/u1/webSync").setValue(mapOf("connectionId" to "web2", "status" to "READY_TO_CONNECT"))
        until { db.getReference("users/u1/webSync/status").get().result?.value == "MOBILE_NOT_ON_WIFI" }
        scope.cancel()
    }

    @Test
    fun aUserWithNoRecordLeftHasEveryStoredConnectionReset() {
        prefs.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
        prefs.setConnectionStatus(2, ConnectionStatus.ACTIVATED)
        viewModel.observeFirebaseState()
        until { (1..4).all { prefs.getConnectionStatus(it) == ConnectionStatus.DISCONNECTED } }
    }
}
