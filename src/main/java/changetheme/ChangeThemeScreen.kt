/*
 * Renders a theme picker: a back button, a title and three radio rows, one per ThemeMode. The
 * screen reads the current mode from the view model's observable theme state and marks the
 * matching row selected. Tapping a row or its radio button calls setTheme with that row's mode,
 * and the updated state recomposes the selection. ThemeOption keeps no selection state of its own
 * and leaves it all to the caller.
 */
package changetheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.change_theme.ChangeThemeViewModel
import components.AppDivider
import theme.AppTypography
import theme.LocalAppColors

/**
 * Exactly one row is selected, because the three options cover all three ThemeMode values and each
 * compares against the same themeState. The caller's modifier goes only to the last (Dark) option,
 * not to the screen root.
 */
@Composable
fun ChangeThemeScreen(
    viewModel: ChangeThemeViewModel,
    goBack: () -> Unit,
    modifier: Modifier = Modifier
) {


    var expanded by remember { mutableStateOf(false) }
    val pending = remember { mutableStateOf(false) }

    // This is a delegated read of a Compose State, so the screen recomposes whenever the view
    // model replaces the mode.
    val themeState by viewModel.themeState

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            IconButton(
                onClick = { goBack() },
                modifier = Modifier.padding(bottom = 10.dp)
            ) {
                Image(painter = painterResource(R.drawable.ic_m3_back_arrow), contentDescription = "")
            }
            Text(
                stringResource(R.string.change_theme),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = AppTypography.titleLarge
            )
            Spacer(Modifier.height(15.dp))
            ThemeOption(
                title = "System default",
                showDivider = true,
                selected = themeState == ThemeMode.SYSTEM,
                onClick = {
                    viewModel.setTheme(ThemeMode.SYSTEM)
                    expanded = false
                }
            )
            ThemeOption(
                title = "Light",
                showDivider = true,
                selected = themeState == ThemeMode.LIGHT,
                onClick = {
                    viewModel.setTheme(ThemeMode.LIGHT)
                    expanded = false
                }
            )
            // The last row draws no divider, and it takes the caller's modifier plus 24dp of
            // bottom padding to close the list.
            ThemeOption(
                modifier = modifier.padding(bottom = 24.dp),
                title = "Dark",
                showDivider = false,
                selected = themeState == ThemeMode.DARK,
                onClick = {
                    viewModel.setTheme(ThemeMode.DARK)
                    expanded = false
                }
            )
        }
    }

}

/**
 * Shows selected exactly as passed in and forwards clicks to onClick, so the caller must update
 * whatever feeds selected. With a null onClick the row and radio still render, but taps do
 * nothing.
 */
@Composable
fun ThemeOption(
    modifier: Modifier = Modifier,
    title: String,
    showDivider: Boolean = false,
    selected: Boolean = false,
    onClick: (() -> Unit)?
) {
    Column {
        // Modifier order matters here. The 18dp bottom padding comes before selectable, so that
        // gap is outside the tap target. The 16dp horizontal padding comes after, so the side
        // margins still respond to taps.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 18.dp)
                .selectable(selected = selected, onClick = { onClick?.invoke() })
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            Text(
                title,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyLarge
            )

            // The weighted spacer takes all leftover width, which pushes the radio button to the
            // row's end whatever the title's length.
            Spacer(Modifier.weight(1f))

            // Calls the same callback as the row, so tapping the radio directly has the same
            // effect as tapping the text.
            RadioButton(
                selected = selected,
                onClick = { onClick?.invoke() },
                modifier = Modifier
                    .size(20.dp)
                    .padding(end = 10.dp),
                colors = RadioButtonDefaults.colors(
                    selectedColor = LocalAppColors.current.radioSelected,
                    unselectedColor = LocalAppColors.current.radioUnselected
                )
            )

        }

        // The divider sits below the row, outside its selectable area.
        if (showDivider) {
            AppDivider(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 16.dp)
            )
        }
    }
}
