/*
 * Configures a TextView to show centered 14sp text in the given color, with email addresses turned
 * into tappable links drawn in the link color and the regular font.
 */
package app.chat.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.util.TypedValue
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cynelin.R
import j3.f_2
import s3.b_2

class EmailLinkTextBinder(
    private val text: String,
    private val textColor: Color,
    private val context: Context,
    private val linkColor: Color
): (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setTextColor(textColor.toArgb())
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        b_2.a(textView)
        // Runs after the text is set because Linkify scans the view's current text; each email
        // match gets a link URL built by prefixing it with the mail_to string resource.
        Linkify.addLinks(
            textView, Patterns.EMAIL_ADDRESS, context.resources.getString(
                R.string.mail_to))
        // Without this movement method the link spans are drawn but do not react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setLinkTextColor(linkColor.toArgb())
        textView.typeface = f_2.a(context, R.font.sf_pro_regular)
    }
}
