package com.cynelin.ui.chat_list

import kotlin.jvm.internal.Lambda

// Accepts the new value and ignores it.
class ConsumeBooleanLambda : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * A null or non-Boolean argument makes the cast throw.
     */
    override fun invoke(p1: Any?) {
        (p1 as java.lang.Boolean).booleanValue()
    }
}
