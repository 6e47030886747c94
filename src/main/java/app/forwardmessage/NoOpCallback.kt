/*
 * A shared function object whose invocation does nothing.
 */
package app.forwardmessage

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
