package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User

/** Stores the user with this Facebook id under mode, or renames the one already stored. */
suspend fun UserRepoImpl.upsertFacebookUser(facebookId: String, mode: TransferMode, name: String) {
    if (getUserByPhoneOrEmailAndMode(facebookId, mode) == null) {
        userDao.insertUser(User(phoneOrEmail = facebookId, name = name, messageTransferMode = mode, serverId = facebookId))
    } else {
        userDao.updateUserName(mode = mode, phoneOrEmail = facebookId, name = name)
    }
}
