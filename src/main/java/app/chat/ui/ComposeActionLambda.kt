/*
 * A Compose restart block that calls showConfirmRemoveChatsDialog again with the title, dismiss
 * handler and suspend content it stored.
 */
package app.chat.ui

import androidx.compose.runtime.Composer

// Re-invokes showConfirmRemoveChatsDialog with updated changed flags.
class ComposeActionLambda(
    private val titleRes: Int,
    private val changed: Int,
    private val onDismiss: () -> Unit,
    private val content: suspend () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The flags argument is ignored; the stored changed value, with its lowest bit forced on,
        // goes through a.b_2.H1 first.
        showConfirmRemoveChatsDialog(titleRes, a.b_2.H1(changed or 1), composer, onDismiss, content)
    }
}
