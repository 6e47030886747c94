/*
 * Inserts one user through the user DAO when invoked from a coroutine.
 */
package app.repository

import com.cynelin.peristance.room.entity.User

class InsertUserCoroutine(private val repo: UserRepoImpl, private val user: User) {
    suspend operator fun invoke() {
        repo.userDao.insertUser(user)
    }
}
