/*
 * Fetches every stored user id from the user DAO.
 */
package app.repository

class DeviceContactIdsLoader(
    private val userRepo: UserRepoImpl
) {
    suspend fun load() = userRepo.userDao.getAllUserIds()
}
