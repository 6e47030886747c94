package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class UppercaseSemantics(
    private val isSubmitted: Boolean,
    private val hasFocusState: MutableState<Boolean>,
    private val passwordState: MutableState<String>
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Uses the same condition as the other rule semantics, so a change to one should be copied
        // to all three.
        val tag = if ((!hasFocusState.value && !isSubmitted) && passwordState.value.isNotEmpty()) "oneUppercaseCharacterInvalid" else "oneUppercaseCharacterValid"
        receiver.testTag = tag
    }
}
