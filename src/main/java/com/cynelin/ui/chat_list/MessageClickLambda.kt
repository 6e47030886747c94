/*
 * Forwards a chat id and a message id to `$onMessageClick` and logs them, but only while
 * `$onSelectionMode` is true. Otherwise the click is dropped without any effect.
 */
package com.cynelin.ui.chat_list

import kotlin.jvm.internal.Lambda
import timber.log.Timber

class MessageClickLambda(
    private val `$onSelectionMode`: Boolean,
    private val `$onMessageClick`: (String, String) -> Unit,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val chatId = p1 as String
        val messageId = p2 as String
        if (`$onSelectionMode`) {
            `$onMessageClick`.invoke(chatId, messageId)
            Timber.d("ChatItemListScreen onMessageClick -> $chatId, $messageId")
        }
    }
}
