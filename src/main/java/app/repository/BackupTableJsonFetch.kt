/*
 * Reads the rows of one backed-up table, chosen by its entity class, and turns them into a JSON
 * string. The invoke operator picks a backupDao query by tableClass, passing it the provider,
 * transfer-mode or message-kind lists held on BackupManager, and then serializes the result with
 * Gson.
 */
package app.repository

import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.Reaction
import com.cynelin.peristance.room.entity.User
import kotlin.reflect.KClass

// Loads every row of the backed-up table mapped to tableClass and serializes it.
class BackupTableJsonFetch(private val backupRepo: BackupManager, private val tableClass: KClass<*>) {

    suspend operator fun invoke(): Any {
        // Any class other than these five falls to an empty list, so the result is "[]".
        val data = when (tableClass) {
            User::class -> backupRepo.backupDao.getAllUsers()
            Chat::class -> backupRepo.backupDao.getChatsByProviders(backupRepo.messageProviders)
            Message::class -> backupRepo.backupDao.getMessages(backupRepo.transferModes, backupRepo.messageKinds)
            LinkData::class -> backupRepo.backupDao.getLinkData()
            Reaction::class -> backupRepo.backupDao.getReactions(backupRepo.transferModes)
            else -> emptyList<Any>()
        }
        // The return type is Any, but the value is always the String that Gson produces.
        return com.google.gson.Gson().toJson(data)
    }
}
