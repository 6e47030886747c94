/*
 * Hosts the Compose UI and coordinates startup work. On creation it starts the analytics session,
 * copies stickers, starts the third-party chat checks and picks a contact sync: a partial sync if
 * contacts were synced before, otherwise a full sync, which may first wait for the contacts
 * permission. A successful full sync chains into a partial sync and the view model's
 * onFullSyncDone, so both paths end in the same state. Each incoming intent, at creation or
 * through onNewIntent, passes through the share, deep-link and notification handlers in turn, and
 * each handler ignores intents that lack its data. Work that outlives the screen runs in the view
 * model's scope.
 */
package com.cynelin

import app.mixpanel.MixpanelApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.navigation.GoToExistingChatCoroutine
import app.navigation.GoToNewOrExistingSmsChatCoroutine
import app.navigation.MainActivityBase
import app.navigation.StickerCopyAction
import app.navigation.setMobileLastActive
import app.navigation.SharedItemType
import app.navigation.SharedMediaFile
import app.navigation.CynelinComposeApp
import app.navigation.ThirdPartyStatusCheck
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import com.lokalise.sdk.LokaliseContextWrapper
import com.cynelin.contact_sync.FullSyncWorker
import com.cynelin.contact_sync.PartialSyncWorker
import util.ContactLabels
import contacts.ContactObserver
import crypto.FileHelper
import crypto.VCardHelper
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

class MainActivity : MainActivityBase() {
    val viewModel: MainActivityViewModel by viewModels()

    @Inject
    lateinit var vCardHelper: VCardHelper

    @Inject
    lateinit var sharedPref: SharedPrefsStorage

    @Inject
    lateinit var sessionStorage: AccountPrefs

    @Inject
    lateinit var mp: MixpanelApi

    @Inject
    lateinit var contactObserver: ContactObserver

    @Inject
    lateinit var contactFileManager: FileHelper

