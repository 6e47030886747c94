/*
 * Shows the setup screen that asks the user to make this app the default SMS/MMS handler, and runs
 * the system flows that grant that role. A saveable isDefault flag starts from comparing the
 * system's default SMS package with the app's own package, and each result callback recomputes it
 * the same way. The continue button picks a path from that flag and the API level. On Q and above
 * a role request is followed by the ACTION_CHANGE_DEFAULT prompt, and below Q a legacy contract
 * returns a Boolean. When the app is already default, the button opens the default-apps settings
 * screen. Successful grants store a preference flag and, outside preview, start the activity view
 * model's Firebase observation.
 */
package app.setup.sms

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.provider.Telephony
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import app.contracts.LegacySmsDefaultContract
import app.chatlist.SmsRoleRequestContract
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import timber.log.Timber

@Composable
fun FirstConnectSmsMmsNewDesign(
	modifier: Modifier = Modifier,
	isPreview: Boolean = false,
	viewModel: ConnectThirdPartyAppsViewModel,
	model: MainActivityViewModel? = null,
	onContinue: () -> Unit = EmptyAction,
	onError: (String) -> Unit = EmptyStringAction,
) {
	val painter1 = painterResource(R.drawable.ic_m3_back_arrow)
	val painter2 = painterResource(R.drawable.ic_m3_connect_sms_mms)
	val context = LocalContext.current
	rememberScrollState()
	
	val packageName = context.packageName
	// getDefaultSmsPackage can return null when no default is set, so the comparison treats null
	// as not default.
	val defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context)
	val isMySmsApp = defaultSmsPackageName != null && defaultSmsPackageName == packageName
	// rememberSaveable keeps the flag across recomposition and configuration changes, and its
	// initial value is computed only when nothing was saved.
	val isCynelinDefaultSmsApp = rememberSaveable { mutableStateOf(isMySmsApp) }
	var isDefault by isCynelinDefaultSmsApp
	
	// Runs on first composition and again each time isDefault changes value.
	LaunchedEffect(isDefault) {
		SmsDefaultEffect(isCynelinDefaultSmsApp, isPreview, viewModel)
	}
	
	// The settings screen returns no usable data, so the default package is queried again and
	// copied into isDefault; a success also starts Firebase observation outside preview.
	val defaultSmsLauncher =
		rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
			val newDefaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context)
			val isNowDefaultSmsApp =
				newDefaultSmsPackageName != null && newDefaultSmsPackageName == packageName
			isDefault = isNowDefaultSmsApp
			if (isNowDefaultSmsApp) {
				if (!isPreview)
					model?.observeFirebaseState()
			}
		}
	
	// Receives the outcome of the ACTION_CHANGE_DEFAULT prompt launched by changeDefault. A
	// success marks the app default, stores isCynelinDefaultSmsApplication and calls onContinue.
	// On the first refusal only ShowIntentForSelectingDefaultSmsApp is set, and each later refusal
	// sends the user to the default-apps settings screen through defaultSmsLauncher.
	val launcher =
		rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
			Timber.d("SMS DEFAULT.. 11 Will it enter here")
			
			val newDefaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context)
			val isNowDefaultSmsApp =
				newDefaultSmsPackageName != null && newDefaultSmsPackageName == packageName
			
			if (isNowDefaultSmsApp) {
				Timber.d("SMS DEFAULT.. 22 Will it enter here")
				isDefault = true
				if (!isPreview)
					model?.observeFirebaseState()
				viewModel.sharedPrefs.setBooleanPref("isCynelinDefaultSmsApplication", true)
				onContinue()
			} else {
				// The settings screen is only offered after the first refusal
				val showIntent =
					viewModel.sharedPrefs.sharedPreferences.getBoolean("ShowIntentForSelectingDefaultSmsApp", false)
				
				if (showIntent) {
					isDefault = isNowDefaultSmsApp
					if (!isDefault) {
						val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
						defaultSmsLauncher.launch(intent)
					}
				} else {
					viewModel.sharedPrefs.setBooleanPref("ShowIntentForSelectingDefaultSmsApp", true)
				}
			}
		}
	
	
	// Used on Q and above. Whatever the role request returns, its callback follows up with the
	// ACTION_CHANGE_DEFAULT prompt naming this package, and that prompt's outcome arrives in
	// launcher.
	val changeDefault = rememberLauncherForActivityResult(contract = SmsRoleRequestContract()) {
		val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT).apply {
			putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
		}
		launcher.launch(intent)
	}
	
	
	// Used below Q. Only a granted result changes state; unlike launcher it does not call
	// onContinue, and a refusal changes nothing.
	val requestRoleLauncher =
		rememberLauncherForActivityResult(contract = LegacySmsDefaultContract()) { isGranted ->
			if (isGranted) {
				isDefault = true
				if (!isPreview)
					model?.observeFirebaseState()
				viewModel.sharedPrefs.setBooleanPref("isCynelinDefaultSmsApplication", true)
			}
		}
	
	Column(
		modifier = Modifier.fillMaxSize(),
	) {
		
		Row(verticalAlignment = Alignment.CenterVertically) {
			// The back arrow calls onContinue, the same callback the successful grant path in
			// launcher uses.
			IconButton(onClick = { onContinue() }) {
				Image(
					painter = painter1,
					contentDescription = null,
					modifier = Modifier.padding(horizontal = 16.dp),
				)
			}
		}
		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(horizontal = 16.dp)
				.padding(top = 34.dp)
				.verticalScroll(rememberScrollState()),
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Image(painter = painter2, contentDescription = null, modifier = Modifier)
			Text(
				stringResource(id = R.string.m3_connect_sms_mms_title),
				modifier = Modifier.padding(top = 40.dp),
				color = MaterialTheme.colorScheme.onSurface,
				style = MaterialTheme.typography.titleLarge,
			)
			Column(modifier = Modifier.padding(top = 24.dp)) {
				Text(
					stringResource(id = R.string.m3_connect_sms_mms_description),
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					style = MaterialTheme.typography.bodyMedium,
				)
				Spacer(Modifier.padding(vertical = 10.dp))
				Text(
					stringResource(id = R.string.m3_connect_sms_mms_description2),
					color = MaterialTheme.colorScheme.onSurfaceVariant,
					style = MaterialTheme.typography.bodyMedium,
				)
			}
			Spacer(Modifier.weight(1f))
			
			showTitledButton(
				buttonTextId = stringResource(id = R.string.m3_connect_sms_mms_continue_button),
				modifier = Modifier.padding(bottom = 48.dp),
			) {
				if (!isDefault) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						changeDefault.launch(ActivityOptionsCompat.makeBasic())
					} else {
						requestRoleLauncher.launch(ActivityOptionsCompat.makeBasic())
					}
				} else {
					val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
					// startActivity is used rather than a launcher, so coming back from settings
					// does not refresh isDefault.
					context.startActivity(intent)
				}
			}
		}
	}
}
