package com.cynelin.contact_sync

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.UserIdType
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import util.ContactLabels

@RunWith(AndroidJUnit4::class)
class ContactSyncTest {

    /** The device contacts: contact 7 "Ann" with phone row 1 and email row 4, changed at 500. */
    class ContactsProvider : ContentProvider() {
        private val contact = mapOf(Phone._ID to "7", Phone.DISPLAY_NAME to "Ann", Phone.PHOTO_URI to null,
            Phone.CONTACT_LAST_UPDATED_TIMESTAMP to 500L)
        private val phone = contact + mapOf(Phone._ID to "1", Phone.MIMETYPE to Phone.CONTENT_ITEM_TYPE, Phone.NUMBER to "555 0100")
        private val email = contact + mapOf(Phone._ID to "4", Phone.MIMETYPE to Email.CONTENT_ITEM_TYPE, Email.DATA to "Ann@Example.com")

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val rows = when (uri) {
                ContactsContract.Contacts.CONTENT_URI ->
                    if (args == null || args[0] == "7" || (selection!!.contains(">") && args[0].toLong() < 500)) listOf(contact) else listOf()
                Phone.CONTENT_URI -> listOf(phone)
                Email.CONTENT_URI -> listOf(email)
                ContactsContract.Data.CONTENT_URI -> if (args?.get(0) == "7") listOf(phone, email) else listOf()
                else -> listOf()
            }
            return MatrixCursor(projection).apply { rows.forEach { row -> addRow(projection!!.map { row[it] }) } }
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val users = component.threadDaoProvider.get()
    private val phone by lazy { ContactLabels.normalizePhoneNumber(app, "5550100") }

    @Test
    fun fullSyncWritesAUserForEachNumberEmailAndMode() {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)

        runBlocking { TestListenableWorkerBuilder<FullSyncWorker>(app).setWorkerFactory(app.workerFactory).build().doWork() }

        val stored = runBlocking { users.getAllUsers() }
        val phoneModes = TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.PHONE)
        val emailModes = TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.EMAIL)
        assertEquals(phoneModes.toSet(), stored.filter { it.phoneOrEmail == phone }.map { it.messageTransferMode }.toSet())
        assertEquals(emailModes.toSet(), stored.filter { it.phoneOrEmail == "ann@example.com" }.map { it.messageTransferMode }.toSet())
        assertTrue(stored.all { it.name == "Ann" && it.deviceContactId == "7" })
        assertEquals(setOf("1", "4"), stored.map { it.devicePhoneOrEmailId }.toSet())
        assertTrue(component.sharedPrefsProvider.get().isInitialSynced)
        assertEquals(500L, component.sharedPrefsProvider.get().sharedPreferences.getLong("contactsInfoLastTimeUpdatedInDbTimestamp", 0))
    }

    /**
     * A contact change starts the partial sync, which links the unknown SMS sender with that
     * number to the contact, adds the other modes, and unlinks users of a deleted contact.
     */
    @Test
    fun contactChangeRunsPartialSyncThatLinksAndUnlinksUsers() {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder()
            .setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())
        component.sharedPrefsProvider.get().setBooleanPref("rcs_users_prepopulated", true)
        runBlocking {
            users.insertUser(User(phone, messageTransferMode = TransferMode.SMS_MMS))
            users.insertUser(User("old@example.com", "old@example.com", "9", "9", TransferMode.IMESSAGE, name = "Old"))
        }

        component.messageObserverProvider.get().onChange(false)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("partialSyncWork").get().single().state }
        for (i in 0 until 300) {
            if (work().isFinished) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work())

        val stored = runBlocking { users.getAllUsers() }
        val sms = stored.single { it.phoneOrEmail == phone && it.messageTransferMode == TransferMode.SMS_MMS }
        assertEquals(listOf("Ann", "1", "7"), listOf(sms.name, sms.devicePhoneOrEmailId, sms.deviceContactId))
        assertEquals(TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.PHONE).toSet(),
            stored.filter { it.phoneOrEmail == phone }.map { it.messageTransferMode }.toSet())
        assertEquals(listOf("", ""), stored.single { it.phoneOrEmail == "old@example.com" }.let { listOf(it.name, it.deviceContactId) })
        assertEquals(500L, component.sharedPrefsProvider.get().sharedPreferences.getLong("contactsInfoLastTimeUpdatedInDbTimestamp", 0))
    }
}
