package signin

/**
 * The Facebook Messenger screen's state: the bridge's last answer, UNKNOWN until it answers or
 * when the state can't be read.
 */
data class BaseConnectionState(
    val connectionState: MessengerConnectionState = MessengerConnectionState.UNKNOWN,
)
