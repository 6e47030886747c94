/*
 * Lays out a confirmation dialog body: the message text on top, then a right-aligned row holding a
 * plain Cancel label and a pill-shaped button showing confirmText. Cancel calls onCancel directly.
 * Because onConfirm is suspendable, a tap on the confirm button starts a coroutine on the main
 * dispatcher to run it. The composable keeps no state of its own; closing the dialog or acting on
 * the result is left to the two callbacks.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import theme.AppTypography as AppThemeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ConfirmDialogContent(
    message: String,
    confirmText: String,
    onCancel: () -> Unit,
    onConfirm: suspend () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .wrapContentSize()
                .wrapContentWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The message is start-aligned across the full width, with 24 dp side padding that matches
        // the button row below.
        Text(
            text = message,
            modifier =
                Modifier
                    .padding(horizontal = 24.dp, vertical = 20.dp)
                    .fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Start,
            style = AppThemeTokens.bodyMedium,
        )
        // Arrangement.End pushes both actions to the right edge: Cancel first, then a 20 dp gap,
        // then the confirm pill.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 20.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click area is only the bounds of the Cancel text, since this Box adds no
            // padding.
            Box(
                modifier = Modifier.clickable { onCancel() },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = R.string.cancel),
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                    style = AppThemeTokens.labelLarge,
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
            // Each tap launches a separate coroutine in a new scope and returns at once, so two
            // quick taps call onConfirm twice.
            Box(
                modifier = Modifier.clickable { CoroutineScope(Dispatchers.Main).launch { onConfirm() } },
                contentAlignment = Alignment.Center,
            ) {
                // RoundedCornerShape(50) rounds each corner by 50 percent of the shorter side,
                // which turns the padded background into a pill.
                Text(
                    text = confirmText,
                    modifier =
                        Modifier
                            .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(50))
                            .padding(horizontal = 24.dp, vertical = 10.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = AppThemeTokens.labelLarge,
                )
            }
        }
    }
}
