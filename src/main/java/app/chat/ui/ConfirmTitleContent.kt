/*
 * Draws a loading panel with an indeterminate spinner above a centred title and subtitle, using
 * the strings passed to the constructor. The background colour comes from the Material 3 theme,
 * while the text styles come from the Material 2 typography imported as MaterialTheme2.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppStyle
import androidx.compose.material.MaterialTheme as MaterialTheme2
import components.AppText
import components.AppText as AppTitleText

class ConfirmTitleContent(
    val title: String,
    val alignment: Int,
    val subtitle: String
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RectangleShape)
                .wrapContentHeight()
                .wrapContentWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // No progress value is passed, so the indicator spins indefinitely instead of showing
            // a fraction. It has 16dp of padding around it.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(16.dp),
                color = AppStyle.colors.indicator,
                strokeWidth = 2.dp
            )
            // AppTitleText is only an import alias of AppText, so the title and subtitle use the
            // same composable. They differ in style (body1 here) and padding. Chaining vertical
            // 10dp and horizontal 10dp padding gives 10dp on every side.
            AppTitleText(
                text = title,
                color = AppStyle.colors.text,
                style = MaterialTheme2.typography.body1,
                fontSize = 15.sp,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .padding(horizontal = 10.dp)
                    .fillMaxWidth()
            )
            // The subtitle uses body2 with 10dp above it, 20dp below it and 20dp on each side. The
            // larger bottom gap ends the panel.
            AppText(
                text = subtitle,
                color = AppStyle.colors.text,
                style = MaterialTheme2.typography.body2,
                fontSize = 15.sp,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 20.dp)
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
            )
        }
    }
}
