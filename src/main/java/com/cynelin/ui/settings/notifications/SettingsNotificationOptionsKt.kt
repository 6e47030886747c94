/*
 * Renders the notification settings screen: a back button, an "all messages" switch, and one
 * switch per messaging app, each optionally followed by a row naming its notification tone. On
 * first composition a LaunchedEffect reads connection and notification status from the view
 * model's preferences and resolves tone names. It then writes the row list and the all-messages
 * flag into mutableUiState, while rendering reads uiState. Toggling a switch saves the new status
 * (1 on, 2 off), creates or deletes the app's notification channel, and assigns a rewritten row
 * list. A lifecycle observer stays registered while the composable is in composition, and
 * LifecycleObserverHandle removes it on dispose.
 */
package com.cynelin.ui.settings.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cynelin.R
import components.SettingsSwitch
import app.onboarding.nav.AvailableMessengerNotificationTypes as NotificationTypeUi
import app.storage.ConnectionStatus
import app.storage.ChatApp
import theme.AppTypography
import timber.log.Timber

/**
 * Draws the screen for the given view model, and goBack is called only from the back button. The
 * caller's modifier is applied to the back button and the heading text. The outer column always
 * uses its own fillMaxSize modifier, so sizing passed by the caller does not reach it.
 */
@Composable
fun SettingsNotificationOptions(
    viewModel: SettingsNotificationsModel,
    goBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Collected with collectAsStateWithLifecycle, so updates are taken only while the lifecycle is
    // at least STARTED. Reads below go through uiState, while every write goes through
    // viewModel.mutableUiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Builds the message type list and the "all messages" switch state from the saved preferences
    LaunchedEffect(Unit) {
        // Fetched once here and passed to every notificationToneName call in this effect.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val preferences = viewModel.preferences
        // Connection status is looked up by number, paired as 1 with iMessage, 2 with WhatsApp, 3
        // with Messenger and 4 with Google Messages. The same pairing is repeated in both switch
        // handlers and in isAppActivated, so all of these places must change together.
        val iMessageStatus = preferences.getConnectionStatus(1)
        val iMessageState = preferences.getNotificationStatus(ChatApp.I_MESSAGE)
        val whatsAppStatus = preferences.getConnectionStatus(2)
        val whatsAppState = preferences.getNotificationStatus(ChatApp.WHATS_APP)
        val messengerStatus = preferences.getConnectionStatus(3)
        val messengerState = preferences.getNotificationStatus(ChatApp.FACEBOOK_MESSENGER)
        val googleMessagesStatus = preferences.getConnectionStatus(4)
        val googleMessagesState = preferences.getNotificationStatus(ChatApp.GOOGLE_MESSAGES)
        // SMS has no numbered connection status. It counts as ACTIVATED only when the stored flag
        // isCynelinDefaultSmsApplication is true, and a missing flag reads as false, which gives
        // DISCONNECTED.
        val smsStatus = if (preferences.sharedPreferences.getBoolean("isCynelinDefaultSmsApplication", false)) {
            ConnectionStatus.ACTIVATED
        } else {
            ConnectionStatus.DISCONNECTED
        }
        val smsState = preferences.getNotificationStatus(ChatApp.SMS_MMS)
        // Each row state combines connection and notification status through resolveItemState. The
        // render loop later treats 1 as checked, 3 as a disabled switch, and any other value as
        // unchecked but enabled.
        val iMessageItemState = SettingsNotificationsModel.resolveItemState(iMessageStatus, iMessageState)
        val googleMessagesItemState =
            SettingsNotificationsModel.resolveItemState(googleMessagesStatus, googleMessagesState)
        val smsItemState = SettingsNotificationsModel.resolveItemState(smsStatus, smsState)
        // Tone names come from notificationToneName, given the connection status, the stored
        // notification status and the app's channel id. The resolved name becomes the row's
        // nameOfSound, and a non-empty value is what makes the tone row appear.
        val iMessageTone = viewModel.notificationToneName(
            iMessageStatus, iMessageState, "cynelin_channel_id_imessage",
            ChatApp.I_MESSAGE, notificationManager, context
        )
        viewModel.notificationToneName(
            whatsAppStatus, whatsAppState, "cynelin_channel_id_whatsapp",
            ChatApp.WHATS_APP, notificationManager, context
        )
        viewModel.notificationToneName(
            messengerStatus, messengerState, "cynelin_channel_id_facebook_messenger",
            ChatApp.FACEBOOK_MESSENGER, notificationManager, context
        )
        val googleMessagesTone = viewModel.notificationToneName(
            googleMessagesStatus, googleMessagesState, "cynelin_channel_id_google_messages",
            ChatApp.GOOGLE_MESSAGES, notificationManager, context
        )
        val smsTone = viewModel.notificationToneName(
            smsStatus, smsState, "cynelin_channel_id_sms",
            ChatApp.SMS_MMS, notificationManager, context
        )
        // The first assignment replaces whatever list was there, and the two += steps append to
        // it. The rows therefore end up in the order iMessage, Google Messages, SMS, each with its
        // drawable, localized label and test tag.
        val state = viewModel.mutableUiState
        state.value.messageTypes.value = mutableListOf(
            NotificationTypeUi(
                ChatApp.I_MESSAGE, iMessageItemState, R.drawable.imessage,
                context.resources.getString(R.string.i_message), false, "iMessageBt", iMessageTone
            )
        )
        state.value.messageTypes.value += listOf(
            NotificationTypeUi(
                ChatApp.GOOGLE_MESSAGES, googleMessagesItemState, R.drawable.google_messages,
                context.resources.getString(R.string.google_messages), false, "googleMessagesBt", googleMessagesTone
            )
        )
        state.value.messageTypes.value += listOf(
            NotificationTypeUi(
                ChatApp.SMS_MMS, smsItemState, R.drawable.android,
                context.resources.getString(R.string.m3_sms_mms), false, "smsBt", smsTone
            )
        )
        // "All messages" is off as soon as one connected app has its notifications off
        var allMessagesEnabled = true
        // Only rows not in state 1 are examined, and such a row clears the flag only when its app
        // is activated. Example: SMS in state 2 with the default SMS flag false leaves the flag
        // true, while iMessage in state 2 with connection status 1 ACTIVATED sets it false.
        for (messageType in state.value.messageTypes.value) {
            if (messageType.state != 1) {
                val app = messageType.app
                if (app == ChatApp.I_MESSAGE && preferences.getConnectionStatus(1) == ConnectionStatus.ACTIVATED) {
                    allMessagesEnabled = false
                }
                if (app == ChatApp.FACEBOOK_MESSENGER && preferences.getConnectionStatus(3) == ConnectionStatus.ACTIVATED) {
                    allMessagesEnabled = false
                }
                if (app == ChatApp.WHATS_APP && preferences.getConnectionStatus(2) == ConnectionStatus.ACTIVATED) {
                    allMessagesEnabled = false
                }
                // SMS reuses smsStatus from above instead of reading the flag again, so it matches
                // the value the row was built from.
                if (app == ChatApp.SMS_MMS && smsStatus == ConnectionStatus.ACTIVATED) {
                    allMessagesEnabled = false
                }
                if (app == ChatApp.GOOGLE_MESSAGES && preferences.getConnectionStatus(4) == ConnectionStatus.ACTIVATED) {
                    allMessagesEnabled = false
                }
            }
        }
        // Written only after the list is built, so the switch reflects the rows just stored.
        state.value.allMessagesEnabled.value = allMessagesEnabled
    }

    // Wrapped in rememberUpdatedState so the handle removes the observer from whichever owner is
    // current at dispose time, not only from the first one.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on Unit, so the observer is added once when the screen enters composition. It is
    // removed through LifecycleObserverHandle.dispose when the screen leaves, and the effect must
    // return that handle for the removal to happen.
    DisposableEffect(Unit) {
        val lifecycleObserver = SettingsNotificationOptionsLifecycleObserver(viewModel, context)

        lifecycleOwner.value.lifecycle.addObserver(lifecycleObserver)
        LifecycleObserverHandle(lifecycleOwner, lifecycleObserver)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
        }

        Text(
            text = stringResource(R.string.message_types),
            modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
            color = MaterialTheme.colorScheme.primary,
            style = AppTypography.headlineSmall
        )

        // The all-messages switch changes only rows whose app is activated, and rows for other
        // apps are copied unchanged. The whole list is assigned as a new list built by map,
        // followed by toMutableList.
        SettingsSwitch(
            text = stringResource(R.string.all_messages),
            checked = uiState.allMessagesEnabled.value,
            onCheckedChange = { isEnabled ->
                val state = viewModel.mutableUiState
                state.value.allMessagesEnabled.value = isEnabled
                val notificationState = if (isEnabled) 1 else 2
                val preferences = viewModel.preferences
                if (isEnabled) {
                    // Turning on: for each activated app the channel is created first, then status
                    // 1 is saved. The tone is then looked up with ACTIVATED and 1, so the row gets
                    // a tone name and its tone row can appear.
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val messageTypes = state.value.messageTypes
                    messageTypes.value = messageTypes.value.map { messageType ->
                        var updated = messageType
                        // Each check compares the row's app with a different ChatApp value, so at
                        // most one matches a given row and updated holds at most one copy.
                        if (messageType.app == ChatApp.I_MESSAGE && preferences.getConnectionStatus(1) == ConnectionStatus.ACTIVATED) {
                            viewModel.createNotificationChannel(ChatApp.I_MESSAGE, context, null)
                            preferences.setNotificationStatus(ChatApp.I_MESSAGE, notificationState)
                            updated = messageType.copy(
                                state = notificationState,
                                nameOfSound = viewModel.notificationToneName(
                                    ConnectionStatus.ACTIVATED, 1, "cynelin_channel_id_imessage",
                                    ChatApp.I_MESSAGE, notificationManager, context
                                )
                            )
                        }
                        val app = messageType.app
                        if (app == ChatApp.GOOGLE_MESSAGES && preferences.getConnectionStatus(4) == ConnectionStatus.ACTIVATED) {
                            viewModel.createNotificationChannel(ChatApp.GOOGLE_MESSAGES, context, null)
                            preferences.setNotificationStatus(ChatApp.GOOGLE_MESSAGES, notificationState)
                            updated = messageType.copy(
                                state = notificationState,
                                nameOfSound = viewModel.notificationToneName(
                                    ConnectionStatus.ACTIVATED, 1, "cynelin_channel_id_google_messages",
                                    ChatApp.GOOGLE_MESSAGES, notificationManager, context
                                )
                            )
                        }
                        if (app == ChatApp.WHATS_APP && preferences.getConnectionStatus(2) == ConnectionStatus.ACTIVATED) {
                            viewModel.createNotificationChannel(ChatApp.WHATS_APP, context, null)
                            preferences.setNotificationStatus(ChatApp.WHATS_APP, notificationState)
                            updated = messageType.copy(
                                state = notificationState,
                                nameOfSound = viewModel.notificationToneName(
                                    ConnectionStatus.ACTIVATED, 1, "cynelin_channel_id_whatsapp",
                                    ChatApp.WHATS_APP, notificationManager, context
                                )
                            )
                        }
                        if (app == ChatApp.FACEBOOK_MESSENGER && preferences.getConnectionStatus(3) == ConnectionStatus.ACTIVATED) {
                            viewModel.createNotificationChannel(ChatApp.FACEBOOK_MESSENGER, context, null)
                            preferences.setNotificationStatus(ChatApp.FACEBOOK_MESSENGER, notificationState)
                            updated = messageType.copy(
                                state = notificationState,
                                nameOfSound = viewModel.notificationToneName(
                                    ConnectionStatus.ACTIVATED, 1, "cynelin_channel_id_facebook_messenger",
                                    ChatApp.FACEBOOK_MESSENGER, notificationManager, context
                                )
                            )
                        }
                        // SMS is gated on the default SMS flag instead of a numbered connection
                        // status, the same rule the loading effect uses.
                        if (app == ChatApp.SMS_MMS && preferences.sharedPreferences.getBoolean("isCynelinDefaultSmsApplication", false)) {
                            viewModel.createNotificationChannel(ChatApp.SMS_MMS, context, null)
                            preferences.setNotificationStatus(ChatApp.SMS_MMS, notificationState)
                            updated = messageType.copy(
                                state = notificationState,
                                nameOfSound = viewModel.notificationToneName(
                                    ConnectionStatus.ACTIVATED, 1, "cynelin_channel_id_sms",
                                    ChatApp.SMS_MMS, notificationManager, context
                                )
                            )
                        }
                        updated
                    }.toMutableList()
                } else {
                    // Turning off: for each activated app the channel is deleted and status 2 is
                    // saved. nameOfSound is set to an empty string, which hides that row's tone
                    // entry.
                    val messageTypes = state.value.messageTypes
                    messageTypes.value = messageTypes.value.map { messageType ->
                        var updated = messageType
                        if (messageType.app == ChatApp.I_MESSAGE && preferences.getConnectionStatus(1) == ConnectionStatus.ACTIVATED) {
                            viewModel.deleteNotificationChannel(ChatApp.I_MESSAGE, context)
                            preferences.setNotificationStatus(ChatApp.I_MESSAGE, notificationState)
                            updated = messageType.copy(state = notificationState, nameOfSound = "")
                        }
                        val app = messageType.app
                        if (app == ChatApp.GOOGLE_MESSAGES && preferences.getConnectionStatus(4) == ConnectionStatus.ACTIVATED) {
                            viewModel.deleteNotificationChannel(ChatApp.GOOGLE_MESSAGES, context)
                            preferences.setNotificationStatus(ChatApp.GOOGLE_MESSAGES, notificationState)
                            updated = messageType.copy(state = notificationState, nameOfSound = "")
                        }
                        if (app == ChatApp.WHATS_APP && preferences.getConnectionStatus(2) == ConnectionStatus.ACTIVATED) {
                            viewModel.deleteNotificationChannel(ChatApp.WHATS_APP, context)
                            preferences.setNotificationStatus(ChatApp.WHATS_APP, notificationState)
                            updated = messageType.copy(state = notificationState, nameOfSound = "")
                        }
                        if (app == ChatApp.FACEBOOK_MESSENGER && preferences.getConnectionStatus(3) == ConnectionStatus.ACTIVATED) {
                            viewModel.deleteNotificationChannel(ChatApp.FACEBOOK_MESSENGER, context)
                            preferences.setNotificationStatus(ChatApp.FACEBOOK_MESSENGER, notificationState)
                            updated = messageType.copy(state = notificationState, nameOfSound = "")
                        }
                        if (app == ChatApp.SMS_MMS && preferences.sharedPreferences.getBoolean("isCynelinDefaultSmsApplication", false)) {
                            viewModel.deleteNotificationChannel(ChatApp.SMS_MMS, context)
                            preferences.setNotificationStatus(ChatApp.SMS_MMS, notificationState)
                            updated = messageType.copy(state = notificationState, nameOfSound = "")
                        }
                        updated
                    }.toMutableList()
                }
            },
            modifier = Modifier.padding(end = 8.dp)
        )

        Text(
            text = stringResource(R.string.message_types),
            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = AppTypography.labelSmall
        )

        // Each row gets a switch that is checked for state 1 and disabled for state 3. State 2 or
        // any other value shows an enabled, unchecked switch.
        uiState.messageTypes.value.forEach { messageType ->
            val checked = messageType.state == 1
            val enabled = messageType.state != 3
            val notificationApp = messageType.app
            // Any app outside the four named ones falls back to the SMS channel id. This id is
            // used only by the tone row's click handler.
            val channelId = when (notificationApp) {
                ChatApp.I_MESSAGE -> "cynelin_channel_id_imessage"
                ChatApp.WHATS_APP -> "cynelin_channel_id_whatsapp"
                ChatApp.FACEBOOK_MESSENGER -> "cynelin_channel_id_facebook_messenger"
                ChatApp.GOOGLE_MESSAGES -> "cynelin_channel_id_google_messages"
                else -> "cynelin_channel_id_sms"
            }
            Column {
                SettingsSwitch(
                    text = messageType.messengerTypeName,
                    checked = checked,
                    enabled = enabled,
                    testTag = messageType.testTag,
                    onCheckedChange = { isEnabled ->
                        Timber.d("SET notificationApp  is: " + isEnabled + " .. notificationApp name is: " + notificationApp.name)
                        val notificationState = if (isEnabled) 1 else 2
                        viewModel.preferences.setNotificationStatus(notificationApp, notificationState)
                        if (isEnabled) {
                            viewModel.createNotificationChannel(notificationApp, context, null)
                        } else {
                            viewModel.deleteNotificationChannel(notificationApp, context)
                        }
                        val messageTypes = viewModel.mutableUiState.value.messageTypes
                        messageTypes.value = messageTypes.value.map {
                            if (it.app == notificationApp) it.copy(state = notificationState) else it
                        }.toMutableList()
                        viewModel.mutableUiState.value.allMessagesEnabled.value =
                            messageTypes.value.none { it.state != 1 && isAppActivated(viewModel, it.app) }
                    },
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .padding(vertical = 8.dp)
                )
                // The tone row is shown only when a tone name was resolved. It stays hidden when
                // notifications were switched off or no name was found.
                if (messageType.nameOfSound.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 24.dp)
                            .padding(vertical = 26.dp)
                            .clickable {
                                // Records in the UI state which app's tone row was tapped, before
                                // system settings are opened.
                                uiState.selectedApp.value = messageType.app
                                // Opens the system settings of this app's notification channel
                                val intent = Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                                // The action and extra keys match the platform's
                                // Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, EXTRA_APP_PACKAGE
                                // and EXTRA_CHANNEL_ID. The page that opens is therefore this
                                // package's channel with the id chosen from the row's app.
                                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                                intent.putExtra("android.provider.extra.CHANNEL_ID", channelId)
                                context.startActivity(intent)
                            }
                    ) {
                        // The heading is a fixed English prefix joined with the row's display
                        // name, not a string resource.
                        Text(
                            text = "Notification tone for " + messageType.messengerTypeName,
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // Shows the tone name resolved when the row was built or last switched on
                        // through the all-messages switch.
                        Text(
                            text = messageType.nameOfSound,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }

}

/**
 * Tells whether an app counts as connected, using the same number pairing as the loading effect
 * and the default SMS flag for SMS. Any other ChatApp value counts as not activated.
 */
private fun isAppActivated(viewModel: SettingsNotificationsModel, app: ChatApp): Boolean {
    val preferences = viewModel.preferences
    return when (app) {
        ChatApp.I_MESSAGE -> preferences.getConnectionStatus(1) == ConnectionStatus.ACTIVATED
        ChatApp.WHATS_APP -> preferences.getConnectionStatus(2) == ConnectionStatus.ACTIVATED
        ChatApp.FACEBOOK_MESSENGER -> preferences.getConnectionStatus(3) == ConnectionStatus.ACTIVATED
        ChatApp.GOOGLE_MESSAGES -> preferences.getConnectionStatus(4) == ConnectionStatus.ACTIVATED
        ChatApp.SMS_MMS -> preferences.sharedPreferences.getBoolean("isCynelinDefaultSmsApplication", false)
        else -> false
    }
}
