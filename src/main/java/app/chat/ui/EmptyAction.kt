/*
 * A reusable no-argument callback that does nothing when invoked.
 */
package app.chat.ui

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
