package app.forgotpassword

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import changetheme.ThemeMode
import com.cynelin.R
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import components.Buttons

/**
 * The forgot-password form as the decompiled ForgotPasswordScreen class draws it (that class stays
 * out of the build): back arrow, title, message, the email field with its error text and the reset
 * button, each constrained below the one before. ForgotPasswordContent's argument names are kept;
 * labelStyle holds the email error (null until something is typed, "" once valid), errorState the
 * typed email and themeState the field label's style.
 */
@Composable
fun ForgotPasswordScreen(
    constraintState: ConstraintLayoutScope,
    focusState: FocusManager,
    viewModel: ForgotPasswordViewModel,
    context: Context,
    labelStyle: MutableState<String?>,
    errorIcon: Painter,
    successIcon: Painter,
    onBack: (String) -> Unit,
    themeState: MutableState<TextStyle>,
    errorState: MutableState<String>,
    selectedTheme: State<ThemeMode>,
) = with(constraintState) {
    val emailError = labelStyle
    val enteredEmail = errorState
    val (backButtonRef, titleTextRef, messageTextRef, emailRef, resetButtonRef) = createRefs()
    val backIcon = when {
        selectedTheme.value == ThemeMode.DARK -> painterResource(R.drawable.ic_back_primary_black)
        selectedTheme.value == ThemeMode.LIGHT -> painterResource(R.drawable.ic_back_primary)
        isSystemInDarkTheme() -> painterResource(R.drawable.ic_back_primary_black)
        else -> painterResource(R.drawable.ic_back_primary)
    }
    Image(
        backIcon, stringResource(R.string.back_button),
        Modifier.constrainAs(backButtonRef, BackButtonConstraints)
            .clickable(onClick = remember(onBack) { NavigateToLoginAction(onBack) })
    )
    Text(
        stringResource(R.string.forgot_password),
        Modifier.constrainAs(titleTextRef, remember(backButtonRef) { spanBelow(backButtonRef, 25) }).padding(horizontal = 20.dp),
        color = MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Start,
        style = MaterialTheme.typography.headlineMedium
    )
    Text(
        stringResource(R.string.forgot_password_msg_m3),
        Modifier.constrainAs(messageTextRef, remember(titleTextRef) { spanBelow(titleTextRef, 16) }).padding(horizontal = 20.dp),
        color = MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Start,
        style = MaterialTheme.typography.bodyMedium
    )
    Column(Modifier.constrainAs(emailRef, remember(messageTextRef) { spanBelow(messageTextRef, 24, 20) })) {
        OutlinedTextField(
            value = enteredEmail.value,
            onValueChange = EmailChangeHandler(context, enteredEmail, emailError, viewModel),
            modifier = Modifier.fillMaxWidth().semantics(properties = EmailFieldSemantics),
            textStyle = MaterialTheme.typography.bodyLarge,
            label = { Text(stringResource(R.string.m3_registration_email_placeholder), style = themeState.value) },
            leadingIcon = { Icon(painterResource(R.drawable.ic_email_field_leading_icon), null, Modifier.size(25.dp)) },
            trailingIcon = {
                val error = emailError.value
                // No icon until something has been typed; null means not validated yet.
                if (enteredEmail.value != "" && error != null) {
                    if (error != "") {
                        Icon(errorIcon, null, Modifier.size(25.dp), tint = MaterialTheme.colorScheme.error)
                    } else {
                        Icon(successIcon, null, Modifier.size(25.dp).semantics(properties = CheckMarkSemantics),
                            tint = MaterialTheme.colorScheme.primary)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = ClearFocusAction(focusState)),
            singleLine = true,
            shape = RoundedCornerShape(50)
        )
        // Only a non-empty message shows; null and "" both hide it.
        val error = emailError.value
        if (error != null && error != "") {
            Text(error, Modifier.padding(start = 20.dp, top = 5.dp), color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall)
        }
    }
    // Enabled only once the typed email passed the check ("").
    Buttons.primaryButton(
        Modifier.constrainAs(resetButtonRef, BottomButtonConstraints).semantics(properties = ForgotPasswordButtonSemantics),
        stringResource(R.string.btn_reset_password),
        ResetPasswordClick(context, enteredEmail, emailError, viewModel),
        emailError.value == ""
    )
}

/** Spans the parent's width (less margin on each side) and sits gap below anchor. */
private fun spanBelow(anchor: ConstrainedLayoutReference, gap: Int, margin: Int = 0): androidx.constraintlayout.compose.ConstrainScope.() -> Unit = {
    start.linkTo(parent.start, margin.dp)
    end.linkTo(parent.end, margin.dp)
    top.linkTo(anchor.bottom, gap.dp)
    width = Dimension.fillToConstraints
}
