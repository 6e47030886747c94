package app.splash

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import components.AppText
import components.TextComponents

/**
 * [TextComponents.StyledText] in the form the splash labels call it: [textAlign] is the
 * [TextAlign] value (3 centres it); the two trailing ints are the compiler's change and default
 * masks the recovered calls kept, and are not read.
 */
@Composable
fun TextComponents.StyledText(
    modifier: Modifier,
    text: String,
    style: TextStyle,
    color: Color,
    lineHeight: TextUnit,
    fontSize: TextUnit,
    textAlign: Int,
    fontWeight: FontWeight?,
    letterSpacing: TextUnit,
    changed: Int,
    default: Int,
) = AppText(modifier, text, style, color, lineHeight, fontSize, TextAlign.values()[textAlign - 1],
    fontWeight = fontWeight, letterSpacing = letterSpacing)
