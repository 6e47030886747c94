/*
 * Casts its single argument to String, then discards it.
 */
package com.cynelin.ui.chat_list

import kotlin.jvm.internal.Lambda

class IgnoreStringLambda : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val it = p1 as String
    }
}
