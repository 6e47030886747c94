/*
 * Declares a suspending lookup of users by id list and transfer mode.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User

interface UserLookup {
    suspend fun fetchUsers(idList: List<String>, mode: TransferMode): List<User>
}
