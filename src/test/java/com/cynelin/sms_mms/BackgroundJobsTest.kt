package com.cynelin.sms_mms

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import com.cynelin.MainActivity
import com.cynelin.stubs.TelephonyProvider
import android.os.Looper
import android.provider.Telephony
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import app.storage.ChatApp
import com.cynelin.CynelinApp
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import util.ContactLabels
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.first
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.cynelin.core.data.model.TransferMode
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.i_messaging.UpdateIMessageSentStatusWorker
import com.google.gson.Gson
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony

@RunWith(AndroidJUnit4::class)
class BackgroundJobsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent

    /** A GSM deliver PDU (3GPP TS 23.040 example) from +31641600986 reading "How are you?". */
    private val pdu = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07"
        .chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private fun awaitTrue(condition: () -> Boolean) {
        for (i in 0 until 300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    @Test
    fun incomingSmsIsStoredInItsChatAndNotified() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        component.sharedPrefsProvider.get().setNotificationStatus(ChatApp.SMS_MMS, 1)
        val sender = ContactLabels.normalizePhoneNumber(app, "+31641600986")
        runBlocking {
            component.attachmentDaoProvider.get()
                .insertChat(Chat("7", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf(sender)))
        }

        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"))
        shadowOf(Looper.getMainLooper()).idle()
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(SmsReceiverService::class.java.name, serviceIntent.component!!.className)
        Robolectric.buildService(SmsReceiverService::class.java, serviceIntent).create()
            .startCommand(0, 1).get()

        val messages = component.conversationDaoProvider.get()
        awaitTrue { runBlocking { messages.getMessagesByChat("7") }.isNotEmpty() }
        assertEquals(listOf("How are you?"), runBlocking { messages.getMessagesByChat("7") }.map { it.text })
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        awaitTrue { shadowOf(manager).allNotifications.isNotEmpty() }
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    /** J43: after MainActivity's start, an SMS from a number with no chat yet gets the device store's thread as its chat, listed. */
    @Test
    fun incomingSmsFromANumberWithNoChatMakesItsChat() {
        Robolectric.buildContentProvider(TelephonyProvider::class.java).create(ProviderInfo().apply { authority = TelephonyProvider.AUTHORITIES })
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"))
        shadowOf(Looper.getMainLooper()).idle()
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SmsReceiverService::class.java.name }
        Robolectric.buildService(SmsReceiverService::class.java, service).create().startCommand(0, 1)
        val sender = ContactLabels.normalizePhoneNumber(app, "+31641600986")
        val thread = Telephony.Threads.getOrCreateThreadId(app, sender).toString()
        awaitTrue { runBlocking { component.conversationDaoProvider.get().getMessagesByChat(thread) }.isNotEmpty() }
        assertEquals(listOf(sender), runBlocking { component.attachmentDaoProvider.get().getChatById(thread) }!!.userIds)
        // The chat list's rows.
        assertTrue(runBlocking { component.conversationDaoProvider.get().observeChatSummaries().first() }.any { it.chatId == thread })
    }

    /** A failed send is queued again until the message has 6 tries; then it and its chat fail. */
    @Test
    fun failedSmsIsResentUntilTheTryLimitThenMarkedFailed() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        val messageDao = component.conversationDaoProvider.get()
        runBlocking {
            component.attachmentDaoProvider.get()
                .insertChat(Chat("9", MessageProvider.SMS_MMS, ChatType.INDIVIDUAL, listOf("+15550100")))
            component.threadDaoProvider.get().insertUser(User("+15550100", "Ann", messageTransferMode = TransferMode.SMS_MMS))
            messageDao.insertMessage(Message(id = "m1", chatId = "9", kind = MessageKind.TEXT,
                messageTransferMode = TransferMode.SMS_MMS, isCurrentUser = true, timestamp = 1L,
                deliveryStatus = MessageStatus.SENDING, text = "hi", senderIds = listOf("+15550100"),
                autoResendTries = 5))
        }
        fun runSentWorker() = runBlocking {
            TestListenableWorkerBuilder<SmsSentWorker>(app)
                .setWorkerFactory(app.workerFactory)
                .setInputData(workDataOf("resultCode" to 1, "messageId" to "m1")).build().doWork()
        }
        runSentWorker()
        val afterResend = runBlocking { messageDao.getMessageById("m1") }!!
        assertEquals(6, afterResend.autoResendTries)
        assertEquals(MessageStatus.SENDING, afterResend.deliveryStatus)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(SendMessageWorker::class.java.name).get().size)

        runSentWorker()
        assertEquals(MessageStatus.FAILED, runBlocking { messageDao.getMessageById("m1") }!!.deliveryStatus)
        assertTrue(runBlocking { component.attachmentDaoProvider.get().getChatById("9") }!!.hasFailedMessages)
    }

    /** An iMessage never confirmed sent is stored as failed and its chat notified. */
    @Test
    fun unconfirmedIMessageIsMarkedFailedAndNotified() {
        val message = Message(id = "i1", chatId = "a1", kind = MessageKind.TEXT, messageTransferMode = TransferMode.IMESSAGE,
            isCurrentUser = true, deliveryStatus = MessageStatus.SENDING, text = "yo", senderIds = listOf("a@b.c"))
        runBlocking {
            component.attachmentDaoProvider.get()
                .insertChat(Chat("a1", MessageProvider.APPLE, ChatType.INDIVIDUAL, listOf("a@b.c")))
            component.threadDaoProvider.get().insertUser(User("a@b.c", "", messageTransferMode = TransferMode.IMESSAGE))
            component.conversationDaoProvider.get().insertMessage(message)
            TestListenableWorkerBuilder<UpdateIMessageSentStatusWorker>(app).setWorkerFactory(app.workerFactory)
                .setInputData(workDataOf("i_message_to_update" to Gson().toJson(message))).build().doWork()
        }
        assertEquals(MessageStatus.FAILED,
            runBlocking { component.conversationDaoProvider.get().getMessageById("i1") }!!.deliveryStatus)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        awaitTrue { shadowOf(manager).allNotifications.isNotEmpty() }
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }
}
