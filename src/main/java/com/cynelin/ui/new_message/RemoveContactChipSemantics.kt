/*
 * Semantics block that tags a remove-chip node with the contact's name, read from the shared
 * reference each time it runs.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import kotlin.jvm.internal.Ref

class RemoveContactChipSemantics(private val removedContact: Ref.ObjectRef<String>) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "removeContactChip = ${removedContact.element}"
    }
}
