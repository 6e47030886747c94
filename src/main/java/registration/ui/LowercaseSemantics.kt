package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class LowercaseSemantics(
    private val isSubmitted: Boolean,
    private val hasFocusState: MutableState<Boolean>,
    private val passwordState: MutableState<String>
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Uses the same display condition as MinimumLengthSemantics; only the final check is
        // specific to this rule. An empty password always yields the "Valid" tag.
        val tag = if ((!hasFocusState.value && !isSubmitted) && passwordState.value.isNotEmpty() && passwordState.value.none { it.isLowerCase() }) "oneLowercaseCharacterInvalid" else "oneLowercaseCharacterValid"
        receiver.testTag = tag
    }
}
