/*
 * Shared no-op callback, used as the default for zero-argument action parameters.
 */
package app.setup.sms

internal object EmptyAction : () -> Unit {
	override fun invoke() {}
}
