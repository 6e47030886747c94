/*
 * Provides two Compose search fields for a chat screen: MessageInputField, a labelled text row,
 * and SpeechTextField, which adds focus-dependent icons and voice input. Each keeps its own
 * TextFieldValue in remembered state, seeded from initialValue with the cursor at the end, and
 * passes every edit to onValueChange as a plain string. A back press is enabled only while the
 * value differs from the initial one or the filter flag is set. It resets the text, reports the
 * initial string and calls the settings or close callback. In SpeechTextField the mic button
 * either starts the speech recogniser at once or first requests RECORD_AUDIO, whose grant callback
 * starts it, and the first recognised phrase replaces the text.
 */
package app.chat.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import changetheme.ThemeMode
import theme.AppThemeTokens
import theme.LocalColorScheme
import app.util.textFieldModifier
import com.cynelin.R
import timber.log.Timber

/**
 * Shows a "to" label followed by a search field. The caller's focus manager is used only to drop
 * focus when the keyboard's Done action fires.
 */
@Composable
fun MessageInputField(
    modifier: Modifier,
    initialValue: String,
    localFocusManager: FocusManager,
    onValueChange: (String) -> Unit = {},
    isMessageFilterEnabled: MutableState<Boolean>,
    onSettingsClick: () -> Unit = {},
) {

    // the live value of the text field
    val textFieldValue = remember {
        // remember has no key, so the state is seeded once. A later change to initialValue from
        // the caller does not rewrite the field until a back press resets it.
        mutableStateOf(
            TextFieldValue(
                text = initialValue,
                selection = TextRange(
                    index = initialValue.length,
                ),
            ),
        )
    }

    // Rebuilt on every recomposition from the current initialValue. TextFieldValue equality
    // includes the selection, so with initial "ab" and the cursor at 2, moving the cursor to 0
    // without typing already counts as edited and enables the back handler.
    val initialTextFieldValue = TextFieldValue(
        text = initialValue,
        selection = TextRange(index = initialValue.length),
    )

    // back restores the initial value while the field was edited or the filter is on
    BackHandler(
        enabled = textFieldValue.value != initialTextFieldValue || isMessageFilterEnabled.value,
    ) {
        // Local state is reset before the callbacks run, so the field shows the initial text even
        // if a callback triggers recomposition.
        textFieldValue.value = initialTextFieldValue

        onValueChange(initialValue)

        // Called on every handled back press, whether it was enabled by an edit or only by the
        // filter flag.
        onSettingsClick()
    }

    Box(modifier = modifier) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.to),
                color = MaterialTheme.colorScheme.onSurface,
                style = AppThemeTokens.labelStyle,
            )

            // The whole TextFieldValue is stored so cursor and composition survive recomposition,
            // while the caller gets only the text. It can therefore receive the same string again
            // when just the cursor moves.
            TextField(
                value = textFieldValue.value,
                onValueChange = {
                    textFieldValue.value = it

                    onValueChange(it.text)
                },
                modifier = Modifier.textFieldModifier(),
                placeholder = {
                    Text(text = stringResource(R.string.search))
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        localFocusManager.clearFocus()
                    },
                ),
                shape = RoundedCornerShape(percent = 28),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = MaterialTheme.colorScheme.surface,
                    cursorColor = LocalColorScheme.current.cursorColor,
                    textColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
            )
        }
    }
}

/**
 * onFocusChange receives the focus state. Text changes, typed or spoken, are reported through
 * onValueChange.
 */
