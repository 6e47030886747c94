package app.mixpanel

import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * The app's Mixpanel client is the library's own class; AppComponent creates it opted out of
 * tracking, so no event or profile update leaves the device.
 */
typealias MixpanelApi = MixpanelAPI
