package com.cynelin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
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
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.image_crop.ImageCropperActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity

/** The chat screen's jobs (J20 camera attachment, J23 search, J27 voice input and live typing), from MainActivity's chat route. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatScreenJobsTest {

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

    /** Stores an SMS chat (or another provider's) with Anna and these messages, and opens it as a notification does. */
    private fun openChat(vararg texts: String, provider: MessageProvider = MessageProvider.SMS_MMS, mode: TransferMode = TransferMode.SMS_MMS,
                         anna: String = "+15550107"): Activity {
        runBlocking {
            component.attachmentDaoProvider.get().insertChat(Chat("c7", provider, ChatType.INDIVIDUAL, listOf(anna), chatName = "Anna"))
            component.threadDaoProvider.get().insertUser(User(anna, anna, messageTransferMode = mode, name = "Anna"))
            texts.forEachIndexed { i, text ->
                component.conversationDaoProvider.get().insertMessage(Message("m$i", "c7", MessageKind.TEXT, mode,
                    timestamp = 100L + i, deliveryStatus = MessageStatus.SENT, text = text))
            }
        }
        val intent = Intent(app, MainActivity::class.java).putExtra("notificationChatId", "c7")
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle { texts().contains(texts.last()) }
        return controller!!.get()
    }

    /** Every window's Compose root: the activity's and the popups'. */
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).toList()
    }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots().flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    /** Lets the screen run, drawing its frames, until done() holds. */
    private fun settle(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            roots().filter { it.width > 0 && it.height > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            Thread.sleep(10)
        }
        val described = nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        assertTrue("${roots().size} windows show ${texts()} $described", done())
    }

    /** The nearest node at or above the first node that matches, holding the action. */
    private fun <T> actionOf(action: androidx.compose.ui.semantics.SemanticsPropertyKey<T>, match: (SemanticsNode) -> Boolean): T {
        settle { nodes().any(match) }
        var node: SemanticsNode? = nodes().first(match)
        while (node != null && node.config.getOrNull(action) == null) node = node.parent
        return node!!.config[action]
    }

    private fun hasText(text: String) = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    private fun described(text: String) = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }
    private fun tagged(tag: String) = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun aCameraPhotoIsCopiedForTheChatAndHandedToTheCropper() {
        val activity = openChat("hello there")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = "${app.packageName}.provider"; grantUriPermissions = true })
        actionOf(SemanticsActions.OnClick, described(app.getString(R.string.camera_button))).action!!.invoke()
        actionOf(SemanticsActions.OnClick, hasText(app.getString(R.string.media_sheet_take_photo))).action!!.invoke()
        var capture: ShadowActivity.IntentForResult? = null
        settle { capture = capture ?: shadowOf(activity).nextStartedActivityForResult; capture != null }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture!!.intent.action)
        // The camera writes the photo where the capture asked.
        val output = capture!!.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = byteArrayOf(1, 2, 3, 4)
        File(app.cacheDir, "camera/${output.lastPathSegment}").writeBytes(photo)
        shadowOf(activity).receiveResult(capture!!.intent, Activity.RESULT_OK, Intent())

        // The screen may ask for other permissions on the way back; the cropper is what the photo leads to.
        var crop: ShadowActivity.IntentForResult? = null
        settle {
            val next = shadowOf(activity).nextStartedActivityForResult
            if (next?.intent?.component?.className == ImageCropperActivity::class.java.name) crop = next
            crop != null
        }
        assertFalse(crop!!.intent.getBooleanExtra("shouldSaveImage", true))
        val copy = File(Uri.parse(crop!!.intent.getStringExtra("imageUri")).path!!)
        assertEquals("sent_message_media", copy.parentFile!!.name)
        assertArrayEquals(photo, copy.readBytes())
    }

    @Test
    fun searchingTheChatListsOnlyTheMatchingMessages() {
        openChat("lunch at noon?", "see you at noon", "running late")
        actionOf(SemanticsActions.OnClick, tagged("advanceSearchMessages")).action!!.invoke()
        actionOf(SemanticsActions.SetText) { it.config.getOrNull(SemanticsActions.SetText) != null }.action!!.invoke(AnnotatedString("NOON"))
        settle { "running late" !in texts() }
        assertTrue(texts().containsAll(listOf("lunch at noon?", "see you at noon")))
        assertTrue("${texts()}", texts().contains("${app.getString(R.string.search_results)} 2"))
    }

    /** J27: with the microphone allowed, the search field's mic asks the recognizer and searches for what it heard. */
    @Test
    fun theSearchMicSearchesForTheRecognizedWords() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = openChat("lunch at noon?", "running late")
        actionOf(SemanticsActions.OnClick, tagged("advanceSearchMessages")).action!!.invoke()
        fun below(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { listOf(it) + below(it) }
        val searchField = { n: SemanticsNode -> n.config.getOrNull(SemanticsActions.SetText) != null && below(n).any(hasText(app.getString(R.string.search))) }
        settle { nodes().any(searchField) }
        below(nodes().first(searchField)).last { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        var asked: ShadowActivity.IntentForResult? = null
        settle { asked = asked ?: shadowOf(activity).nextStartedActivityForResult; asked != null }
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked!!.intent.action)
        shadowOf(activity).receiveResult(asked!!.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("noon")))
        settle { "running late" !in texts() }
        assertTrue(texts().contains("lunch at noon?"))
    }

    /** J27: the bridge's typing entry for the open iMessage chat's participant shows the indicator; its removal hides it. */
    @Test
    fun aParticipantsTypingEntryShowsTheIndicatorUntilItIsRemoved() {
        component.sessionStorageProvider.get().accountId = "acc1"
        openChat("are you there?", provider = MessageProvider.APPLE, mode = TransferMode.IMESSAGE, anna = "anna@example.com")
        val typings = component.firebaseServiceProvider.get().reference.child("accounts/acc1/typings")
        val dot = described(app.getString(R.string.live_typing_dot))
        typings.child("other").setValue("bob@example.com")
        var frames = 0
        settle { ++frames > 10 }
        assertFalse(nodes().any(dot))
        typings.child("anna").setValue("anna@example.com")
        settle { nodes().any(dot) }
        typings.child("anna").removeValue()
        settle { nodes().none(dot) }
    }
}
