package crypto

import app.storage.AccountPrefs
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.tasks.await

/** The users/<uid> record of the stored user, or null when there is no uid or no record. */
suspend fun FirebaseDatabase.findUser(session: AccountPrefs): DataSnapshot? {
    val uid = session.userUid ?: return null
    return reference.child("users").child(uid).get().await().takeIf { it.exists() }
}
