/*
 * Shared no-argument callback that does nothing when invoked.
 */
package settings

internal object EmptyCallback : () -> Unit {
    override fun invoke(): Unit = Unit
}
