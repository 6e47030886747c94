/*
 * Reports whether a user ID exists as a key under maps/accounts in the Firebase Realtime Database,
 * and answers false when offline or when the query throws.
 */
package app.repository

import kotlinx.coroutines.tasks.await
import java.net.InetAddress
import timber.log.Timber

suspend fun UserRepoImpl.checkIfUserIsACynelinUser(userId: String): Boolean {
    // A failed DNS lookup is treated as having no connectivity
    val hasConnectivity = try {
        val ipAddr = InetAddress.getByName("google.com")
        !ipAddr.equals("")
    } catch (e: Exception) {
        false
    }
    return try {
        when (hasConnectivity) {
            false -> return false
            else -> {
                val accountsReference = firebaseDatabase.reference.child("maps").child("accounts")
                // Ordering by key and filtering with equalTo narrows the read to the child named
                // userId, so exists() is true only when that account key is present.
                val userExistsQuery = accountsReference.orderByKey().equalTo(userId).get().await()
                return userExistsQuery.exists()
            }
        }
    } catch (e: Exception) {
        Timber.e("UserRepoImpl - checkIfUserIsACynelinUser() -> error: $e")
        false
    }
}
