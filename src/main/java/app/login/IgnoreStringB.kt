/*
 * Accepts a route string and ignores it; LoginScreen's default onConnectIMessages.
 */
package app.login

object IgnoreStringB : (String) -> Unit { override fun invoke(it: String) { } }
