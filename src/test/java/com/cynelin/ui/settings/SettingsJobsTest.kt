package com.cynelin.ui.settings

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import changetheme.ThemeMode
import com.cynelin.CynelinApp
import com.cynelin.ui.main_profile.MainProfileViewModel
import com.cynelin.ui.settings.auth_options.AuthOptionStep
import com.cynelin.ui.settings.auth_options.AuthOptionsViewModel
import com.cynelin.ui.settings.change_theme.ChangeThemeViewModel
import com.cynelin.ui.settings.date_format.DateFormatViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import app.repository.restoreBackup
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val prefs = component.sharedPrefsProvider.get()

    /** J37: the chosen theme is stored and every later reader gets it. */
    @Test
    fun chosenThemeIsStoredAndReadBack() {
        assertEquals(ThemeMode.SYSTEM, ChangeThemeViewModel(prefs).themeState.value)
        ChangeThemeViewModel(prefs).setTheme(ThemeMode.DARK)
        assertEquals(ThemeMode.DARK, ChangeThemeViewModel(prefs).themeState.value)
        assertEquals(ThemeMode.DARK, MainProfileViewModel(prefs, prefs).themeMode)
    }

    /** J38: the stored format sets one flag; the account's stored format decides device default. */
    @Test
    fun dateFormatFlagsFollowLocalAndAccountFormats() {
        val auth = component.firebaseAuthProvider.get()
        auth.createUserWithEmailAndPassword("dates@example.com", "secret123") // the stand-in completes at once
        val users = component.firebaseServiceProvider.get().reference.child("users").child(auth.currentUser!!.uid)
        users.child("messagesDateFormat").setValue("dd/MM/yyyy")

        prefs.setStringPref("dateTimeFormat", "dd/MM/yyyy")
        val same = DateFormatViewModel(prefs, component.firebaseServiceProvider.get(), auth)
        waitFor { same.backendDateFormat.isNotEmpty() }
        assertTrue(same.isUsingDeviceDefault.value)
        assertFalse(same.isDayFirstFormat.value)

        prefs.setStringPref("dateTimeFormat", "yyyy/MM/dd")
        val other = DateFormatViewModel(prefs, component.firebaseServiceProvider.get(), auth)
        waitFor { other.isOtherFormat.value }
        assertFalse(other.isUsingDeviceDefault.value)

        other.setDateTimeFormat("MM/dd/yyyy")
        assertEquals("MM/dd/yyyy", prefs.dateTimeFormat)
        assertTrue(other.isMonthFirstFormat.value)
        assertFalse(other.isOtherFormat.value || other.isDayFirstFormat.value)
    }

    /** J40: an app PIN is stored only after two equal entries; it drops the device PIN. */
    @Test
    fun appPinIsStoredAfterTwoMatchingEntries() {
        prefs.setBooleanPref("devicePinAuth", true)
        prefs.setBooleanPref("fingerprintAuth", true)
        val model = AuthOptionsViewModel(prefs)
        model.setPinEnabled(app, true)
        assertEquals(AuthOptionStep.AppPinStep1(true), model.authStep.value)
        model.submitPin(arrayOf("1", "2", "3", "4"), true, app)
        model.submitPin(arrayOf("1", "2", "3", "5"), false, app)
        assertFalse(prefs.sharedPreferences.getBoolean("pinAuth", false))
        assertEquals(AuthOptionStep.AppPinStep2(true), model.authStep.value)

        model.submitPin(arrayOf("1", "2", "3", "4"), false, app)
        assertTrue(prefs.sharedPreferences.getBoolean("pinAuth", false))
        assertEquals("1234", prefs.sharedPreferences.getString("pinAuthValue", null))
        assertFalse(prefs.sharedPreferences.getBoolean("devicePinAuth", true))
        assertTrue(AuthOptionsViewModel(prefs).fingerprintEnabled.value)

        // With neither PIN left, fingerprint goes off too.
        model.setPinEnabled(app, false)
        assertFalse(AuthOptionsViewModel(prefs).pinEnabled.value)
        assertFalse(prefs.sharedPreferences.getBoolean("fingerprintAuth", true))
    }

    /** J36: the profile shows the stored vCard fields and follows later edits. */
    @Test
    fun profileFollowsStoredVCardFields() {
        prefs.setStringPref("vCardFirstName", "Ada")
        val model = MainProfileViewModel(prefs, prefs)
        assertEquals("Ada", model.uiState.value.data?.firstName)
        shadowOf(Looper.getMainLooper()).idle()
        prefs.setStringPref("vCardEmail", "ada@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ada@example.com", model.uiState.value.data?.email)
    }

    /** J42: with no Google account here, a sign-in result never counts as signed in. */
    @Test
    fun driveSignInWithoutAnAccountIsRefused() {
        assertFalse(component.sessionManagerProvider.get().handleSignInResult(android.content.Intent()))
    }

    /** J41: a local backup holds the stored chats as JSON and restores them into an emptied database. */
    @Test
    fun localBackupRestoresChatsIntoAnEmptiedDatabase() = kotlinx.coroutines.runBlocking {
        val chats = component.attachmentDaoProvider.get()
        val chat = com.cynelin.peristance.room.entity.Chat("c1", com.cynelin.peristance.room.entity.MessageProvider.WHATSAPP,
            com.cynelin.peristance.room.entity.ChatType.INDIVIDUAL, listOf("+1001"), chatName = "Chat c1")
        chats.insertChat(chat)
        val backup = AppComponent.createContactSyncHelper(component)
        val zip = backup.createBackupFile()!!
        val entries = java.util.zip.ZipFile(zip).use { file -> file.entries().toList().associate { it.name to file.getInputStream(it).reader().readText() } }
        assertTrue(entries.filterKeys { it.endsWith("Chat.json") }.values.single().contains("Chat c1"))

        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { component.appDatabaseProvider.get().clearAllTables() }
        assertEquals(null, chats.getChatById("c1"))
        assertTrue(backup.restoreBackup(zip.path))
        assertEquals(chat, chats.getChatById("c1"))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }
}
