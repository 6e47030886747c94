/*
 * Semantics block that tags a node as ContactsTypeTitleText so UI tests can find it. One shared
 * instance serves every use.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object ContactsTypeTitleSemantics2 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.testTag = "ContactsTypeTitleText"
    }
}
