package app.repository

internal class OnLongVerificationContinuation(
    private val repo: TwoFactorOptionsSource
) {
    /**
     * Reads the long verification options and returns them unchanged.
     */
    suspend fun onLongVerificationOptionRequired()= repo.getLongConfirmationOptions()
}
