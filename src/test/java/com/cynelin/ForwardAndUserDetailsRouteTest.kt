package com.cynelin

import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.graphics.Canvas
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Telephony
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import app.navigation.ChatNavigator
import app.navigation.NavigateToUserDetailsReference
import app.storage.ConnectionStatus
import app.storage.ConnectivityType
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import java.io.File
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.cynelin.stubs.TelephonyProvider
import org.robolectric.shadows.ShadowTelephony
import com.cynelin.ui.new_message.NewMessageEvent
import com.cynelin.ui.new_message.NewMessageViewModel
import com.cynelin.ui.new_message.PickerState
import ui.ForwardContent

/** Through MainActivity's graph: J29 forwards a stored photo to a chat; J33 and J28's new-contact row hand the contacts app an insert; J28's group picks stand as chips and its unknown contacts become recipients. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ForwardAndUserDetailsRouteTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private var controller: ActivityController<MainActivity>? = null

    init {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts MainActivity and returns the navigator over its NavHost's controller (the one observing the activity). */
    private fun start(intent: Intent? = null): ChatNavigator {
        // The chat list's new-message button waits for the first contact sync.
        component.sharedPrefsProvider.get().setBooleanPref("initialSynced", true)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
            .apply { isAccessible = true }.get(controller!!.get().lifecycle) as Iterable<Map.Entry<Any, Any>>
        val navController = observers.flatMap { (observer, _) ->
            observer.javaClass.declaredFields.map { field -> field.isAccessible = true; field.get(observer) }
        }.filterIsInstance<NavHostController>().first()
        val scaffold = ScaffoldState(DrawerState(DrawerValue.Closed), SnackbarHostState())
        return ChatNavigator(scaffold, navController, app.resources, MainScope())
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun said(node: SemanticsNode): List<String> = all(node).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /** Draws frames until [label] shows on a clickable node, then clicks the innermost such node. */
    private fun click(label: String) {
        val root = controller!!.get().window.decorView
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            root.draw(Canvas(frame))
            val target = nodes(root).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && label in said(it) }
            if (target != null) { target.config[SemanticsActions.OnClick].action!!(); return }
            Thread.sleep(10)
        }
        throw AssertionError("no clickable \"$label\": ${nodes(root).flatMap { said(it) }.distinct()}")
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(300) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
    }

    @Test
    fun aStoredPhotoForwardedFromTheRouteIsStoredInThePickedChatWhichOpens() {
        component.sharedPrefsProvider.get().setConnectionStatus(ConnectivityType.APPLE, ConnectionStatus.ACTIVATED)
        val messages = component.appDatabaseProvider.get().messageDao()
        val media = AppComponent.createGroupHelper(component)
        val chats = component.attachmentDaoProvider.get()
        val mediaId = runBlocking {
            chats.insertChat(Chat("src", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("ann@example.com"), chatName = "Ann"))
            chats.insertChat(Chat("dst", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("bob@example.com"), chatName = "Bob"))
            messages.insertMessage(Message("m1", "src", MessageKind.MEDIA, TransferMode.IMESSAGE, deliveryStatus = MessageStatus.SENT))
            media.insertMediaData(MediaData(messageId = "m1", filePath = "/data/m1.jpg", type = MediaType.IMAGE, extension = "jpg"))
            media.getMessageMediaFiles("m1").single().id
        }
        val navigator = start()
        navigator.navigateToForward(ForwardContent(mediaIdsToForward = listOf(mediaId)), navigator.navController.currentBackStackEntry!!)

        click("Bob")
        suspend fun forwarded() = messages.getAllMessages().filter { it.chatId == "dst" }
        // The copy is stored before its media row.
        idleUntil { runBlocking { forwarded().any { media.getMessageMediaFiles(it.id).isNotEmpty() } } && navigator.navController.currentDestination?.route.orEmpty().startsWith("chatMessages") }

        val copy = runBlocking { forwarded() }.single()
        assertEquals(MessageKind.MEDIA to true, copy.kind to copy.isCurrentUser)
        assertEquals(listOf("/data/m1.jpg"), runBlocking { media.getMessageMediaFiles(copy.id) }.map { it.filePath })
        assertEquals("dst", navigator.navController.currentBackStackEntry?.arguments?.getString("chatId"))
    }

    /** J29, J30: Kai Lumen's iMessage chat, to share into. */
    private fun kaiLumensChat() = runBlocking {
        component.sharedPrefsProvider.get().setConnectionStatus(ConnectivityType.APPLE, ConnectionStatus.ACTIVATED)
        component.attachmentDaoProvider.get().insertChat(Chat("kai", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("kai@example.com"), chatName = "Kai Lumen"))
        component.createContactRepository().saveUser(User(phoneOrEmail = "kai@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Kai Lumen"))
    }

    /** Shares the text to MainActivity and picks Kai Lumen's chat, where the text is stored as shared. */
    private fun sharedTextIsStoredInThePickedChat(text: String) {
        kaiLumensChat()
        start(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))
        click("Kai Lumen")
        val messages = component.conversationDaoProvider.get()
        idleUntil { runBlocking { messages.getAllMessages() }.isNotEmpty() }
        assertEquals(listOf("kai" to text), runBlocking { messages.getAllMessages() }.map { it.chatId to it.text })
    }

    @Test
    fun aSharedLinkForwardedToAPickedChatIsStoredThereAsShared() = sharedTextIsStoredInThePickedChat("Ferry times: https://ferry.example/schedule?day=sat")

    /** J30: plain text, which goes as text rather than as a link, arrives exactly as shared. */
    @Test
    fun sharedTextArrivesInThePickedChatVerbatim() = sharedTextIsStoredInThePickedChat("Bring 2+3 lanterns, the ferry is 100% full")

    @Test
    fun anImageSharedToTheRunningActivityIsAttachedInThePickedChat() {
        kaiLumensChat()
        val navigator = start()
        val image = Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }, "ferry.png")
            .apply { writeBytes(byteArrayOf(1, 2, 3)) })
        controller!!.newIntent(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image))
        click("Kai Lumen")
        val attached = File(app.cacheDir, "sent_message_media/ferry.png")
        idleUntil { attached.length() > 0 }
        assertEquals(3L, attached.length())
        assertEquals("kai", navigator.navController.currentBackStackEntry?.arguments?.getString("chatId"))
    }

    @Test
    fun theEditButtonOfAUserWithNoDeviceContactHandsAnInsertIntentToTheContactsApp() {
        val phone = "+14155550123"
        runBlocking {
            component.createContactRepository().saveUser(User(phoneOrEmail = phone, messageTransferMode = TransferMode.SMS_MMS, name = "Dana"))
        }
        val navigator = start()
        NavigateToUserDetailsReference(navigator)(phone, TransferMode.SMS_MMS.transferMode, false, navigator.navController.currentBackStackEntry!!)

        click("editButton")

        val insert = shadowOf(controller!!.get()).nextStartedActivityForResult.intent
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.action)
        assertEquals(phone, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    @Test
    fun newMessagesAddNewContactRowOpensTheContactsAppsNewContactForm() {
        start()
        click("New message")
        click("Add new contact")

        assertEquals(ContactsContract.Intents.Insert.ACTION, shadowOf(controller!!.get()).nextStartedActivityForResult.intent.action)
    }

    /** Draws frames until a clickable node holding the test tag [tag] shows, then clicks it. */
    private fun clickTag(tag: String) {
        val root = controller!!.get().window.decorView
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            root.draw(Canvas(frame))
            val target = nodes(root).lastOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && all(n).any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
            if (target != null) { target.config[SemanticsActions.OnClick].action!!(); return }
            Thread.sleep(10)
        }
        throw AssertionError("no clickable tag \"$tag\"")
    }

    /** Draws frames until the text field tagged [tag] shows, then sets its text. */
    private fun type(tag: String, text: String) {
        val root = controller!!.get().window.decorView
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            root.draw(Canvas(frame))
            val field = nodes(root).lastOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            if (field != null) { field.config[SemanticsActions.SetText].action!!(AnnotatedString(text)); return }
            Thread.sleep(10)
        }
        throw AssertionError("no field \"$tag\"")
    }

    /** A route's view model, as its back stack entry holds it. */
    private fun <M : ViewModel> routeModel(entry: NavBackStackEntry, model: Class<M>) = ViewModelProvider(entry, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = throw AssertionError("no ${modelClass.simpleName} on the route")
    })[model]

    private fun newMessageModel(navigator: ChatNavigator) = routeModel(navigator.navController.currentBackStackEntry!!, NewMessageViewModel::class.java)

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aNewGroupsPicksStandAsChipsAndATapOnAChipDropsIt() {
        runBlocking { component.createContactRepository().saveUser(User(phoneOrEmail = "+14155550131", messageTransferMode = TransferMode.SMS_MMS, name = "Erin")) }
        val navigator = start()
        click("New message")
        click("Create new group")
        type("newMessagesEditText", "+14155550199")
        click("Unknown contact")
        type("newMessagesEditText", "Er")
        click("Erin")
        val model = newMessageModel(navigator)
        idleUntil { model.resolvedUsers.value.isNotEmpty() }
        assertEquals(listOf("+14155550199") to listOf("Erin"), model.selectedUnknownGroupContacts.value to model.resolvedUsers.value.map { it.name })

        clickTag("removeContactChip = Erin")
        idleUntil { model.resolvedUsers.value.isEmpty() }
        assertEquals(emptyList<User>(), model.resolvedUsers.value)
        clickTag("unknownContactChip = +14155550199")
        idleUntil { model.selectedUnknownGroupContacts.value.isEmpty() }
        assertEquals(emptyList<String>(), model.selectedUnknownGroupContacts.value)
    }

    /** J28: a group SMS/MMS chat made on the new-message screen opens under its recipients' own thread in the device's store. */
    @Test
    fun aNewGroupMmsChatGetsItsRecipientsThread() {
        Robolectric.buildContentProvider(TelephonyProvider::class.java).create(ProviderInfo().apply { authority = TelephonyProvider.AUTHORITIES })
        val group = listOf("+14155550141", "+14155550142").map { User(phoneOrEmail = it, messageTransferMode = TransferMode.SMS_MMS, name = it) }
        runBlocking { group.forEach { component.createContactRepository().saveUser(it) } }
        val navigator = start()
        click("New message")
        type("newMessagesEditText", group[0].phoneOrEmail)
        val model = newMessageModel(navigator)
        group.forEach { model.handleAction(NewMessageEvent.OnSelectContact(it, app)) }
        model.handleAction(NewMessageEvent.OnNavigateToChat("", app, groupName = "Team"))
        idleUntil { navigator.navController.currentDestination?.route.orEmpty().startsWith("chatMessages") }
        val thread = Telephony.Threads.getOrCreateThreadId(app, group.map { it.phoneOrEmail }.toSet()).toString()
        assertEquals(thread, navigator.navController.currentBackStackEntry?.arguments?.getString("chatId"))
    }

    @Test
    fun anUnknownContactTappedOutsideAGroupBecomesTheRecipientAndASecondTapAsksForTheTransport() {
        val navigator = start()
        click("New message")
        type("newMessagesEditText", "ann@example.com")
        click("Unknown contact")
        val model = newMessageModel(navigator)
        idleUntil { model.selectedRecipients.value.isNotEmpty() }
        assertEquals(listOf("ann@example.com"), model.selectedRecipients.value)

        click("Unknown contact")
        idleUntil { model.selectedFile.value != null }
        assertEquals(PickerState.MessageTransferPicker(true), model.selectedFile.value)
    }
}
