/*
 * Builds an outlined envelope vector on first use and keeps it for the life of the object. It
 * exposes a composable lambda that draws the envelope with a localized content description and the
 * theme's onSurfaceVariant tint. Callers can pass that lambda wherever an icon slot is expected.
 */
package app.forgotpassword

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R

internal object EmailIconHolder {
    /**
     * Because of the lazy delegate, the path is parsed once on first access, and every later call
     * to emailIconContent reuses the same ImageVector.
     */
    private val emailIcon: ImageVector by lazy {
        ImageVector.Builder(
            name = "Outlined.Email",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            addPath(
                pathData = PathBuilder().apply {
                    // The first sub-path is the outer frame, running from x 2 to 22 and y 4 to 20,
                    // with corners of radius 2.
                    moveTo(22f, 6f)
                    curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    lineTo(4f, 4f)
                    curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    verticalLineToRelative(12f)
                    curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    horizontalLineToRelative(16f)
                    curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    lineTo(22f, 6f)
                    close()
                    // The second sub-path is the flap triangle from (20,6) down to (12,11) and
                    // back to (4,6).
                    moveTo(20f, 6f)
                    lineToRelative(-8f, 5f)
                    lineToRelative(-8f, -5f)
                    horizontalLineToRelative(16f)
                    close()
                    // The third sub-path is the lower panel from y 8 to 18, with a V notch
                    // reaching (12,13), which leaves the frame and flap drawn as an outline.
                    moveTo(20f, 18f)
                    lineTo(4f, 18f)
                    lineTo(4f, 8f)
                    lineToRelative(8f, 5f)
                    lineToRelative(8f, -5f)
                    verticalLineToRelative(10.0f)
                    close()
                }
                .nodes,
                fill = SolidColor(Color.Black)
            )
        }
            .build()
    }
    /**
     * This reads a string resource and the theme at call time, so it must run inside composition,
     * and the tint replaces the black path fill.
     */
    val emailIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = emailIcon,
            contentDescription = stringResource(R.string.email_valid),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
