/*
 * Update callback that styles a ChatTextView for one message. It copies the message text, applies
 * the colour as ARGB, lets the first strong character decide the direction, and sets the size,
 * spacing and the bundled font.
 */
package app.chat.ui

import android.content.Context
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.cynelin.R
import ui.MessageUI

class TextViewConfigurer(
    private val item: MessageUI,
    private val textColor: Color,
    private val context: Context,
) : (ChatTextView) -> Unit {
    override fun invoke(textView: ChatTextView) {
        textView.text = item.text
        textView.setTextColor(textColor.toArgb())
        // FIRST_STRONG lets a message that starts with right-to-left text lay out right to left.
        textView.textDirection = View.TEXT_DIRECTION_FIRST_STRONG
        // Adds 12 px of extra space per line while leaving the multiplier at 1. The 15f size that
        // follows is taken as sp.
        textView.setLineSpacing(12f, 1f)
        textView.textSize = 15f
        textView.typeface = ResourcesCompat.getFont(context, R.font.inter_medium)
    }
}
