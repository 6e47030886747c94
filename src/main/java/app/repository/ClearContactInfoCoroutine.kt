/*
 * Deletes the stored user matched by the given contact key.
 */
package app.repository

suspend fun UserRepoImpl.clearContactInfoForUsersByDevicePhoneOrEmailID(contactKey: String) {
	userDao.deleteUser(contactKey)
}
