/*
 * On every resume of the observed lifecycle, checks the system notification channel of the
 * currently selected chat app and syncs the screen state with the sound that channel actually has.
 * It reads the ringtone title for the channel's sound and compares it with the stored nameOfSound.
 * When they differ, it asks SettingsNotificationsModel to delete and recreate the channel with
 * that sound, then writes the new title into the message type list. Only ON_RESUME is handled, and
 * every other event is ignored.
 */
package com.cynelin.ui.settings.notifications

import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

class SettingsNotificationOptionsLifecycleObserver(
    private val model: SettingsNotificationsModel,
    private val context: Context
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        if (event == Lifecycle.Event.ON_RESUME) {

            val selectedChannel = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager


            // The cast throws if the model's current state is not this type.
            val defaultState = model.stateFlow.value as SettingsNotificationOptionsUiState
            val selectedChatApp = defaultState.selectedNotificationChannel.value

            // Returns null when the channel was never created or has been deleted, and in that
            // case nothing is synced.
            val notificationChannel =
                selectedChannel.getNotificationChannel(
                    SettingsNotificationsModel.channelIdFor(
                        selectedChatApp
                    )
                )
            Timber.d("11 Name of sound is: $notificationChannel")
            if (notificationChannel != null) {
                val ringTone = RingtoneManager.getRingtone(context, notificationChannel.sound)
                Timber.d("Name of sound is: ${ringTone.getTitle(context)}")
                val title = ringTone.getTitle(context)
                val messageState =
                    defaultState.messageTypes.value.find { it.chatNotificationApp == selectedChatApp }

                // Compares without regard to case, so "Chime" and "chime" count as the same sound.
                // A selected app with no entry in messageTypes is skipped.
                if (!messageState?.nameOfSound.equals(
                        title,
                        ignoreCase = true
                    ) && messageState != null
                ) {
                    // Recreate the channel with the current sound
                    Timber.d("Name of sound is .. change it: ${ringTone.getTitle(context)}")
                    // Order matters here. removeChannel first drops the channel and clears
                    // nameOfSound to "", then createChannel registers it again with the sound just
                    // read and writes its title. The map below then writes the title once more.
                    model.removeChannel(selectedChatApp, context)
                    model.createChannel(selectedChatApp, context, notificationChannel.sound)
                    val updatedSettingsNotification =
                        messageState.copy(
                            nameOfSound = title
                        )
                    defaultState.messageTypes.value =
                        defaultState.messageTypes.value.map { settingsNotificationsState ->
                            if (settingsNotificationsState.chatNotificationApp ==
                                selectedChatApp
                            ) {
                                updatedSettingsNotification
                            } else {
                                settingsNotificationsState
                            }
                        }
                }
            }
        }
    }
}
