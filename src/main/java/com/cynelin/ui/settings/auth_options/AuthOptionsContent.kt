/*
 * Renders a titled panel in which four single-character entries are collected into a shared string
 * array and then confirmed or cancelled. Each of the four input fields writes its value into a
 * fixed index of the selection state and replaces the whole array, so anything observing that same
 * MutableState sees every edit. The confirm action passes the current array to onOptionSelected
 * and then calls onConfirm. Cancel only calls onCancel and leaves the entered values in the array.
 * The selection array must hold at least four entries before any field reports a value.
 */
package com.cynelin.ui.settings.auth_options

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText as EmphasizedText
import components.AppText as RegularText
import components.AppDivider as Separator
import theme.appColors

@Composable
fun AuthOptionsContent(
    title: String,
    description: String,
    selection: MutableState<Array<String>>,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onOptionSelected: (Array<String>) -> Unit,
    confirmLabel: String,
) {

    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape).fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        EmphasizedText(
            modifier = Modifier.padding(start = 20.dp, top = 15.dp, bottom = 10.dp).fillMaxWidth(),
            text = title,
            color = appColors().textColor,
            lineHeight = 20.sp,
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
        )
        RegularText(
            modifier = Modifier.padding(bottom = 15.dp).padding(start = 20.dp).fillMaxWidth(),
            text = description,
            color = appColors().textColor,
            lineHeight = 20.sp,
            fontSize = 13.sp,
            textAlign = TextAlign.Start,
        )
        // One focus manager, taken from the current composition, is handed to all four fields so
        // they share the same focus handling.
        val focusManager = LocalFocusManager.current
        // One input per entry of the selection array
        Row {
            PinDigitField(focusManager, true) { digit ->
                selection.value = selection.value.copyOf().also { it[0] = digit }
            }
            Spacer(modifier = Modifier.width(20.dp))
            PinDigitField(focusManager) { digit ->
                selection.value = selection.value.copyOf().also { it[1] = digit }
            }
            Spacer(modifier = Modifier.width(20.dp))
            PinDigitField(focusManager) { digit ->
                selection.value = selection.value.copyOf().also { it[2] = digit }
            }
            Spacer(modifier = Modifier.width(20.dp))
            PinDigitField(focusManager, false, true) { digit ->
                selection.value = selection.value.copyOf().also { it[3] = digit }
            }
        }
        Spacer(modifier = Modifier.height(15.dp))
        Separator(Modifier.height(1.dp).fillMaxWidth())

        // Both labels take weight 1f, so each gets half of the row's width minus the 1dp divider
        // between them.
        Row(
            modifier = Modifier.fillMaxWidth(1f).background(MaterialTheme.colorScheme.secondaryContainer),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RegularText(
                modifier = Modifier.clickable { onCancel() }.weight(1f),
                text = stringResource(id = R.string.cancel),
                color = appColors().accentColor,
                lineHeight = 20.sp,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Separator(Modifier.height(40.dp).width(1.dp))
            EmphasizedText(
                modifier = Modifier.clickable {
                    // onOptionSelected receives the array as it stands at tap time, before
                    // onConfirm runs. Later edits build a new array, so the one already delivered
                    // is not changed by further typing.
                    onOptionSelected(selection.value)
                    onConfirm()
                }.weight(1f),
                text = confirmLabel,
                color = appColors().accentColor,
                lineHeight = 20.sp,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }

}
