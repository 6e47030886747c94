// Stand-in for com.google.firebase:firebase-common (FirebaseApp, FirebaseException), which the registries
// don't serve. The real library starts through a content provider merged into the manifest; here the
// default app belongs to the running Application (ActivityThread.currentApplication()), made on first
// use. Every Firebase stand-in keeps its state (accounts, database tree, documents, files) in that app,
// so a new Application (as each Robolectric test has) starts from nothing.
package com.google.firebase

import android.app.Application
import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class FirebaseApp private constructor(val applicationContext: Context) {

    private val components = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> component(type: Class<T>, create: () -> T): T =
        components.computeIfAbsent(type) { create() } as T

    companion object {
        @Volatile
        private var default: FirebaseApp? = null

        private val currentApplication by lazy {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication")
        }

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = synchronized(this) {
            val appContext = context.applicationContext ?: context
            default?.takeIf { it.applicationContext === appContext }
                ?: FirebaseApp(appContext).also { default = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp {
            val application = currentApplication.invoke(null) as Application?
            return if (application != null) initializeApp(application) else default ?: throw IllegalStateException(
                "Default FirebaseApp is not initialized in this process. " +
                    "Make sure to call FirebaseApp.initializeApp(Context) first."
            )
        }
    }
}

open class FirebaseException(message: String) : Exception(message)
