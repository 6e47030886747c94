package com.cynelin.ui.chat_participants

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J26: a group's participants are the chat's users in the chat's transport; renaming the group stores the name. */
@RunWith(AndroidJUnit4::class)
class ChatParticipantsViewModelTest {

    @Test
    fun aCynelinIMessageGroupListsItsIMessageUsersAsCynelinAndIsRenamed() {
        val c = ApplicationProvider.getApplicationContext<CynelinApp>().generatedComponent() as AppComponent
        val users = c.createContactRepository()
        val chats = c.createSyncManager()
        runBlocking {
            users.saveUser(User(phoneOrEmail = "ann@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Ann"))
            users.saveUser(User(phoneOrEmail = "bob@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Bob"))
            users.saveUser(User(phoneOrEmail = "bob@example.com", messageTransferMode = TransferMode.WHATSAPP, name = "Bob"))
            chats.insertChat(Chat("g1", MessageProvider.APPLE, ChatType.GROUP, listOf("ann@example.com", "bob@example.com"),
                chatName = "Old", isCynelinChat = true))
        }
        val viewModel = ChatParticipantsViewModel(chats, users, c.sharedPrefsProvider.get())

        viewModel.getChatParticipants("g1")
        idleUntil { viewModel.participantsState.value.data != null }
        val listed = viewModel.participantsState.value.data!!
        assertEquals(listOf("ann@example.com", "bob@example.com"), listed.map { it.phoneOrEmail }.sorted())
        assertEquals(setOf(TransferMode.CYNELIN), listed.map { it.messageTransferMode }.toSet())

        viewModel.updateChatName("g1", "Team", ApplicationProvider.getApplicationContext())
        idleUntil { viewModel.chat.value?.chatName == "Team" }
        assertEquals("Team", runBlocking { chats.getChatById("g1") }!!.chatName)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
