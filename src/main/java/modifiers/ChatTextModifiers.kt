package modifiers

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Chat text laid on the bubble colour (an ARGB value) in the given shape. */
fun Modifier.displayChatTextV2(color: Long, shape: Shape): Modifier = this.background(Color(color), shape)
