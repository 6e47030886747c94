package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/** Test tags of the new-message list titles, unknown-contact rows and chips that no other file holds. */
internal object UnknownContactsTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "UnknownContactsTypeTitleText"
    }
}

internal object TitleTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "selectionTitleText"
    }
}

internal object QuestionMarkSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "unknownContactQuestionMarkImage"
    }
}

/** Marks the name of an unknown contact chip; "Bo" gives "unknownContactChip = Bo". */
internal class ChipNameSemantics(private val chipName: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "unknownContactChip = $chipName"
    }
}
