/*
 * Accepts a route string and ignores it; LoginScreen's default onNotificationsPermission.
 */
package app.login

object IgnoreStringA : (String) -> Unit { override fun invoke(it: String) { } }
