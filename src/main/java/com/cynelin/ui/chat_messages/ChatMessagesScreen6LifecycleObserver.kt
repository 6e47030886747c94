/*
 * Watches the screen's lifecycle and acts only on ON_STOP. If the view model reports unread
 * messages, it enqueues a one-time UpdateMessagesWorker with the current chat ID under the key
 * chat_id. That worker marks the chat and its messages as read. All other events, including
 * ON_START, do nothing.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import timber.log.Timber
import java.util.HashMap
import java.util.UUID

class ChatMessagesScreen6LifecycleObserver(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {}
            Lifecycle.Event.ON_STOP -> {
                if (viewModel.hasUnreadMessages) {
                    Timber.d("Update unread messages")
                    val inputMap = HashMap<String, Any?>()
                    // currentChatId may be null here. In that case the worker's doWork finds no
                    // chat_id and returns failure.
                    inputMap["chat_id"] = viewModel.currentChatId
                    val inputData = Data(inputMap)
                    Data.toByteArrayInternal(inputData)
                    val request = OneTimeWorkRequest.Builder(UpdateMessagesWorker::class.java).setInputData(inputData).build()
                    // The unique work name is a fresh random UUID each time, so REPLACE never
                    // matches earlier work and each stop with unread messages enqueues its own
                    // request.
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        UUID.randomUUID().toString(),
                        ExistingWorkPolicy.REPLACE,
                        request
                    )
                }
            }
            else -> {}
        }
    }
}
