package com.cynelin.peristance

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.Reaction
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DataLayerTest {

    private val component =
        ApplicationProvider.getApplicationContext<CynelinApp>().generatedComponent() as AppComponent
    private val chatDao = component.attachmentDaoProvider.get()
    private val messageDao = component.conversationDaoProvider.get()

    private fun chat(id: String, provider: MessageProvider = MessageProvider.WHATSAPP) =
        Chat(id, provider, ChatType.INDIVIDUAL, listOf("+100$id"), chatName = "Chat $id")

    private fun message(id: String, chatId: String, timestamp: Long, linkDataId: Int? = null) = Message(
        id, chatId, MessageKind.MEDIA_WITH_TEXT, TransferMode.WHATSAPP, isRead = false, timestamp = timestamp,
        deliveryStatus = MessageStatus.SENT, text = "text $id", senderIds = listOf("+1", "+2"), linkDataId = linkDataId
    )

    @Test
    fun storesAndReadsBackChatsMessagesWithTheirDataUsersAndReactions() = runBlocking {
        chatDao.insertChat(chat("c1"))
        component.linkDataDaoProvider.get().insert(LinkData(0, "Title", "Desc", "https://x.test", "img", "Site", "article"))
        val link = component.linkDataDaoProvider.get().getByUrl("https://x.test")!!
        messageDao.insertMessage(message("m1", "c1", 10, link.id))
        component.contactDaoProvider.get().insertMediaData(MediaData(0, "m1", "/files/a.jpg", MediaType.IMAGE, "jpg"))
        component.reactionDaoProvider.get().insertReaction(Reaction(0, "m1", TransferMode.WHATSAPP, "+2", "2000", 11, "Loved"))
        component.threadDaoProvider.get().insertUser(User("+1", name = "Ann", messageTransferMode = TransferMode.WHATSAPP))

        assertEquals(chat("c1"), chatDao.getChatById("c1"))
        val withData = messageDao.getMessageWithData("m1")!!
        assertEquals(message("m1", "c1", 10, link.id), withData.message)
        assertEquals("Title", withData.linkData!!.title)
        assertEquals(listOf("/files/a.jpg"), withData.mediaData.map { it.filePath })
        assertEquals(listOf("2000"), withData.reactions.map { it.code })
        assertEquals(listOf("Ann"), component.threadDaoProvider.get()
            .getUsersByIds(listOf("+1", "+9"), TransferMode.WHATSAPP).map { it.name })
        assertEquals(null, component.threadDaoProvider.get().getUserByIdAndMode("+1", TransferMode.SMS_MMS))
    }

    @Test
    fun queriesKeepTheirOrderingsAndFilters() = runBlocking {
        listOf("old", "pinned", "new", "empty").forEach { chatDao.insertChat(chat(it)) }
        chatDao.insertChat(chat("sms", MessageProvider.SMS_MMS))
        messageDao.insertMessage(message("m-old", "old", 100))
        messageDao.insertMessage(message("m-pinned", "pinned", 50))
        messageDao.insertMessage(message("m-new", "new", 300))
        messageDao.insertMessage(message("m-sms", "sms", 500).copy(kind = MessageKind.TEXT))
        chatDao.setChatFavorite("pinned", true)

        assertEquals(listOf("pinned", "sms", "new", "old"), messageDao.observeChatSummaries().first().map { it.chatId })
        assertEquals(listOf("new", "old", "pinned", "empty"),
            chatDao.getChatsByProviderSet(listOf(MessageProvider.WHATSAPP)).map { it.id })
        assertEquals(listOf("sms"), chatDao.getChatsByProviderList(listOf(MessageProvider.SMS_MMS)).map { it.id })
        assertEquals(1, messageDao.getMessageCount("new"))
        messageDao.insertMessage(message("m-new2", "new", 400).copy(kind = MessageKind.TEXT))
        assertEquals(listOf("m-new2"), messageDao.getMessagesWithChatData("new", listOf(MessageKind.TEXT), 5).map { it.message.id })
        assertEquals(listOf("m-new2"), messageDao.getMessagesWithChatData("new", MessageKind.entries, 1).map { it.message.id })
    }

    @Test
    fun restoringABackupStoresEveryTableInOneGo() = runBlocking {
        val backupDao = component.backupDaoProvider.get()
        val link = LinkData(7, "Title", "Desc", "https://x.test", "img", "Site", "article")
        backupDao.insertBackupData(
            users = listOf(User("+1", messageTransferMode = TransferMode.WHATSAPP)),
            chats = listOf(chat("c1")),
            messages = listOf(message("m1", "c1", 10, link.id)),
            links = listOf(link),
            reactions = listOf(Reaction(3, "m1", TransferMode.WHATSAPP, "+2", "2000", 11, "Loved")),
        )

        assertEquals(listOf("m1"), backupDao.getMessages(listOf(TransferMode.WHATSAPP), listOf(MessageKind.MEDIA_WITH_TEXT)).map { it.id })
        assertEquals(listOf(3L), backupDao.getReactions(listOf(TransferMode.WHATSAPP)).map { it.id })
        assertEquals(listOf(link), backupDao.getLinkData())
        assertEquals(listOf("c1"), backupDao.getChatsByProviders(listOf(MessageProvider.WHATSAPP)).map { it.id })
    }
}
