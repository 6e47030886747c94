/*
 * Performs a one-off full import of device contacts, and optionally of SMS/MMS messages, as a
 * WorkManager coroutine job running in the foreground. doWork registers a silent notification
 * channel, promotes itself to a foreground job, loads every contact through the contact
 * repository, and saves one User row per phone number or email for each transfer mode that
 * supports that identifier type. Contacts and messages each get their own progress notification,
 * updated in place by reusing its id. After the contacts, it records in shared preferences that
 * the initial sync is done and the newest contact timestamp. It then runs the message sync only
 * when the input data asks for it.
 */
package com.cynelin.contact_sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.notifications.NotificationHelper
import app.repository.ContactRepoImpl
import app.repository.SmsMmsSyncRepoImpl
import app.repository.UserRepoImpl
import app.storage.SharedPrefsStorage
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.UserIdType
import com.cynelin.peristance.room.entity.User
import util.ContactLabels
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Besides Context and WorkerParameters, the constructor takes repositories and preference storage,
 * so WorkManager's default reflection-based factory cannot create it; a custom WorkerFactory must
 * pass these in.
 */
class FullSyncWorker(
    private val appContext: Context,
    params: WorkerParameters,
    private val contactRepo: ContactRepoImpl,
    private val userRepo: UserRepoImpl,
    private val smsMmsSyncRepo: SmsMmsSyncRepoImpl,
    private val sp: SharedPrefsStorage
) : CoroutineWorker(appContext, params) {

    /**
     * Shared handle for every progress notification that doWork posts after going to the
     * foreground.
     */
    private val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Both exit paths return success. The order of steps matters: the "initialSynced" flag and the
     * timestamp are written only after every contact has been saved, and the optional message sync
     * comes last.
     */
    override suspend fun doWork(): Result {
        Timber.d("FullSyncWorker - doWork(): Started contacts full sync.")

        // Percentage shown in the contacts notification; it stays 0 until the loop recomputes it.
        var contactsSyncProgress = 0
        // Register contact sync notification channel
        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(
                "cynelin_full_sync_notification_channel_id",
                "lumora_full_sync_notification_channel_name",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "lumora_full_sync_notification_channel_desc"
                // Clearing the sound keeps notifications on this channel silent, so frequent
                // progress updates make no noise.
                setSound(null, null)
            }
        )

        // Set the worker to run in foreground
        setForeground(
            ForegroundInfo(
                940,
                NotificationHelper.createFullSyncNotification(
                    applicationContext,
                    maxProgress = 0,
                    progress = 0,
                    isWorkerStarted = true,
                    message = "Sync in progress..."
                ).build()
            )
        )

        // Show contact sync progress notification
        notificationManager.notify(
            941,
            NotificationHelper.createFullSyncNotification(
                applicationContext,
                maxProgress = 100,
                progress = contactsSyncProgress,
                isWorkerStarted = false,
                message = "Syncing contacts - ${contactsSyncProgress}%"
            ).build()
        )

        // Load all contacts info
        val allContactsInfo = withContext(contactRepo.dispatcher) {
            // Returns a map whose values alone are used; the loop index counts contacts in
            // iteration order and drives the progress figure.
            contactRepo.loadAllContactsInfo()
        }

        // Insert all contacts in the database
        allContactsInfo.values.forEachIndexed { index, contactInfo ->
            contactInfo.phoneNumbers.forEach {
                // Each phone number is stored once per transfer mode that accepts phone ids, so a
                // contact with 2 numbers and 3 such modes produces 6 saveUser calls. The
                // normalized number is the lookup key, while the raw number and its device id are
                // kept alongside it.
                TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.PHONE).forEach { transferMode ->
                    val user = User(
                        phoneOrEmail = ContactLabels.normalizePhoneNumber(applicationContext, it.number),
                        devicePhoneOrEmail = it.number,
                        devicePhoneOrEmailId = it.id,
                        name = contactInfo.displayName,
                        messageTransferMode = transferMode,
                        avatar = contactInfo.photoUri,
                        deviceContactId = contactInfo.contactId
                    )
                    Timber.d("FullSyncWorker - fullSync(): insert user with phone in Lumora database -> $user")
                    userRepo.saveUser(user)
                }
            }
            contactInfo.emails.forEach {
                TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.EMAIL).forEach { transferMode ->
                    val user = User(
                        phoneOrEmail = it.address.lowercase(),
                        devicePhoneOrEmail = it.address,
                        devicePhoneOrEmailId = it.id,
                        name = contactInfo.displayName,
                        messageTransferMode = transferMode,
                        avatar = contactInfo.photoUri,
                        deviceContactId = contactInfo.contactId
                    )
                    Timber.d("FullSyncWorker - fullSync(): insert user with email in Lumora database -> $user")
                    userRepo.saveUser(user)
                }
            }

            // Update contact sync progress notification
            if(index % 20 == 0) {
                // Recomputed only on every 20th contact to limit notification traffic. The index
                // is zero-based, so it counts the contacts already finished: with 200 contacts,
                // index 40 gives 40 / 200 * 100 = 20%. An empty map never enters the loop, so the
                // division never sees a size of 0.
                contactsSyncProgress = (((index.toDouble() / allContactsInfo.size) * 100)).toInt()
                // Reusing id 941 replaces the previous contacts notification instead of stacking
                // new ones.
                notificationManager.notify(
                    941,
                    NotificationHelper.createFullSyncNotification(
                        applicationContext,
                        maxProgress = 100,
                        progress = contactsSyncProgress,
                        isWorkerStarted = false,
                        message = "Syncing contacts - ${contactsSyncProgress}%"
                    ).build()
                )
            }
        }

        // Update contact sync progress notification
        notificationManager.notify(
            941,
            NotificationHelper.createFullSyncNotification(
                appContext,
                maxProgress = 0,
                progress = 0,
                isWorkerStarted = false,
                message = "Contact sync completed."
            ).build()
        )

        // Save that full sync has been done
        sp.setBooleanPref("initialSynced", true)

        // Get the latest updated contact from contacts info
        val lastUpdatedContactInfoEntity = withContext(contactRepo.dispatcher) {
            // The result is nullable; when it is null, the stored timestamp is left unchanged.
            contactRepo.loadLastUpdatedContact()
        }

        // Save the lastUpdateContactInfoEntity time stamp
        lastUpdatedContactInfoEntity?.let {
            sp.sharedPreferences.edit().apply {
                // Written through the raw SharedPreferences editor; apply() saves in the
                // background without blocking the worker.
                putLong("contactsInfoLastTimeUpdatedInDbTimestamp",lastUpdatedContactInfoEntity.timestamp)
                apply()
            }
        }

        Timber.d("FullSyncWorker - doWork(): Finished contacts full sync.")

        // Message sync is opt-in. The flag defaults to false when the caller did not put it in the
        // input data, and the job then ends right after the contact import.
        if (!inputData.getBoolean("syncSmsMmsWithFullSync",false)) return Result.success()
        Timber.d("FullSyncWorker - doWork(): Started sms/mms messages sync.")

        // Initial value for the first message notification; later updates take the percentage
        // straight from the repository callback.
        var smsMmsSyncProgress = 0
        // Show sms/mms messages sync progress notification
        notificationManager.notify(
            942,
            NotificationHelper.createFullSyncNotification(
                applicationContext,
                maxProgress = 100,
                progress = 0,
                isWorkerStarted = false,
                message = "Syncing sms/mms messages - ${smsMmsSyncProgress}%"
            ).build()
        )

        withContext(smsMmsSyncRepo.dispatcher) {
            // The callback runs inside the repository's dispatcher context. It passes its value
            // directly as the progress and as the percent in the text, so that value is treated as
            // 0 to 100 against maxProgress 100.
            smsMmsSyncRepo.syncSmsMms { progress ->
                notificationManager.notify(
                    942,
                    NotificationHelper.createFullSyncNotification(
                        applicationContext,
                        maxProgress = 100,
                        progress = progress,
                        isWorkerStarted = false,
                        message = "Syncing sms/mms messages - $progress%"
                    ).build()
                )
            }
        }

        // Update sms/mms messages sync notification
        notificationManager.notify(
            942,
            NotificationHelper.createFullSyncNotification(
                appContext,
                maxProgress = 0,
                progress = 0,
                isWorkerStarted = false,
                message = "Sms/mms messages sync completed."
            ).build()
        )

        Timber.d("FullSyncWorker - doWork(): Finished sms/mms messages sync.")
        // Success is reported here only after both the contact sync and the message sync have
        // finished.
        return Result.success()
    }

}
