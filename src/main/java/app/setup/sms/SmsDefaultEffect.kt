/*
 * Suspending step, run from the setup screen's LaunchedEffect, that logs its coroutine context and
 * overwrites the shared default-SMS flag.
 */
package app.setup.sms

import androidx.compose.runtime.MutableState
import app.storage.ChatApp
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import kotlinx.coroutines.currentCoroutineContext
import timber.log.Timber

internal suspend fun SmsDefaultEffect(
	isCynelinDefaultSmsApp: MutableState<Boolean>,
	isPreview: Boolean,
	viewModel: ConnectThirdPartyAppsViewModel,
) {
	Timber.d("Sms permission.. 22 it is ${currentCoroutineContext()}")
	Timber.d("Sms permission.. 22 data is ")
	Timber.d("Sms permission.. 22 resultCode is ")
	
	// Outside preview this writes false; in preview it writes true and records notification status
	// 1 for ChatApp.SMS_MMS.
	isCynelinDefaultSmsApp.value = isPreview
	if (isPreview)
		viewModel.sharedPrefs.setNotificationStatus(ChatApp.SMS_MMS, 1)
}
