/*
 * Chooses a 25 dp status icon from a nullable error-message state. A non-empty message draws
 * helperText in the error colour, tagged with ExclamationMarkSemantics. An empty string draws
 * errorText in the scrim colour, tagged with RegistrationCheckMarkSemantics. Null draws nothing.
 */
package registration.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

internal class SupportingTextContent(
    private val helperText: Painter,
    private val errorText: Painter,
    private val errorMessage: MutableState<String?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state here makes the icon recompose whenever the message changes.
        val message = errorMessage.value
        when {
            // The branch order matters. "Invalid email" stops here, "" falls through to the check
            // mark, and null matches neither branch.
            message != null && message != "" -> Icon(
                helperText,
                contentDescription = null,
                Modifier
                    .size(25.dp)
                    .semantics(mergeDescendants = false, properties = ExclamationMarkSemantics),
                MaterialTheme.colorScheme.error
            )
            message != null -> Icon(
                errorText,
                contentDescription = null,
                Modifier
                    .size(25.dp)
                    .semantics(mergeDescendants = false, properties = RegistrationCheckMarkSemantics),
                MaterialTheme.colorScheme.scrim
            )
        }
    }
}
