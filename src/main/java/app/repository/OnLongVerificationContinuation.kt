package app.repository

internal class OnLongVerificationContinuation(
    private val repo: AuthorizationRepo
) {
    /**
     * Forwards directly to AuthorizationRepo and returns its result unchanged.
     */
    suspend fun onLongVerificationOptionRequired()= repo.onLongVerificationOptionRequired()
}
