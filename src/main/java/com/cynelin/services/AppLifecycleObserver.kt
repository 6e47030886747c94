package com.cynelin.services

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cynelin.CynelinApp
import androidx.core.app.NotificationManagerCompat

/**
 * Ties the static isInForeground flag to process-wide foreground state.
 */
class AppLifecycleObserver(private val context: Context) : DefaultLifecycleObserver {
    // app moved to foreground
    override fun onStart(owner: LifecycleOwner) {
        // isInForeground stays true only while the app is in the foreground; onStop resets it.
        CynelinApp.isInForeground = true
        NotificationManagerCompat.from(context).cancelAll()

        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        val old = CynelinApp.isInForeground
        CynelinApp.isInForeground = false

        super<DefaultLifecycleObserver>.onStop(owner)
    }
}
