/*
 * Launches the contacts app's insert screen through the supplied launcher when invoked with no
 * arguments, so the caller receives the outcome as an ActivityResult.
 */
package com.cynelin.ui.new_message

import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

internal class AddContactIntentAction(
    private val contactLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            setType(ContactsContract.Contacts.CONTENT_TYPE)
        }
        contactLauncher.launch(intent)
    }
}
