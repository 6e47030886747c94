/*
 * Shows errorText and retryLabel in a snackbar hosted by the given state.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Snackbar

@Composable
fun GroupChatSnackbar(
    errorText: String,
    snackHostState: SnackbarHostState,
    retryLabel: String = ""
) {
    // A snackbar appears only while the state holds current data; the data's own message is
    // ignored, and errorText is shown instead.
    SnackbarHost(
        hostState = snackHostState,
        snackbar = {
            Snackbar(
                content = {
                    ErrorMessageContent(errorText, retryLabel)
                }
            )
        }
    )
}
