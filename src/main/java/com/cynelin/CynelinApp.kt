/*
 * Sets up the Hilt application: WorkManager gets debug logging and builds workers through the
 * injected Hilt factory, and a process-wide lifecycle observer is registered at startup.
 */
package com.cynelin

import android.util.Log

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration

import app.navigation.CynelinAppBase

import com.cynelin.services.AppLifecycleObserver

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

@HiltAndroidApp
class CynelinApp : CynelinAppBase(), Configuration.Provider {

    /**
     * This is read on every access, so workerFactory must already be injected, which Hilt does
     * inside super.onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.DEBUG)
            .setWorkerFactory(workerFactory)
            .build()

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        val lifecycleObserver = AppLifecycleObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    companion object {
        var isInForeground: Boolean = false
    }
}
