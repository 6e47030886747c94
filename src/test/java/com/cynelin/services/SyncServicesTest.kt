package com.cynelin.services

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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The background sync services, created by Android and injected through the app's component. */
@RunWith(AndroidJUnit4::class)
class SyncServicesTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val root get() = component.firebaseServiceProvider.get().reference

    private fun awaitTrue(condition: () -> Boolean) {
        for (i in 0 until 1000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    /** A Google Messages chat the bridge lists becomes an RCS user and a chat bound to its server id. */
    @Test
    fun gmServiceStoresTheBridgesChats() {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
        Robolectric.buildService(GmService::class.java).create()
        root.child("users/u1/googleMessages/chats/s1").setValue(mapOf("phoneNumbers" to listOf("+15550100"), "rcsEnabled" to true))

        val chats = { runBlocking { component.attachmentDaoProvider.get().getChatsForProvider(MessageProvider.GOOGLE_MESSAGES) } }
        awaitTrue { chats().isNotEmpty() }
        assertEquals("s1", chats().single().serverChatId)
        assertEquals(listOf("+15550100"), chats().single().userIds)
        val user = runBlocking { component.createContactRepository().getUserByPhoneOrEmailAndMode("+15550100", TransferMode.GOOGLE_MESSAGES) }
        assertTrue(user!!.isRcsEnabled)
    }

    /** Stores [chat] with one outgoing message "m1" still sending over [mode]. */
    private fun sending(chat: Chat, mode: TransferMode) = runBlocking {
        component.attachmentDaoProvider.get().insertChat(chat)
        component.conversationDaoProvider.get().insertMessage(Message("m1", chat.id, MessageKind.TEXT, mode,
            isCurrentUser = true, deliveryStatus = MessageStatus.SENDING, text = "hi"))
    }

    /** The bridge's report that an iMessage went out marks it sent and removes that report only. */
    @Test
    fun iMessageServiceAppliesTheSentReport() {
        component.sessionStorageProvider.get().accountId = "a1"
        sending(Chat("c1", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("anna@example.com")), TransferMode.IMESSAGE)
        val sent = root.child("accounts/a1/sentMessages")
        sent.child("m1").setValue(mapOf("id" to "apple-1", "sent" to true, "timestamp" to 1L, "date_read" to 5L))
        sent.child("m2").setValue(mapOf("text" to "pending", "timestamp" to System.currentTimeMillis()))
        Robolectric.buildService(IMessageService::class.java).create()

        val message = { runBlocking { component.conversationDaoProvider.get().getMessageById("m1") }!! }
        awaitTrue { message().dateRead == 5L && !runBlocking { sent.child("m1").get().result.exists() } }
        // The read date is stored with the server id, not over it.
        assertEquals("apple-1", message().serverId)
        assertEquals(MessageStatus.SENT, message().deliveryStatus)
        assertFalse(runBlocking { sent.child("m1").get().result.exists() })
        assertTrue(runBlocking { sent.child("m2").get().result.exists() })
    }

    /** The bridge's report that a WhatsApp message went out with its server id marks it sent under that id. */
    @Test
    fun whatsAppServiceAppliesTheSentReport() {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
        sending(Chat("w1", MessageProvider.WHATSAPP, ChatType.INDIVIDUAL, listOf("+15550100")), TransferMode.WHATSAPP)
        val sent = root.child("users/u1/whatsapp/sentMessages")
        sent.child("m1").setValue(mapOf("id" to "wa-1", "sent" to true, "timestamp" to 1L))
        Robolectric.buildService(WhatsAppService::class.java).create()

        val message = { runBlocking { component.conversationDaoProvider.get().getMessageById("m1") }!! }
        awaitTrue { message().serverId == "wa-1" && !runBlocking { sent.child("m1").get().result.exists() } }
        assertEquals("wa-1", message().serverId)
        assertEquals(MessageStatus.SENT, message().deliveryStatus)
    }
}
