package com.cynelin.ui.chat_messages

import androidx.activity.result.ActivityResult

// Activity result callback that ignores the result
object IgnoreActivityResultLambda : (ActivityResult) -> Unit {
    /**
     * Every result code, cancellation included, is dropped without being read.
     */
    override fun invoke(p1: ActivityResult) {}
}
