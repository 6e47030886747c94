/*
 * Fetches from the user DAO the user that matches the given phone or email and the transfer mode.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode

class GetUserByPhoneOrEmailAndModeAction(private val repo: UserRepoImpl,
    private val phoneOrEmail: String, private val mode: TransferMode
) {
    suspend operator fun invoke() = repo.database.userDao().getUserByIdAndMode(phoneOrEmail, mode)
}
