/*
 * Runs on dismissal: hands the message text, wrapped in b_2, to the host's b, then reports
 * visibility as false to the supplied listener.
 */
package app.chat.ui

import androidx.compose.ui.platform.g1_2
import b2.b_2
import ui.MessageUI

class DismissFocusAction(private val host: g1_2, private val model: MessageUI, private val onVisibilityChange: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        host.b(
            b_2(
                model.text
            )
        )
        onVisibilityChange.invoke(false)
    }
}
