/*
 * Lays out a verification status card as a column: a centered header row (app logo, a status
 * graphic chosen by isVerified, the caller's icon), then centered title and message text, then a
 * tappable retry strip only when showRetry is true. All values come from constructor fields, so
 * invoking the object just emits this layout into the current composition.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText as StyledText

/**
 * Content for a verification status card: logo, status indicator, caller-supplied icon, title,
 * message and an optional retry button. It is itself the composable content; flags is not read.
 */
class VerificationStatusContent(
    private val title: String,
    private val flags: Int,
    private val message: String,
    private val showRetry: Boolean,
    private val onRetry: () -> Unit,
    private val isVerified: Boolean,
    private val icon: Painter,
    private val buttonText: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The theme background is painted behind the column, and wrapContentSize lets the column
        // take its children's size instead of the incoming minimum constraints.
        val columnModifier: Modifier = Modifier.Companion.background(MaterialTheme.colors.background, RectangleShape).wrapContentSize()
        val columnArrangement: Arrangement.Vertical = Arrangement.Top
        val columnAlignment: Alignment.Horizontal = Alignment.Companion.CenterHorizontally
        Column(columnModifier, columnArrangement, columnAlignment) {
            // Only top padding is set here: the header sits 20dp below the card top, and the
            // title's vertical padding supplies the gap beneath it.
            val rowModifier: Modifier = Modifier.Companion.padding(top = 20.dp)
            val rowArrangement: Arrangement.Horizontal = Arrangement.Center
            // Vertical centering lines up slots of different heights: the 32dp images and either
            // the 24dp spinner or the 18dp image.
            Row(rowModifier, rowArrangement, Alignment.Companion.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.ic_logo_with_background),
                    contentDescription = null,
                    modifier = Modifier.Companion.size(32.dp)
                )
                Spacer(Modifier.Companion.width(16.dp))
                // When true, this slot shows a 24dp spinner in the primary-dark color; when false,
                // it shows the smaller 18dp ic_wrong_verification_cdoe image.
                if (isVerified) {
                    CircularProgressIndicator(
                        modifier = Modifier.Companion.size(24.dp),
                        color = colorResource(R.color.colorPrimaryDark),
                        strokeWidth = 2.dp
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.ic_wrong_verification_cdoe),
                        contentDescription = null,
                        modifier = Modifier.Companion.size(18.dp)
                    )
                }
                Spacer(Modifier.Companion.width(16.dp))
                Image(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.Companion.size(32.dp)
                )
            }
            // Padding is applied before fillMaxWidth, so the text fills the width left after 20dp
            // on each side and centers its lines within that width.
            StyledText(
                modifier = Modifier.Companion.padding(horizontal = 20.dp, vertical = 10.dp).fillMaxWidth(),
                text = title,
                color = MaterialTheme.colors.onBackground,
                lineHeight = 20.sp,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            // The message uses the title's text style. It has 20dp below and 20dp on each side but
            // none above, because the title's 10dp bottom padding already separates the two.
            StyledTextBlock(
                modifier = Modifier.Companion.padding(bottom = 20.dp).padding(horizontal = 20.dp).fillMaxWidth(),
                text = message,
                color = MaterialTheme.colors.onBackground,
                lineHeight = 20.sp,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            // When showRetry is false, the card ends with the message's 20dp bottom padding.
            if (showRetry) {
                // Modifier order matters here: the surface background covers the whole box,
                // including its 10dp vertical padding, while clickable, added after padding, only
                // receives taps inside that padding.
                Box(
                    Modifier.Companion.background(MaterialTheme.colors.surface, RectangleShape)
                        .padding(vertical = 10.dp)
                        .clickable { onRetry() }
                ) {
                    // Filling the full width centers the label across the card and stretches the
                    // box, and with it the tap area, to the card's width.
                    StyledText(
                        modifier = Modifier.Companion.fillMaxWidth(1.0f),
                        text = buttonText,
                        color = colorResource(R.color.colorPrimary),
                        lineHeight = 20.sp,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
