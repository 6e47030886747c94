/*
 * Manages the per-chat-app notification channels on the system NotificationManager and mirrors
 * each channel's sound title into the messageTypes list of the UI state. Channel ids come from
 * channelIdFor, which removeChannel, createChannel and the lifecycle observer all share, so one
 * chat app always maps to one channel. removeChannel clears a sound title to "" and createChannel
 * fills it in with the ringtone title. getRingtoneTitle reads a title and may create a missing
 * channel as a side effect.
 */
package com.cynelin.ui.settings.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import app.storage.ChatApp
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import app.ui.base.BaseViewModel

class SettingsNotificationsModel(val sps: SharedPrefsStorage) :
    BaseViewModel<SettingsNotificationOptionsUiState, app.ui.base.UiEvent>() {
    override fun createInitialState() = SettingsNotificationOptionsUiState()

    /**
     * Does nothing, not even a state change, when no channel with this app's id exists.
     */
    fun removeChannel(
        chatApp: ChatApp,
        context: Context
    ) {
        val notificationChannelManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        if (notificationChannelManager.getNotificationChannel(
                channelIdFor(chatApp)
            ) != null
        ) {
            notificationChannelManager.deleteNotificationChannel(
                channelIdFor(chatApp)
            )
            val notificationsSettings =
                (stateFlow.value as SettingsNotificationOptionsUiState).messageTypes
            notificationsSettings.value = notificationsSettings.value.map { messageTypes ->
                if (messageTypes.chatNotificationApp == chatApp) {
                    messageTypes.copy(nameOfSound = "")
                } else {
                    messageTypes
                }
            }
        }

    }

    fun createChannel(chatApp: ChatApp, context: Context, sound: Uri?): NotificationChannel {
        // The channel name, which the system shows in its notification settings for this app.
        val name = when (chatApp) {
            ChatApp.I_MESSAGE -> "iMessage"
            ChatApp.SMS_MMS -> "Sms"
            ChatApp.WHATS_APP -> "WhatsApp"
            ChatApp.FACEBOOK_MESSENGER -> "Facebook messenger"
            ChatApp.GOOGLE_MESSAGES -> "Google messages"
            else -> "iMessage"
        }
        // Stored on the channel as description text exactly as written here.
        val description = when (chatApp) {
            ChatApp.I_MESSAGE -> "cynelin_new_message_channel_desc_imessage"
            ChatApp.SMS_MMS -> "cynelin_new_message_channel_desc_sms"
            ChatApp.WHATS_APP -> "cynelin_new_message_channel_desc_whatsapp"
            ChatApp.FACEBOOK_MESSENGER -> "cynelin_new_message_channel_desc_messenger"
            ChatApp.GOOGLE_MESSAGES -> "cynelin_new_message_channel_desc_google_messages"
            else -> "cynelin_new_message_channel_desc_imessage"
        }

        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        val notificationChannel =
            NotificationChannel(
                channelIdFor(chatApp),
                name,
                importance
            )
        notificationChannel.description = description
        // With a null sound, setSound is skipped and the channel keeps the platform's default
        // sound.
        if (sound != null) {
            notificationChannel.setSound(sound, null)
        }

        // If a channel with this id already exists, the system keeps its current sound and updates
        // only fields such as name and description. A new sound therefore takes effect only after
        // removeChannel.
        notificationManager.createNotificationChannel(notificationChannel)
        // Reads back the registered channel, so a null argument resolves to the sound the system
        // actually stored.
        val tt = notificationManager.getNotificationChannel(channelIdFor(chatApp)).sound
        val ringToneD =
            RingtoneManager.getRingtone(context, if (sound != null) sound else tt)
        val ringtoneName = ringToneD.getTitle(context)


        val notificationsSettings =
            (stateFlow.value as SettingsNotificationOptionsUiState).messageTypes
        // Updates only the entry for this chat app. For example, creating the WhatsApp channel
        // with a chime sets that entry's nameOfSound to the chime's title and leaves the other
        // entries unchanged.
        notificationsSettings.value = notificationsSettings.value.map { messageTypes ->
            if (messageTypes.chatNotificationApp == chatApp) {
                messageTypes.copy(nameOfSound = ringtoneName)
            } else {
                messageTypes
            }
        }
        // Returns the locally built object, not the one read back from the manager.
        return notificationChannel
    }

    /**
     * Returns "" unless the status is ACTIVATED and option 1 is chosen. Otherwise it looks up
     * channelId on the given manager. When the manager is null or has no such channel, it creates
     * the chat app's channel with the default sound, which also updates nameOfSound in state, and
     * takes that channel's sound.
     */
    fun getRingtoneTitle(
        status: ConnectionStatus,
        optionSelected: Int,
        channelId: String,
        chatApp: ChatApp,
        it: NotificationManager?,
        context: Context
    ): String {
        return if (status == ConnectionStatus.ACTIVATED && optionSelected == 1) {
            val tt = it?.getNotificationChannel(channelId)

            val ringToneD = RingtoneManager.getRingtone(
                context,
                if (tt != null) tt.sound
                else createChannel(chatApp, context, null).sound
            )

            ringToneD.getTitle(context)
        } else {
            ""
        }
    }

    companion object {
        /**
         * Fixed channel id per chat app. Changing a value means removeChannel and the observer no
         * longer find channels already created under the old id.
         */
        fun channelIdFor(notificationApp: ChatApp): String {
            return when (notificationApp) {
                ChatApp.I_MESSAGE -> "cynelin_channel_id_imessage"
                ChatApp.SMS_MMS -> "cynelin_channel_id_sms"
                ChatApp.WHATS_APP -> "cynelin_channel_id_whatsapp"
                ChatApp.FACEBOOK_MESSENGER -> "cynelin_channel_id_facebook_messenger"
                ChatApp.GOOGLE_MESSAGES -> "cynelin_channel_id_google_messages"
            }
        }

        /**
         * Option 2 yields 2 whatever the status, since both clauses test optionSelected == 2.
         * ACTIVATED with option 1 yields 1. Any other pair yields 3, for example a non-activated
         * status with option 1, or ACTIVATED with option 0.
         */
        fun getActivationCode(status: ConnectionStatus, optionSelected: Int): Int {
            return if ((status == ConnectionStatus.ACTIVATED && optionSelected == 2)
                || (status != ConnectionStatus.ACTIVATED && optionSelected == 2)
            ) {
                2
            } else if (status == ConnectionStatus.ACTIVATED && optionSelected == 1) {
                1
            } else {
                3
            }
        }
    }
}
