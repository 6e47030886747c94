/*
 * Email text-change callback: stores the typed value, then runs the view model's email check and
 * writes its message into the error state.
 */
package registration.ui

import android.content.Context
import com.cynelin.ui.setup.registration.RegistrationViewModel
import androidx.compose.runtime.MutableState

class EmailChangeHandler(
    private val viewModel: RegistrationViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val emailErrorState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        emailState.value = newValue
        val emailError = viewModel.validateEmail(context, newValue)
        // Both branches store the check result, so an empty result clears an earlier error.
        emailErrorState.value = if (emailError == "") "" else emailError
    }
}
