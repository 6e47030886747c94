/*
 * Keeps reusable composable lambdas for the sign-in form's leading icons and a no-account label.
 * They are stored as vals, so each lambda is created once and can be handed by reference to any
 * slot that expects composable content.
 */
package signin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cynelin.R
import theme.AppThemeTokens

internal object SignInComposables {
    /**
     * Both leading icons use the colorSecondaryGrey tint, the same as textFieldLeadingIcon.
     */
    val emailFieldLeadingIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_email_field_leading_icon),
            contentDescription = "Email field leading icon",
            tint = colorResource(R.color.colorSecondaryGrey)
        )
    }

    val passwordFieldLeadingIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_password_field_leading_icon),
            contentDescription = "Password field leading icon",
            tint = colorResource(R.color.colorSecondaryGrey)
        )
    }

    /**
     * The RowScope receiver lets this lambda go straight into a Row-scoped content slot, such as a
     * button's content.
     */
    val noAccountText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.facebook_messenger_do_not_have_account),
            color = MaterialTheme.colorScheme.primary,
            style = AppThemeTokens.Text.buttonText,
        )
    }
}
