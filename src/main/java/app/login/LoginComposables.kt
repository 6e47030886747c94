/*
 * Holds four prebuilt composable lambdas for the login screen. Two are hint texts in the app's
 * hint color, and two are text-button labels in the Material primary color with the theme's
 * text-button style. Because they are vals on an object, every call site receives the same lambda
 * instance rather than building a new one on each recomposition.
 */
package app.login

import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import components.AppText
import theme.AppThemeTokens
import theme.LocalAppColors
import com.cynelin.R

object LoginComposables {
    /**
     * Hint styling is 17sp text on a 22sp line, centered, with weight 400 (normal) and -0.41sp
     * letter spacing to tighten the letters. passwordHintLambda repeats this styling with a
     * different string.
     */
    val emailHintLambda: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.hint_email_address),
            color = LocalAppColors.current.textHint,
            lineHeight = 22.sp,
            fontSize = 17.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.41).sp
        )
    }

    val passwordHintLambda: @Composable () -> Unit = {
        AppText(
            text = stringResource(R.string.hint_password),
            color = LocalAppColors.current.textHint,
            lineHeight = 22.sp,
            fontSize = 17.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.41).sp
        )
    }

    /**
     * The RowScope receiver matches the content slot of Compose buttons, so this lambda can be
     * passed directly as a button's content.
     */
    val forgotPasswordButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.m3_login_forgot_password),
            color = MaterialTheme.colorScheme.primary,
            style = AppThemeTokens.textButtonStyle
        )
    }

    val registerButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.m3_login_register),
            color = MaterialTheme.colorScheme.primary,
            style = AppThemeTokens.textButtonStyle
        )
    }
}
