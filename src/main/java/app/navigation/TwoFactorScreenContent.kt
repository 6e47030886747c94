/*
 * Hosts the two-factor authentication screen. It reads the "smsVerificationCode" navigation
 * argument and passes it as phoneNumberWithCountryCode, or an empty string when the arguments or
 * the key are missing. The submit and resend callbacks are each wrapped once per callback with
 * remember. The ProfileSelectAction bound to this entry is created again on every recomposition.
 * onCancel is always false on this path.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel
import twofactor.ui.TwoFactorAuthentication

@Composable
fun TwoFactorScreenContent(
    backStackEntry: NavBackStackEntry,
    screenState: Modifier?,
    onBack: () -> Unit,
    onCodeSubmit: (String, Boolean) -> Unit,
    onResendCode: (String, Boolean) -> Unit,
    onNavigate: (NavBackStackEntry) -> Unit
) {
    val arguments = backStackEntry.arguments
    val verificationCode = arguments?.getString("smsVerificationCode") ?: ""
    val twoFactorViewModel: TwoFactorAuthenticationViewModel = hiltViewModel()
    TwoFactorAuthentication(
        modifier = screenState,
        twoFactorAuthenticationViewModel = twoFactorViewModel,
        phoneNumberWithCountryCode = verificationCode,
        onNavigateBack = onBack,
        onTwoFactorCodeSubmit = remember(onCodeSubmit) { RouteSelectionHandlerThree(onCodeSubmit) },
        onCancel = false,
        onResendButtonPressed = remember(onResendCode) { TitleCallback(onResendCode) },
        onNavigate = ProfileSelectAction(onNavigate, backStackEntry)
    )
}
