/*
 * Keeps a vCard form in Compose state, applies field edits, and on Submit validates the form. It
 * then saves the fields to shared prefs and writes a vCard file from them. State is never mutated
 * in place: each step assigns a copy built from uiState, which re-reads the latest value, so
 * consecutive copies accumulate. Prefs must be written before the file because the file body is
 * read back from prefs. A successful save ends with a toast and an Event(true) on submitResult.
 */
package com.cynelin.ui.setup.v_card

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import changetheme.ThemeMode
import com.cynelin.R
import common.Event
import common.EventFlow
import util.ContactLabels
import crypto.VCardHelper
import app.storage.SharedPrefsStorage
import io.sentry.instrumentation.file.SentryFileWriter
import java.io.File
import java.io.Writer
import kotlinx.coroutines.flow.MutableStateFlow
import model.VCardState
import timber.log.Timber

class VCardViewModel(val sps: SharedPrefsStorage, private val vCardHelper: VCardHelper) : ViewModel() {

    /**
     * Replaced wholesale on every change, which is how Compose observers are notified.
     */
    val vCardState = mutableStateOf(VCardState())
    val uiState get() = vCardState.value

    /**
     * Starts as LIGHT only until init overwrites it with the stored theme.
     */
    val themeState = MutableStateFlow(ThemeMode.LIGHT)

    /**
     * Receives Event(true) only at the end of a Submit that passes validation. submitResultView is
     * the same object.
     */
    val submitResult = EventFlow<Boolean>()
    val submitResultView = submitResult

    init {
        themeState.value = sps.selectedTheme
    }

    /**
     * Error strings come from the context parameter, while saving, the file and the toast use
     * event.context.
     */
    fun handleEvent(event: VCardEvent, context: Context) {
        when (event) {
            is VCardEvent.FirstNameChanged -> {
                vCardState.value = uiState.copy(firstName = event.firstName)
            }
            is VCardEvent.LastNameChanged -> {
                vCardState.value = uiState.copy(lastName = event.lastName)
            }
            is VCardEvent.EmailChanged -> {
                vCardState.value = uiState.copy(email = event.email)
            }
            is VCardEvent.PhoneNumberChanged -> {
                vCardState.value = uiState.copy(phoneNumber = event.phoneNumber)
            }
            is VCardEvent.Submit -> {
                // An empty field counts as valid, so format checks apply only to values that were
                // typed.
                val isValidEmail =
                    if (uiState.email.isNotEmpty()) ContactLabels.isValidEmail(uiState.email) else true
                val isNumberValid =
                    if (uiState.phoneNumber.isNotEmpty()) ContactLabels.isValidPhoneNumber(uiState.phoneNumber) else true

                // true when any check fails: invalid email, invalid number, or neither email nor number given
                val missingContactDetails= listOf(
                    isValidEmail, isNumberValid, !(uiState.email.isEmpty() && uiState.phoneNumber.isEmpty())
                ).any {!it}

                // Example: email "x", phone empty. isValidEmail is false, so emailError is set,
                // phoneError is null and emailOrPhoneError is null. First and last name errors are
                // left as they were.
                if(missingContactDetails) {
                    vCardState.value =
                        if (!isValidEmail) uiState.copy(emailError = context.getString(R.string.email_error)) else uiState.copy(
                            emailError = null
                        )
                    vCardState.value =
                        uiState.copy(phoneError = if (!isNumberValid) context.getString(R.string.phone_number_error) else null)

                    val isPhoneAndEmailBlank =
                        uiState.email.isEmpty() && uiState.phoneNumber.isEmpty()

                    vCardState.value =
                        if (isPhoneAndEmailBlank) uiState.copy(emailOrPhoneError = context.getString(R.string.phone_or_email_required)) else uiState.copy(
                            emailOrPhoneError = null
                        )



                } else {
                    // Clears all five error fields, including name errors that this validation
                    // never sets.
                    vCardState.value = uiState.copy(
                        firstNameError = null,
                        lastNameError = null,
                        emailError = null,
                        phoneError = null,
                        emailOrPhoneError = null
                    )

                    // Email is stored lowercased and phone is stored reformatted, so prefs can
                    // differ from what was typed.
                    sps.setStringPref("vCardFirstName", uiState.firstName)
                    sps.setStringPref("vCardLastName", uiState.lastName)
                    sps.setStringPref("vCardEmail", uiState.email.lowercase())
                    sps.setStringPref(
                        "vCardPhoneNumber",
                        ContactLabels.formatPhoneNumber(event.context, uiState.phoneNumber)
                    )
                    // With no contact data at all the vCard file is removed, otherwise it is rewritten from the saved prefs
                    if (uiState.firstName.isEmpty() && uiState.lastName.isEmpty() && uiState.email.isEmpty()
                        && uiState.phoneNumber.isEmpty()
                    ) {
                        try {
                            File(event.context.filesDir.path, vCardHelper.vcardFileName).delete()
                        } catch (e: Exception) {
                            Timber.d("VCardHelper - deleteVCardFile() exception: " + e.localizedMessage + " ")
                        }
                    } else {
                        val prefs = sps
                        try {
                            // Uses the same filesDir path and vcardFileName as the delete branch.
                            val file = File(event.context.filesDir.path, vCardHelper.vcardFileName)
                            val writer: Writer = SentryFileWriter(file)
                            try {
                                // Every line ends in CRLF, and the card declares vCard 3.0.
                                writer.write("BEGIN:VCARD\r\n")
                                writer.write("VERSION:3.0\r\n")
                                // Values are read back from prefs, so the file gets the lowercased
                                // email and the formatted phone.
                                val lastName = prefs.vCardLastName
                                val firstName = prefs.vCardFirstName
                                // Written if either name exists. For example, first "Ann" and last
                                // "" gives "FN:Ann " with a trailing space.
                                if (lastName.isNotEmpty() || firstName.isNotEmpty()) {
                                    writer.write("FN:" + firstName + " " + lastName + "\r\n")
                                }
                                val phoneNumber = prefs.vCardPhoneNumber
                                // Empty phone or email lines are omitted rather than written
                                // blank.
                                if (phoneNumber.isNotEmpty()) {
                                    writer.write("TEL;TYPE=HOME,VOICE:" + phoneNumber + "\r\n")
                                }
                                val email = prefs.vCardEmail
                                if (email.isNotEmpty()) {
                                    writer.write("EMAIL;TYPE=PREF,Home:" + email + "\r\n")
                                }
                                writer.write("END:VCARD\r\n")
                            } finally {
                                // The writer is closed even if a write throws. That exception then
                                // reaches the outer catch.
                                writer.close()
                            }
                            Timber.d("VCardHelper - createVCardFile(): " + file.path)
                        } catch (e: Exception) {
                            // A failed write is only logged, and the toast and success event below
                            // still run.
                            Timber.d("VCardHelper - createVCardFile() exception: " + e.localizedMessage + " ")
                        }
                    }
                    val message = event.context.getString(R.string.vcard_data_saved)
                    Toast.makeText(event.context, message, Toast.LENGTH_SHORT).show()
                    // Sets Event(true) directly on events.value, so collectors see the newest
                    // submit result.
                    submitResult.events.value = Event(true)
                }
            }
        }
    }
}
