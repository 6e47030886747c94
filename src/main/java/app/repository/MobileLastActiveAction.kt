/*
 * Writes the current epoch milliseconds to the user's apps/mobileLastActive node and returns the
 * write task, or null when no user reference exists.
 */
package app.repository

import crypto.FirebaseHelper
import com.google.android.gms.tasks.Task

class MobileLastActiveAction(private val repo: ThirdPartyChatAppsConnectionRepo) {
    operator fun invoke(): Task<Void>? {
        val appsChildren = FirebaseHelper.userRef(
            repo.firebaseDatabase,
            repo.sessionStorage,
            repo.firebaseAuth
        )?.child("apps")?.child("mobileLastActive")
        return appsChildren?.setValue(System.currentTimeMillis())
    }
}
