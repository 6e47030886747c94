/*
 * Renders the WhatsApp connection screen: a back bar, an illustration, three numbered instructions
 * and a button that starts QR-code pairing. Each recomposition reads connectionState and
 * phoneNumber from WhatsAppViewModel. The connection state decides whether the button is enabled,
 * whether back asks for confirmation, and when onConnected fires. A click checks the network, goes
 * through either the onboarding view model or MainActivity, and then, only while DISCONNECTED,
 * enqueues a unique QR expiration job and calls startFullSync. phoneNumber also serves as a
 * one-shot message slot: text written into it is shown as a toast and then cleared.
 */
package app.whatsapp.connect

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.cynelin.MainActivity
import com.cynelin.R
import com.cynelin.SignUpOnboardingActivity
import com.cynelin.SignUpOnboardingViewModel
import com.cynelin.i_messaging.QrCodeExpirationWorker
import com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel
import components.PrimaryButton
import components.showDeleteConfirmation
import util.isNetworkAvailable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.storage.ConnectionStatus
import timber.log.Timber
import app.imagecrop.findActivity

/**
 * onConnected is called when the state reaches ACTIVATED, and it is also the exit action for back,
 * the top arrow and the confirmation dialog. isOnboarding picks which host activity and view model
 * the button click works with.
 */
