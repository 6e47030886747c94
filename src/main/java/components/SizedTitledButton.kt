package components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A titled button of the given height and corner radius (in dp); a light button uses the primary
 * container colours, the other the primary colours.
 */
@Composable
fun showTitledButton(
    buttonHeight: Int,
    buttonRadius: Int,
    modifier: Modifier = Modifier,
    text: String,
    action: () -> Unit,
    isLightButton: Boolean = false,
) {
    Button(
        onClick = action,
        modifier = modifier.height(buttonHeight.dp),
        shape = RoundedCornerShape(buttonRadius.dp),
        colors = if (isLightButton) {
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        } else {
            ButtonDefaults.buttonColors()
        }
    ) {
        Text(text = text)
    }
}
