package com.cynelin.ui.new_message

import util.isValidEmail
import util.isValidPhoneNumber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Offers the query as an unknown contact in the [NewMessageViewModel]
 * when it looks like a phone number or an e-mail address.
 */

class GetUnknownContactsCoroutine(
    private val sourceViewModel: NewMessageViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {

    /**
     * A query that is neither a phone number nor an e-mail leaves attachments untouched rather
     * than clearing it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val unknownContacts: MutableList<String> = emptyList<String>().toMutableList()

        val isPhoneOrEmail = isValidPhoneNumber(query) || isValidEmail(query)

        if(isPhoneOrEmail) {
            // wait briefly before listing the query as an unknown contact
            delay(800L)

            unknownContacts.add(query)
            Timber.d("unknown contacts list is: $unknownContacts")
            // This always publishes a single-element list holding the raw query.
            sourceViewModel.unknownContacts.value = unknownContacts
        }
    }
}
