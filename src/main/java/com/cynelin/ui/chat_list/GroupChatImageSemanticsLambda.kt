/*
 * Assigns the semantics test tag "groupChatImage" to the receiver it is given, so Compose UI tests
 * can locate that image.
 */
package com.cynelin.ui.chat_list

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import kotlin.jvm.internal.Lambda

class GroupChatImageSemanticsLambda : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val semanticsPropertyReceiver = p1 as SemanticsPropertyReceiver
        semanticsPropertyReceiver.testTag = "groupChatImage"
    }
}
