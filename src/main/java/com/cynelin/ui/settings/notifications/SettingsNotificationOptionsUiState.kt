/*
 * Holds the notification settings as separate Compose MutableState fields, so each field can
 * change in place and recompose its readers. The defaults are an empty type list, all
 * notifications on, and I_MESSAGE selected.
 */
package com.cynelin.ui.settings.notifications

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.onboarding.nav.AvailableMessengerNotificationTypes
import app.storage.ChatApp

data class SettingsNotificationOptionsUiState(
    val messageTypes: MutableState<List<AvailableMessengerNotificationTypes>> = mutableStateOf(ArrayList()),
    val allNotifications: MutableState<Boolean> = mutableStateOf(true),
    val selectedNotificationChannel: MutableState<ChatApp> = mutableStateOf(ChatApp.I_MESSAGE)
)
