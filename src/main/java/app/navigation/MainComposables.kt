/*
 * Holds shared composable lambdas as fields of one object, so callers get the same instance each
 * time. Three lambdas render nothing, while the dropdown shows a "Settings" label and the menu
 * shows a vertical-dots icon.
 */
package app.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.LocalColorScheme

internal object MainComposables {
    val topBarLambda: @Composable () -> Unit = { }

    val emptyContentLambda: @Composable () -> Unit = { }

    /**
     * Reads LocalColorScheme at composition, so the label color follows theme changes.
     */
    val dropdownLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Settings",
            style = TextStyle(
                color = LocalColorScheme.current.textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily.Default
            )
        )
    }

    /**
     * The tint also comes from the current color scheme, matching the label's text color.
     */
    val moreMenuLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "More Menu",
            tint = LocalColorScheme.current.textColor
        )
    }

    val bottomSheetLambda: @Composable ColumnScope.() -> Unit = { }

}
