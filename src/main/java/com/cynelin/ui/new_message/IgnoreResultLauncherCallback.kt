package com.cynelin.ui.new_message

import androidx.activity.result.ActivityResult

/**
 * Callback that ignores the result of the activity launcher.
 */
private object IgnoreResultLauncherCallback : (ActivityResult) -> Unit {
    /**
     * The launcher requires a result callback; this one discards the result unread.
     */
    override fun invoke(result: ActivityResult) {}
}
