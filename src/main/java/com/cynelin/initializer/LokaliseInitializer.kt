/*
 * Sets up the Lokalise SDK at app startup through androidx.startup, then requests updated
 * translations; no other initializer must run first.
 */
package com.cynelin.initializer

import android.content.Context
import androidx.startup.Initializer
import com.lokalise.sdk.Lokalise

class LokaliseInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        Lokalise.init(context, "YOUR_LOKALISE_SDK_TOKEN", "YOUR_LOKALISE_PROJECT_ID")
        Lokalise.updateTranslations()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
