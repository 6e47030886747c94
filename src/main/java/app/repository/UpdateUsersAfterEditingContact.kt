/*
 * Reloads an edited contact's info on the contact repo's IO dispatcher. For each phone number and
 * e-mail address, it then queries messages by mode and upserts a user row for that address. For
 * phone numbers, both steps are repeated with SMS_MMS when the chosen mode is another one.
 */
package app.repository

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import util.ContactLabels
import java.util.Locale
import kotlinx.coroutines.withContext

/**
 * Updates stored messages and users for every phone number and e-mail
 * address of an edited contact.
 */
class UpdateUsersAfterEditingContact(
    private val userRepo: UserRepoImpl,
    private val contactId: String,
    private val appContext: Context,
    private val transferMode: TransferMode
) {
 suspend fun update(){
   // Only the contact lookup is moved to the IO dispatcher; the queries and upserts below run in
   // the caller's context.
   val contactInfo = withContext(userRepo.contactRepo.ioDispatcher){
     ContactInfoLoader(userRepo.contactRepo, contactId).getContactInfo()
   }
   contactInfo.phoneNumbers.forEach { phone->
     val labels = ContactLabels.normalizePhoneNumber(appContext, phone.number)
     userRepo.messageDao.getMessagesByMode(transferMode, contactInfo.displayName, labels)
     if (transferMode != TransferMode.SMS_MMS){
       userRepo.messageDao.getMessagesByMode(TransferMode.SMS_MMS, contactInfo.displayName, labels)
     }
     // The upsert keys on the raw phone number, while the message query above uses the normalized
     // labels.
     userRepo.userDao.upsertUser(contactInfo.contactId, phone.number, contactInfo.displayName, contactInfo.photoUri, transferMode)
     if (transferMode != TransferMode.SMS_MMS){
       userRepo.userDao
         .upsertUser(contactInfo.contactId, phone.number, contactInfo.displayName, contactInfo.photoUri, TransferMode.SMS_MMS)
     }
   }
   // E-mails get no SMS_MMS duplicate; their query uses the address lower-cased with Locale.ROOT,
   // while the upsert keeps the original case.
   contactInfo.emailIds.forEach { email->
    val labels = email.address.lowercase(Locale.ROOT)
     userRepo.messageDao.getMessagesByMode(transferMode, contactInfo.displayName, labels)
     userRepo.userDao.upsertUser(contactInfo.contactId, email.address, contactInfo.displayName, contactInfo.photoUri, transferMode)
   }

 }




}
