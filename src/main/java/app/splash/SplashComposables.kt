/*
 * Content lambdas for buttons laid out in a row. Each renders a localized label in white text,
 * styled with the theme's button typography. The two share every styling argument and differ only
 * in horizontal padding and string.
 */
package app.splash

import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope as v1_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.TextComponents

object SplashComposables {
    /**
     * Row-scoped label for the retry button, padded 15 dp on each side.
     */
    val tryAgainButton: @Composable v1_2.() -> Unit = {
        TextComponents.StyledText(
            Modifier.padding(horizontal = 15.dp),
            stringResource(com.cynelin.R.string.try_again),
            MaterialTheme.typography.button,
            Color.White,
            20.sp,
            16.sp,
            3,
            null,
            (-0.41).sp,
            0,
            0
        )
    }

    /**
     * Same arguments as tryAgainButton apart from 30 dp padding and the unlock text, so style
     * changes must be made in both.
     */
    val unlockPinButton: @Composable v1_2.() -> Unit = {
        TextComponents.StyledText(
            Modifier.padding(horizontal = 30.dp),
            stringResource(com.cynelin.R.string.unlock_pin_code),
            MaterialTheme.typography.button,
            Color.White,
            20.sp,
            16.sp,
            3,
            null,
            (-0.41).sp,
            0,
            0
        )
    }
}
