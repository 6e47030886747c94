/*
 * Shows the failed-to-send notification, passing null as its argument.
 */
package app.repository

internal class PrepareNotificationContinuation(
    private val messageRepo: MessageRepo
) {
    suspend fun invoke() {
        messageRepo.prepareAndShowMessageFailedToSendNotification(null)
    }
}
