/*
 * Wraps the given preferences to read and write the account id, empty when unset, and read the
 * optional user uid.
 */
package app.storage

import android.content.SharedPreferences
import androidx.core.content.edit

class AccountPrefs(val prefs: SharedPreferences) {

    var accountId: String
        get() = prefs.getString("account_id", "") ?: ""
        set(value) = prefs.edit { putString("account_id", value) }

    val userUid: String?
        get() = prefs.getString("user_uid", null)
}
