package com.cynelin.core.data.model

import app.storage.AccountPrefs
import com.google.firebase.database.FirebaseDatabase
import crypto.FirebaseHelper

/**
 * A request to the iMessage bridge during two-factor sign-in, written by [command] to the
 * account's "command" node; the bridge answers by changing the account's state.
 */
enum class FirebaseCommand(val command: String) {
    COMMAND_RESEND_LONG_CODE("RESEND_LONG_CODE"),
    COMMAND_CANCEL_LONG_CODE_OPTIONS("CANCEL_LONG_CODE_OPTIONS"),
    COMMAND_CANCEL_LONG_CODE_PHONE_OPTIONS("CANCEL_LONG_CODE_PHONE_OPTIONS");

    /** Nothing is written while no account id is stored. */
    fun sendCommand(database: FirebaseDatabase, session: AccountPrefs) {
        FirebaseHelper.accountRef(database, session)?.child("command")?.setValue(command)
    }
}
