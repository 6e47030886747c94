/*
 * Inputs handled by VCardViewModel.handleEvent: each Changed event replaces one form field, and
 * Submit carries the Context used for saving.
 */
package com.cynelin.ui.setup.v_card

import android.content.Context

sealed class VCardEvent {

    data class FirstNameChanged(val firstName: String) : VCardEvent()

    data class LastNameChanged(val lastName: String) : VCardEvent()

    data class EmailChanged(val email: String) : VCardEvent()

    data class PhoneNumberChanged(val phoneNumber: String) : VCardEvent()

    data class Submit(val context: Context) : VCardEvent()
}
