/*
 * Semantics block that tags a node with the username, read from the shared reference when the
 * block runs.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import kotlin.jvm.internal.Ref

class UsernameSemantics(private val username: Ref.ObjectRef<String>) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "username = ${username.element}"
    }
}
