/*
 * No-op string callback, used as RegistrationContent's default sign-in handler.
 */
package registration.ui

object IgnoreStringAction : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
