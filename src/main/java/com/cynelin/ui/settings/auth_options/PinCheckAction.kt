package com.cynelin.ui.settings.auth_options

class PinCheckAction(
    private val pinBuffer: androidx.compose.runtime.MutableState<Array<String?>>,
    private val onEmpty: () -> Unit,
    private val onFilled: (Array<String?>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A digit that is still null means the PIN is not fully entered
        if (pinBuffer.value.contains(null)) {
            onEmpty()
        } else {
            // Hands over the buffer's own array, not a copy.
            onFilled(pinBuffer.value)
        }
    }
}
