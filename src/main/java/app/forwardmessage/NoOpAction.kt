/*
 * A shared function object whose invocation does nothing.
 */
package app.forwardmessage

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
