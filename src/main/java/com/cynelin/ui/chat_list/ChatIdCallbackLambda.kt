/*
 * Casts its untyped argument to String and forwards it to `$onLongClick`; a non-String argument
 * throws on the cast.
 */
package com.cynelin.ui.chat_list

import kotlin.jvm.internal.Lambda

class ChatIdCallbackLambda(
    private val `$onLongClick`: (String) -> Unit,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val it = p1 as String
        `$onLongClick`.invoke(it)
    }
}
