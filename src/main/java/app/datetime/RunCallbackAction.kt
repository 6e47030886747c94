package app.datetime

class RunCallbackAction(private val onAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Delegates directly; any exception from the callback reaches the caller.
        onAction()
    }
}
