package com.cynelin.ui.settings

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsNotEnabled
import com.cynelin.R
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import app.settings.ui.SettingsScreen as AppSettingsPage
import app.storage.ChatApp
import app.storage.ConnectionStatus
import changetheme.ThemeMode
import com.cynelin.CynelinApp
import com.cynelin.ui.image_crop.ImageCropperActivity
import com.cynelin.ui.main_profile.MainProfileViewModel
import app.ui.profile.MainProfileScreen
import com.cynelin.ui.settings.notifications.SettingsNotificationOptions
import com.cynelin.ui.settings.notifications.SettingsNotificationsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
import org.junit.After
import org.junit.Rule
import androidx.compose.ui.test.hasClickAction
import androidx.core.content.FileProvider
import app.ui.backup.BackupScreen
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.settings.backup.BackupViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import org.robolectric.interceptors.AndroidInterceptors
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.media.RingtoneManager
import android.provider.Settings
import java.io.File

@RunWith(AndroidJUnit4::class)
class SettingsScreensTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val prefs = component.sharedPrefsProvider.get()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Robolectric closes a file descriptor by reflection into java.io, which the test JVM must open
     * to it (surefire argLine --add-opens java.base/java.io=ALL-UNNAMED).
     */
    private val descriptorsClose = java.io.FileDescriptor::class.java.module.isOpen("java.io", AndroidInterceptors::class.java.module)

    /** Closed after each test, so no composition outlives it and keeps later tests from idling. */
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @After
    fun closeActivities() = scenarios.forEach { it.close() }

    private fun show(content: @Composable () -> Unit): ActivityScenario<ComponentActivity> {
        shadowOf(app.packageManager)
            .addActivityIfNotPresent(android.content.ComponentName(app, ComponentActivity::class.java))
        return ActivityScenario.launch(ComponentActivity::class.java).also {
            scenarios += it
            it.onActivity { a -> a.setContent { content() } }
        }
    }

    /** Answers the activity the screen started last with resultCode and data. */
    private fun answer(scenario: ActivityScenario<ComponentActivity>, data: Intent): Intent {
        var started: Intent? = null
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            started = request.intent
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        }
        compose.waitForIdle()
        return started!!
    }

    /** J36: the crop activity crops the picked image to its frame and hands back the saved file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cropActivityHandsBackTheCroppedFile() {
        assumeTrue(descriptorsClose)
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, ImageCropperActivity::class.java)
            .putExtra("imageUri", Uri.fromFile(picked).toString())
            .putExtra("shouldSaveImage", true)
        val scenario = ActivityScenario.launchActivityForResult<ImageCropperActivity>(intent).also { scenarios += it }

        compose.onNodeWithTag("mediaCropCrop").performClick()
        // The save runs on the IO dispatcher, then finishes the activity on the main looper.
        compose.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            var finishing = false
            scenario.onActivity { finishing = it.isFinishing }
            finishing
        }

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val cropped = File(Uri.parse(scenario.result.resultData.getStringExtra("cropImageResult")).path!!)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(cropped.path, bounds)
        assertEquals(300 to 200, bounds.outWidth to bounds.outHeight)
    }

    /** J36: a picked picture goes through the crop activity and the cropped file becomes the avatar. */
    @Test
    fun profilePictureIsCroppedAndStoredAsTheAvatar() {
        val scenario = show { MainProfileScreen(MainProfileViewModel(prefs, prefs), {}, {}, { _, _ -> }, {}) }
        compose.onNodeWithTag("changeAvatar").performClick()
        val picked = Uri.fromFile(File(app.cacheDir, "picked.jpg").apply { writeText("jpeg") })
        answer(scenario, Intent().setData(picked))
        val cropped = File(app.cacheDir, "cropped.jpg").apply { writeText("cropped") }
        val crop = answer(scenario, Intent().putExtra("cropImageResult", Uri.fromFile(cropped).toString()))

        assertEquals(ImageCropperActivity::class.java.name, crop.component?.className)
        assertEquals(picked.toString(), crop.getStringExtra("imageUri"))
        val avatar = File(prefs.mainProfileAvatarImage)
        assertEquals(File(app.filesDir, "profile_avatars"), avatar.parentFile)
        assertEquals("cropped", avatar.readText())
    }

    /** J41: a restore asks first, as it replaces the stored messages; only a confirmed one reads the zip. */
    @Test
    fun restoreAsksBeforeReplacingTheStoredMessages() = runBlocking {
        val chats = component.attachmentDaoProvider.get()
        chats.insertChat(Chat("c1", MessageProvider.WHATSAPP, ChatType.INDIVIDUAL, listOf("+1001"), chatName = "Chat c1"))
        val zip = AppComponent.createContactSyncHelper(component).createBackupFile()!!
        withContext(Dispatchers.IO) { component.appDatabaseProvider.get().clearAllTables() }
        // The manifest's file provider, which Robolectric doesn't start by itself.
        val provider = app.packageManager.resolveContentProvider("com.cynelin.provider", android.content.pm.PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
        val picked = Intent().setData(FileProvider.getUriForFile(app, "com.cynelin.provider", zip))
        val model = BackupViewModel(prefs, AppComponent.createContactSyncHelper(component), component.fileHelperProvider.get(),
            component.sessionManagerProvider.get(), component.sessionStorageProvider.get())
        val scenario = show { BackupScreen(model, goBack = {}) }
        val restoreButton = compose.onAllNodes(hasClickAction())[2]

        restoreButton.performClick()
        answer(scenario, picked)
        compose.onNodeWithTag("Cancel button").performClick()
        compose.onNodeWithText(app.getString(R.string.backup_warning_dialog_title)).assertDoesNotExist()
        assertNull(chats.getChatById("c1"))

        assumeTrue(descriptorsClose)
        restoreButton.performClick()
        answer(scenario, picked)
        compose.onNodeWithTag("Confirm button").performClick()
        // The restore runs on the IO dispatcher; the screen toasts its message.
        compose.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() != null
        }
        assertEquals("Backup file restored successfully.", ShadowToast.getTextOfLatestToast())
        assertEquals("Chat c1", chats.getChatById("c1")?.chatName)
    }

    /** J39: switching an activated app's notifications off deletes its channel; on creates it again. */
    @Test
    fun notificationSwitchDeletesAndCreatesTheAppsChannel() {
        prefs.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
        prefs.setNotificationStatus(ChatApp.I_MESSAGE, 1)
        setNotificationSound()
        val channels = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val iMessageSwitch = isToggleable() and hasParent(hasTestTag("iMessageBt"))
        show { SettingsNotificationOptions(SettingsNotificationsModel(prefs), goBack = {}) }
        compose.onNode(iMessageSwitch).assertIsOn()
        assertNotNull(channels.getNotificationChannel("cynelin_channel_id_imessage"))

        compose.onNode(iMessageSwitch).performClick()
        compose.onNode(iMessageSwitch).assertIsOff()
        assertNull(channels.getNotificationChannel("cynelin_channel_id_imessage"))
        assertEquals(2, prefs.getNotificationStatus(ChatApp.I_MESSAGE))

        compose.onNode(iMessageSwitch).performClick()
        assertNotNull(channels.getNotificationChannel("cynelin_channel_id_imessage"))
        assertEquals(1, prefs.getNotificationStatus(ChatApp.I_MESSAGE))
    }

    /** The device's notification sound, which a new channel plays. */
    private fun setNotificationSound() {
        val tone = Uri.parse("content://media/internal/audio/media/7")
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, tone)
        for (uri in listOf(tone, Settings.System.DEFAULT_NOTIFICATION_URI)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo())
        }
    }

    /** The master switch turns only connected apps off and on; a disconnected app keeps its choice. */
    @Test
    fun allMessagesSwitchChangesOnlyConnectedApps() {
        prefs.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
        prefs.setNotificationStatus(ChatApp.I_MESSAGE, 1)
        prefs.setConnectionStatus(4, ConnectionStatus.DISCONNECTED)
        prefs.setNotificationStatus(ChatApp.GOOGLE_MESSAGES, 1)
        setNotificationSound()
        val channels = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        show { SettingsNotificationOptions(SettingsNotificationsModel(prefs), goBack = {}) }
        val allMessages = isToggleable() and hasParent(hasAnyChild(hasText(app.getString(R.string.all_messages))))
        compose.onNode(allMessages).assertIsOn()
        compose.onNode(isToggleable() and hasParent(hasTestTag("googleMessagesBt"))).assertIsNotEnabled()

        compose.onNode(allMessages).performClick()
        assertEquals(2, prefs.getNotificationStatus(ChatApp.I_MESSAGE))
        assertNull(channels.getNotificationChannel("cynelin_channel_id_imessage"))
        assertEquals(1, prefs.getNotificationStatus(ChatApp.GOOGLE_MESSAGES))

        compose.onNode(allMessages).performClick()
        assertEquals(1, prefs.getNotificationStatus(ChatApp.I_MESSAGE))
        assertNotNull(channels.getNotificationChannel("cynelin_channel_id_imessage"))
    }

    /** J35: the app settings page shows the stored theme, and its date format row opens that page. */
    @Test
    fun appSettingsPageShowsThemeAndOpensDateFormat() {
        prefs.setStringPref("selectedTheme", ThemeMode.LIGHT.name)
        val opened = mutableListOf<String>()
        val model = SettingsViewModel(component.createOnboardingRepo(), prefs, component.sessionStorageProvider.get())
        show { AppSettingsPage(model, goBack = {}, navigate = { opened += it }) }
        compose.onNodeWithText("Light").assertExists()
        compose.onNodeWithTag("setDateFormatRow").performClick()
        assertEquals(listOf("dateFormat"), opened)
    }
}
