package app.datetime

/**
 * Liskov: This class extends the abstraction by implementing the 'invoke' operator.
 * It ensures this class can be substituted wherever a function type is expected.
 */
class ActionWrapper(private val action: () -> Unit) : () -> Unit {
    /**
     * Encapsulates the passed action, allowing it to be executed when the instance is invoked.
     */
    override operator fun invoke() {
        // Runs action on every call; any exception it throws reaches the caller.
        action() // Executes the action passed to the constructor
    }
}
