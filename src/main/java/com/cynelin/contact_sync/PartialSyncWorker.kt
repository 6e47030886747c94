/*
 * Keeps the stored user rows in line with the device address book as background WorkManager work.
 * A one-time pass first adds a GOOGLE_MESSAGES row for each user, guarded by a SharedPreferences
 * flag. Users whose device contact id no longer exists then lose their contact info. Next, each
 * contact changed since a saved timestamp is reconciled: phone or email ids it no longer has are
 * unlinked, and matching users are linked, inserted per missing transfer mode, or refreshed. The
 * timestamp in SharedPreferences is the only state carried between runs and advances after each
 * contact.
 */
package com.cynelin.contact_sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.UserIdType
import com.cynelin.peristance.room.entity.User
import app.storage.SharedPrefsStorage
import app.repository.ContactRepoImpl
import repository.UserRepository
import timber.log.Timber
import util.PhoneNumberNormalizer
import java.util.Locale

/**
 * The constructor takes repositories and storage besides Context and WorkerParameters, so
 * WorkManager's default reflective factory cannot build it and a custom WorkerFactory must supply
 * them.
 */
class PartialSyncWorker(
    private val contactRepo: ContactRepoImpl,
    private val userRepo: UserRepository,
    private val sp: SharedPrefsStorage,
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Both return points give Result.success(); any exception thrown by a repository call leaves
     * the method before the timestamp of the contact being processed is saved.
     */
    override suspend fun doWork(): Result {
        // The flag is written only after every user has been saved, so a run that stops partway
        // repeats the whole pass next time.
        if (!sp.sharedPreferences.getBoolean("rcs_users_prepopulated", false)) {
            val usersGroupedByDevice = userRepo.getUsersGroupedByDevice()
            usersGroupedByDevice.forEach {
                // Add a Google Messages entry for every existing user
                val userWithTransferMode = it.copy(messageTransferMode = TransferMode.GOOGLE_MESSAGES)
                userRepo.saveUser(userWithTransferMode)
            }
            sp.setBooleanPref("rcs_users_prepopulated", true)
        }

        val contactDeviceIds = contactRepo.getContactIds()
        val usersDeviceIds = userRepo.getDeviceContactIds()
        // Keeps device contact ids that users reference but the address book no longer has,
        // dropping empty ids so users never linked to a contact are left alone; e.g. users
        // {"1","2",""} minus contacts ["2","3"] gives ["1"].
        val userIdsToDelete = (usersDeviceIds subtract contactDeviceIds.toSet()).filter { it.isNotEmpty() }
        userIdsToDelete.forEach {
            userRepo.clearContactInfoByDeviceContactId(it)
            Timber.d("PartialSyncWorker - Cleared contact info for users with device_contact_id: $it")
        }


        // With no saved value, 0 makes the first run treat every contact as updated.
        val lastSavedTimestamp = sp.sharedPreferences.getLong("contactsInfoLastTimeUpdatedInDbTimestamp", 0L)
        val contactsUpdatedAfter = contactRepo.getContactsUpdatedAfter(lastSavedTimestamp)

        Timber.d("PartialSyncWorker - Updated or inserted contacts after timestamp <${sp.sharedPreferences.getLong("contactsInfoLastTimeUpdatedInDbTimestamp", 0L)}> -> $contactsUpdatedAfter")

        // Returning here leaves the stored timestamp unchanged.
        if (contactsUpdatedAfter.isEmpty()) {
            return Result.success()
        }

        contactsUpdatedAfter.forEach { updatedContact ->
            val contactInfo = contactRepo.getContactInfo(updatedContact.contactId)
            Timber.d("PartialSyncWorker - Updates in DB required for contact info: $contactInfo")

            // Several rows (one per transfer mode) can share a devicePhoneOrEmailId, so duplicates
            // are dropped to check and clear each id once.
            val usersFound = userRepo.getUsersByDeviceContactID(contactInfo.deviceContactId)
                .distinctBy { it.devicePhoneOrEmailId }

            val distinctUserDevicePhoneOrEmailIds = usersFound.map { it.devicePhoneOrEmailId }

            val latestPhoneNumbers = contactInfo.phoneNumbers.map { it.id }
            val latestEmails = contactInfo.emails.map { it.id }

            // Any id the users still point at but the contact no longer lists is unlinked; e.g.
            // users on ids {10, 11} with contact phones [10] and no emails clears 11.
            distinctUserDevicePhoneOrEmailIds.forEach { candidateDevicePhoneOrEmailId ->
                val candidateFound = latestPhoneNumbers.contains(candidateDevicePhoneOrEmailId) || latestEmails.contains(candidateDevicePhoneOrEmailId)
                if (!candidateFound) {
                    userRepo.clearContactInfoByDevicePhoneOrEmailId(candidateDevicePhoneOrEmailId)
                    Timber.d("PartialSyncWorker - Cleared contact info for users with devicePhoneOrEmailId: $candidateDevicePhoneOrEmailId")
                }
            }

            // Each phone entry either refreshes users already linked to its device id or, when
            // none are, links or creates users by the normalized number.
            contactInfo.phoneNumbers.forEach { phoneNumberEntry ->
                val userFound = userRepo.findUserByPhone(phoneNumberEntry.id)
                if (userFound.isEmpty()) {
                    // check for users with UNKNOWN member id
                    val normalizedUserId = PhoneNumberNormalizer.normalize(appContext, phoneNumberEntry.number)
                    val usersWithUnknownMemberId = userRepo.getUserByPhoneOrEmail(normalizedUserId)
                    usersWithUnknownMemberId.forEach { userWithUnknownMemberId ->
                        // Link these users with unknown member id to the contact's devicePhoneOrEmailId and details (update)
                        val user = userWithUnknownMemberId.copy(
                            devicePhoneOrEmail = phoneNumberEntry.number,
                            devicePhoneOrEmailId = phoneNumberEntry.id,
                            deviceContactId = contactInfo.deviceContactId,
                            name = contactInfo.name,
                            avatar = contactInfo.photoUri
                        )
                        userRepo.updateUser(user)
                        Timber.d("PartialSyncWorker - Updated UNKNOWN user with phone number ${userWithUnknownMemberId.phoneOrEmail} with -> $user")
                    }

                    // Each transfer mode that supports PHONE gets one row for this number; modes
                    // already held by the users just linked are skipped. With two such modes and
                    // one already present, only one row is inserted. With no matching users, every
                    // supporting mode gets a row.
                    val existingTransferModesForDirection = usersWithUnknownMemberId.map { it.messageTransferMode }
                    val missingTransferModesForDirection = TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.PHONE)
                        .filterNot { existingTransferModesForDirection.contains(it) }

                    missingTransferModesForDirection.forEach {
                        // Insert user with the new info
                        val user = User(
                            phoneOrEmail = PhoneNumberNormalizer.normalize(appContext, phoneNumberEntry.number),
                            devicePhoneOrEmail = phoneNumberEntry.number,
                            devicePhoneOrEmailId = phoneNumberEntry.id,
                            deviceContactId = contactInfo.deviceContactId,
                            messageTransferMode = it,
                            name = contactInfo.name,
                            avatar = contactInfo.photoUri
                        )
                        userRepo.saveUser(user)
                        Timber.d("PartialSyncWorker - Inserted NEW phone number user -> $user")
                    }
                } else {
                    // Refresh the contact details of users already known by devicePhoneOrEmailId (update)
                    val user = userFound.map {
                        it.copy(
                            name = contactInfo.name,
                            avatar = contactInfo.photoUri
                        )
                    }
                    user.forEach { userRepo.updateUser(it) }
                    Timber.d("PartialSyncWorker - Updated KNOWN phone number users: $userFound")
                }
            }

            // Email entries follow the same steps as phone entries, and the same findUserByPhone
            // lookup by device id is used.
            contactInfo.emails.forEach { emailEntry ->
                val userFound = userRepo.findUserByPhone(emailEntry.id)
                if (userFound.isEmpty()) {
                    // check for users with UNKNOWN member id
                    val normalizedUserId = emailEntry.address.lowercase(Locale.ROOT)

                    val usersWithUnknownMemberId = userRepo.getUserByPhoneOrEmail(normalizedUserId)
                    usersWithUnknownMemberId.forEach { userWithUnknownMemberId ->
                        // Link these users with unknown member id to the contact's devicePhoneOrEmailId and details (update)
                        val user = userWithUnknownMemberId.copy(
                            devicePhoneOrEmail = emailEntry.address,
                            devicePhoneOrEmailId = emailEntry.id,
                            deviceContactId = contactInfo.deviceContactId,
                            name = contactInfo.name,
                            avatar = contactInfo.photoUri
                        )
                        userRepo.updateUser(user)
                        Timber.d("PartialSyncWorker - Updated UNKNOWN user with email address ${userWithUnknownMemberId.phoneOrEmail} with -> $user")
                    }

                    val existingTransferModesForDirection = usersWithUnknownMemberId.map { it.messageTransferMode }
                    // Same missing-mode step as for phones, limited to modes that support EMAIL.
                    val missingTransferModesForDirection = TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.EMAIL)
                        .filterNot { existingTransferModesForDirection.contains(it) }

                    missingTransferModesForDirection.forEach {
                        // Insert user with the new info
                        val user = User(
                            phoneOrEmail = normalizedUserId,
                            devicePhoneOrEmail = emailEntry.address,
                            devicePhoneOrEmailId = emailEntry.id,
                            deviceContactId = contactInfo.deviceContactId,
                            messageTransferMode = it,
                            name = contactInfo.name,
                            avatar = contactInfo.photoUri
                        )
                        userRepo.saveUser(user)
                        Timber.d("PartialSyncWorker - Inserted NEW email address user -> $user")
                    }
                } else {
                    // Refresh the contact details of users already known by devicePhoneOrEmailId (update)
                    val user = userFound.map {
                        it.copy(
                            name = contactInfo.name,
                            avatar = contactInfo.photoUri
                        )
                    }
                    user.forEach { userRepo.updateUser(it) }
                    Timber.d("PartialSyncWorker - Updated KNOWN email users: $userFound")
                }
            }

            // Saved per contact, so a later run starts after the last contact fully processed. The
            // value is that contact's own timestamp, so the marker follows the order of
            // contactsUpdatedAfter. apply() writes to disk asynchronously.
            sp.sharedPreferences.edit()
                .putLong("contactsInfoLastTimeUpdatedInDbTimestamp", updatedContact.lastUpdatedTimestamp)
                .apply()
        }

        // Reached after every updated contact has been processed.
        return Result.success()
    }
}