@SuppressLint("RestrictedApi")
@Composable
fun SpeechTextField(
    modifier: Modifier,
    initialValue: String,
    context: Context,
    localFocusManager: FocusManager,
    onFocusChange: (Boolean) -> Unit = {},
    textFieldHasFocus: Boolean = false,
    onValueChange: (String) -> Unit = {},
    themeMode: ThemeMode,
    isMessageFilterEnabled: MutableState<Boolean>,
    onCloseClick: () -> Unit = {},
) {

    // the live value of the text field
    val textFieldValue = remember {
        // Seeded once, like the field above. Both typing and speech results overwrite this same
        // state.
        mutableStateOf(
            TextFieldValue(
                text = initialValue,
                selection = TextRange(
                    index = initialValue.length,
                ),
            ),
        )
    }

    // Runs on every recomposition, so it logs each time the caller's focus flag is read.
    Timber.d("textFieldHasFocus = $textFieldHasFocus")

    // Handles the recogniser's reply. A cancelled or failed run yields no data or no results list,
    // and the field is then left untouched.
    val speechLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
            val results: ArrayList<String>? = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            Timber.d("Activity result is: $result")

            // Only the first entry of the results list is used. For "hello world" the cursor is
            // placed at index 11, the end of the text.
            if (!results.isNullOrEmpty()) {
                textFieldValue.value = TextFieldValue(
                    text = results[0],
                    selection = TextRange(
                        index = results[0].length,
                    ),
                )

                // Mirrors the typing path, so the caller sees spoken text through the same
                // callback.
                onValueChange(results[0])
            }
        }

    // Reached only when the mic tap found the permission missing; the grant callback carries the
    // user on to the recogniser.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        if (isGranted) {
            Timber.d("Audio permission is enabled")
            // Free-form model with the language fixed to en-US for the permission-granted path.
            val callingIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            callingIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            callingIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")

            // Launching here means a single mic tap both grants the permission and starts
            // recognition.
            speechLauncher.launch(callingIntent)
        } else {
            // A denial is only logged. The next mic tap calls the permission launcher again.
            Timber.d("Audio permission is disabled")
        }
    }

    val initialTextFieldValue = TextFieldValue(
        text = initialValue,
        selection = TextRange(index = initialValue.length),
    )

    // The context must be an Activity, or this cast throws. The content root is looked up once and
    // its window token is used to hide the soft keyboard.
    val rootView = remember { (context as Activity).findViewById<View>(android.R.id.content) }

    // back restores the initial value while the field was edited or the filter is on
    BackHandler(
        enabled = textFieldValue.value != initialTextFieldValue || isMessageFilterEnabled.value,
    ) {
        // Same reset order as MessageInputField, ending with onCloseClick instead of a settings
        // callback.
        textFieldValue.value = initialTextFieldValue

        onValueChange(initialValue)

        onCloseClick()
    }

    // Border and icons depend on the textFieldHasFocus parameter, not on the field's own state.
    // The caller must feed onFocusChange back into that parameter for the unfocused and focused
    // looks to switch.
    TextField(
        value = textFieldValue.value,
        onValueChange = {
            textFieldValue.value = it

            onValueChange(it.text)
        },
        modifier = modifier
            .textFieldModifier()
            .border(
                width = if (!textFieldHasFocus) 1.dp else 0.dp,
                color = if (!textFieldHasFocus) MaterialTheme.colorScheme.outlineVariant else MaterialTheme.colorScheme.surface,
                shape = if (!textFieldHasFocus) RoundedCornerShape(percent = 28) else RectangleShape,
            )
            .onFocusChanged { onFocusChange(it.isFocused) },
        placeholder = {
            Text(text = stringResource(R.string.search))
        },
        leadingIcon = {
            if (!textFieldHasFocus) {
                // Unfocused state: a plain, non-clickable magnifying glass.
                Image(
                    painter = painterResource(id = R.drawable.magnifying_glass),
                    contentDescription = stringResource(R.string.more_menu),
                    contentScale = ContentScale.FillWidth,
                )
            } else {
                // Focused state: unlike a back press, this does not call onCloseClick and does not
                // clear focus. The keyboard hides, but the field keeps its focused look.
                IconButton(
                    onClick = {
                        // hide the keyboard and go back to the initial value
                        val inputMethodManager =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(rootView?.windowToken, 0)

                        textFieldValue.value = initialTextFieldValue

                        onValueChange(initialValue)
                    },
                ) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null,
                    )
                }
            }
        },
        trailingIcon = {
            if (!textFieldHasFocus) {
                // The mic is offered only while the caller reports the field as unfocused.
                IconButton(
                    onClick = {
                        // speech input needs the audio permission first
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            // The permission is already held, so the recogniser starts directly
                            // without the permission round trip.
                            val callingIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                            callingIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-US")

                            speechLauncher.launch(callingIntent)
                        } else {
                            // The answer arrives in permissionLauncher's callback, which starts
                            // recognition only if the permission was granted.
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    },
                ) {
                    Icon(
                        imageVector = Icons.Default.Mic,
                        contentDescription = null,
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                localFocusManager.clearFocus()
            },
        ),
        shape = RoundedCornerShape(percent = 28),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = MaterialTheme.colorScheme.surface,
            cursorColor = LocalColorScheme.current.cursorColor,
            textColor = MaterialTheme.colorScheme.onSurfaceVariant,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
    )
}
