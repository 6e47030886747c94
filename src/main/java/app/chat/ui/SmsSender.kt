/*
 * Fire-and-forget action that starts the suspend block in a new coroutine scope on the IO
 * dispatcher and returns at once.
 */
package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SmsSender(
    val block: suspend () -> Unit
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            block()
        }
    }
}
