package com.cynelin.ui.settings.auth_options

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager

/**
 * [PinInputField] in the form [AuthOptionsContent] calls it, whose selection holds no nulls: a
 * cleared field reports "".
 */
@Composable
fun PinDigitField(
    focusManager: FocusManager,
    isFirstPin: Boolean = false,
    isLastPin: Boolean = false,
    onPinInserted: (String) -> Unit,
) = PinInputField(focusManager, isFirstPin, isLastPin) { pin -> onPinInserted(pin ?: "") }
