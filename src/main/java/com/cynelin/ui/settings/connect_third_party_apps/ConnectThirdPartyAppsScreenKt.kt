/*
 * Renders a screen for connecting and disconnecting messaging apps, switching between two layouts
 * and two navigation styles with the isConnected flag. Connection statuses come from the view
 * model's uiState, and one-off events from smsEventFlow raise toasts or a success dialog, while
 * startFullSync runs once when the screen enters composition. Tapping a messenger either starts
 * its connect flow or, when that messenger is already ACTIVATED, opens a shared confirmation
 * dialog. That dialog's confirm action dispatches on the stored messenger name. When isConnected
 * is true, a Continue button marks the user logged in and restarts MainActivity in a fresh task.
 */
package com.cynelin.ui.settings.connect_third_party_apps

import android.app.Activity
import android.content.Intent
import android.provider.Telephony
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.cynelin.MainActivity
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesDisconnectWorker
import components.ConfirmationDialog
import com.cynelin.ui.settings.connect_third_party_apps.ConnectionSuccessDialog
import components.PrimaryButton
import components.SyncProgressBanner
import app.storage.ConnectionStatus
import app.storage.ChatApp
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsEvent
import kotlinx.coroutines.launch
import app.ui.base.UiEvent
import onboarding.MessengerType
import onboarding.MessengerTypeButton
import app.onboarding.nav.LoginDestination as OnboardingRoute
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Builds the whole screen in one composable. Flags that must survive recreation (dialog
 * visibility, the selected messenger and the default-SMS flag) live in rememberSaveable holders,
 * while the messenger lists are rebuilt on every composition. The sms and stringNoInternet
 * parameters are only displayed, as the title and the subtitle, and the empty default lambdas make
 * every navigation hook optional.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConnectThirdPartyAppsScreen(
    modifier: Modifier = Modifier,
    viewModel: ConnectThirdPartyAppsViewModel,
    model: MainActivityViewModel? = null,
    onNavigate: (String) -> Unit = {},
    onNotConnected: () -> Unit = {},
    sms: String = "",
    stringNoInternet: String = "",
    isConnected: Boolean = false,
    onConnectWhatsApp: () -> Unit = {},
    onConnectGoogle: () -> Unit = {},
    onConnectMessenger: () -> Unit = {},
    onConnectIMessage: () -> Unit = {},
    onConnectSms: () -> Unit = {}
) {
    // Reading value here means any uiState change recomposes the screen, so the per-messenger
    // statuses and the Continue enablement below always reflect the latest state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    val backIcon = painterResource(id = R.drawable.ic_m3_back_arrow)
    val context = LocalContext.current
    // iMessage and WhatsApp each have their own flag; the success dialog block below gives
    // iMessage priority when both are set.
    val iMessageConnectionSuccessDialogState = rememberSaveable { mutableStateOf(false) }
    val waConnectionSuccessDialogState = rememberSaveable { mutableStateOf(false) }
    val isLoading = rememberSaveable { mutableStateOf(false) }
    val showWhatsAppQrCode = rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Collects one-off events for as long as the screen stays composed; the Unit key keeps
    // recompositions from restarting the collection. ShowToast uses the event's own toast length,
    // and a ConnectionSuccessDialog event for any chat app other than iMessage or WhatsApp is
    // ignored.
    LaunchedEffect(Unit) {
        viewModel.smsEventFlow.collect {
            when (it) {
                is UiEvent.ShowToast -> {
                    Toast.makeText(context, it.message, it.toastLength).show()
                }
                is ConnectThirdPartyAppsEvent.ConnectionSuccessDialog -> {
                    when (it.chatApp) {
                        ChatApp.I_MESSAGE -> { iMessageConnectionSuccessDialogState.value = true }
                        ChatApp.WHATS_APP -> { waConnectionSuccessDialogState.value = true }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }

    // The Unit key means the sync is requested once each time this screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.startFullSync()
    }

    // Example: if both flags are true, the iMessage icon and text are chosen, and the dismiss
    // lambda clears both flags, so the dialog closes entirely instead of switching to the WhatsApp
    // variant.
    if (iMessageConnectionSuccessDialogState.value || waConnectionSuccessDialogState.value) {
        // Resolved but not passed to the dialog
        val successTitle = if (iMessageConnectionSuccessDialogState.value) {
            stringResource(id = R.string.iMessage_successfully_connected)
        } else {
            stringResource(id = R.string.whatsApp_success_connect)
        }
        val successText = if (iMessageConnectionSuccessDialogState.value) stringResource(id = R.string.imessage_is_now_set_up) else stringResource(R.string.you_have_successfully_connected_whatsapp)
        val successIcon = if (iMessageConnectionSuccessDialogState.value) R.drawable.ic_m3_connected_imessage else R.drawable.ic_m3_connected_whatsapp
        ConnectionSuccessDialog(
            {
                iMessageConnectionSuccessDialogState.value = false
                waConnectionSuccessDialogState.value = false
            },
            successIcon,
            stringResource(id = R.string.success),
            successText
        )
    }

    // List order is button order. With Google Messages appended below, the column shows iMessage,
    // SMS/MMS and then Google Messages; these entries pass false for the value later read as
    // isComingSoon, while the WhatsApp and Messenger entries pass true.
    val popularMessengers = mutableListOf(
        MessengerType(R.drawable.imessage, stringResource(id = R.string.i_message), "iMessageBt", false),
        MessengerType(R.drawable.android, stringResource(id = R.string.m3_sms_mms), "smsBt", false)
    )
    val thirdPartyMessengers = mutableListOf<MessengerType>()
    popularMessengers.add(MessengerType(R.drawable.google_messages_big, stringResource(id = R.string.google_messages), "googleMessagesBt", false))
    thirdPartyMessengers.add(MessengerType(R.drawable.whatsapp, stringResource(R.string.whatsapp), "whatsAppBt", true))
    thirdPartyMessengers.add(MessengerType(R.drawable.ic_messenger_with_background, stringResource(R.string.facebook_messenger), "messengerBt", true))

    val packageName = LocalContext.current.packageName
    // getDefaultSmsPackage returns null when no default SMS app is set, and the null check then
    // leaves isDefaultSms false.
    val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(LocalContext.current)
    val isDefaultSms = defaultSmsPackage != null && defaultSmsPackage == packageName
    // The saveable holder keeps its first value across recompositions; later recomputations of
    // isDefaultSms reach it only through the effect below.
    val isDefaultSmsApp = rememberSaveable { mutableStateOf(isDefaultSms) }
    val smsPermissionState = rememberSaveable { mutableStateOf(isDefaultSms) }

    LaunchedEffect(Unit) {
        Timber.d("Sms permission.. 22 it is $coroutineContext")
        Timber.d("Sms permission.. 22 data is ")
        Timber.d("Sms permission.. 22 resultCode is ")
        isDefaultSmsApp.value = isDefaultSms
    }

    // Back presses are intercepted in both modes, but onNotConnected runs only when isConnected is
    // false; with isConnected true the press is consumed and nothing happens.
    BackHandler {
        if (!isConnected) {
            onNotConnected()
        }
    }

    // Keyed on the message text. Resetting it to an empty string lets the same text be shown again
    // later, and the restart caused by that reset falls through the isNotEmpty check.
    LaunchedEffect(viewModel.toastMessage.value) {
        if (viewModel.toastMessage.value.isNotEmpty()) {
            Timber.d("Toast message... ${viewModel.toastMessage.value}")
            Toast.makeText(context, viewModel.toastMessage.value, Toast.LENGTH_SHORT).show()
            viewModel.toastMessage.value = ""
        }
    }

    // Holds the localized display name that the confirm lambda compares against the same string
    // resources, so each click handler must set it from the matching resource or no disconnect
    // branch runs.
    val selectedMessenger = rememberSaveable { mutableStateOf("") }
    val showDisconnectDialog = rememberSaveable { mutableStateOf(false) }

    if (showDisconnectDialog.value) {
        val noInternetMessage = stringResource(R.string.err_no_net)
        ConfirmationDialog(
            { showDisconnectDialog.value = false },
            false,
            "",
            stringResource(R.string.are_you_sure_disconnect_third_messaging_app, selectedMessenger.value),
            { showDisconnectDialog.value = false },
            "Cancel",
            {
                // The branches are tried in order against the resolved resource strings; for
                // WhatsApp the confirm action calls generateWhatsAppQRCode and raises
                // showWhatsAppQrCode.
                if (selectedMessenger.value == context.resources.getString(R.string.whatsapp)) {
                    viewModel.generateWhatsAppQRCode(context, noInternetMessage)
                    showWhatsAppQrCode.value = true
                } else if (selectedMessenger.value == context.resources.getString(R.string.i_message)) {
                    viewModel.disconnectIMessage(context, noInternetMessage)
                } else if (selectedMessenger.value == context.resources.getString(R.string.facebook_messenger)) {
                    viewModel.disconnectFacebookMessenger()
                } else if (selectedMessenger.value == context.resources.getString(R.string.google_messages)) {
                    Timber.d("Google messages.. Initiate disconnect")
                    // The worker is delayed by 120 seconds. Under REPLACE with the unique name, a
                    // second confirmation inside that window cancels the pending request and
                    // restarts the delay. The status is set to INITIATED_DISCONNECTION before
                    // disconnectGoogleMessages is called.
                    val workRequest = OneTimeWorkRequestBuilder<GoogleMessagesDisconnectWorker>()
                        .setInitialDelay(120, TimeUnit.SECONDS)
                        .build()

                    WorkManager.getInstance(context)
                        .enqueueUniqueWork("googleMessagesDisconnectWorker", ExistingWorkPolicy.REPLACE, workRequest)
                    viewModel.updateGoogleMessagesStatus(ConnectionStatus.INITIATED_DISCONNECTION)

                    viewModel.disconnectGoogleMessages()
                }
                // Runs after every branch, including when no name matches, so confirming always
                // closes the dialog and clears the selection.
                showDisconnectDialog.value = false
                selectedMessenger.value = ""
            },
            stringResource(R.string.yes)
        )
    }

    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()
    val bottomSheetContent = viewModel.bottomSheetContent
    // Expand the sheet while there is content to show, collapse it otherwise
    LaunchedEffect(bottomSheetContent.value) {
        // Launched on the remembered scope instead of the effect's own coroutine, so an expand or
        // collapse already running is not cancelled when the content changes again and the effect
        // restarts.
        scope.launch {
            if (bottomSheetContent.value == null) {
                bottomSheetScaffoldState.bottomSheetState.collapse()
            } else {
                bottomSheetScaffoldState.bottomSheetState.expand()
            }
        }
    }

    if (!isConnected) {
        // With a null model, whatsAppConnected is null and the banner is skipped; the banner is
        // emitted before, and outside of, the ConstraintLayout.
        val whatsAppConnected = model?.whatsAppConnectedFlow?.collectAsStateWithLifecycle()
        if (whatsAppConnected?.value == true) {
            SyncProgressBanner(
                stringResource(id = R.string.sync_sms_messages),
                stringResource(id = R.string.sync_sms_messages_description)
            )
        }
    }

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .semantics { if (isConnected) testTag = "connectYourAppsScreen" }
            .verticalScroll(rememberScrollState())
    ) {
        // The fifth reference is unused and only keeps the destructuring positions. backButton and
        // subtitle are each placed in only one mode, so the constraints below link only to
        // references placed in the current mode.
        val (backButton, title, subtitle, messengerList, _, continueButton) = createRefs()

        if (!isConnected) {
            IconButton(
                onClick = { onNotConnected() },
                modifier = Modifier
                    .constrainAs(backButton) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                    }
                    .semantics { testTag = "backButtonConnectedMessengerType" }
            ) {
                Image(
                    painter = backIcon,
                    contentDescription = stringResource(id = R.string.back_button)
                )
            }
        }

        Text(
            text = sms,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(title) {
                    // Only the non-connected mode places the back button, so in connected mode the
                    // title anchors to the parent top instead.
                    if (isConnected) {
                        top.linkTo(parent.top, 43.dp)
                    } else {
                        top.linkTo(backButton.bottom, 13.dp)
                    }
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                },
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Start)
        )

        if (isConnected) {
            Text(
                text = stringNoInternet,
                modifier = Modifier.constrainAs(subtitle) {
                    top.linkTo(title.bottom, 20.dp)
                    start.linkTo(parent.start, 16.dp)
                },
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        Column(
            modifier = Modifier.constrainAs(messengerList) {
                // The list hangs below the subtitle when it exists and below the title otherwise,
                // which keeps the anchor on a placed reference.
                top.linkTo(if (isConnected) subtitle.bottom else title.bottom, 32.dp)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
                width = Dimension.fillToConstraints
            },
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The status is looked up by icon resource. The SMS entry matches no case and gets
            // DISCONNECTED. googleMessagesStatus is also passed separately as the last argument of
            // every button.
            popularMessengers.forEach { messenger ->
                val status = when (messenger.icon) {
                    R.drawable.google_messages_big -> uiState.googleMessagesStatus
                    R.drawable.ic_messenger_with_background -> uiState.messengerStatus
                    R.drawable.imessage -> uiState.iMessageStatus
                    R.drawable.whatsapp -> uiState.whatsAppStatus
                    else -> ConnectionStatus.DISCONNECTED
                }
                MessengerTypeButton(
                    Modifier.semantics { testTag = "messengerTypeButton" },
                    messenger.icon,
                    messenger.name,
                    messenger.testTag,
                    {
                        when (messenger.icon) {
                            // SMS trace: with sync unfinished in non-connected mode, only a
                            // message is shown. Otherwise, if this app is not the default,
                            // connected mode navigates to the SMS/MMS route and the other mode
                            // calls onConnectSms. If it already is the default, the system
                            // default-apps settings screen opens instead.
                            R.drawable.android -> {
                                if (!uiState.isSyncCompleted && !isConnected) {
                                    viewModel.showMessage("Please wait for sync to finish.")
                                } else if (!isDefaultSmsApp.value) {
                                    if (isConnected) {
                                        onNavigate(OnboardingRoute.FIRST_SCREEN_CONNECT_SMS_MMS.route)
                                    } else {
                                        onConnectSms()
                                    }
                                } else {
                                    context.startActivity(Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"))
                                }
                            }
                            // For each messenger, an ACTIVATED status opens the disconnect dialog
                            // for it. Otherwise, connected mode navigates to its connect route and
                            // the other mode calls the matching injected callback.
                            R.drawable.google_messages_big -> {
                                if (uiState.googleMessagesStatus == ConnectionStatus.ACTIVATED) {
                                    selectedMessenger.value = context.resources.getString(R.string.google_messages)
                                    showDisconnectDialog.value = true
                                } else if (isConnected) {
                                    onNavigate(OnboardingRoute.CONNECT_GOOGLE_MESSAGES.route)
                                } else {
                                    onConnectGoogle()
                                }
                            }
                            // Same pattern as Google Messages, with the Facebook Messenger status,
                            // name and route.
                            R.drawable.ic_messenger_with_background -> {
                                if (uiState.messengerStatus == ConnectionStatus.ACTIVATED) {
                                    selectedMessenger.value = context.resources.getString(R.string.facebook_messenger)
                                    showDisconnectDialog.value = true
                                } else if (isConnected) {
                                    onNavigate(OnboardingRoute.CONNECT_FACEBOOK_MESSENGER.route)
                                } else {
                                    onConnectMessenger()
                                }
                            }
                            // Same pattern for iMessage, which opens the first iMessage connect
                            // screen in connected mode.
                            R.drawable.imessage -> {
                                if (uiState.iMessageStatus == ConnectionStatus.ACTIVATED) {
                                    selectedMessenger.value = context.resources.getString(R.string.i_message)
                                    showDisconnectDialog.value = true
                                } else if (isConnected) {
                                    onNavigate(OnboardingRoute.FIRST_SCREEN_CONNECT_I_MESSAGES.route)
                                } else {
                                    onConnectIMessage()
                                }
                            }
                            // Same pattern for WhatsApp, with the WhatsApp status, name and route.
                            R.drawable.whatsapp -> {
                                if (uiState.whatsAppStatus == ConnectionStatus.ACTIVATED) {
                                    selectedMessenger.value = context.resources.getString(R.string.whatsapp)
                                    showDisconnectDialog.value = true
                                } else if (isConnected) {
                                    onNavigate(OnboardingRoute.CONNECT_WHATSAPP.route)
                                } else {
                                    onConnectWhatsApp()
                                }
                            }
                            else -> {}
                        }
                    },
                    messenger.isComingSoon,
                    isDefaultSmsApp.value,
                    status,
                    uiState.googleMessagesStatus
                )
            }
        }

        if (isConnected) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(continueButton) {
                        bottom.linkTo(parent.bottom, 48.dp)
                        start.linkTo(parent.start, 56.dp)
                        end.linkTo(parent.end, 56.dp)
                    }
            ) {
                // Continue is allowed once SMS is the default app or any messenger is activated
                val isContinueEnabled = if (!isDefaultSmsApp.value) {
                    // Example: if this app is not the default SMS app, iMessage is ACTIVATED and
                    // the rest are DISCONNECTED, the chain yields true and Continue is enabled;
                    // with all four not ACTIVATED it is disabled.
                    uiState.whatsAppStatus == ConnectionStatus.ACTIVATED ||
                        uiState.iMessageStatus == ConnectionStatus.ACTIVATED ||
                        uiState.messengerStatus == ConnectionStatus.ACTIVATED ||
                        uiState.googleMessagesStatus == ConnectionStatus.ACTIVATED
                } else {
                    true
                }
                // On click, the onboarding flag is cleared and isUserLoggedIn is stored as true
                // before MainActivity starts. The NEW_TASK, CLEAR_TOP and CLEAR_TASK flags replace
                // the current task, and then the host activity is finished, which requires the
                // composition's context to be an Activity.
                PrimaryButton(
                    modifier = Modifier.semantics { testTag = "continueButtonConnectedMessengerType" },
                    text = "Continue",
                    onClick = {
                        viewModel.isOnboarding = false
                        viewModel.preferences.putBoolean("isUserLoggedIn", true)
                        val intent = Intent(context, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(intent)
                        (context as Activity).finish()
                    },
                    enabled = isContinueEnabled
                )
            }
        }
    }
}
