/*
 * Shared do-nothing action, used as a default click handler.
 */
package settings

internal object EmptyAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
