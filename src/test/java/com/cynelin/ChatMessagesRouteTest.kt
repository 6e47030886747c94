package com.cynelin

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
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
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** J18: a chat opened from MainActivity's graph shows its messages and is marked read. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatMessagesRouteTest {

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

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semanticsTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() + node.children.flatMap { semanticsTexts(it) }

    @Test
    fun aNotificationOpensTheChatShowingItsMessageAndMarksItRead() {
        val chats = component.attachmentDaoProvider.get()
        runBlocking {
            chats.insertChat(Chat("c2", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550100"), chatName = "Anna"))
            component.conversationDaoProvider.get().insertMessage(Message("m2", "c2", MessageKind.TEXT, TransferMode.SMS_MMS,
                timestamp = 100, deliveryStatus = MessageStatus.SENT, text = "see you at noon"))
        }
        val intent = Intent(app, MainActivity::class.java).putExtra("notificationChatId", "c2")
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val root = controller!!.get().window.decorView
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            root.draw(Canvas(frame))
            if ("see you at noon" in texts(root) && runBlocking { chats.getChatById("c2") }?.isRead == true) return
            Thread.sleep(10)
        }
        throw AssertionError("chat not shown or not read: ${texts(root)}")
    }
}
