package com.cynelin.sms_mms

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import android.provider.Telephony
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.navigation.AppComponent
import app.repository.MmsRepository
import app.storage.ChatApp
import com.cynelin.CynelinApp
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertTrue
import com.cynelin.stubs.TelephonyProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony

@RunWith(AndroidJUnit4::class)
class MmsReceiveTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent

    /**
     * Hands a pushed m-retrieve-conf from +15550100 to these numbers (this device's first) to the receiver the
     * manifest names, runs its worker until it notifies, and returns the stored message of the other parties' thread.
     */
    private fun receive(to: List<String>, vararg parts: MmsRepository.MmsPart): Message {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(to.first())
        component.sharedPrefsProvider.get().setNotificationStatus(ChatApp.SMS_MMS, 1)
        Robolectric.buildContentProvider(TelephonyProvider::class.java).create(ProviderInfo().apply { authority = TelephonyProvider.AUTHORITIES })
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        // The headers and body of a send request under the retrieve-conf type.
        val pdu = MmsRepository.buildPdu2(app, "+15550100", to, parts.toList()).also { it[1] = 0x84.toByte() }

        // Robolectric's broadcasts match manifest receivers by action only, so a typed push is handed to the
        // receiver the manifest's filter (action and MMS type) resolves.
        val push = Intent("android.provider.Telephony.WAP_PUSH_DELIVER")
            .setType("application/vnd.wap.mms-message").putExtra("data", pdu)
        shadowOf(app).getReceiversForIntent(push).single().onReceive(app, push)
        val work = WorkManager.getInstance(app).getWorkInfosByTag(MmsReceiveWorker::class.java.name).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)

        for (i in 0 until 300) {
            if (shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertEquals(1, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
        // The thread of the other parties (this device's number is not one).
        val thread = Telephony.Threads.getOrCreateThreadId(app, setOf("+15550100") + to.drop(1)).toString()
        return runBlocking { component.conversationDaoProvider.get().getMessagesWithData(thread) }.single().message
    }

    @Test
    fun pushedMmsIsStoredInItsChatAndNotified() {
        val stored = receive(listOf("+15550199"), MmsRepository.MmsPart("text/plain", "text.txt", "Look".toByteArray()),
            MmsRepository.MmsPart("audio/amr", "voice.amr", byteArrayOf(1, 2, 3)))
        assertEquals(MessageKind.MEDIA_WITH_TEXT to "Look", stored.kind to stored.text)
        assertEquals(listOf("+15550100"), runBlocking { component.attachmentDaoProvider.get().getChatById(stored.chatId) }!!.userIds)
    }

    /** J44: a group MMS with only text is stored as a text message of its group chat, which the chat list shows. */
    @Test
    fun aTextOnlyGroupMmsIsStoredInItsGroupChat() {
        val stored = receive(listOf("+15550199", "+15550101"), MmsRepository.MmsPart("text/plain", "text.txt", "Dinner at 7, bring bread".toByteArray()))
        assertEquals(MessageKind.TEXT to "Dinner at 7, bring bread", stored.kind to stored.text)
        assertEquals(ChatType.GROUP, runBlocking { component.attachmentDaoProvider.get().getChatById(stored.chatId) }!!.chatType)
        assertTrue(runBlocking { component.conversationDaoProvider.get().observeChatSummaries().first() }.any { it.chatId == stored.chatId })
    }
}
