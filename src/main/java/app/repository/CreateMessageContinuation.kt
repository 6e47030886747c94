/*
 * Builds an SmsMessage by calling messenger.createSmsMessageForDb with null and zero for every
 * argument, so all fields come from that method's defaults.
 */
package app.repository

internal class CreateMessageContinuation(private val messenger: SmsMessenger) :
    suspend () -> SmsMessage {

    override suspend operator fun invoke(): SmsMessage {
        return messenger.createSmsMessageForDb(
            null,
            0,
            null,
            null,
            null
        )
    }
}
