/*
 * Builds local User rows for the most recently updated device contact. Each phone number gets one
 * row for every transfer mode that supports phone IDs, and each email address gets one row for
 * every mode that supports email IDs. For example, a contact with two numbers and one email, where
 * two modes take phones and one takes emails, gives 2×2 + 1×1 = 5 saves. Each row is passed to
 * saveUser, and then messageDao is called with the mode, the contact's name and the stored
 * identifier.
 */
package app.repository

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.UserIdType
import com.cynelin.peristance.room.entity.User
import util.ContactLabels
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun UserRepoImpl.createNewUsersAfterCreatingNewContact(
    applicationContext: Context
) {
    // The contact is read on contactRepo.ioDispatcher, and the caller suspends until it returns.
    // Everything after this runs back on the caller's context.
    val contact = withContext(contactRepo.ioDispatcher) {

        LastlyUpdatedContactInfoCoroutine(contactRepo).invoke()
    }

    // phoneOrEmail holds the number as formatted by ContactLabels.formatPhoneNumber.
    // devicePhoneOrEmail keeps the raw device string and devicePhoneOrEmailId its device id, so
    // both forms stay tied to deviceContactId.
    contact.phoneNumbers.forEach { phoneNumber ->
        TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.PHONE)
            .forEach { transferMode ->
                val user = User(
                    phoneOrEmail = ContactLabels.formatPhoneNumber(
                        applicationContext = applicationContext,
                        phoneNumber = phoneNumber.number
                    ),
                    devicePhoneOrEmail = phoneNumber.number,
                    devicePhoneOrEmailId = phoneNumber.id,
                    deviceContactId = contact.contactId,
                    name = contact.displayName,
                    avatar = contact.photoUri,
                    messageTransferMode = transferMode
                )
                Timber.d(
                    "UserRepoImpl - createNewUsersAfterCreatingNewContact(): insert user in Cynelin database -> $user"
                )
                // saveUser runs once per identifier and mode pair, so a contact with no numbers or
                // emails saves nothing.
                saveUser(
                    user = user
                )
                // Messages already received from this number show the contact's name from now on.
                messageDao.getMessagesByMode(
                    mode = transferMode,
                    senderName = contact.displayName,
                    senderIds = user.phoneOrEmail
                )
            }
    }

    contact.emailIds.forEach { email ->
        TransferMode.getTransferModesWhichSupportSelectedUserIdType(UserIdType.EMAIL)
            .forEach { transferMode ->
                val user = User(
                    phoneOrEmail = email.address.lowercase(),
                    devicePhoneOrEmail = email.address,
                    devicePhoneOrEmailId = email.id,
                    deviceContactId = contact.contactId,
                    name = contact.displayName,
                    avatar = contact.photoUri,
                    messageTransferMode = transferMode
                )
                Timber.d(
                    "UserRepoImpl - createNewUsersAfterCreatingNewContact(): insert user in Cynelin database -> $user"
                )
                saveUser(
                    user = user
                )
                // The lookup uses the lowercased phoneOrEmail, not the raw device address.
                messageDao.getMessagesByMode(
                    mode = transferMode,
                    senderName = contact.displayName,
                    senderIds = user.phoneOrEmail
                )
            }
    }
}