@Composable
fun ConnectWhatsAppScreenNewDesign(
    modifier: Modifier = Modifier,
    viewModel: WhatsAppViewModel,
    signUpOnboardingViewModel: SignUpOnboardingViewModel,
    isOnboarding: Boolean = false,
    onConnected: () -> Unit = {}
) {
    val backArrow = painterResource(R.drawable.ic_m3_back_arrow)
    val connectWhatsApp = painterResource(R.drawable.ic_m3_connect_whatsapp)
    val finger = painterResource(R.drawable.ic_m3_whatsapp_finger)
    val mail = painterResource(R.drawable.ic_m3_whatsapp_mail)
    val qr = painterResource(R.drawable.ic_m3_whatsapp_qr)
    val lock = painterResource(R.drawable.ic_m3_lock_fill)
    val context = LocalContext.current
    // The click and back lambdas capture this value, so they compare against the status from the
    // latest recomposition, not a fresh read.
    val connectionStatus = viewModel.connectionState.value
    // This is resolved here because stringResource is composable and cannot be called inside the
    // click lambdas that pass this text on.
    val noInternetConnection = stringResource(R.string.err_no_net)
    // rememberSaveable keeps the confirmation dialog open across configuration changes such as
    // rotation.
    var showConfirm by rememberSaveable { mutableStateOf(false) }

    // Keyed on the status, this runs once each time the status changes, so onConnected fires once
    // per entry into ACTIVATED and not on every recomposition.
    LaunchedEffect(connectionStatus) {
        if (connectionStatus == ConnectionStatus.ACTIVATED) {
            onConnected()
        }
    }

    // Writing a non-empty string shows it as a toast. Resetting to "" restarts the effect, but the
    // isNotEmpty check stops that run. Because the slot is cleared, writing the same message again
    // still counts as a change and shows a new toast.
    LaunchedEffect(viewModel.phoneNumber.value) {
        if (viewModel.phoneNumber.value.isNotEmpty()) {
            Toast.makeText(context, viewModel.phoneNumber.value, Toast.LENGTH_SHORT).show()
            viewModel.phoneNumber.value = ""
        }
    }

    // Confirming calls generateWhatsAppQRCode and then leaves through onConnected, launched on a
    // new main-thread scope so it runs after the click callback returns. Dismissing only hides the
    // dialog.
    if (showConfirm) {
        showDeleteConfirmation(
            message = stringResource(R.string.are_you_sure_cancel_third_messaging_app, stringResource(R.string.whatsapp)),
            positiveButtonText = stringResource(R.string.yes),
            onDismissRequest = { showConfirm = false },
            onPositiveButtonClick = {
                viewModel.generateWhatsAppQRCode(context, noInternetConnection)
                CoroutineScope(Dispatchers.Main).launch {
                    onConnected()
                }
            }
        )
    }

    // While activation is in progress, going back asks for confirmation first.
    BackHandler {
        // Any status other than INITIATED_ACTIVATION exits straight away.
        if (connectionStatus == ConnectionStatus.INITIATED_ACTIVATION) {
            showConfirm = true
        } else {
            onConnected()
        }
    }

    // A fixed top row holds the back arrow, and a scrolling column below it holds the rest of the
    // screen.
    Column(modifier = Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The arrow calls onConnected directly, so it bypasses the confirmation that
            // BackHandler asks for during activation.
            IconButton(onClick = onConnected) {
                Icon(
                    painter = backArrow,
                    contentDescription = null,
                    modifier = Modifier.padding(top = 10.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
        }

        // Padding is applied before verticalScroll, so the 24dp side margins sit outside the
        // scrolling area.
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = connectWhatsApp, contentDescription = null)
            Text(
                text = stringResource(R.string.m3_connect_whatsapp_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center)
            )
            Text(
                text = stringResource(id = R.string.m3_connect_whatsapp_description),
                modifier = Modifier.padding(top = 24.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )

            Column(modifier = Modifier.padding(top = 40.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(painter = finger, contentDescription = null, modifier = Modifier.size(30.dp))
                    // Padding on a zero-size Spacer adds the value on both sides. For example,
                    // 6.dp gives a 12dp gap between the icon and the text.
                    Spacer(modifier = Modifier.padding(6.dp))
                    Text(
                        text = buildAnnotatedString {
                            // The first step is built inline so the button name can be italicised
                            // with a span. Steps 2 and 3 come from string resources.
                            append("1. Tap ")
                            pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                            append("Generate QR Code button")
                            pop()
                        },
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
                // By the same padding rule, 12.dp here gives a 24dp vertical gap between the
                // steps.
                Spacer(modifier = Modifier.padding(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(painter = mail, contentDescription = null, modifier = Modifier.size(30.dp))
                    Spacer(modifier = Modifier.padding(6.dp))
                    Text(
                        text = stringResource(R.string.m3_connect_whatsapp_how_to_2),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
                Spacer(modifier = Modifier.padding(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(painter = qr, contentDescription = null, modifier = Modifier.size(30.dp))
                    Spacer(modifier = Modifier.padding(6.dp))
                    Text(
                        text = stringResource(R.string.m3_connect_whatsapp_how_to_3),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }

            Column {
                Row(
                    modifier = Modifier
                        .padding(vertical = 40.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = lock,
                        contentDescription = stringResource(R.string.approved_unlock),
                        modifier = Modifier.padding(end = 8.dp)
                    )
                    Text(
                        text = stringResource(R.string.m3_connect_whatsapp_cynelin_secure_messaging),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // The test tag lets UI tests find this button, and mergeDescendants = false keeps
                // the node's own semantics separate.
                PrimaryButton(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            testTag = "generateQRButtonConnectWhatsapp"
                        }
                        .padding(bottom = 48.dp),
                    text = stringResource(R.string.m3_connect_whatsapp_generate_qr_code_button),
                    onClick = {
                        if (isNetworkAvailable(context)) {
                            // findActivity walks the Context to reach the hosting activity.
                            val activity = context.findActivity()
                            // In onboarding, the click starts sending data through
                            // SignUpOnboardingViewModel. Otherwise the host must be MainActivity,
                            // or the cast throws ClassCastException; it then opens the FIREBASE
                            // third-party chat.
                            if (isOnboarding) {
                                signUpOnboardingViewModel.startSendingData()
                                activity as SignUpOnboardingActivity
                            } else {
                                (activity as MainActivity).openThirdPartyChat(com.cynelin.ThirdPartyChatApp.FIREBASE)
                            }

                            // Pairing starts only from DISCONNECTED, which is the same condition
                            // that controls the button's enabled flag.
                            if (connectionStatus == ConnectionStatus.DISCONNECTED) {
                                Timber.d("WhatsAppViewModel: generateWhatsAppQRCode")
                                // Schedule the worker that expires the QR code after 65 seconds.
                                val requestWorker = OneTimeWorkRequestBuilder<QrCodeExpirationWorker>()
                                    .setInitialDelay(65, TimeUnit.SECONDS)
                                    .build()
                                // REPLACE under a fixed unique name cancels any pending expiration
                                // job and restarts the delay, so at most one such job is queued.
                                WorkManager.getInstance(context).enqueueUniqueWork(
                                    "qrCodeExpirationWork",
                                    ExistingWorkPolicy.REPLACE,
                                    requestWorker
                                )

                                // The sync starts only after the expiration job is enqueued, so
                                // each pairing attempt has a timeout scheduled.
                                viewModel.startFullSync()
                            }
                        } else {
                            // When offline, the error text goes into phoneNumber, where the effect
                            // keyed on it shows a toast and clears it.
                            viewModel.phoneNumber.value = noInternetConnection
                        }
                    },
                    enabled = connectionStatus == ConnectionStatus.DISCONNECTED
                )
            }
        }
    }
}
