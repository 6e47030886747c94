/*
 * Starts an email app addressed to address, using a SENDTO intent with a mailto URI and a matching
 * EMAIL extra.
 */
package app.chat.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

class SendEmailAction(
    private val context: Context,
    private val address: String
) : Function0<Unit> {

    override fun invoke() {
        val intent = Intent("android.intent.action.SENDTO").apply {
            setData(Uri.parse("mailto:" + address))
            addFlags(268435456)
            putExtra("android.intent.extra.EMAIL", arrayOf<String>(address))
        }
        // Throws ActivityNotFoundException when no installed app handles the mailto intent.
        context.startActivity(intent)
    }
}
