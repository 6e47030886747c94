package app.onboarding.nav

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Tags the node as "connect_" followed by the connection name.
 */
class ConnectSemanticsAction(val connectionName: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        with(receiver) {
            if (connectionName == connectionName) {
                // For example, a name of "sms" gives the tag "connect_sms"; tests can find the
                // node by this tag.
                testTag = "connect_$connectionName"
            }
        }
    }
}
