/*
 * Passes the phone or email to the user DAO's getUsersByName query.
 */
package app.repository

class GetUsersByDevicePhoneOrEmailAction(private val repo: UserRepoImpl, private val phoneOrEmail: String) {
    suspend operator fun invoke() =
        repo.userDao.getUsersByName(phoneOrEmail)
}
