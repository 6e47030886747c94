/*
 * Forwards the request code to the view model's togglePlayback.
 */
package com.cynelin.ui.new_message

import android.content.Context

fun requestSendAction(viewModel: NewMessageViewModel, requestCode: Int, context: Context) {
    viewModel.togglePlayback(context, requestCode)
}
