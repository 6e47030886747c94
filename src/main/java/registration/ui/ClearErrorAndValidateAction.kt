package registration.ui

import androidx.compose.runtime.MutableState

internal class ClearErrorAndValidateAction(
    private val keyboardController: androidx.compose.ui.platform.r2_2?,
    private val focusRequester: e1.j_2,
    private val emailValidator: yo.g_2,
    private val emailState: MutableState<String>,
    private val isEmailValid: MutableState<Boolean>
) : (j0.t0_2) -> Unit {
    override fun invoke(scope: j0.t0_2) {
        // The keyboard controller may be null. In that case only the focus and validity steps run.
        keyboardController?.a()
        focusRequester.l(false)
        // Validity is recomputed from the current email state rather than an argument, so it
        // always reflects the stored text.
        isEmailValid.value = emailValidator.a(emailState.value)
    }

}
