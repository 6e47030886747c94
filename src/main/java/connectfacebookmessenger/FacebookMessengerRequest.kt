package connectfacebookmessenger

/**
 * A request written to the Facebook Messenger bridge's state node, by label.
 */
enum class FacebookMessengerRequest(val label: String) {
    DISCONNECT("disconnect"),
}
