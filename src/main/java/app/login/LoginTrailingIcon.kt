package app.login

import androidx.compose.material.Icon
import androidx.compose.material3.b0_2
import androidx.compose.material3.c0_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import d0.a2_2

/**
 * Fixed 25 dp size. A null content description means no spoken label.
 */
class LoginTrailingIcon(
    private val iconPainter: Painter
) {
    @Composable
    operator fun invoke() {
        // Same tint source as LoginLeadingIcon, so both icons match.
        Icon(
            painter = iconPainter,
            contentDescription = null,
            modifier = a2_2.p(Modifier, 25.dp),
            tint = (c0_2.a_5.current as b0_2).o()
        )
    }
}
