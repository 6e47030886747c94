/*
 * Sets a semantics test tag that embeds the phone-or-email value, so UI tests can find the node by
 * it.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class PhoneOrEmailSemantics(private val phoneOrEmail: String) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "phoneOrEmail = $phoneOrEmail"
    }
}
