/*
 * Shows a card centred over a half-transparent black backdrop, with DialogCardBody as its content
 * and onDismiss passed on to it.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CardContent(onDismiss: () -> Unit) {
    // The background comes before padding and fillMaxSize, so the dimming covers the whole area
    // while the card stays 24dp from the sides and 65dp from top and bottom.
    Box(
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.5f))
            .padding(horizontal = 24.dp, vertical = 65.dp)
            .fillMaxSize()
    ) {
        // wrapContentSize lets the card take only its body's size.
        Card(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center),
            shape = RoundedCornerShape(28.dp)
        ) {
            DialogCardBody(onDismiss)
        }
    }
}
