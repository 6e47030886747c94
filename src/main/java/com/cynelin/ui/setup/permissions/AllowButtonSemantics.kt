/*
 * Holds the semantics lambda that gives the notification screen's allow button its UI test tag.
 */
package com.cynelin.ui.setup.permissions

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val AllowButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "allowNotificationButtonNotificationScreen"
}
