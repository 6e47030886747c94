/*
 * Draws a centered card over a dimmed full-screen scrim. The card holds one button that shows an
 * icon beside a text label and runs onClick when pressed. The label is read from a MutableState
 * during composition, so when the caller changes it, the button text is redrawn.
 */
package app.datetime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import changetheme.ThemeMode

class LabeledButtonContent(
    val iconRes: Int,
    val label: MutableState<String>,
    val colorSettings: ThemeMode,
    val onClick: () -> Unit,
    val onCancel: () -> Unit,
    val onValueChange: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Background comes before padding in the modifier chain, so the dim colour covers the
        // whole area while the card is laid out inside a region inset 15 dp at top and bottom.
        Box(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
                .padding(vertical = 15.dp)
                .fillMaxSize()
        ) {
            Card(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.8f),
                shape = RoundedCornerShape(16.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Button(onClick = onClick) {
                        // iconRes must name a drawable that painterResource can load.
                        // contentDescription is null, so the icon is not announced and the label
                        // text carries the meaning.
                        Icon(
                            painter = painterResource(iconRes),
                            contentDescription = null
                        )
                        Text(
                            text = label.value,
                            modifier = Modifier.padding(start = 8.dp)
                        )
                    }
                }
            }
        }
    }
}
