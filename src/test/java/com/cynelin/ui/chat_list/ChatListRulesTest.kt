package com.cynelin.ui.chat_list

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.ui.search.searchChats
import com.cynelin.ui.search.searchMessages
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the chat list applies to the rows the database gives it. */
@RunWith(AndroidJUnit4::class)
class ChatListRulesTest {

    private val component =
        ApplicationProvider.getApplicationContext<CynelinApp>().generatedComponent() as AppComponent
    private val chatDao = component.attachmentDaoProvider.get()
    private val messageDao = component.conversationDaoProvider.get()

    private fun store(id: String, provider: MessageProvider, name: String, text: String, time: Long, hidden: Boolean = false) =
        runBlocking {
            chatDao.insertChat(Chat(id, provider, ChatType.INDIVIDUAL, listOf("+1$id"), chatName = name, isHidden = hidden))
            messageDao.insertMessage(Message("m$id", id, MessageKind.TEXT, TransferMode.SMS_MMS, timestamp = time,
                deliveryStatus = MessageStatus.SENT, text = text))
        }

    @Test
    fun routesShowTheirChatsInDatabaseOrderLessHiddenProvidersAndSearchMatchesNamesAndTexts() = runBlocking {
        store("a", MessageProvider.SMS_MMS, "Anna", "See you at noon", 100)
        store("b", MessageProvider.WHATSAPP, "Bob", "noon works", 300)
        store("c", MessageProvider.SMS_MMS, "Carl", "secret", 200, hidden = true)
        store("d", MessageProvider.SMS_MMS, "Dana", "hi", 50)
        chatDao.setChatFavorite("d", true)
        val rows = messageDao.observeChatSummaries().first()

        assertEquals(listOf("d", "b", "a"), filterChats(rows, emptyList(), false, false, "").map { it.chatId })
        assertEquals(listOf("c"), filterChats(rows, emptyList(), true, false, "").map { it.chatId })
        assertEquals(listOf("d", "a"), filterChats(rows, listOf(MessageProvider.WHATSAPP), false, false, "").map { it.chatId })
        assertEquals(listOf("a"), filterChats(rows, emptyList(), false, true, " anN ").map { it.chatId })
        assertEquals(listOf("d", "b", "a"), filterChats(rows, emptyList(), false, true, "  ").map { it.chatId })

        assertEquals(listOf("Bob"), searchChats(rows, "bo").map { it.chatName })
        assertEquals(listOf("mb", "ma"), searchMessages(messageDao.getAllMessages(), "NOON").map { it.id })
        assertEquals(emptyList<Message>(), searchMessages(messageDao.getAllMessages(), ""))
    }

    @Test
    fun selectingAChatTwiceUnselectsItById() = runBlocking {
        store("a", MessageProvider.SMS_MMS, "Anna", "x", 1)
        store("b", MessageProvider.SMS_MMS, "Bob", "y", 2)
        val (b, a) = messageDao.observeChatSummaries().first()
        val both = toggleSelection(toggleSelection(emptyList(), a), b)
        assertEquals(listOf("a", "b"), both.map { it.chatId })
        val again = messageDao.observeChatSummaries().first().first { it.chatId == "a" }
        assertEquals(listOf("b"), toggleSelection(both, again).map { it.chatId })
    }
}
