package auth

import androidx.biometric.BiometricPrompt

/**
 * The system prompt's answer: success runs onSuccess; an error, which includes the user
 * cancelling, runs onCancel. A rejected attempt leaves the prompt open, so it runs neither.
 */
class BiometricCallback(
    private val onCancel: () -> Unit,
    private val onSuccess: () -> Unit,
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onCancel()
}
