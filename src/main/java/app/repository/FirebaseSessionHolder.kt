package app.repository

import app.storage.AccountPrefs
import com.cynelin.core.network.LiveTyping
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Keeps the database handle and the account prefs together so callers pass both as one value.
 */
class FirebaseSessionHolder(
    val database: FirebaseDatabase,
    val session: AccountPrefs
) {
    /** The iMessage account's typing entries (accounts/<account>/typings), the whole list on each change. */
    fun observeLiveTyping(): Flow<Result<List<LiveTyping>?>> = callbackFlow { IMessageLiveTypingFlow(this@FirebaseSessionHolder)(this) }
}
