package state

/**
 * The state of one request as a screen shows it: not started, loading, loaded with its data,
 * failed with a message, and the two-factor code options. The same sealed class also stands for
 * the UiState and Resource names some screens use.
 * Instances are compared by identity, so setting a new instance of the same state emits again.
 */
sealed class ConnectState<out T>(val data: T? = null, val message: String? = null) {

    class Initial<T>(data: T? = null) : ConnectState<T>(data)

    class ForwardMessageLoading<T>(data: T? = null) : ConnectState<T>(data)

    class ForwardMessageLoaded<T>(data: T? = null) : ConnectState<T>(data)

    class Error<T>(message: String? = null, data: T? = null) : ConnectState<T>(data, message)

    /** The verification code options offered after the credentials were accepted. */
    class Options<T>(data: T? = null) : ConnectState<T>(data)

    class Connected<T>(data: T? = null) : ConnectState<T>(data)

    class Disconnected<T>(data: T? = null) : ConnectState<T>(data)
}
