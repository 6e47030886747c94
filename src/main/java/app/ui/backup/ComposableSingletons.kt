/*
 * Holds the backup screen's composable lambdas as object fields, so each is created once and the
 * same instance is reused on every access. They draw a back-arrow image and the labels of the
 * create and restore buttons.
 */
package app.ui.backup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.AppThemeTokens
import components.AppText
import com.cynelin.R

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons {
    val backArrowIcon: @Composable () -> Unit = {
        Image(painter = painterResource(R.drawable.ic_m3_back_arrow), contentDescription = "")
    }

    /**
     * The RowScope receiver lets this lambda fill a button's row content. Its text comes from the
     * backup_create_button string resource.
     */
    val createButtonContent: @Composable RowScope.() -> Unit = {
        AppText(
            text = stringResource(R.string.backup_create_button),
            style = AppThemeTokens.buttonLabel,
            color = MaterialTheme.colorScheme.j(),
        )
    }

    val restoreButtonContent: @Composable RowScope.() -> Unit = {
        AppText(
            text = stringResource(R.string.backup_restore_button),
            style = AppThemeTokens.buttonLabel,
            color = MaterialTheme.colorScheme.t(),
        )
    }
}
