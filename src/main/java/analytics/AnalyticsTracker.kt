package analytics

import app.mixpanel.MixpanelApi
import org.json.JSONObject

/**
 * Records the app's analytics events through the Mixpanel client.
 */
class AnalyticsTracker(private val mixpanel: MixpanelApi) {

    fun track(event: AnalyticsEvent) {
        mixpanel.track(event.name, JSONObject(event.properties))
    }

    fun logEvent(event: AnalyticsEvent) = track(event)

    fun log(event: AnalyticsEvent) = track(event)
}

typealias Analytics = AnalyticsTracker
