package com.cynelin.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.RemoteInput
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.navigation.AppComponent
import app.storage.ChatApp
import com.cynelin.CynelinApp
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.peristance.room.entity.MessageProvider
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PushMessagesTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val whatsAppMessages by lazy { component.firebaseServiceProvider.get().reference.child("users/u1/whatsapp/messages") }

    private fun awaitTrue(condition: () -> Boolean) {
        for (i in 0 until 2000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    /** The bridge's push of a WhatsApp message, as Firebase Messaging starts the service with it. */
    private fun push(payload: String) {
        val intent = Intent(app, ThirdPartyAppFirebaseNotificationService::class.java)
            .setAction(FirebaseMessagingService.ACTION_RECEIVE).putExtra("payload", payload)
        Robolectric.buildService(ThirdPartyAppFirebaseNotificationService::class.java, intent).create().startCommand(0, 1)
    }

    private fun signedInWithWhatsAppNotifications() {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").commit()
        component.sharedPrefsProvider.get().setNotificationStatus(ChatApp.WHATS_APP, 1)
        whatsAppMessages.child("w1").setValue(mapOf("text" to "Hello"))
    }

    private fun chatsOf(provider: MessageProvider) =
        runBlocking { component.attachmentDaoProvider.get().getAllChats() }.filter { it.messageProvider == provider }

    /**
     * A WhatsApp push is stored in a new chat, cleared from the bridge's node and notified; the
     * notification's reply goes out as a new message of that chat and dismisses it.
     */
    @Test
    fun pushedWhatsAppMessageIsNotifiedAndAnsweredFromTheNotification() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        signedInWithWhatsAppNotifications()

        push("""{"messengerType":"WA","messageId":"w1","sender":"+15550123","text":"Hello","timestamp":1700000000000}""")
        awaitTrue { shadowOf(manager).allNotifications.isNotEmpty() }

        val chat = chatsOf(MessageProvider.WHATSAPP).single()
        val messages = component.conversationDaoProvider.get()
        assertEquals(listOf("Hello"), runBlocking { messages.getMessagesByChat(chat.id) }.map { it.text })
        assertEquals(listOf("+15550123"), chat.userIds)
        assertFalse(runBlocking { whatsAppMessages.child("w1").get().result.exists() })

        val reply = shadowOf(manager).allNotifications.single().actions.first { it.title.toString() == "Reply" }
        val answer = Intent()
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("key_text_reply").build()), answer,
            bundleOf("key_text_reply" to "On my way"))
        reply.actionIntent.send(app, 0, answer)
        shadowOf(Looper.getMainLooper()).idle()

        val all = { runBlocking { messages.getMessagesWithData(chat.id) }.map { it.message } }
        awaitTrue { all().size == 2 && all().all { it.isRead } }
        assertEquals("On my way", all().single { it.isCurrentUser }.text)
        assertTrue(all().all { it.isRead })
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(SendMessageWorker::class.java.name).get().isNotEmpty())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    /** J46: the notifications of two chats each open their own chat. */
    @Test
    fun eachChatsNotificationOpensItsOwnChat() {
        signedInWithWhatsAppNotifications()
        whatsAppMessages.child("w2").setValue(mapOf("text" to "Hey"))
        push("""{"messengerType":"WA","messageId":"w1","sender":"+15550123","text":"Hello","timestamp":1}""")
        push("""{"messengerType":"WA","messageId":"w2","sender":"+15550124","text":"Hey","timestamp":2}""")
        val opened = { shadowOf(manager).allNotifications.mapNotNull { it.contentIntent }.map { shadowOf(it).savedIntent.getStringExtra("notificationChatId") }.toSet() }
        awaitTrue { chatsOf(MessageProvider.WHATSAPP).size == 2 && opened().size == 2 }
        assertEquals(chatsOf(MessageProvider.WHATSAPP).map { it.id }.toSet(), opened())
    }

    /** A push to a muted chat is stored and cleared but not notified. */
    @Test
    fun pushToAMutedChatIsStoredSilently() {
        signedInWithWhatsAppNotifications()
        push("""{"messengerType":"WA","messageId":"w0","sender":"+15550123","text":"First","timestamp":1}""")
        awaitTrue { chatsOf(MessageProvider.WHATSAPP).isNotEmpty() && shadowOf(manager).allNotifications.isNotEmpty() }
        manager.cancelAll()
        runBlocking { component.createSyncManager().toggleChatMute(chatsOf(MessageProvider.WHATSAPP).single().id, true) }

        push("""{"messengerType":"WA","messageId":"w1","sender":"+15550123","text":"Hello","timestamp":2}""")
        awaitTrue { !runBlocking { whatsAppMessages.child("w1").get().result.exists() } }
        val chat = chatsOf(MessageProvider.WHATSAPP).single()
        awaitTrue { runBlocking { component.conversationDaoProvider.get().getMessagesByChat(chat.id) }.size == 2 }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
