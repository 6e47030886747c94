package com.cynelin.ui.chat_list

import android.os.Looper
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
import com.cynelin.utils.tts.ReadOutLoudServiceManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J15/J16: the chat list view model, built as the view-model factory builds it, over the database. */
@RunWith(AndroidJUnit4::class)
class ChatListViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val chatDao = component.attachmentDaoProvider.get()

    private val viewModel = ChatListViewModel(
        component.createContactRepository(), component.createSyncManager(), component.sharedPrefsProvider.get(),
        component.createMessageRepository(), AppComponent.createMessagingHelper(component), AppComponent.createGroupHelper(component),
        ReadOutLoudServiceManager(app, component.createContactRepository(), component.createSyncManager()),
    )

    private fun store(id: String, provider: MessageProvider, name: String, text: String, time: Long) = runBlocking {
        chatDao.insertChat(Chat(id, provider, ChatType.INDIVIDUAL, listOf("+1$id"), chatName = name))
        component.conversationDaoProvider.get().insertMessage(Message("m$id", id, MessageKind.TEXT, TransferMode.SMS_MMS,
            isRead = false, timestamp = time, deliveryStatus = MessageStatus.SENT, text = text))
    }

    /** Lets the view model's coroutines and the database run until [done] holds. */
    private fun until(done: () -> Boolean) {
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("condition not reached")
    }

    private fun shown() = viewModel.chatsFlow.value.data.orEmpty().map { it.chatName }
    private fun chat(id: String) = runBlocking { chatDao.getChatById(id) }

    @Test
    fun eachActionChangesTheListAndTheDatabaseAndSearchFindsChatsAndMessages() {
        store("a", MessageProvider.SMS_MMS, "Anna", "lunch at noon?", 100)
        store("b", MessageProvider.WHATSAPP, "Bob", "see you", 200)
        viewModel.getChatsWithLatestMessage(false, false, false, "")
        until { shown() == listOf("Bob", "Anna") }

        viewModel.handleIntent(ChatListIntent.ToggleChatPinStatus("a", app, false, false))
        until { shown() == listOf("Anna", "Bob") && component.sharedPrefsProvider.get().numberOfPinnedChats == 1 }

        viewModel.handleIntent(ChatListIntent.ToggleChatMuteStatus("b", true))
        until { chat("b")?.isMuted == true }
        viewModel.handleIntent(ChatListIntent.ToggleChatReadStatus(viewModel.chatsFlow.value.data!![1], true))
        until { chat("b")?.isRead == true }
        viewModel.handleIntent(ChatListIntent.EditChat("b", "Robert", null, app))
        until { shown() == listOf("Anna", "Robert") }

        viewModel.onSearchQueryChanged("NOON")
        until { viewModel.searchedMessages.value.map { it.id } == listOf("ma") }
        viewModel.onSearchQueryChanged("rob")
        until { viewModel.searchedChats.value.map { it.chatName } == listOf("Robert") }

        viewModel.handleIntent(ChatListIntent.ToggleChatMessageProviderHiddenStatus(MessageProvider.WHATSAPP, false))
        assertEquals(listOf(MessageProvider.WHATSAPP), viewModel.hiddenMessengerTypes)
        until { shown() == listOf("Anna") }

        viewModel.handleIntent(ChatListIntent.ToggleChatHiddenStatus("a", true, false))
        // The pinned chat moves from the visible pin count to the hidden one.
        val prefs = component.sharedPrefsProvider.get()
        until { shown().isEmpty() && chat("a")?.isHidden == true && prefs.numberOfPinnedChats == 0 && prefs.numberOfPinnedHiddenChats == 1 }
        viewModel.getChatsWithLatestMessage(true, false, false, "")
        until { shown() == listOf("Anna") }

        viewModel.deleteSelectedChats(viewModel.chatsFlow.value.data!!)
        until { shown().isEmpty() && chat("a") == null && chat("b") != null }
        assertTrue(viewModel.selectedChats.value.isEmpty())
    }
}
