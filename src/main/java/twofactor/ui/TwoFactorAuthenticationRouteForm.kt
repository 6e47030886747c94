package twofactor.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

/**
 * The two-factor screen in the form MainActivity's route calls: the code comes in as
 * phoneNumberWithCountryCode, onCancel is the screen's enabled flag (false: a finished sign-in
 * goes on through onResendButtonPressed) and onNavigate runs once the user is signed out.
 */
@Composable
fun TwoFactorAuthentication(
    modifier: Modifier?,
    twoFactorAuthenticationViewModel: TwoFactorAuthenticationViewModel,
    phoneNumberWithCountryCode: String,
    onNavigateBack: () -> Unit,
    onTwoFactorCodeSubmit: (String) -> Unit,
    onCancel: Boolean,
    onResendButtonPressed: (String, Boolean) -> Unit,
    onNavigate: () -> Unit,
) = TwoFactorAuthentication(
    modifier = modifier ?: Modifier,
    viewModel = twoFactorAuthenticationViewModel,
    smsVerificationCode = phoneNumberWithCountryCode,
    onCancel = onNavigateBack,
    onDone = onTwoFactorCodeSubmit,
    enabled = onCancel,
    onNext = onResendButtonPressed,
    onSuccess = onNavigate,
)
