package com.cynelin

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import android.content.pm.ProviderInfo
import android.telephony.SmsManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.stubs.TelephonyProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.view.MotionEvent
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import org.robolectric.shadows.ShadowTelephony
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.Reaction
import com.cynelin.peristance.room.entity.User
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** The chat screen's schedule dialogs (J21) and failed-message options (J22), from MainActivity's chat route. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatScreenDialogsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Every window's views: the activity's and the dialogs'. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun editTexts(view: View): List<android.widget.EditText> = when (view) {
        is android.widget.EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun nodes(): List<SemanticsNode> = windows().flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.rootSemanticsNode.all() }

    private fun pump(until: () -> Boolean) {
        repeat(150) {
            windows().forEach { it.draw(Canvas(Bitmap.createBitmap(maxOf(it.width, 1), maxOf(it.height, 1), Bitmap.Config.ARGB_8888))) }
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        throw AssertionError("not reached; on screen: " + nodes().map { "${it.config.getOrNull(SemanticsProperties.Text)} ${it.config.getOrNull(SemanticsProperties.Role)} ${it.boundsInRoot} ${it.config.map { e -> e.key.name }}" })
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()

    private fun find(predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        pump { nodes().lastOrNull(predicate).also { found = it } != null }
        return found!!
    }

    private fun run(node: SemanticsNode, key: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>) {
        node.config[key].action!!.invoke()
    }

    private fun click(text: String) = run(find { text in texts(it) && SemanticsActions.OnClick in it.config }, SemanticsActions.OnClick)

    /** Stores an SMS chat with one contact and opens it as a notification tap does. */
    private fun openChat(id: String, vararg messages: Message, failed: Boolean = false) {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
        runBlocking {
            component.attachmentDaoProvider.get().insertChat(Chat(id, MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550177"), chatName = "Ben", hasFailedMessages = failed))
            component.threadDaoProvider.get().insertUser(User("+15550177", "+15550177", messageTransferMode = TransferMode.SMS_MMS))
            messages.forEach { component.conversationDaoProvider.get().insertMessage(it) }
        }
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("notificationChatId", id)).setup()
        pump { nodes().none { it.config.getOrNull(SemanticsProperties.TestTag) == "ChatListScreen" } && nodes().any { SemanticsActions.OnLongClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Button } }
    }

    /** Stores the chat (its members as SMS contacts) with these messages and media, starts MainActivity on the chat list and opens the chat there. */
    private fun openFromList(chat: Chat, vararg messages: Message, media: List<MediaData> = emptyList()) {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
        runBlocking {
            component.attachmentDaoProvider.get().insertChat(chat)
            chat.userIds.forEach { component.threadDaoProvider.get().insertUser(User(it, it, messageTransferMode = TransferMode.SMS_MMS)) }
            messages.forEach { component.conversationDaoProvider.get().insertMessage(it) }
            media.forEach { AppComponent.createGroupHelper(component).insertMediaData(it) }
        }
        // Frames come as the clock moves: a popup asks for one each frame, which never lets an unpaused looper idle.
        ShadowChoreographer.setPaused(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        click(chat.chatName)
        pump { nodes().none { it.config.getOrNull(SemanticsProperties.TestTag) == "ChatListScreen" } && nodes().any { SemanticsActions.OnLongClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Button } }
    }

    /** The chat's menu: the top bar's button after the search button. */
    private fun openMenu() {
        val buttons = nodes().filter { SemanticsActions.OnClick in it.config }
        run(buttons[buttons.indexOfFirst { it.config.getOrNull(SemanticsProperties.TestTag) == "advanceSearchMessages" } + 1], SemanticsActions.OnClick)
    }

    private val ben = Chat("c1", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550177"), chatName = "Ben")

    private fun sms(text: String, time: Long = 0, own: Boolean = false) =
        Message(text, "c1", MessageKind.TEXT, TransferMode.SMS_MMS, own, timestamp = time, deliveryStatus = MessageStatus.SENT, text = text)

    /** A small PNG in the app's files, as a received photo. */
    private fun photoFile() = java.io.File(app.filesDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The activity's window as drawn. */
    private fun screenshot(): Bitmap = controller!!.get().window.decorView.let { view ->
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** A finger's tap at the node's centre. */
    private fun tap(node: SemanticsNode) {
        val at = node.boundsInWindow.center
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            controller!!.get().window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.x, at.y, 0))
    }

    private fun textNode(text: String) = find { text in texts(it) }

    private fun count(text: String) = nodes().count { text in texts(it) }

    private fun messagesOf(chatId: String) = runBlocking { component.conversationDaoProvider.get().getAllMessages() }.filter { it.chatId == chatId }

    private fun sendButton() = find { SemanticsActions.OnLongClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Button }

    /** The device's SMS/MMS store, with Cynelin as the default SMS app. */
    private fun beTheSmsApp() {
        Robolectric.buildContentProvider(TelephonyProvider::class.java).create(ProviderInfo().apply { authority = TelephonyProvider.AUTHORITIES })
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setIsSmsCapable(true)
    }

    /** J21: a long press on send offers the suggested times; the picked one holds the sent text as a scheduled message. */
    @Test
    fun aSuggestedTimeSchedulesTheMessage() {
        beTheSmsApp()
        openChat("d1")
        editTexts(controller!!.get().window.decorView).last().setText("good morning")
        run(sendButton(), SemanticsActions.OnLongClick)
        click("Add time & date")
        run(find { it.config.getOrNull(SemanticsProperties.TestTag) == "scheduleOption" }, SemanticsActions.OnClick)
        click("Confirm")
        run(sendButton(), SemanticsActions.OnClick)
        pump { messagesOf("d1").any { it.text == "good morning" && it.deliveryStatus == MessageStatus.SCHEDULED } }
        // It is dated at its send time (which the delayed worker keeps: ChatSendTest).
        assertTrue(messagesOf("d1").single().timestamp > System.currentTimeMillis())
    }

    /** J19, J45: a long text goes as an MMS stored in the chat; failed sent results resend it until it is marked failed. */
    @Test
    fun aSentMmsShowsInTheChatAndFailedResultsMarkItFailed() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        beTheSmsApp()
        openChat("s1")
        val text = "long ".repeat(200).trim()
        editTexts(controller!!.get().window.decorView).last().setText(text)
        run(sendButton(), SemanticsActions.OnClick)
        find { text in texts(it) }
        assertEquals(MessageStatus.SENDING, messagesOf("s1").single().deliveryStatus)
        val works = WorkManager.getInstance(app)
        val chats = component.attachmentDaoProvider.get()
        pump {
            // The MMS service reports each try failed through the message's own sent intent; the app sends the message again after a delay.
            app.sendOrderedBroadcast(Intent("MMS_SENT", Uri.fromParts("mmssent", messagesOf("s1").single().id, null)).setPackage(app.packageName), null, null, null, SmsManager.MMS_ERROR_UNSPECIFIED, null, null)
            works.getWorkInfosByTag(SendMessageWorker::class.java.name).get().filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(it.id) }
            messagesOf("s1").single().deliveryStatus == MessageStatus.FAILED && runBlocking { chats.getChatById("s1") }!!.hasFailedMessages
        }
        // The chat stays in the list, marked as holding a failed message.
        assertFalse(runBlocking { chats.getChatById("s1") }!!.isHidden)
    }

    private fun failedSms(id: String) =
        Message(id, "f1", MessageKind.TEXT, TransferMode.SMS_MMS, isCurrentUser = true, senderIds = listOf("+15550177"), deliveryStatus = MessageStatus.FAILED, text = id)

    /** J22: a chat with failed messages opens their options; Resend sends them all again. */
    @Test
    fun theFailedMessagesOptionsResendThemAll() {
        openChat("f1", failedSms("x"), failedSms("y"), failed = true)
        click("Resend")
        pump { messagesOf("f1").size == 2 && messagesOf("f1").none { it.deliveryStatus == MessageStatus.FAILED } }
    }

    /** J22: Delete in the failed messages' options asks first, then deletes just those messages. */
    @Test
    fun theFailedMessagesOptionsDeleteThemAfterConfirming() {
        openChat("f1", failedSms("x"), failedSms("y"), Message("z", "f1", MessageKind.TEXT, TransferMode.SMS_MMS, deliveryStatus = MessageStatus.SENT, text = "z"), failed = true)
        click("Delete")
        find { "Delete the 2 selected messages?" in texts(it) }
        click("Delete")
        pump { messagesOf("f1").map { it.id } == listOf("z") }
    }

    /** J22: "More options" of a long-pressed message opens its options; Copy puts its text on the clipboard. */
    @Test
    fun moreOptionsCopiesTheMessage() {
        openFromList(ben, sms("see you at noon"))
        run(find { "see you at noon" in texts(it) && SemanticsActions.OnLongClick in it.config }, SemanticsActions.OnLongClick)
        click("More options")
        click("Copy")
        pump { app.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text == "see you at noon" }
    }

    /** J20: a photo from the gallery goes by MMS: the chat asks about the cost first, and confirming sends and stores it. */
    @Test
    fun anAttachmentAsksTheMmsCostAndIsSentAfterConfirming() {
        beTheSmsApp()
        openFromList(ben, sms("hi"))
        val activity = controller!!.get()
        fun answer(matches: (Intent) -> Boolean, result: Intent) {
            var next: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            pump { next = shadowOf(activity).nextStartedActivityForResult?.takeIf { matches(it.intent) }; next != null }
            shadowOf(activity).receiveResult(next!!.intent, android.app.Activity.RESULT_OK, result)
        }
        run(find { app.getString(R.string.camera_button) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }, SemanticsActions.OnClick)
        click(app.getString(R.string.media_sheet_photo_from_gallery))
        val photo = java.io.File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // As on a device, the media retriever can't read a photo.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, android.net.Uri.fromFile(photo)), RuntimeException("setDataSource failed"))
        answer({ it.action == Intent.ACTION_GET_CONTENT }, Intent().setData(android.net.Uri.fromFile(photo)))
        answer({ it.getStringExtra("imageUri") != null }, Intent().putExtra("cropImageResult", android.net.Uri.fromFile(photo).toString()))
        editTexts(activity.window.decorView).last().setText("look")
        run(sendButton(), SemanticsActions.OnClick)
        find { app.getString(R.string.new_message_mms_cost) in texts(it) }
        click(app.getString(R.string.btn_send))
        pump { shadowOf(app.getSystemService(SmsManager::class.java)).lastSentMultimediaMessageParams != null && messagesOf("c1").any { it.text == "look" } }
        val media = AppComponent.createGroupHelper(component)
        assertEquals(listOf(MediaType.IMAGE), runBlocking { media.getMessageMediaFiles(messagesOf("c1").single { it.text == "look" }.id) }.map { it.type })
    }

    /** J34: "Send my vCard" in an SMS chat's menu opens the vCard form while there is no card; once saved, it sends the card. */
    @Test
    fun sendMyVCardFromTheMenuSendsTheSavedCard() {
        beTheSmsApp()
        openFromList(ben, sms("hi"))
        openMenu()
        click(app.getString(R.string.chat_option_send_vcard))
        for ((tag, text) in listOf("firstNameTextField" to "Ada", "phoneNumberTextField" to "+15550123"))
            find { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        click(app.getString(R.string.save_vcard))
        find { it.config.getOrNull(SemanticsProperties.TestTag) == "advanceSearchMessages" }
        openMenu()
        click(app.getString(R.string.chat_option_send_vcard))
        val media = AppComponent.createGroupHelper(component)
        pump { messagesOf("c1").flatMap { runBlocking { media.getMessageMediaFiles(it.id) } }.any { it.type == MediaType.VCARD } }
        // The sent card is drawn in the chat as a vCard.
        textNode(app.getString(R.string.v_card))
    }

    /** J20, J33: a received vCard, saved after confirming, opens the contacts app's new-contact form filled from the card. */
    @Test
    fun aReceivedVCardIsSavedToTheContactsForm() {
        val card = java.io.File(app.filesDir, "ada.vcf").apply { writeText("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lovelace\r\nTEL:+15550123\r\nEND:VCARD\r\n") }
        openFromList(ben, Message("v1", "c1", MessageKind.MEDIA, TransferMode.SMS_MMS, deliveryStatus = MessageStatus.DELIVERED),
            media = listOf(MediaData(messageId = "v1", filePath = card.path, type = MediaType.VCARD, extension = "vcf")))
        click(app.getString(R.string.v_card))
        run(find { it.config.getOrNull(SemanticsProperties.TestTag) == "SaveVCardConfirm" }, SemanticsActions.OnClick)
        val form = shadowOf(controller!!.get()).nextStartedActivity
        assertEquals(listOf(android.provider.ContactsContract.Intents.Insert.ACTION, "Ada Lovelace", "+15550123"),
            listOf(form.action, form.getStringExtra("name"), form.getStringExtra("phone")))
    }

    /** J18: a video message's play button plays it in its place: the player shows where the thumbnail was. */
    @Test
    fun aVideoPlaysInItsPlace() {
        val video = java.io.File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        openFromList(ben, Message("v1", "c1", MessageKind.MEDIA, TransferMode.SMS_MMS, deliveryStatus = MessageStatus.DELIVERED),
            media = listOf(MediaData(messageId = "v1", filePath = video.path, type = MediaType.VIDEO, extension = "mp4")))
        // The play button over the thumbnail (the thumbnail carries the tag).
        run(find { it.config.getOrNull(SemanticsProperties.Role) == Role.Image && SemanticsActions.OnLongClick in it.config && SemanticsProperties.TestTag !in it.config }, SemanticsActions.OnClick)
        find { it.config.getOrNull(SemanticsProperties.TestTag) == "0_video" }
    }

    /**
     * J18, J44: the others' messages at the start in the incoming colour, own ones at the end in the
     * outgoing colour, a received photo drawn as an image, and the newest message last, by the input.
     */
    @Test
    fun messagesAreDrawnBySenderAndTypeNewestLast() {
        val photo = photoFile()
        val mms = Message("p1", "c1", MessageKind.MEDIA, TransferMode.SMS_MMS, timestamp = 3, deliveryStatus = MessageStatus.DELIVERED)
        openFromList(ben, sms("hello there", 1), sms("hi back", 2, own = true), mms,
            media = listOf(MediaData(messageId = "p1", filePath = photo.path, type = MediaType.IMAGE, extension = "png")))
        val received = textNode("hello there").boundsInWindow
        val sent = textNode("hi back").boundsInWindow
        val image = find { "image_photo.png" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.boundsInWindow
        val width = controller!!.get().window.decorView.width
        assertTrue(received.left < width / 4 && sent.right > width * 3 / 4)
        // Beside each text, inside its bubble: the light theme's incoming and outgoing colours.
        val shot = screenshot()
        assertEquals(0xFFE9E9EB.toInt(), shot.getPixel(received.left.toInt() - 6, received.center.y.toInt()))
        assertEquals(0xFF2F6BFF.toInt(), shot.getPixel(sent.left.toInt() - 6, sent.center.y.toInt()))
        assertTrue(received.bottom < sent.top && sent.bottom < image.top)
        assertTrue(image.bottom < editTexts(controller!!.get().window.decorView).last().let { v -> IntArray(2).also { v.getLocationInWindow(it) }[1] })
    }

    /**
     * J18, J44, J34: a received photo's caption and a received card's label are in a received text's colour;
     * a reaction sits under its bubble.
     */
    @Test
    fun receivedCaptionsAndCardsReadLikeTextAndAReactionSitsUnderItsBubble() {
        val photo = photoFile()
        val card = java.io.File(app.filesDir, "ada.vcf").apply { writeText("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada\r\nEND:VCARD\r\n") }
        fun media(id: String, time: Long, text: String = "") =
            Message(id, "c1", MessageKind.MEDIA, TransferMode.SMS_MMS, timestamp = time, deliveryStatus = MessageStatus.DELIVERED, text = text)
        openFromList(ben, media("p1", 2, "see this"), media("v1", 3),
            Message("nice", "c1", MessageKind.TEXT, TransferMode.IMESSAGE, timestamp = 4, deliveryStatus = MessageStatus.DELIVERED, text = "nice"),
            media = listOf(MediaData(messageId = "p1", filePath = photo.path, type = MediaType.IMAGE, extension = "png"),
                MediaData(messageId = "v1", filePath = card.path, type = MediaType.VCARD, extension = "vcf")))
        runBlocking { component.reactionDaoProvider.get().insertReaction(Reaction(0, "nice", TransferMode.IMESSAGE, "+15550177", "2000", 5, "Loved")) }
        // The heart's placeholder colour, read at its centre.
        val heart = BitmapFactory.decodeResource(app.resources, R.drawable.cynelin_reactions_heart_white).let { it.getPixel(it.width / 2, it.height / 2) }
        fun rowsOf(color: Int, shot: Bitmap) = (0 until shot.height).filter { y -> (0 until shot.width).any { x -> shot.getPixel(x, y) == color } }
        pump { rowsOf(heart, screenshot()).isNotEmpty() }
        assertTrue(rowsOf(heart, screenshot()).all { it > textNode("nice").boundsInWindow.bottom })
        val shot = screenshot()
        fun darkest(text: String) = textNode(text).boundsInWindow.let { b ->
            (b.top.toInt() until b.bottom.toInt()).minOf { y -> (b.left.toInt() until b.right.toInt()).minOf { x -> Color(shot.getPixel(x, y)).luminance() } }
        }
        assertEquals(listOf(darkest("nice"), darkest("nice")), listOf(darkest("see this"), darkest(app.getString(R.string.v_card))))
    }

    /**
     * J25, J18: a message bookmarked far up a long chat is among its saved messages; tapped there, the
     * whole chat opens scrolled to it, highlighted.
     */
    @Test
    fun aSavedMessageOpensTheWholeChatAtIt() {
        val messages = (0 until 40).map { sms("message $it", it.toLong(), own = true) }
        openFromList(ben, *messages.toTypedArray())
        pump { nodes().last { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(34); count("message 5") == 1 }
        run(textNode("message 5"), SemanticsActions.OnLongClick)
        click(app.getString(R.string.bookmark_message))
        pump { runBlocking { component.conversationDaoProvider.get().getMessageById("message 5") }!!.isBookmarked }
        controller!!.get().onBackPressedDispatcher.onBackPressed()
        run(find { SemanticsActions.OnClick in it.config && app.getString(R.string.more_menu) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }, SemanticsActions.OnClick)
        click(app.getString(R.string.saved_messages))
        // Once the saved chats' list has replaced the chat list (the frames of its transition): its one row.
        var frames = 0
        pump { ++frames > 60 && nodes().count { "Ben" in texts(it) } == 1 }
        click("Ben")
        pump { count("message 5") == 1 && nodes().none { "Ben" in texts(it) && SemanticsActions.OnLongClick in it.config } }
        assertTrue(nodes().none { "message 6" in texts(it) })
        tap(textNode("message 5"))
        // Once the chat has replaced the saved messages (the frames of its transition): message 5 highlighted in it.
        pump {
            val shown = nodes().lastOrNull { "message 5" in texts(it) }?.boundsInWindow
            val shot = screenshot()
            count("message 6") == 1 && shown != null && (shown.left.toInt() until shown.right.toInt()).any { x ->
                (shown.top.toInt() until shown.bottom.toInt()).any { y -> shot.getPixel(x, y) == 0xFFFFD60A.toInt() }
            }
        }
        val shown = textNode("message 5").boundsInWindow
        assertTrue(shown.top > 0 && shown.bottom < controller!!.get().window.decorView.height)
        assertTrue(nodes().none { "message 39" in texts(it) })
    }

    /** J18: a chat with three unread messages opens with the oldest unread at the top of the list, the newest on screen. */
    @Test
    fun aChatOpensWithItsOldestUnreadMessageAtTheTop() {
        // The oldest unread one is long: with the two after it, it fills most of the list's height.
        val texts = (0 until 40).map { if (it == 37) "message 37 " + "that runs on ".repeat(12) else "message $it" }
        openFromList(ben, *texts.mapIndexed { i, text -> sms(text, i.toLong()).copy(isRead = i < 37) }.toTypedArray())
        pump { count(texts[37]) == 1 && count(texts[39]) == 1 }
        val list = nodes().last { SemanticsActions.ScrollToIndex in it.config }.boundsInWindow
        val oldestUnread = textNode(texts[37]).boundsInWindow
        assertTrue(oldestUnread.top - list.top < oldestUnread.height)
        assertTrue(textNode(texts[39]).boundsInWindow.bottom < list.bottom)
    }

    /** J22: "Delete messages" starts ticking messages; the two ticked ones are deleted after confirming, the third stays. */
    @Test
    fun twoTickedMessagesAreDeletedAndOneLeft() {
        openFromList(ben, sms("a"), sms("b"), sms("c"))
        openMenu()
        click("Delete messages")
        find { SemanticsProperties.ToggleableState in it.config }
        nodes().filter { SemanticsProperties.ToggleableState in it.config }.take(2).forEach { run(it, SemanticsActions.OnClick) }
        run(find { "More options" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }, SemanticsActions.OnClick)
        find { "Delete the 2 selected messages?" in texts(it) }
        click("Delete")
        pump { messagesOf("c1").map { it.text } == listOf("c") }
    }

    /** J26: "Edit group chat" renames the group; "Leave group" asks, then removes it and goes back to the chat list. */
    @Test
    fun aGroupIsRenamedAndLeft() {
        val chats = component.attachmentDaoProvider.get()
        openFromList(Chat("c1", MessageProvider.SMS_MMS, ChatType.GROUP, listOf("+15550177", "+15550178"), chatName = "Team"), sms("hi all"))
        openMenu()
        click("Edit group chat")
        find { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Crew"))
        click("Confirm")
        pump { runBlocking { chats.getChatById("c1") }?.chatName == "Crew" }
        openMenu()
        click("Leave group")
        find { app.getString(R.string.leave_group_question) in texts(it) }
        click("Leave group")
        pump { runBlocking { chats.getChatById("c1") } == null && nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "ChatListScreen" } }
    }

    /** J26: tapping a group's avatars opens its participants, a row for each. */
    @Test
    fun aGroupsAvatarsOpenItsParticipants() {
        openFromList(Chat("c1", MessageProvider.SMS_MMS, ChatType.GROUP, listOf("+15550177", "+15550178"), chatName = "Team"), sms("hi all"))
        // The avatars are the top bar's only clickable without a role.
        run(nodes().first { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == null }, SemanticsActions.OnClick)
        pump { nodes().none { it.config.getOrNull(SemanticsProperties.TestTag) == "advanceSearchMessages" } && listOf("+15550177", "+15550178").all { n -> nodes().any { n in texts(it) } } }
    }

    /** J21: a custom time that has already passed shows the chat's error. */
    @Test
    fun aPastTimeShowsItsError() {
        beTheSmsApp()
        openFromList(ben, sms("hi"))
        editTexts(controller!!.get().window.decorView).last().setText("later")
        run(sendButton(), SemanticsActions.OnLongClick)
        click("Add time & date")
        run(find { texts(it).any { t -> Regex("\\d{2} \\w{3} \\d{4}").matches(t) } && SemanticsActions.OnClick in it.config }, SemanticsActions.OnClick)
        click("Set")
        click("Confirm")
        pump { ShadowToast.getTextOfLatestToast() == app.getString(R.string.select_future_time) }
    }
}
