/*
 * Draws the status icon beside the email field from two shared states. It shows an error icon when
 * an error message is present, and a helper icon when the error state holds an empty string and
 * the email contains "@". Otherwise it draws nothing. The states' values are read during
 * composition, so the icon updates whenever either state is written.
 */
package app.login

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

class LoginErrorLabel(
    private val errorState: MutableState<String?>,
    private val emailState: MutableState<String>,
    private val errorIcon: Painter,
    private val helperIcon: Painter
) {
    @Composable
    operator fun invoke() {
        when {
            !errorState.value.isNullOrEmpty() -> {
                Icon(
                    errorIcon,
                    contentDescription = null,
                    modifier = Modifier.size(25.dp).semantics(mergeDescendants = false, properties = ErrorIconTag),
                    tint = MaterialTheme.colorScheme.error
                )
            }

            errorState.value != null && emailState.value.contains("@") -> {
                Icon(
                    helperIcon,
                    contentDescription = null,
                    modifier = Modifier.size(25.dp).semantics(mergeDescendants = false, properties = HelperIconTag),
                    tint = MaterialTheme.colorScheme.scrim
                )
            }
        }
    }
}

/**
 * These tags let UI tests tell which of the two icons is displayed.
 */
private val ErrorIconTag: SemanticsPropertyReceiver.() -> Unit = { testTag = "emailErrorIcon" }
private val HelperIconTag: SemanticsPropertyReceiver.() -> Unit = { testTag = "emailHelperIcon" }
