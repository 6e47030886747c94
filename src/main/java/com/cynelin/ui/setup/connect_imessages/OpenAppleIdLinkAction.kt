/*
 * Opens the Apple ID account page with the supplied intent and then records the click twice. It
 * sends a mixpanelAPI event named after the URL with empty properties, and a LinkOpened analytics
 * event.
 */
package com.cynelin.ui.setup.connect_imessages

import android.content.Context
import android.content.Intent
import analytics.AnalyticsEvent
import org.json.JSONObject

internal class OpenAppleIdLinkAction(
    private val context: Context,
    private val intent: Intent,
    private val viewModel: ConnectImessagesViewModel
) : Function0<Unit> {
    override fun invoke() {
        // If launching throws, for example because no activity handles the intent, neither
        // tracking call below runs.
        context.startActivities(arrayOf(intent))
        viewModel.mixpanelAPI.track(
            "clicked on link: ".plus("https://appleid.apple.com/account"),
            JSONObject()
        )
        viewModel.analytics.track(
            AnalyticsEvent.LinkOpened("https://appleid.apple.com/account")
        )
    }
}
