/*
 * Draws a confirmation prompt over a half-transparent black backdrop, with a centred card holding
 * a localized question, a divider, and a row of cancel and yes labels. Tapping cancel calls
 * onDismiss directly. Tapping yes runs the click handler that ConfirmClickAction builds from the
 * suspend content lambda. Nothing else in this function calls content.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.appColors
import com.cynelin.R
import components.AppText

@Composable
fun ConfirmDialogContainer(
    flags: Int, onDismiss: () -> Unit, content: suspend () -> Unit
) {
    // The background comes before the padding, so the dim colour covers the whole screen. The
    // padding then insets the space that fillMaxSize gives the card: 40dp on each side and 15dp at
    // the top and bottom.
    Box(
        modifier = Modifier
            .background(
                Color.Black.copy(alpha = 0.5f),
                RectangleShape
            )
            .padding(horizontal = 40.dp, vertical = 15.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the Box's TopStart alignment for this child. The material
        // Surface clips its content to the 8dp rounded shape, so the Column's rectangular
        // background gets rounded corners.
        Surface(
            Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .align(Alignment.Center),
            shape = RoundedCornerShape(8.dp)
        ) {
            Column(
                Modifier
                    .background(appColors().dialogBackground, RectangleShape)
                    .wrapContentHeight()
                    .wrapContentWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The question fills the card's width and is centred, with 20dp above and below
                // it.
                AppText(
                    text = stringResource(R.string.confirm_facetime),
                    color = appColors().textPrimary,
                    fontSize = 15.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(vertical = 20.dp)
                        .fillMaxWidth()
                )
                // A 1dp-tall element across the full width separates the question from the
                // buttons.
                ThemedSurface(
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                )
                // Both labels have weight(1f), so they split the width left over after the 1dp
                // separator equally. For example, a 201dp row gives 100dp to each label. That
                // leaves no free space for Arrangement.End to place.
                Row(
                    Modifier
                        .fillMaxWidth(1f)
                        .background(appColors().buttonBackground),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = stringResource(R.string.cancel),
                        color = appColors().actionText,
                        fontSize = 15.sp,
                        lineHeight = 20.sp,
                        modifier = Modifier
                            .clickable { onDismiss() }
                            .weight(1f),
                        textAlign = TextAlign.Center
                    )
                    // This vertical separator is 40dp tall and each label is only as tall as its
                    // text, so the separator sets the row's height.
                    ThemedSurface(
                        Modifier
                            .height(40.dp)
                            .width(1.dp)
                    )
                    // A new ConfirmClickAction is built around content on every recomposition and
                    // passed as the onClick handler.
                    AppText(
                        text = stringResource(R.string.yes),
                        color = appColors().actionText,
                        fontSize = 15.sp,
                        lineHeight = 20.sp,
                        modifier = Modifier
                            .clickable(onClick = ConfirmClickAction(content))
                            .weight(1f),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
