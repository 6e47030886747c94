/*
 * Renders a full-width screen for editing one message. At the top is a header row with a
 * theme-dependent back icon and a title, then a text field bound directly to messageState, then a
 * pair of dialog buttons. Typing only updates the shared state. The edited text reaches the caller
 * through onChange only when the change button is pressed. The back icon exits through onCancel,
 * while the cancel button exits through onBack, so the caller must supply both.
 */
package app.datetime

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.AppText
import components.DialogActionButtons
import app.chat.ui.ThemedSurface
import changetheme.ThemeMode
import com.cynelin.R
import theme.appColors

@Composable
fun EditMessageScreen(
    messageState: MutableState<String>,
    onBack: () -> Unit,
    onChange: (String) -> Unit,
    theme: ThemeMode,
    onCancel: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(appColors().background)
    ) {
        Row(
            modifier = Modifier.padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(
                    id = when {
                        theme == ThemeMode.DARK -> R.drawable.ic_back_primary_black
                        theme == ThemeMode.LIGHT -> R.drawable.ic_back_primary
                        else -> {
                            if (isSystemInDarkTheme()) R.drawable.ic_back_primary_black
                            else R.drawable.ic_back_primary
                        }
                    }
                ),
                contentDescription = "back button",
                modifier = Modifier
                    .padding(start = 20.dp)
                    .clickable(enabled = true, onClick = { onCancel() })
            )

            AppText(
                Modifier.padding(horizontal = 10.dp),
                "Edit Message",
                MaterialTheme.typography.h5,
                appColors().textPrimary,
                18.sp,
                15.sp
            )
        }

        TextField(
            value = messageState.value,
            onValueChange = { messageState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .semantics(false, SemanticsTagSetter)
                .padding(horizontal = 20.dp)
                .padding(bottom = 20.dp),
            textStyle = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp
            ),
            shape = RoundedCornerShape(20),
            colors = TextFieldDefaults.textFieldColors(
                textColor = appColors().textPrimary,
                backgroundColor = appColors().fieldBackground,
                cursorColor = appColors().textPrimary,
                focusedIndicatorColor = appColors().indicator,
                unfocusedIndicatorColor = appColors().indicator
            )
        )


        ThemedSurface()


        // The positive slot shows the cancel label and calls onBack. The negative slot shows the
        // change label and passes messageState's current text to onChange.
        DialogActionButtons(
            positiveLabel = stringResource(id = R.string.cancel),
            negativeLabel = stringResource(id = R.string.change),
            onPositiveClick = { onBack() },
            onNegativeClick = {
                onChange(messageState.value)
            }
        )
    }
}
