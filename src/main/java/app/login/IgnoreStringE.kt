/*
 * Accepts a route string and ignores it; LoginContent's default onConnectIMessages.
 */
package app.login

object IgnoreStringE : (String) -> Unit { override fun invoke(it: String) { } }
