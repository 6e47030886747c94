package app.link

class ConsumableEvent<T>(
    value: Boolean?
) {
    /**
     * The cast is unchecked; a mismatched T fails only where the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    val value: T = value as T

    // Set once the value has been handed to an observer.
    var handled: Boolean = false
}
