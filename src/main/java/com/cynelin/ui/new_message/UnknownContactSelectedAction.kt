/*
 * Zero-argument action that passes its fixed contactName to the selection callback, then logs that
 * name.
 */
package com.cynelin.ui.new_message

import timber.log.Timber

class UnknownContactSelectedAction(
    private val contactName: String,
    private val onContactSelected: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onContactSelected(contactName)

        Timber.d("GroupUnknownContactSelected = $contactName")
    }
}
