/*
 * Bridges a Firebase Realtime Database read into a coroutine: a cancellation resumes the
 * continuation with the database error as an exception, and data resumes it with the mapped user
 * info. A continuation can be resumed only once, so this listener fits a single read.
 */
package app.notify

import com.cynelin.core.network.FacebookAddressBookUserInfo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FacebookUserInfoCallback(

    // continuation
    private val continuation: Continuation<FacebookAddressBookUserInfo?>

) : ValueEventListener {

    // on failure
    override fun onCancelled(
        firebaseError: DatabaseError
    ) {
        continuation.resumeWithException(firebaseError.toException())
    }

    // on success
    override fun onDataChange(
        snapshot: DataSnapshot
    ) {
        // An absent node resumes with null rather than with an error.
        if (snapshot.exists()) {
            continuation.resume(snapshot.getValue(FacebookAddressBookUserInfo::class.java))
        } else {
            continuation.resume(null)
        }
    }
}
