package com.cynelin.ui.setup.permissions

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.cynelin.MainActivity

import app.onboarding.nav.LoginDestination

internal class NotificationsPermissionLifecycleObserver(
    val viewModel: OnboardingPermissionsViewModel,
    val context: Context,
    val fromSettings: Boolean,
    val onPermissionResult: (String) -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Runs on RESUME only, which follows every START, so one return to the screen does the
        // check once.
        if (event == Lifecycle.Event.ON_RESUME) {
            val notificationManager = NotificationManagerCompat.from(context)
            // Allowed only when notifications are enabled and no channel is switched off
            val notificationsAllowed = notificationManager.areNotificationsEnabled() &&
                notificationManager.notificationChannels.firstOrNull {
                    // One channel set to IMPORTANCE_NONE is enough to block, even when app-level
                    // notifications are enabled.
                    it.importance == NotificationManager.IMPORTANCE_NONE
                } == null
            // When not allowed, nothing happens; the check repeats on the next resume.
            if (notificationsAllowed) {
                if (fromSettings) {
                    // Navigate to home
                    Intent(context, MainActivity::class.java).apply {
                        // NEW_TASK with CLEAR_TASK drops the current task, so MainActivity becomes
                        // the only activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(this)
                    }

                    (context as Activity).finish()
                } else {
                    onPermissionResult(LoginDestination.CONTACTS_PERMISSION.route)
                }
            }
        }
    }


}
