package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Object form of a semantics block that passes the fixed label "unknownContactPhoneOrEmail" to
 * the test tag.
 */
object UnknownContactPhoneOrEmailSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "unknownContactPhoneOrEmail"
    }
}
