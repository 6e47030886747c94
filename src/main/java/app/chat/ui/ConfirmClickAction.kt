package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A click that runs the suspending [content]: each call starts it on the main dispatcher, in a
 * scope of its own, so it runs on after the dialog that was tapped has gone.
 */
class ConfirmClickAction(private val content: suspend () -> Unit) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch { content() }
    }
}
