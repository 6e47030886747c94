/*
 * Binds a back-stack entry to a two-argument callback and exposes it as a single-String lambda
 * that forwards the code together with that entry.
 */
package app.onboarding.nav

import androidx.navigation.NavBackStackEntry

class SmsCodeEnteredHandler(
    val handler: (String, NavBackStackEntry) -> Unit,
    val backStackEntry: NavBackStackEntry
) : (String) -> Unit {
    override fun invoke(smsVerificationCode: String): Unit {
        handler(smsVerificationCode, backStackEntry)
    }
}