    /**
     * Wrapping the base context here, before any resources are read, lets string lookups in this
     * activity go through the localization wrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mp.track("Logged in", JSONObject())
        mp.identify(sessionStorage.userUid)

        val window = this.window
        WindowCompat.setDecorFitsSystemWindows(window, true)

        setContent {
            CynelinComposeApp(viewModel)
        }

        // The chat's sticker picker sends the stickers from files/cynelin_stickers.
        StickerCopyAction(this).copyStickers()

        // Handed to the view model before any sync starts. onDestroy unregisters the same instance
        // from the content resolver.
        viewModel.contactObserver = contactObserver

        // Runs every branch of openThirdPartyChat once, so each connection check or observer is
        // started on every creation.
        for (thirdPartyChatApp in ThirdPartyChatApp.values()) {
            openThirdPartyChat(thirdPartyChatApp)
        }

        // Partial sync if the contacts were already synced
        if (sharedPref.isInitialSynced) {
            startPartialSync()

            // viewModelScope rather than lifecycleScope lets this call survive a configuration
            // change of the activity.
            viewModel.viewModelScope.launch {
                viewModel.onFullSyncDone(this@MainActivity)
            }

        } else {
            if (ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
            ) {
                // Full sync once the contacts permission is granted
                startFullSync()
            } else {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // The result arrives in onRequestPermissionsResult under
                    // PERMISSIONS_REQUEST_READ_CONTACTS. If the user denies it, no sync runs until
                    // a later launch asks again.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(android.Manifest.permission.READ_CONTACTS),
                        PERMISSIONS_REQUEST_READ_CONTACTS
                    )
                }
            }
        }

        // Tied to the activity lifecycle, so this call is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            setMobileLastActive(viewModel)
        }

        handleShareIntent(intent)
        handleDeepLink(intent)
        handleNotificationIntent(intent)

        val defaultApplication = Telephony.Sms.getDefaultSmsPackage(applicationContext)
        val isDefaultApplication = defaultApplication != null && defaultApplication == packageName
        // The status check runs on the IO dispatcher. The default-app flag is computed beforehand
        // on the main thread and passed in.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            ThirdPartyStatusCheck(viewModel, isDefaultApplication).checkThirdPartyAppStatus()
        }
    }

    override fun onDestroy() {
        // Unregisters the observer given to the view model in onCreate. The view model may outlive
        // this activity, but the observer stops receiving changes here.
        contentResolver.unregisterContentObserver(contactObserver)

        mp.flush()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        // Applies the same three handlers as onCreate, so a share, link or notification tap that
        // reaches an already running activity is handled too.
        super.onNewIntent(intent)
        Timber.d("11 New intent is: $intent")
        handleShareIntent(intent)
        handleDeepLink(intent)
        handleNotificationIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read, because only one permission is ever requested under
        // this code. An empty result, as after a cancelled dialog, starts nothing.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startFullSync()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume because the user can change the default SMS app in system settings
        // while away. The stored flag therefore reflects the latest foreground state.
        val isCynelinDefaultApplication = packageName == Telephony.Sms.getDefaultSmsPackage(this)
        sharedPref.setBooleanPref("isCynelinDefaultSmsApplication", isCynelinDefaultApplication)
    }

    override fun onStart() {
        super.onStart()
        viewModel.observeFirebaseState()
    }

    fun handleDeepLink(intent: Intent?) {
        val deepLink = intent?.data ?: return
        val data = deepLink.toString()
        // Drops everything up to the first colon, usually the scheme, then percent-decodes the
        // rest. For example, "smsto:%2B15551234" becomes "+15551234". Data without a colon is
        // decoded whole.
        val decodedValue = Uri.decode(data.substringAfter(":", data))
        decodedValue?.let {
            // The decoded value is normalized before the new-or-existing SMS chat lookup, so links
            // written in different formats reach the same chat.
            val resolvedValue = ContactLabels.normalizePhoneNumber(this, it)
            viewModel.viewModelScope.launch {
                GoToNewOrExistingSmsChatCoroutine(viewModel, resolvedValue)()
            }
        }
    }

    fun startFullSync() {
        val fullSyncWork = OneTimeWorkRequestBuilder<FullSyncWorker>()

        // The flag is true only when SMS has never been synced and this app is the default SMS app
        // at the moment the request is built.
        val data = workDataOf(
            "syncSmsMmsWithFullSync" to
                (
                    !sharedPref.sharedPreferences.getBoolean("isSmsSynced", false) &&
                        (packageName == Telephony.Sms.getDefaultSmsPackage(applicationContext))
                    )
        )

        fullSyncWork.setInputData(data)

        val fullSyncWorkTag = "fullSyncWork"

        val workManager = WorkManager.getInstance(this)

        // KEEP leaves an unfinished full sync with this name in place, so repeated calls from
        // onCreate and the permission result do not run it twice.
        workManager
            .enqueueUniqueWork(
                fullSyncWorkTag,
                ExistingWorkPolicy.KEEP,
                fullSyncWork.build(),
            )

        // The observer is bound to this activity's lifecycle and only looks at the first WorkInfo.
        // When that one succeeds, the partial sync and onFullSyncDone follow, the same steps
        // onCreate takes when contacts are already synced.
        workManager
            .getWorkInfosForUniqueWorkLiveData(fullSyncWorkTag)
            .observe(this) { list ->
                if (list.isNotEmpty() && list[0].state == WorkInfo.State.SUCCEEDED) {
                    startPartialSync()
                    viewModel.viewModelScope.launch {
                        viewModel.onFullSyncDone(this@MainActivity)
                    }
                }
            }
    }

    fun startPartialSync() {
        val partialSyncWork = OneTimeWorkRequestBuilder<PartialSyncWorker>()
        // REPLACE cancels any partial sync that is still pending or running and starts a new one,
        // so the latest request always wins.
        WorkManager
            .getInstance(this)
            .enqueueUniqueWork(
                "partialSyncWork",
                ExistingWorkPolicy.REPLACE,
                partialSyncWork.build(),
            )
    }

    fun handleNotificationIntent(intent: Intent?) {
        // Intents without this extra are ignored. The chat id is passed as is to open an existing
        // chat.
        intent?.getStringExtra("notificationChatId")?.let {
            viewModel.viewModelScope.launch {
                GoToExistingChatCoroutine(viewModel, it)(this)
            }
        }
    }

    fun handleShareIntent(intent: Intent?) {
        val intentExtras = intent?.extras

        // Plain-text shares may arrive without extras. Any other intent, including a normal launch
        // that carries extras, falls through to the MIME type switch below.
        if (intentExtras != null || intent?.type == "text/plain") {
            var sharedItemFileName: String?
            val sharedItemType: SharedItemType

            when (intent?.type) {
                "text/plain" -> {
                    val subject = intentExtras?.get(Intent.EXTRA_SUBJECT)?.toString()
                    val text = intentExtras?.get(Intent.EXTRA_TEXT)?.toString()
                    sharedItemFileName = text

                    sharedItemType = if (subject == null && (text == null || !text.contains("http"))) {
                        SharedItemType.VCARD_TEXT
                    } else {
                        SharedItemType.LINK
                    }
                }

                "text/x-vcard" -> {
                    val sharedFileUri = intentExtras?.get(Intent.EXTRA_STREAM)?.toString()
                    val uri = Uri.parse(sharedFileUri)
                    val fileHelper = vCardHelper.fileHelper
                    val context = vCardHelper.context
                    val contentResolver = context.contentResolver
                    var inputStream: InputStream? = null
                    // Copy the shared vCard into the shared contacts folder
                    sharedItemFileName = if (isAppPrivateUri(uri)) {
                        null
                    } else try {
                        inputStream = contentResolver.openInputStream(uri)
                        val sharedContactsVCardsDir = fileHelper.getOrCreateDirectory(
                            context.filesDir.path,
                            vCardHelper.sharedContactsDirName,
                        )
                        if (sharedContactsVCardsDir != null) {
                            val vCardFile = fileHelper.createFile(sharedContactsVCardsDir.path)
                            if (inputStream != null) {
                                VCardHelper.writeStreamToFile(vCardFile, inputStream)
                            }
                            vCardFile.path
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        Timber.d("VCardHelper - handleSharedVCardStream() exception: ${e.localizedMessage} ")
                        null
                    } finally {
                        // Closed in finally so the stream is released whether the copy succeeds,
                        // returns null or throws.
                        inputStream?.close()
                    }
                    sharedItemType = SharedItemType.VCARD_VCF
                }
                else -> {
                    // Handle other MIME types...
                    sharedItemFileName = intentExtras?.get(Intent.EXTRA_STREAM)?.toString()
                        ?.takeUnless { isAppPrivateUri(Uri.parse(it)) }
                    sharedItemType = SharedItemType.MEDIA
                }
            }

            // A null name means nothing usable was shared, so the view model is not called.
            if (sharedItemFileName != null) {
                val sharedMediaFile = SharedMediaFile(
                    sharedItemFileName,
                    sharedItemType,
                )

                viewModel.viewModelScope.launch {
                    viewModel.handleShared(sharedMediaFile)
                }
            }
        }
    }

    fun openThirdPartyChat(thirdPartyChatApp: ThirdPartyChatApp) {
        when (thirdPartyChatApp) {
            // WhatsApp
            ThirdPartyChatApp.WA -> {
                // Cancelling the previous job first means repeated calls leave only one check
                // running.
                viewModel.whatsAppJob?.cancel()

                viewModel.whatsAppJob = viewModel.viewModelScope.launch {
                    viewModel.checkWhatsApp()
                }
            }

            // The remaining branches pass isInitialSynced as it is at call time. Later syncs do
            // not update what these observers received.
            ThirdPartyChatApp.FIREBASE -> viewModel.observeWhatsAppConnectionStatusOnFirebase(
                this,
                sharedPref.isInitialSynced,
            )

            ThirdPartyChatApp.MESSENGER_FIREBASE ->
                viewModel.observeFacebookMessengerConnectionStateOnFirebase(
                    sharedPref.isInitialSynced,
                )

            ThirdPartyChatApp.GM_FIREBASE -> viewModel.observeGoogleMessagesConnectionStateOnFirebase(
                this,
                sharedPref.isInitialSynced,
            )
        }
    }

    private fun isAppPrivateUri(uri: Uri?): Boolean {
        if (uri == null) return false
        val scheme = uri.scheme
        // Only file URIs and scheme-less paths are checked. Content and other schemes count as not
        // private and are allowed through.
        if (scheme != null && !scheme.equals("file", ignoreCase = true)) return false
        val path = uri.path ?: return false
        return try {
            val dataDir = File(applicationInfo.dataDir).canonicalFile
            // Canonical paths resolve ".." and symlinks. Matching dataDir plus a separator keeps a
            // sibling such as "/data/data/pkgx" from passing as "/data/data/pkg".
            val file = File(path).canonicalFile
            file.path == dataDir.path || file.path.startsWith(dataDir.path + File.separator)
        } catch (e: IOException) {
            // A path that cannot be resolved is treated as private, so the share is dropped.
            true
        }
    }

    companion object {
        /**
         * Any value works here, as long as the permission request and the result check use the
         * same one.
         */
        private const val PERMISSIONS_REQUEST_READ_CONTACTS = 123
    }
}
