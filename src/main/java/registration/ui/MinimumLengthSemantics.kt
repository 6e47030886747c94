package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class MinimumLengthSemantics(
    private val isSubmitted: Boolean,
    private val hasFocusState: MutableState<Boolean>,
    private val passwordState: MutableState<String>
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // The tag ends in "Invalid" only when the field is unfocused, the form is not submitted
        // and the password is non-empty but shorter than eight characters. Otherwise it ends in
        // "Valid", which includes an empty password.
        val tag = if ((!hasFocusState.value && !isSubmitted) && passwordState.value.isNotEmpty() && passwordState.value.length < 8) "minimumOfEightCharactersInvalid" else "minimumOfEightCharactersValid"
        receiver.testTag = tag
    }
}
