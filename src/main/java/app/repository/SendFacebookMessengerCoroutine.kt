package app.repository

import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageWithData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageRepo.sendFacebookMessengerCoroutine(messageWithData: MessageWithData) {
    // Only the insert runs on Dispatchers.IO; the status update runs back on the caller's context.
    val result = withContext(Dispatchers.IO) { PushFacebookMessengerContinuation(this@sendFacebookMessengerCoroutine, messageWithData).invoke() }
    // The status is only marked as sent when the send step produced a result
    if (result != null) {
        updateMessageDeliveryStatus(messageWithData.message.id, MessageStatus.SENT)
    }
}
