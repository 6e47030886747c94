package twofactor.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val messageTransferTitleSemantics: SemanticsPropertyReceiver.() -> Unit = { testTag = "messageTransferModeDialogTitle" }
