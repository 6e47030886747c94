/*
 * Lays out a snackbar row with a two-line text column at the start and a rounded, primary-colored
 * action button at the end. The title comes from the label argument and the second line from a
 * fixed string resource. A tap on the button calls onAction directly, and snackbarButtonContent
 * supplies the button's inner content.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText as StyledText

/**
 * Snackbar content: a title with a description next to an action button.
 */
internal class SnackbarContent(
    private val messageCount: Int,
    private val label: String,
    private val onAction: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // SpaceBetween pushes the text column and the button to opposite ends of the full-width
        // row, and vertical centering keeps them aligned whatever the text height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 19.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.wrapContentSize(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                StyledText(
                    text = label,
                    color = Color.Black,
                    lineHeight = 14.5.sp,
                    fontSize = 12.sp,
                    letterSpacing = 0.sp
                )
                // Smaller grey text sits below the black title, and the 4 dp gap between them
                // comes from the column's spacedBy.
                StyledText(
                    text = stringResource(R.string.snackbar_description),
                    color = colorResource(R.color.colorSecondaryGrey),
                    lineHeight = 12.sp,
                    fontSize = 10.sp,
                    letterSpacing = 0.sp
                )
            }
            // A null elevation drops the button's shadow so it sits flat on the snackbar. Its
            // padding is 12 dp on each side and 8 dp top and bottom.
            Button(
                onClick = onAction,
                modifier = Modifier.wrapContentSize(),
                elevation = null,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorPrimary)),
                contentPadding = PaddingValues(12.dp, 8.dp, 12.dp, 8.dp),
                content = snackbarButtonContent
            )
        }
    }
}
