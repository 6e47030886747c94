/*
 * Delegates to userDao.clearUsers and returns whatever that call returns.
 */
package app.repository

internal suspend fun UserRepoImpl.UsersGroupedByDeviceCoroutine() = userDao.clearUsers()
