package app.network.logging

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Logs under the OkHttp tag by tagging every planted tree, then logging through the forest.
 */
object HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Tags the next log call on every planted tree, so it must come right before the log call.
        Timber.tag("OkHttp").d(message)
    }
}
