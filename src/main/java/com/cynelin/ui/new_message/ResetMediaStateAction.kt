/*
 * Clears the pending media on the view model: it disables send and drops the file URI and the
 * media type.
 */
package com.cynelin.ui.new_message

import kotlin.jvm.internal.Lambda

internal class ResetMediaStateAction(
    private val viewModel: NewMessageViewModel
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.isSendEnabled.value = false
        viewModel.fileUri.value = null
        viewModel.mediaType = null
    }
}
