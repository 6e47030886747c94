/*
 * Builds the iMessage sign-in screen in Compose and keeps none of its own state: the caller passes
 * in every field value, error and visibility flag as MutableState, and this function reads and
 * writes them through property delegates. Each edit to a field stores the new text and asks the
 * view model to validate it at once, so the error states always match the latest input. These
 * errors drive the trailing icon and border color of the Apple ID field and whether Continue is
 * enabled. Continue hands the current Apple ID and password to the view model's connect call,
 * along with callbacks that write any errors back into the same states. The layout is a
 * ConstraintLayout with the back button above a scrollable column of content.
 */
package app.imessage

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.cynelin.R
import com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel
import components.PrimaryButton

/**
 * Sign-in screen for connecting iMessage with an Apple ID: a back button,
 * the Apple ID and password fields, a link for users without an Apple ID,
 * and the Continue button, which is enabled only while neither field has an error.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun ConnectImessagesScreen(
    viewModel: ConnectImessagesViewModel,
    appContext: Context,
    onBack: () -> Unit,
    backIcon: ImageVector,
    titleIcon: ImageVector,
    appleIdIcon: ImageVector,
    appleIdErrorIcon: ImageVector,
    appleIdValidIcon: ImageVector,
    passwordIcon: ImageVector,
    hidePasswordIcon: ImageVector,
    showPasswordIcon: ImageVector,
    unlockIcon: ImageVector,
    appleIdState: MutableState<String>,
    appleIdErrorState: MutableState<String?>,
    passwordState: MutableState<String>,
    showPasswordState: MutableState<Boolean>,
    passwordErrorState: MutableState<String>,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    helpIntent: Intent,
) {
    // Because these are delegates of the caller's MutableState objects, an assignment such as
    // appleId = it updates the caller's state and recomposes everything here that reads it; no
    // copy of the values is kept.
    var appleId by appleIdState
    var appleIdError by appleIdErrorState
    var password by passwordState
    var showPassword by showPasswordState
    var passwordError by passwordErrorState

    ConstraintLayout {
        // Three references are created, but only backButton and content are attached to
        // composables below; content links its bottom to footer.top.
        val (backButton, content, footer) = createRefs()

        IconButton(
            onClick = { onBack() },
            modifier = Modifier.constrainAs(backButton) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                // The back button's bottom is linked to content's top, and content's top is linked
                // back to the button's bottom, so the two form a vertical chain at the top of the
                // parent.
                bottom.linkTo(content.top)
            }
        ) {
            Icon(imageVector = backIcon, contentDescription = null)
        }

        // Content takes the full width and 95% of the available height; it scrolls vertically when
        // the fields and texts are taller than that.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.95f)
                .constrainAs(content) {
                    top.linkTo(backButton.bottom)
                    bottom.linkTo(footer.top)
                }
                .verticalScroll(rememberScrollState())
                // Tapping outside the fields drops the focus
                .pointerInput(Unit) {
                    // The key is Unit, so the tap detector starts once and is not restarted on
                    // recomposition. It keeps using the focusManager captured on first
                    // composition.
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = titleIcon,
                contentDescription = stringResource(R.string.connect_imessage_title),
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
            )

            Text(
                text = stringResource(R.string.m3_connect_imessage_connect_imessage),
                modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center)
            )

            Text(
                text = stringResource(R.string.m3_connect_imessage_sign_in_with),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 16.dp)
                    .padding(bottom = 32.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Validation runs on every keystroke, not on submit, so appleIdError is replaced
                // with whatever validateEmail returns for the full current text.
                OutlinedTextField(
                    value = appleId,
                    onValueChange = {
                        appleId = it
                        appleIdError = viewModel.validateEmail(appContext, it)
                    },
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    label = appleIdLabelLambda,
                    leadingIcon = { Icon(imageVector = appleIdIcon, contentDescription = null) },
                    trailingIcon = {
                        if (appleIdError != null && appleIdError != "") {
                            // The error icon takes priority. It shows whenever the error is
                            // neither null nor the empty string, regardless of the text.
                            Icon(imageVector = appleIdErrorIcon, contentDescription = null)
                        } else if (appleId != "") {
                            // The valid icon appears only when there is no error and the text is
                            // not empty. An empty field with no error shows no trailing icon at
                            // all.
                            Icon(imageVector = appleIdValidIcon, contentDescription = null)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    singleLine = true,
                    maxLines = 1,
                    shape = RoundedCornerShape(50.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = MaterialTheme.colorScheme.onSurface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        // The border turns to the error color while the Apple ID has an error
                        focusedBorderColor = if (appleIdError != null && appleIdError != "") {
                            // Only the focused border reacts to the error. An unfocused field with
                            // an error still uses the outline color.
                            MaterialTheme.colorScheme.error
                        } else {
                            MaterialTheme.colorScheme.primary
                        },
                        unfocusedBorderColor = MaterialTheme.colorScheme.outline
                    )
                )

                Spacer(modifier = Modifier.height(40.dp))

                // The password is also revalidated on every change. Unlike the Apple ID field, its
                // border and icons ignore passwordError, so the error shows only through the
                // Continue button's enabled state.
                OutlinedTextField(
                    value = password,
                    onValueChange = {
                        password = it
                        passwordError = viewModel.validatePassword(appContext, it)
                    },
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    label = passwordLabelLambda,
                    leadingIcon = { Icon(imageVector = passwordIcon, contentDescription = null) },
                    trailingIcon = {
                        IconButton(onClick = { showPassword = !showPassword }) {
                            // The icon shows the action the tap will perform: while the password
                            // is visible it offers hidePasswordIcon, and while it is masked it
                            // offers showPasswordIcon.
                            Icon(
                                imageVector = if (showPassword) hidePasswordIcon else showPasswordIcon,
                                contentDescription = null
                            )
                        }
                    },
                    visualTransformation = if (showPassword) {
                        // The password text appears unmasked only while showPassword is true;
                        // toggling the flag recomposes the field with the other transformation.
                        VisualTransformation.None
                    } else {
                        // A new PasswordVisualTransformation is created on each recomposition
                        // while the password is masked.
                        PasswordVisualTransformation()
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }),
                    singleLine = true,
                    shape = RoundedCornerShape(50.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = MaterialTheme.colorScheme.onSurface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = MaterialTheme.colorScheme.outline
                    )
                )
            }

            Spacer(modifier = Modifier.height(34.dp))

            // The view model is notified first, and then the help intent is started with the
            // application context passed in as appContext.
            TextButton(
                onClick = {
                    viewModel.onCreateAppleIdClick()
                    appContext.startActivity(helpIntent)
                },
                modifier = Modifier.semantics { testTagsAsResourceId = true },
                content = dontHaveAppleIdLambda
            )

            // The weighted spacer takes up the height left in the column, pushing the security
            // note and Continue button toward the bottom of the content.
            Spacer(modifier = Modifier.weight(1f))

            Column {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 32.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The lock image and the secure-messaging text sit centered in one row above
                    // the Continue button.
                    Image(
                        imageVector = unlockIcon,
                        contentDescription = stringResource(R.string.approved_unlock),
                        modifier = Modifier.padding(end = 8.dp)
                    )
                    Text(
                        text = stringResource(R.string.m3_connect_imessage_cynelin_secure_messaging),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // The button is enabled only when both errors are exactly the empty string. A null
                // Apple ID error keeps it disabled, because null == "" is false, and so does any
                // non-empty message in either field. For example, with appleIdError = "" and
                // passwordError = "x", enabled is false. On click, connect receives the current
                // appleId and password values. Its onAppleIdError and onPasswordError callbacks
                // assign to the same delegated states, so any error they report updates the icons
                // and border and disables this button on the next recomposition.
                PrimaryButton(
                    text = stringResource(R.string.m3_connect_imessage_continue_button),
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxWidth()
                        .padding(bottom = 32.dp),
                    enabled = appleIdError == "" && passwordError == "",
                    onClick = {
                        viewModel.connect(
                            appContext,
                            appleId,
                            password,
                            onAppleIdError = { appleIdError = it },
                            onPasswordError = { passwordError = it }
                        )
                    }
                )
            }
        }
    }
}
