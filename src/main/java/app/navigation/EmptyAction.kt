/*
 * A no-op () -> Unit for places that require a callback.
 */
package app.navigation

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
