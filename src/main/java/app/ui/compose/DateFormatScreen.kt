/*
 * Renders the date-format settings screen from the view model's flags: a back button, a title, a
 * switch for automatic format and, only while that switch is off, three format options. Toggling
 * the switch records its state, then picks a format from the backend value or the saved
 * preference. It sets exactly one of the three selection flags and stores the matching pattern
 * under the "dateTimeFormat" key. Choosing an option only hands its pattern string to the view
 * model's setDateTimeFormat. The screen reads every flag's value during composition.
 */
package app.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.settings.SettingsSwitchRow
import theme.AppThemeTokens
import changetheme.ThemeOption
import com.cynelin.R
import com.cynelin.ui.settings.date_format.DateFormatViewModel
import timber.log.Timber

@Composable
fun DateFormatContent(
    viewModel: DateFormatViewModel,
    goBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    viewModel.themeState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The caller's modifier is applied to the back button and the title, while the column uses
        // a fresh Modifier.
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp),
        ) { Image(painter = painterResource(R.drawable.ic_m3_back_arrow), contentDescription = "") }

        Text(
            text = stringResource(R.string.set_date_format),
            modifier = modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 10.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = AppThemeTokens.typography.headlineSmall
        )

        // The handler takes the same path whether the switch turns on or off; the new state is
        // written only to isUsingDeviceDefault.
        SettingsSwitchRow(
            text = stringResource(R.string.auto_set),
            checked = viewModel.isUsingDeviceDefault.value,
            onSwitchToggle = { state ->
                viewModel.isUsingDeviceDefault.value = state

                val prefs = viewModel.sharedPrefsStorage
                // A stored format other than "null" takes precedence over the saved preference
                val format = viewModel.backendDateFormat.takeIf { it != null && it != "null" }
                    ?: prefs.dateTimeFormat

                Timber.d("GET Date time format is: " + prefs.dateTimeFormat)
                Timber.d("GET Date time format is: " + (prefs.dateTimeFormat == "MM/dd/yyyy"))

                if (format == "MM/dd/yyyy") {
                    // For example, with backend "null" and saved "MM/dd/yyyy", the month-first
                    // flag is set and the same pattern is written back.
                    viewModel.isMonthFirstFormat.value = true
                    viewModel.isDayFirstFormat.value = false
                    viewModel.isOtherFormat.value = false
                    prefs.setStringPref("dateTimeFormat", "MM/dd/yyyy")
                } else if (format == "dd/MM/yyyy") {
                    viewModel.isDayFirstFormat.value = true
                    viewModel.isMonthFirstFormat.value = false
                    viewModel.isOtherFormat.value = false
                    prefs.setStringPref("dateTimeFormat", "dd/MM/yyyy")
                } else {
                    // Any other value, such as "yyyy-MM-dd", lands here and is stored as
                    // "yyyy/MM/dd", so the saved preference always ends up as one of three
                    // patterns.
                    viewModel.isOtherFormat.value = true
                    viewModel.isMonthFirstFormat.value = false
                    viewModel.isDayFirstFormat.value = false
                    prefs.setStringPref("dateTimeFormat", "yyyy/MM/dd")
                }
            }
        )

        // The options appear only when automatic mode is off, yet the switch handler still changes
        // their flags while they are hidden.
        if (!viewModel.isUsingDeviceDefault.value) {
            Text(
                text = stringResource(R.string.settings_choose_date_format),
                modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = AppThemeTokens.typography.labelSmall
            )

            // Each option's selected state comes from one of the three flags that the switch
            // handler also sets; the click itself just passes the pattern to setDateTimeFormat.
            ThemeOption(
                title = stringResource(R.string.us_cad_format),
                showDivider = true,
                selected = viewModel.isMonthFirstFormat.value,
                onClick = {
                    viewModel.setDateTimeFormat("MM/dd/yyyy")
                }
            )

            ThemeOption(
                title = stringResource(R.string.eu_format),
                showDivider = true,
                selected = viewModel.isDayFirstFormat.value,
                onClick = {
                    viewModel.setDateTimeFormat("dd/MM/yyyy")
                }
            )

            // This option is the last in the list, so it omits the divider.
            ThemeOption(
                title = stringResource(R.string.east_asia_format),
                showDivider = false,
                selected = viewModel.isOtherFormat.value,
                onClick = {
                    viewModel.setDateTimeFormat("yyyy/MM/dd")
                }
            )
        }
    }
}
