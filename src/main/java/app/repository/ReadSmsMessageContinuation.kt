/*
 * Reads an SMS message through the repository, passing null as the argument.
 */
package app.repository

class ReadSmsMessageContinuation(private val repository: SMSRepository) {
    suspend fun run() = repository.readSmsMessage(null)
}
