package monitoring

import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions

/**
 * The options TimberInitializer hands to SentryAndroid.init. The empty DSN keeps the SDK disabled,
 * so no event or session leaves the device.
 */
class SentryConfiguration(private val breadCrumbLimit: Int) : Sentry.OptionsConfiguration<SentryAndroidOptions> {

    override fun configure(options: SentryAndroidOptions) {
        options.dsn = ""
        options.maxBreadcrumbs = breadCrumbLimit
    }
}
