/*
 * Accepts a route string and ignores it; LoginContent's default onNotificationsPermission.
 */
package app.login

object IgnoreStringD : (String) -> Unit { override fun invoke(it: String) { } }
