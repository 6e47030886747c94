package com.cynelin.ui.chat_messages

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import app.navigation.ActivityRetainedComponentImpl
import app.navigation.AppComponent
import app.navigation.ViewModelFactoryComponent
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ui.MessageUI

/** J22 message actions and J24 link previews, on the chat view model the app's view model factory makes. */
@RunWith(AndroidJUnit4::class)
class ChatMessageActionsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val c = app.generatedComponent() as AppComponent
    private val viewModel = ViewModelFactoryComponent(c, ActivityRetainedComponentImpl(c))
        .hiltViewModelMap[ChatMessagesViewModel::class.java]!!.get() as ChatMessagesViewModel
    private val repo = viewModel.messageRepository

    private fun awaitTrue(check: () -> Boolean) {
        repeat(400) { if (check()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(check())
    }

    private fun open(chat: Chat, user: User, vararg messages: Message) {
        runBlocking {
            c.attachmentDaoProvider.get().insertChat(chat)
            c.threadDaoProvider.get().insertUser(user)
            messages.forEach { repo.insertMessage(it) }
        }
        viewModel.getChatMessagesAndChatInfo(chat.id, "", false, app)
        awaitTrue { viewModel.mutableCurrentChat.value?.id == chat.id && viewModel.chatUsers.value.isNotEmpty() }
    }

    private fun msg(id: String, status: MessageStatus) =
        Message(id, "d1", MessageKind.TEXT, TransferMode.IMESSAGE, deliveryStatus = status, text = id)

    @Test
    fun deleteOnlyTheStillSelectedAndResendAFailedOne() {
        open(Chat("d1", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("ann@example.com"), hasFailedMessages = true),
            User("ann@example.com", "ann@example.com", messageTransferMode = TransferMode.IMESSAGE),
            msg("a", MessageStatus.FAILED), msg("b", MessageStatus.FAILED), msg("c", MessageStatus.SENT), msg("r", MessageStatus.SENT))
        fun exists(id: String) = runBlocking { repo.getMessageById(id) } != null
        fun chatFlagged() = runBlocking { repo.getChat("d1")!!.hasFailedMessages }

        // Selecting a message and unselecting it again leaves it out of the deletion.
        viewModel.toggleChatSelection("a", true)
        viewModel.toggleChatSelection("c", true)
        viewModel.toggleChatSelection("c", false)
        viewModel.deleteSelectedMessages()
        awaitTrue { !exists("a") }
        assertTrue(exists("c"))
        // Failed messages remain, so the chat keeps its failed flag until they are all gone.
        viewModel.toggleChatSelection("b", true)
        assertEquals(true, chatFlagged())
        viewModel.deleteSelectedMessages()
        awaitTrue { !exists("b") && !chatFlagged() }
        assertTrue(exists("r"))

        // Resending a failed iMessage marks it sending and hands it to the send worker again.
        runBlocking { repo.updateMessageDeliveryStatus("r", MessageStatus.FAILED) }
        val workManager = WorkManager.getInstance(app)
        fun works() = workManager.getWorkInfosByTag(SendMessageWorker::class.java.name).get().size
        val before = works()
        viewModel.resendMessage(runBlocking { repo.toMessageUi(repo.getMessageWithData("r")!!) }, app)
        awaitTrue { works() == before + 1 }
    }

    @Test
    fun aSentLinkGetsThePreviewOfTheServedPage() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/page") { exchange ->
            val body = ("<html><head><title>plain</title><meta property=\"og:title\" content=\"Served Title\">" +
                "<meta property=\"og:image\" content=\"http://127.0.0.1/pic.png\"></head><body></body></html>").toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            c.sharedPrefsProvider.get().setConnectionStatus(4, ConnectionStatus.ACTIVATED)
            open(Chat("g1", MessageProvider.GOOGLE_MESSAGES, ChatType.INDIVIDUAL, listOf("+15550111"), serverChatId = "srv9"),
                User("+15550111", "Cy", messageTransferMode = TransferMode.GOOGLE_MESSAGES))
            val url = "http://127.0.0.1:${server.address.port}/page"
            MessageSendHandler(viewModel, app, "video too big", "document too big", mutableStateOf(null), mutableStateOf(false), mutableStateOf(false))(url)
            fun shown(): MessageUI? = viewModel.getMessageListState().value.data?.firstOrNull { it.text == url }
            awaitTrue { shown()?.linkTitle?.isNotEmpty() == true }
            assertEquals("Served Title", shown()!!.linkTitle)
            assertEquals("http://127.0.0.1/pic.png", shown()!!.linkImageUrl)
        } finally {
            server.stop(0)
        }
    }
}
