/*
 * Activity-result callback that receives the result and discards it without acting.
 */
package com.cynelin.ui.chat_messages

import androidx.activity.result.ActivityResult

object IgnoreActivityResultHandler : (ActivityResult) -> Unit {
    override fun invoke(it: ActivityResult) { /* intentionally empty */ }
}
