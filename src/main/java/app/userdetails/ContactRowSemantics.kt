/*
 * Shares one semantics lambda that tags contact rows for UI tests.
 */
package app.userdetails

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object ContactRowSemantics {
	val instance: SemanticsPropertyReceiver.() -> Unit = {
		testTag = "contactPhoneOrEmailRow"
	}
}
