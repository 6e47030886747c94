package app.repository

import app.storage.AccountPrefs
import com.google.firebase.database.FirebaseDatabase

/**
 * Keeps the database handle and the account prefs together so callers pass both as one value.
 */
class FirebaseSessionHolder(
    val database: FirebaseDatabase,
    val session: AccountPrefs
)
