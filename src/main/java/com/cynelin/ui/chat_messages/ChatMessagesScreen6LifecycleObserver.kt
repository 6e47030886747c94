package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber
import java.util.HashMap
import java.util.UUID

class ChatMessagesScreen6LifecycleObserver(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel
) : LifecycleEventObserver {
    /**
     * Only ON_STOP does work; every other event, including ON_START, is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {}
            Lifecycle.Event.ON_STOP -> {
                // Work is queued only when the view model still reports unread messages at stop.
                if (viewModel.hasUnreadMessages) {
                    Timber.a("Update unread messages")
                    val inputMap = HashMap<String, Any?>()
                    // The worker reads this same "chat_id" key; a null value makes it return
                    // without marking anything.
                    inputMap["chat_id"] = viewModel.currentChatId
                    val inputData = androidx.work.b_2(inputMap)
                    androidx.work.b_2.e(inputData)
                    val request = j5.q_2.a_2(UpdateMessagesWorker::class.java).f(inputData).a()
                    // A fresh random name is used for every request, so each stop with unread
                    // messages enqueues its own request.
                    k5.k_2.E(context).e(
                        UUID.randomUUID().toString(),
                        j5.f_2.REPLACE,
                        request
                    )
                }
            }
            else -> {}
        }
    }
}
