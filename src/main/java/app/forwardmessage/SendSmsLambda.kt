/*
 * Forwards content over SMS/MMS to the chat already held in a ZalvoTixUi. On invoke it logs the
 * shared file URI, then launches an IO coroutine that passes the chat id as query text to
 * forwardSmsMMSMessage, which reports through onResult.
 */
package app.forwardmessage

import android.content.Context
import com.cynelin.ui.forward_message.ForwardMessageViewModel
import zalvotix.ZalvoTixUi
import app.navigation.SharedMediaFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.ForwardContent

class SendSmsLambda(
    private val attachment: ForwardContent,
    private val viewModel: ForwardMessageViewModel,
    private val zalvoTix: ZalvoTixUi,
    private val context: Context,
    private val onResult: (String, SharedMediaFile?) -> Unit
) : () -> Unit {
    override fun invoke() {
        Timber.d("3 ForwardMessageScreen -> viewModel.sendSmsMMSMessage(), sharedFileUri = ${attachment?.sharedMediaFile?.fileUriString}")
        CoroutineScope(Dispatchers.IO).launch {
            // Expects zalvoTix.chat to be set. Its id is used as the query text, whereas
            // ZalvoTixHandler reads viewModel.queryState instead.
            val queryText = zalvoTix.chat!!.id
            forwardSmsMMSMessage(viewModel, attachment, zalvoTix, context, queryText, onResult)
        }
    }
}
