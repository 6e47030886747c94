package analytics

/**
 * One analytics event: its name and properties. Chat apps are numbered 1 iMessage, 2 WhatsApp,
 * 3 Messenger, 4 Google Messages.
 */
sealed class AnalyticsEvent(val name: String, vararg properties: Pair<String, Any?>) {

    val properties: Map<String, Any?> = mapOf(*properties)

    class Login(userId: String?) : AnalyticsEvent("login", "user_id" to userId)

    class MessageSent(chatApp: Int) : AnalyticsEvent("message_sent", "chat_app" to chatApp)

    class MessageReceived(chatApp: Int) : AnalyticsEvent("message_received", "chat_app" to chatApp)

    class ConnectionChanged(chatApp: Int, connected: Boolean) :
        AnalyticsEvent("connection_changed", "chat_app" to chatApp, "connected" to connected)

    class ConnectionStep(chatApp: Int, step: Int, error: String?) :
        AnalyticsEvent("connection_step", "chat_app" to chatApp, "step" to step, "error" to error)

    class ConnectionResult(chatApp: Int, success: Boolean) :
        AnalyticsEvent("connection_result", "chat_app" to chatApp, "success" to success)

    class ImessageConnectAttempt : AnalyticsEvent("imessage_connect_attempt")

    class LinkOpened(url: String) : AnalyticsEvent("link_opened", "url" to url)
}
