/*
 * Action handler that calls onConfirm with the message id and the inverse of isEnabled, then
 * always calls onDismiss with false, logging the message id before and after.
 */
package app.chat.ui

import timber.log.Timber
import ui.MessageUI

class DifferentDialogsLambda(
    private val message: MessageUI,
    private val isEnabled: Boolean,
    private val onConfirm: (String, Boolean) -> Unit,
    private val onDismiss: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        Timber.d("1 DifferentDialogs -> message = ${message.id}, " + isEnabled)
        onConfirm(message.id, !isEnabled)
        Timber.d("2 DifferentDialogs -> message = ${message.id}, " + !isEnabled)
        onDismiss(false)
    }
}
