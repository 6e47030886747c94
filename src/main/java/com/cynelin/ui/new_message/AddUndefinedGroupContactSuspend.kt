/*
 * Adds a typed-in group contact to the view model's recipients when run as a suspend action. Text
 * that ContactLabels accepts as a phone number is first normalized using the context, and any
 * other text, such as a name, is added as typed. The scope argument is unused.
 */
package com.cynelin.ui.new_message

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import util.ContactLabels

class AddUndefinedGroupContactSuspend(
    private val context: Context,
    private val viewModel: NewMessageViewModel,
    private val contactName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("Unknown group contact = $contactName")
        val resolvedName = if (ContactLabels.isValidPhoneNumber(contactName)) {
            ContactLabels.normalizePhoneNumber(
                context,
                contactName,
            )
        } else {
            contactName
        }
        viewModel.addRecipient(resolvedName)
        Timber.d("addUndefinedGroupContact = $resolvedName")
    }
}
