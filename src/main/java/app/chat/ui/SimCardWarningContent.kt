/*
 * Draws a centered card for the SIM card warning. At the top is a header row with the logo, a
 * status marker and the caller's icon. Below it come the title and subtitle, then an optional
 * footer. The footer shows action buttons when isActionVisible is set, or a disconnecting label
 * with a spinner when only showDisconnectingState is set. Both buttons report through
 * onActionClick with a pair of flags: (true, false) from the first button and (false, true) from
 * retry. The function keeps no state, so callers recompose it with new Boolean values to change
 * what is shown.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R

/**
 * Every display choice comes from the Boolean parameters. isEnabled affects only the footer
 * buttons, and isRetryVisible matters only when isActionVisible and isEnabled are both true.
 */
@Composable
fun SimCardWarningContent(
    title: String,
    subtitle: String,
    icon: Painter,
    showDisconnectingState: Boolean,
    isActionVisible: Boolean,
    isChecked: Boolean,
    isEnabled: Boolean,
    isRetryVisible: Boolean,
    onActionClick: (Boolean, Boolean) -> Unit
) {
    // The column paints the surface color itself, so the card stays opaque whatever container it
    // is placed in.
    Column (
        modifier = Modifier.background(
            color = MaterialTheme.colorScheme.surface,
            shape = RectangleShape
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The header row sits 20dp below the top edge and centers its three items both ways.
        Row (
            modifier = Modifier.padding(top = 20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            Image(
                painter = painterResource(id = R.drawable.ic_m3_cynelin_logo_small),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            Spacer (modifier = Modifier.width(16.dp))

            // isChecked picks the middle marker: a 24dp spinner when true, a 20dp x-mark image
            // when false. The header is therefore 4dp wider while checking.
            if (isChecked){
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorResource(id = R.color.colorPrimaryDark),
                    strokeWidth = 2.dp,
                )
            }else{
                Image(
                    painter = painterResource(id = R.drawable.ic_m3_xmark_small),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }

            Spacer (modifier = Modifier.width(16.dp))
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
        }

        // fillMaxWidth together with centered text keeps a wrapped title centered within the 24dp
        // side insets.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall.copy(textAlign = TextAlign.Center)
        )
        // The two chained paddings give 10dp below and 24dp on each side, so the subtitle lines up
        // with the title.
        Text(
            text = subtitle,
            modifier = Modifier.padding(bottom = 10.dp)
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
        )
        // The footer is drawn only if at least one flag is set. With both false, the card ends
        // right after the subtitle.
        if (isActionVisible || showDisconnectingState){
            Row(
                modifier = Modifier.background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RectangleShape
                ).padding(bottom = 5.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ){
                // isActionVisible takes priority because of the else-if below. With both flags
                // true, the buttons show and the disconnecting label does not.
                if (isActionVisible){
                    // This button reports (true, false). It is still drawn when isEnabled is
                    // false, only disabled with grey content.
                    Button(
                        onClick = { onActionClick(true, false) },
                        modifier = Modifier.padding(end = 16.dp)
                            .semantics(mergeDescendants = false) {
                                cancelButtonTestTag()
                            },
                        enabled = isEnabled,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent,
                            contentColor = MaterialTheme.colorScheme.primary,
                            disabledContainerColor = Color.Transparent,
                            disabledContentColor = Color.Gray
                        ),
                        content = { CancelButtonContent(enabled = isEnabled) }
                    )
                    // Retry needs both flags. For example, isEnabled false with isRetryVisible
                    // true shows just the disabled first button. Inside this branch isEnabled is
                    // always true, so retry is always enabled and RetryTextButton always gets
                    // primaryColor true.
                    if (isEnabled && isRetryVisible){
                        Button(
                            onClick = { onActionClick(false, true) },
                            modifier = Modifier.padding(end = 16.dp)
                                .semantics(mergeDescendants = false) {
                                    retryTestTag()
                                },
                            enabled = isEnabled,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                                contentColor = MaterialTheme.colorScheme.primary,
                                disabledContainerColor = Color.Transparent,
                                disabledContentColor = Color.Gray
                            ),
                            content = { RetryTextButton(primaryColor = isEnabled) }
                        )
                    }
                }else if (showDisconnectingState){
                    // This row is reached only when isActionVisible is false and
                    // showDisconnectingState is true.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 32.dp)
                            .padding(bottom = 5.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // weight(1f) gives the label all the width left over after the 8dp spacer
                        // and the 30dp spinner. The text is therefore centered in that space, not
                        // across the whole row.
                        Text(
                            text = "Disconnecting...",
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
                        )
                        Spacer (modifier = Modifier.width(8.dp))
                        // padding comes after size, so the ring is inset 2dp inside its 30dp box
                        // and draws 26dp across.
                        CircularProgressIndicator(
                            modifier = Modifier.size(30.dp).padding(2.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            strokeWidth = 2.dp
                        )
                    }
                }
            }
        }

    }
}
