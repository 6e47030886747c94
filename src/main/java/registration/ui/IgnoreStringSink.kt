/*
 * No-op string callback, used as RegistrationRoute's default sign-in handler.
 */
package registration.ui

object IgnoreStringSink : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
