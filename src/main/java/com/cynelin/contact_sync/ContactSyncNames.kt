package com.cynelin.contact_sync

import androidx.core.app.NotificationCompat
import app.notifications.NotificationHelper
import app.repository.ContactRepoImpl
import app.repository.contact.ContactInfo
import app.repository.contact.ContactInfo2
import app.repository.contact.EmailEntry

// The sync workers' names for the contact repository's and the notification helper's members.

val ContactRepoImpl.dispatcher get() = ioDispatcher

val ContactInfo.deviceContactId: String get() = contactId

val ContactInfo.name: String get() = displayName

val ContactInfo.emails: List<EmailEntry> get() = emailIds

val ContactInfo2.lastUpdatedTimestamp: Long get() = timestamp

/** The sync progress notification; a started worker shows an indeterminate bar. */
fun NotificationHelper.createFullSyncNotification(
    context: android.content.Context,
    maxProgress: Int,
    progress: Int,
    isWorkerStarted: Boolean,
    message: String?
): NotificationCompat.Builder = createFullSyncNotification(context, maxProgress, progress, isWorkerStarted, message)
