package com.cynelin.initializer

import android.content.Context
import androidx.startup.Initializer
import io.sentry.android.core.SentryAndroid
import monitoring.SentryConfiguration

class TimberInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Passed to SentryConfiguration, which configures the options inside the init call below.
        val breadCrumbLimit = 5
        val breadCrumbLogger = SentryConfiguration(breadCrumbLimit)

        // SentryAndroid.init holds its class lock, so two callers cannot run this setup at the same
        // time. When auto session tracking is on and the app is in the foreground, it records the
        // "session.start" breadcrumb (category "app.lifecycle", level INFO) before it starts the
        // session. A failed init is logged at FATAL and rethrown, so startup stops instead of
        // running without reporting.
        SentryAndroid.init(context, breadCrumbLogger)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
