/*
 * Holds composable content for the registration screen: the sign-in button label and hint
 * placeholders for the email, password and confirm-password fields. Each piece is a singleton
 * object implementing a composable function type, so the same instance is reused wherever it is
 * passed as a content slot. The sign-in label is also wrapped once in a ComposableLambda through
 * composableLambdaInstance and exposed as signInButton. The init block wraps the three field
 * lambdas the same way when the object is first initialised.
 */
package registration.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText as ChatTextField
import theme.AppThemeTokens
import theme.LocalColorScheme

internal object RegistrationLambdas {
    init {
        composableLambdaInstance(-1926418394, false, EmailFieldLambda)
        composableLambdaInstance(-1707234211, false, PasswordFieldLambda)
        composableLambdaInstance(-1650420770, false, ConfirmPasswordFieldLambda)
    }

    /**
     * Built once, during object initialisation, with the tracked flag set to false. It wraps
     * SignInButtonLambda, so changing that object changes this value too.
     */
    val signInButton: ComposableLambda = composableLambdaInstance(1863716013, false, SignInButtonLambda)

    /**
     * Draws the localised sign-in string in the theme's primary colour with the buttonLabel style
     * from AppThemeTokens.default. The RowScope parameter lets it fill a Row-scoped content slot
     * such as a button's.
     */
    object SignInButtonLambda : @Composable (RowScope) -> Unit {
        @Composable
        override fun invoke(row: RowScope) {
            val text: String = stringResource(R.string.m3_registration_sign_in)
            val typography: TextStyle = AppThemeTokens.default.buttonLabel
            Text(text, color = MaterialTheme.colorScheme.primary, style = typography)
        }
    }

    /**
     * The three field lambdas share one style: 17 sp text on a 22 sp line, weight 400, -0.41 sp
     * letter spacing, placeholder colour and at most 5 lines. Change all three together or the
     * fields will look mismatched.
     */
    object ConfirmPasswordFieldLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // Shows the confirm-password hint through AppText, which is imported here as
            // ChatTextField.
            val hint: String = stringResource(R.string.hint_confirm_password)
            val fontWeight = FontWeight(400)
            // The colour comes from LocalColorScheme, so the hint follows whatever colour scheme
            // is provided above this composable.
            val placeholderText: Color = LocalColorScheme.current.placeholderText()
            val em: TextUnit = -0.41.sp
            ChatTextField(
                text = hint,
                color = placeholderText,
                lineHeight = 22.sp,
                fontSize = 17.sp,
                maxLines = 5,
                fontWeight = fontWeight,
                letterSpacing = em
            )
        }
    }

    /**
     * Same structure and style as ConfirmPasswordFieldLambda, but with the email-address hint
     * string.
     */
    object EmailFieldLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            val hint: String = stringResource(R.string.hint_email_address)
            val fontWeight = FontWeight(400)
            val placeholderText: Color = LocalColorScheme.current.placeholderText()
            val em: TextUnit = -0.41.sp
            ChatTextField(
                text = hint,
                color = placeholderText,
                lineHeight = 22.sp,
                fontSize = 17.sp,
                maxLines = 5,
                fontWeight = fontWeight,
                letterSpacing = em
            )
        }
    }

    /**
     * Same structure and style again, with the password hint string.
     */
    object PasswordFieldLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            val hint: String = stringResource(R.string.hint_password)
            val fontWeight = FontWeight(400)
            val placeholderText: Color = LocalColorScheme.current.placeholderText()
            val em: TextUnit = -0.41.sp
            ChatTextField(
                text = hint,
                color = placeholderText,
                lineHeight = 22.sp,
                fontSize = 17.sp,
                maxLines = 5,
                fontWeight = fontWeight,
                letterSpacing = em
            )
        }
    }
}
