/*
 * A background worker that reads chat_id from its input data. It returns failure when the key is
 * absent. Otherwise it asks the chat repository to mark the chat and its messages as read, then
 * returns success.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import repository.ChatRepository
import app.repository.MessageRepo
import timber.log.Timber

class UpdateMessagesWorker(
    context: Context,
    params: WorkerParameters,
    messageRepo: MessageRepo,
    chatRepository: ChatRepository
) : CoroutineWorker(context, params) {
    private val chatRepository: ChatRepository = chatRepository

    override suspend fun doWork(): ListenableWorker.Result {
        val chatId = inputData.getString("chat_id")
        Timber.d("Chat id is: $chatId")
        // A missing key and a stored null both give null here.
        // ChatMessagesScreen6LifecycleObserver can enqueue a null chat ID, and that request ends
        // in failure.
        if (chatId == null) return ListenableWorker.Result.failure()
        Timber.d("Chat id is: $chatId")
        chatRepository.markChatAndMessagesAsRead(chatId, true)
        return ListenableWorker.Result.success()
    }
}
