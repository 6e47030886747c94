package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.cynelin.R
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * Creates a gradient brush based on the message provider
 *
 * @param isInbound Whether the message is inbound
 * @param messageProvider The message provider
 * @return A brush with the appropriate gradient
 */
@Composable
fun createMessageGradient(
    isInbound: Boolean,
    messageProvider: MessageProvider
): Brush {
    // Inbound messages all share one gradient, so the provider only matters for outgoing messages.
    if (isInbound) {
        return Brush.linearGradient(
            listOf(
                colorResource(id = R.color.color_linear_gradient_start),
                colorResource(id = R.color.color_linear_gradient_end)
            )
        )
    }

    // Otherwise select the gradient by provider
    return when (messageProvider) {
        MessageProvider.APPLE -> {
            Brush.linearGradient(
                listOf(
                    colorResource(id = R.color.color_linear_imessage_gradient_start),
                    colorResource(id = R.color.color_linear_imessage_gradient_end)
                )
            )
        }
        // Both stops are white, so SMS_MMS gets a flat white fill rather than a visible gradient.
        MessageProvider.SMS_MMS -> {
            Brush.linearGradient(
                listOf(
                    Color.White,
                    Color.White
                )
            )
        }
        else -> {
            // Every provider other than APPLE and SMS_MMS falls back to this gradient.
            Brush.linearGradient(
                listOf(
                    colorResource(id = R.color.color_linear_whatsapp_gradient_start),
                    colorResource(id = R.color.color_linear_whatsapp_gradient_end)
                )
            )
        }
    }
}
