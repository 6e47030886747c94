/*
 * Renders a status panel: a row holding the app icon, a spinner or green check mark, and the
 * caller's icon, then a centred label, an optional subtitle drawn by a classic TextView, and an OK
 * link that calls onDismiss. isLoading drives two parts, the middle icon and whether the OK link
 * appears at all, so the panel offers no way to dismiss it from here while loading. Surface
 * colours come from LocalAppColors, and primary tones come from resources.
 */
package app.chat.ui

import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.cynelin.R
import theme.LocalAppColors
import components.AppText as StyledText

@Composable
internal fun ContactRowContent(
    label: String,
    subtitle: String,
    isLoading: Boolean,
    icon: Int,
    context: Context,
    onDismiss: () -> Unit
) {
    val colors = LocalAppColors.current
    Column(
        modifier = Modifier
            .background(colors.background)
            .padding(24.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_cynelin_round),
                contentDescription = "",
                modifier = Modifier.size(50.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The middle slot swaps between a 30dp spinner and a 40dp check mark, so the row's
            // width changes slightly when loading ends.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(30.dp),
                    color = colorResource(id = R.color.colorPrimaryDark),
                    strokeWidth = 2.dp
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_mark_green),
                    contentDescription = "",
                    modifier = Modifier.size(40.dp)
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // icon must be a drawable resource ID, since it is passed straight to painterResource.
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.size(40.dp)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = label,
            color = colors.onSurface,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(modifier = Modifier.height(16.dp))
        // An empty subtitle drops both the text view and its 24dp spacer, which leaves only the
        // 16dp gap after the label.
        if (subtitle.isNotEmpty()) {
            Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                // The TextView is remembered so the same view instance is kept across
                // recompositions, and the AndroidView factory only returns it.
                val textView = remember { TextView(context) }
                // EmailLinkTextBinder acts as the update callback, which AndroidView runs once the
                // view exists and again on later recompositions, applying the subtitle, the
                // onSurface text colour and the primary link colour.
                AndroidView(
                    factory = { textView },
                    update = EmailLinkTextBinder(subtitle, colors.onSurface, context, colorResource(R.color.colorPrimary))
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The OK link appears only after loading finishes, aligned to the end of a full-width box.
        if (!isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                val interactionSource = remember { MutableInteractionSource() }
                // indication = null removes the ripple on tap, and the remembered interaction
                // source keeps press tracking stable across recompositions.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterEnd)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { onDismiss() }
                        )
                ) {
                    // The 12dp by 10dp padding lies inside the clickable box, so it enlarges the
                    // tap area around the OK text.
                    StyledText(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        text = stringResource(id = R.string.ok),
                        color = colorResource(id = R.color.colorPrimary),
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
