package com.cynelin.initializer

import android.content.Context
import androidx.startup.Initializer
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.f0_2
import io.sentry.android.core.j_2
import io.sentry.android.core.q_2
import io.sentry.android.core.t_2
import io.sentry.c_2
import io.sentry.d_2
import io.sentry.e2_2
import io.sentry.o1_2
import java.lang.reflect.InvocationTargetException
import monitoring.SentryConfiguration

class TimberInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Passed to SentryConfiguration, which also receives the context inside the init call
        // below.
        val breadCrumbLimit = 5
        val breadCrumbLogger = SentryConfiguration(breadCrumbLimit)

        val options = f0_2.a
        val initerSDK = j_2()
        // Holding the class lock means two callers cannot run this setup at the same time.
        synchronized(f0_2::class.java) {
            val contextsInstance: q_2 = q_2.e
            val initSDKVersion = f0_2.b
            val options = f0_2.a
            synchronized(contextsInstance) {
                // These fields are filled only while either one is still unset, so the first
                // values written are kept.
                if (contextsInstance.d == null || contextsInstance.a == null) {
                    contextsInstance.d = (options)
                    contextsInstance.a = initSDKVersion
                }
            }
            try {
                o1_2.d(
                    c_2(SentryAndroidOptions::class.java),
                    androidx.car.app.utils.a_2(
                        initerSDK,
                        context,
                        breadCrumbLogger,
                        13,
                    ),
                )
                val scopes = o1_2.b()
                // The session work runs only when auto session tracking is enabled and the
                // t_2.d(context) check passes.
                if (
                    scopes.m().isEnableAutoSessionTracking && t_2.d(
                        context,
                    )
                ) {
                    // Write the breadcrumb for "session started"
                    val sessionStartBreadcrumb = d_2()
                    // The breadcrumb is recorded before the session starts, so "session.start"
                    // comes first in the trail.
                    sessionStartBreadcrumb.c = ("session")
                    sessionStartBreadcrumb.b("session.start", "state")
                    sessionStartBreadcrumb.e = "app.lifecycle"
                    sessionStartBreadcrumb.y = e2_2.INFO
                    scopes.d(sessionStartBreadcrumb)

                    // Then start the session
                    scopes.r()
                }
            } catch (error: IllegalAccessException) {
                // Each reflective failure is logged at FATAL and then rethrown, so a failed init
                // stops startup instead of running without reporting.
                initerSDK.b(e2_2.FATAL, "Fatal error during SentryAndroid.init(...)", error)
                throw RuntimeException("Failed to initialize Sentry's SDK", error)
            } catch (error: InstantiationException) {
                initerSDK.b(e2_2.FATAL, "Fatal error during SentryAndroid.init(...)", error)
                throw RuntimeException("Failed to initialize Sentry's SDK", error)
            } catch (error: NoSuchMethodException) {
                initerSDK.b(e2_2.FATAL, "Fatal error during SentryAndroid.init(...)", error)
                throw RuntimeException("Failed to initialize Sentry's SDK", error)
            } catch (error: InvocationTargetException) {
                initerSDK.b(e2_2.FATAL, "Fatal error during SentryAndroid.init(...)", error)
                throw RuntimeException("Failed to initialize Sentry's SDK", error)
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
