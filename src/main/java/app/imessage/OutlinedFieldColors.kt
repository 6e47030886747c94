package app.imessage

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Outlined field colours in the form the sign-in screen asks for: one text colour for both states. */
@Composable
fun TextFieldDefaults.outlinedTextFieldColors(
    textColor: Color,
    cursorColor: Color,
    focusedBorderColor: Color,
    unfocusedBorderColor: Color,
): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = textColor,
    unfocusedTextColor = textColor,
    cursorColor = cursorColor,
    focusedBorderColor = focusedBorderColor,
    unfocusedBorderColor = unfocusedBorderColor,
)
