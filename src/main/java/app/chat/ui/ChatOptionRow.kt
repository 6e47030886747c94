/*
 * Composable that passes a set of Material Scaffold parameters straight through to Scaffold. The
 * caller fills the top bar, bottom bar, floating action button, drawer and content slots. Each
 * parameter's default matches the value Scaffold itself uses, so a call with only content acts
 * like a plain Scaffold call. Scaffold settings that are not listed here keep Scaffold's own
 * defaults.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

// Scaffold with the default snackbar host, drawer gestures and colors.
@Composable
fun ChatOptionRow(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    drawerContent: @Composable (ColumnScope.() -> Unit)? = null,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    content: @Composable (PaddingValues) -> Unit
) {
    // The caller owns drawer and snackbar state through scaffoldState, and rememberScaffoldState
    // keeps it across recompositions. content receives PaddingValues sized for the bars, and the
    // caller must apply them or the body will draw under the bars.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = topBar,
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        isFloatingActionButtonDocked = isFloatingActionButtonDocked,
        drawerContent = drawerContent,
        drawerShape = drawerShape,
        drawerElevation = drawerElevation,
        content = content
    )
}
