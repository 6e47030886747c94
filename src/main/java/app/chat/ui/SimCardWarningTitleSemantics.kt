/*
 * Semantics block that gives a node a constant test tag so UI tests can find it.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val SimCardWarningTitleSemantics: (SemanticsPropertyReceiver) -> Unit = { semantics ->
    semantics.testTag =
        "simCardWarningDialogTitle"
}
