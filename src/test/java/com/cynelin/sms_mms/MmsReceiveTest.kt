package com.cynelin.sms_mms

import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.navigation.AppComponent
import app.repository.MmsRepository
import app.storage.ChatApp
import com.cynelin.CynelinApp
import com.cynelin.peristance.room.entity.MessageKind
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony

@RunWith(AndroidJUnit4::class)
class MmsReceiveTest {

    /** The telephony provider's MMS tables (pdu, addr, part and the part files); every thread is thread 3. */
    class MmsProvider : ContentProvider() {
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            db = SQLiteDatabase.create(null).apply {
                execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id, date, msg_box, m_size, m_type, tr_id, ct_l, m_id, sub, ct_t)")
                execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address, type INTEGER, charset)")
                execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, ct, name, cl, text)")
            }
            return true
        }

        private fun table(uri: Uri) = when {
            uri.lastPathSegment == "addr" -> "addr"
            "part" in uri.pathSegments -> "part"
            else -> "pdu"
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            if (uri.authority == "mms-sms") return MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf<Any>(3L)) }
            val id = uri.lastPathSegment?.toLongOrNull()
            return db.query(table(uri), projection, if (id != null) "_id = $id" else selection, args, null, null, sort)
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val table = table(uri)
            val id = db.insert(table, null, values)
            return Uri.parse(if (table == "part") "content://mms/part/$id" else "$uri/$id")
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, "part_${uri.lastPathSegment}"), ParcelFileDescriptor.parseMode(mode))

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent

    @Test
    fun pushedMmsIsStoredInItsChatAndNotified() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("+15550199")
        component.sharedPrefsProvider.get().setNotificationStatus(ChatApp.SMS_MMS, 1)
        Robolectric.setupContentProvider(MmsProvider::class.java, "mms")
        Robolectric.setupContentProvider(MmsProvider::class.java, "mms-sms")
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        // An m-retrieve-conf from +15550100: the headers and body of a send request under the retrieve-conf type.
        val pdu = MmsRepository.buildPdu2(app, "+15550100", listOf("+15550199"), listOf(
            MmsRepository.MmsPart("text/plain", "text.txt", "Look".toByteArray()),
            MmsRepository.MmsPart("audio/amr", "voice.amr", byteArrayOf(1, 2, 3)))).also { it[1] = 0x84.toByte() }

        // Robolectric's broadcasts match manifest receivers by action only, so a typed push is handed to the
        // receiver the manifest's filter (action and MMS type) resolves.
        val push = Intent("android.provider.Telephony.WAP_PUSH_DELIVER")
            .setType("application/vnd.wap.mms-message").putExtra("data", pdu)
        shadowOf(app).getReceiversForIntent(push).single().onReceive(app, push)
        val work = WorkManager.getInstance(app).getWorkInfosByTag(MmsReceiveWorker::class.java.name).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)

        val messages = component.conversationDaoProvider.get()
        for (i in 0 until 300) {
            if (shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        val stored = runBlocking { messages.getMessagesWithData("3") }.single().message
        assertEquals(MessageKind.MEDIA_WITH_TEXT to "Look", stored.kind to stored.text)
        assertEquals(listOf("+15550100"), runBlocking { component.attachmentDaoProvider.get().getChatById("3") }!!.userIds)
        assertEquals(1, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
    }
}
