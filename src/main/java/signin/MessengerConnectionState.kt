package signin

/**
 * States of the Facebook Messenger connection, stored by label under facebookMessenger/state.
 */
enum class MessengerConnectionState(val label: String) {
    INITIATE("init"),
    CONNECTED("connected"),
    DISCONNECTED("disconnected"),
    UNKNOWN("unknown");
}
