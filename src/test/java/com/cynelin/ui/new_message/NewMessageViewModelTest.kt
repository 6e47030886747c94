package com.cynelin.ui.new_message

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.R
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import util.formatPhoneNumber

/**
 * J28: pick two iMessage recipients (which sets the transport) and create the group: a group chat
 * row opens. Then the rules: a WhatsApp group is refused, a transport comes before a chat, a group
 * needs two recipients, a contact picked twice counts once, an email and a phone number go into one
 * iMessage chat.
 */
@RunWith(AndroidJUnit4::class)
class NewMessageViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val c = app.generatedComponent() as AppComponent

    private val store = ViewModelStore()

    /** The models live in a store, as on a nav entry, and their work ends with each test. */
    @After
    fun clearModels() = store.clear()

    private fun newViewModel() = newModel().also { store.put("newMessage", it) }

    private fun newModel() = NewMessageViewModel(AppComponent.createMessagingHelper(c), c.createSyncManager(),
        c.createContactRepository(), c.createMessageRepository(), c.messageSenderProvider.get(), c.sharedPrefsProvider.get(),
        c.contactDaoProvider.get(), AppComponent.createGroupHelper(c), c.callServiceProvider.get(), c.fileHelperProvider.get(),
        c.attachmentStoreProvider.get())

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pickingTwoIMessageContactsAndCreatingTheGroupStoresAGroupChatAndOpensIt() {
        val ann = User(phoneOrEmail = "ann@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Ann")
        val bob = User(phoneOrEmail = "bob@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Bob")
        runBlocking { listOf(ann, bob).forEach { c.createContactRepository().saveUser(it) } }
        val viewModel = newViewModel()
        var opened: NavigateToChatEvent? = null
        val collector = viewModel.viewModelScope.launch { viewModel.events.collect { opened = it } }

        viewModel.handleAction(NewMessageEvent.OnSelectContact(ann, app))
        viewModel.handleAction(NewMessageEvent.OnSelectContact(bob, app))
        assertEquals(TransferMode.IMESSAGE, viewModel.transferMode.value)
        viewModel.handleAction(NewMessageEvent.OnNavigateToChat("", app, groupName = "Team", groupImage = Uri.EMPTY))
        idleUntil { opened != null }
        collector.cancel()

        val chat = runBlocking { c.createSyncManager().getChatById(opened!!.chatId) }!!
        assertEquals(MessageProvider.APPLE, chat.messageProvider)
        assertEquals(ChatType.GROUP, chat.chatType)
        assertEquals(listOf("ann@example.com", "bob@example.com"), chat.userIds)
        assertEquals("Team", chat.chatName)
    }

    @Test
    fun aWhatsAppGroupIsRefusedAndNoChatOpens() {
        val ann = User(phoneOrEmail = "+14155550101", messageTransferMode = TransferMode.WHATSAPP, name = "Ann")
        val bob = User(phoneOrEmail = "+14155550102", messageTransferMode = TransferMode.WHATSAPP, name = "Bob")
        val viewModel = newViewModel()
        viewModel.handleAction(NewMessageEvent.OnSelectContact(ann, app))
        viewModel.handleAction(NewMessageEvent.OnSelectContact(bob, app))
        viewModel.handleAction(NewMessageEvent.OnNavigateToChat("hi", app, groupName = "Team"))
        idleUntil { viewModel.errorMessage.value != null }

        assertEquals(app.getString(R.string.whatsapp_group_messages), viewModel.errorMessage.value)
        assertEquals(emptyList<Chat>(), runBlocking { c.createSyncManager().getAllChats() }.filter { it.chatName == "Team" })
    }

    @Test
    fun withNoTransportChosenSendingKeepsTheTextAndAsksForATransport() {
        val viewModel = newViewModel()
        viewModel.addRecipient("+14155550103")
        viewModel.handleAction(NewMessageEvent.OnNavigateToChat("hello", app))
        idleUntil { viewModel.selectedFile.value != null }

        assertEquals(PickerState.MessageTransferPicker(true), viewModel.selectedFile.value)
        assertEquals("hello", viewModel.searchQuery)
    }

    @Test
    fun aGroupNeedsMoreThanOneRecipient() {
        val viewModel = newViewModel()
        val one = User(phoneOrEmail = "cy@example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Cy")
        CreateGroupAction(app, viewModel, emptyList(), listOf(one))("Solo", null)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<Chat>(), runBlocking { c.createSyncManager().getAllChats() }.filter { it.chatName == "Solo" })
    }

    @Test
    fun aContactPickedTwiceIsOneRecipient() {
        val ann = User(phoneOrEmail = "+14155550104", messageTransferMode = TransferMode.SMS_MMS, name = "Ann")
        val viewModel = newViewModel()
        viewModel.handleAction(NewMessageEvent.OnSelectContact(ann, app))
        viewModel.handleAction(NewMessageEvent.OnSelectContact(ann.copy(), app))

        assertEquals(listOf(ann), viewModel.selectedUsers.value)
    }

    @Test
    fun aPickedEmailContactAndATypedPhoneNumberMakeOneIMessageChatWithBothNormalized() {
        val ann = User(phoneOrEmail = "Ann@Example.com", messageTransferMode = TransferMode.IMESSAGE, name = "Ann")
        val viewModel = newViewModel()
        var opened: NavigateToChatEvent? = null
        val collector = viewModel.viewModelScope.launch { viewModel.events.collect { opened = it } }

        viewModel.handleAction(NewMessageEvent.OnSelectContact(ann, app))
        viewModel.addRecipient("(415) 555-0142")
        viewModel.handleAction(NewMessageEvent.OnNavigateToChat("", app))
        idleUntil { opened != null }
        collector.cancel()

        val chat = runBlocking { c.createSyncManager().getChatById(opened!!.chatId) }!!
        assertEquals(MessageProvider.APPLE, chat.messageProvider)
        assertEquals(listOf("ann@example.com", formatPhoneNumber(app, "(415) 555-0142")), chat.userIds)
    }
}
