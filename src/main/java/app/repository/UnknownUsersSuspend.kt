/*
 * Exposes the user DAO's total user count as a repository call.
 */
package app.repository

internal suspend fun UserRepoImpl.getAllFacebookUnknownUsers() =
    userDao.getUserCount()
