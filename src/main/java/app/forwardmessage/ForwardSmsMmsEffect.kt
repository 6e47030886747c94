/*
 * Calls the supplied block with the stored text and the content's shared media file, which may be
 * null.
 */
package app.forwardmessage

import app.navigation.SharedMediaFile
import ui.ForwardContent

class ForwardSmsMmsEffect(
    private val block: (String, SharedMediaFile?) -> Unit,
    private val text: String,
    private val content: ForwardContent,
) {
    fun run() {
        block(text, content.sharedMediaFile)
    }
}
