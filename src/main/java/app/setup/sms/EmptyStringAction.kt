/*
 * Shared no-op callback, used as the default for string-taking error parameters.
 */
package app.setup.sms

internal object EmptyStringAction : (String) -> Unit {
	override fun invoke(message: String) = Unit
}
