/*
 * Passes each SMS verification code to the code action together with the back stack entry captured
 * at construction.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

internal class SmsCodeHandler(
    private val codeAction: (String, NavBackStackEntry) -> Unit,
    private val codeTarget: NavBackStackEntry
) : (String) -> Unit {
    override fun invoke(smsVerificationCode: String) {
        codeAction(smsVerificationCode, codeTarget)
    }
}
