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
        // Uses the same display condition as the other rule semantics, so a change to it should be copied
        // to all three; only the final check is specific to this rule.
        val tag = if ((!hasFocusState.value && !isSubmitted) && passwordState.value.isNotEmpty() && passwordState.value.none { it.isUpperCase() }) "oneUppercaseCharacterInvalid" else "oneUppercaseCharacterValid"
        receiver.testTag = tag
    }
}
