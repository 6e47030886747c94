package com.cynelin.ui.settings.notifications

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import app.onboarding.nav.AvailableMessengerNotificationTypes
import app.storage.ChatApp
import app.storage.ConnectionStatus

// The names the notification options screen reads the model, its state and its rows under.

val SettingsNotificationsModel.preferences get() = sps

val SettingsNotificationsModel.mutableUiState get() = stateFlow

fun SettingsNotificationsModel.Companion.resolveItemState(status: ConnectionStatus, optionSelected: Int) =
    getActivationCode(status, optionSelected)

fun SettingsNotificationsModel.notificationToneName(
    status: ConnectionStatus,
    optionSelected: Int,
    channelId: String,
    chatApp: ChatApp,
    notificationManager: NotificationManager?,
    context: Context,
) = getRingtoneTitle(status, optionSelected, channelId, chatApp, notificationManager, context)

fun SettingsNotificationsModel.createNotificationChannel(chatApp: ChatApp, context: Context, sound: Uri?) =
    createChannel(chatApp, context, sound)

fun SettingsNotificationsModel.deleteNotificationChannel(chatApp: ChatApp, context: Context) =
    removeChannel(chatApp, context)

val SettingsNotificationOptionsUiState.allMessagesEnabled get() = allNotifications

val SettingsNotificationOptionsUiState.selectedApp get() = selectedNotificationChannel

val AvailableMessengerNotificationTypes.app get() = chatNotificationApp

val AvailableMessengerNotificationTypes.state get() = chatNotificationStatus

val AvailableMessengerNotificationTypes.testTag get() = contentDescription

fun AvailableMessengerNotificationTypes.copy(state: Int, nameOfSound: String = this.nameOfSound) =
    copy(chatNotificationStatus = state, nameOfSound = nameOfSound)
