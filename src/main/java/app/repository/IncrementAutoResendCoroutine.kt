/*
 * Marks the message with messageId as read in messagesDao.
 */
package app.repository

internal class IncrementAutoResendCoroutine(
    private val repo: MessageRepo,
    private val messageId: String
) : suspend () -> Unit {

    override suspend operator fun invoke() {
         repo.messagesDao.markMessageRead(messageId)    }

}
