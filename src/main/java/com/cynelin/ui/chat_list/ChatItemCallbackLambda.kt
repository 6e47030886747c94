/*
 * Casts its untyped argument to ChatDataItem and passes it to `$onLastMessageClick`; any other
 * type, including null, throws on the cast.
 */
package com.cynelin.ui.chat_list

import app.chatlist.ChatDataItem
import kotlin.jvm.internal.Lambda

class ChatItemCallbackLambda(
    private val `$onLastMessageClick`: (ChatDataItem) -> Unit,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val it = p1 as ChatDataItem
        `$onLastMessageClick`.invoke(it)
    }
}
