package app.datetime

/**
 * Passes the option held by the given item to the selection callback when invoked.
 */
class SelectionCallback(
    private val onSelect: (MessageOptionType) -> Unit,
    private val item: ScheduledMessageOption
) : () -> Unit {
    override operator fun invoke() {
        // Reads item.option on every call rather than once at construction.
        val option = item.type
        onSelect(option)
    }
}
