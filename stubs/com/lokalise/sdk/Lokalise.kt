// Stand-in for the Lokalise Android SDK (over-the-air translations, not served here): no server, so the app's own strings stay in use.
package com.lokalise.sdk

import android.content.Context

object Lokalise {
    private var appContext: Context? = null

    fun init(context: Context, sdkToken: String, projectId: String) {
        appContext = context.applicationContext
    }

    /** Nothing to download without the translation server. */
    fun updateTranslations() {
        checkNotNull(appContext) { "Lokalise.init must run first" }
    }
}

object LokaliseContextWrapper {
    /** Passes the context through: the bundled resources answer every string lookup. */
    fun wrap(context: Context): Context = context
}
