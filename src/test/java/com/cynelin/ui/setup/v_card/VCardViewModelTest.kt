package com.cynelin.ui.setup.v_card

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import crypto.VCardHelper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J34: the own vCard is written from the form through the objects the program's component creates. */
@RunWith(AndroidJUnit4::class)
class VCardViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val helper = component.attachmentStoreProvider.get()
    private val viewModel = VCardViewModel(component.sharedPrefsProvider.get(), helper)
    private val file = File(app.filesDir, helper.vcardFileName)

    private fun fill(first: String, last: String, email: String, phone: String) {
        viewModel.handleEvent(VCardEvent.FirstNameChanged(first), app)
        viewModel.handleEvent(VCardEvent.LastNameChanged(last), app)
        viewModel.handleEvent(VCardEvent.EmailChanged(email), app)
        viewModel.handleEvent(VCardEvent.PhoneNumberChanged(phone), app)
        viewModel.handleEvent(VCardEvent.Submit(app), app)
    }

    @Test
    fun submitWritesTheUsersVCard() {
        fill("Ana", "Ivic", "Ana@Example.com", "+14155552671")
        val lines = file.readText().split("\r\n")
        assertEquals("BEGIN:VCARD", lines[0])
        assertTrue(lines.contains("FN:Ana Ivic"))
        assertTrue(lines.contains("TEL;TYPE=HOME,VOICE:+14155552671"))
        assertTrue(lines.contains("EMAIL;TYPE=PREF,Home:ana@example.com"))
        assertTrue(lines.contains("END:VCARD"))
        assertEquals(true, viewModel.submitResult.events.value?.getContentIfNotHandled())
        // The file the share sends reads back as the same contact.
        val parsed = VCardHelper.parseVCard(Uri.fromFile(file))
        assertEquals("Ana Ivic", parsed["fullName"])
        assertEquals("ana@example.com", parsed["email"])
        assertEquals("+14155552671", parsed["phone"])
    }

    @Test
    fun invalidOrMissingContactDetailsAreRefused() {
        fill("Ana", "", "not-an-email", "")
        assertNotNull(viewModel.uiState.emailError)
        assertNull(viewModel.uiState.phoneError)
        fill("Ana", "", "", "")
        assertNull(viewModel.uiState.emailError)
        assertNotNull(viewModel.uiState.emailOrPhoneError)
        assertFalse(file.exists())
        assertNull(viewModel.submitResult.events.value)
    }
}
