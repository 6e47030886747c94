package com.cynelin.ui.forward_message

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ui.ForwardContent
import zalvotix.ZalvoTixUi

@RunWith(AndroidJUnit4::class)
class ForwardMessageViewModelTest {

    @Test
    fun forwardingTwoStoredMessagesStoresThemInTheOtherChat() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<CynelinApp>()
        val c = app.generatedComponent() as AppComponent
        val viewModel = ForwardMessageViewModel(c.createSyncManager(), c.createContactRepository(), c.createMessageRepository(),
            c.contactDaoProvider.get(), AppComponent.createGroupHelper(c), AppComponent.createMessagingHelper(c),
            c.messageSenderProvider.get(), c.backgroundThreadManagerProvider.get(), c.sharedPrefsProvider.get())
        val messages = c.appDatabaseProvider.get().messageDao()
        val media = AppComponent.createGroupHelper(c)
        suspend fun inChat(id: String) = messages.getAllMessages().filter { it.chatId == id }
        suspend fun forwardedFiles() = inChat("dst").flatMap { media.getMessageMediaFiles(it.id) }.map { it.filePath }
        val source = Chat("src", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("ann@example.com"))
        val target = Chat("dst", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("bob@example.com"))
        viewModel.chatRepository.insertChat(source)
        viewModel.chatRepository.insertChat(target)
        val mediaIds = listOf("m1", "m2").map { id ->
            messages.insertMessage(Message(id, "src", MessageKind.MEDIA, TransferMode.IMESSAGE, deliveryStatus = MessageStatus.SENT))
            media.insertMediaData(MediaData(messageId = id, filePath = "/data/$id.jpg", type = MediaType.IMAGE, extension = "jpg"))
            media.getMessageMediaFiles(id).single().id
        }

        viewModel.sendIMessage2(ForwardContent(listOf("m1", "m2"), mediaIds),
            ZalvoTixUi(target, true, listOf("Bob"), target.userIds, listOf(""), listOf("B")), app)
        repeat(100) {
            if (forwardedFiles().size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }

        val forwarded = inChat("dst")
        assertEquals(2, forwarded.size)
        assertTrue(forwarded.all { it.kind == MessageKind.MEDIA && it.isCurrentUser && it.deliveryStatus == MessageStatus.SENDING })
        assertEquals(setOf("/data/m1.jpg", "/data/m2.jpg"), forwardedFiles().toSet())
        assertEquals(2, inChat("src").size)
    }
}
