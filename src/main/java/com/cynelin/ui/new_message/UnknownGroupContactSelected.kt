/*
 * Binds a contact name to a selection callback as a zero-argument function, logging only after
 * that callback returns.
 */
package com.cynelin.ui.new_message

import timber.log.Timber

class UnknownGroupContactSelected(private val contactName: String, private val onContactSelected: (String) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onContactSelected(contactName)
        Timber.d("GroupUnknownContactSelected = $contactName")
    }
}
