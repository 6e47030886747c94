package com.cynelin.services

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cynelin.CynelinApp
import androidx.core.app.NotificationManagerCompat

/**
 * Ties the static debugMode flag to process-wide foreground state.
 */
class AppLifecycleObserver(private val context: Context) : DefaultLifecycleObserver {
    // app moved to foreground
    override fun onStart(owner: LifecycleOwner) {
        // debugMode stays true only while the app is in the foreground; onStop resets it.
        CynelinApp.debugMode = true
        NotificationManagerCompat.from(context).cancelAll()

        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        val old = CynelinApp.debugMode
        CynelinApp.debugMode = false

        super<DefaultLifecycleObserver>.onStop(owner)
    }
}
