/*
 * Text-change callback that stores the typed text in emailState, runs it through the view model's
 * validatePassword, and writes the result to emailErrorState.
 */
package app.login

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cynelin.ui.setup.login.LoginViewModel

class EmailChangeHandler(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val emailErrorState: MutableState<String?>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        emailState.value = it
        val validationResult =
            viewModel.validatePassword(context, it)

        // An empty result is stored as "" and any other string is stored unchanged, so this never
        // sets the error state to null.
        emailErrorState.value =
            if (validationResult == "") "" else validationResult
    }
}
