/*
 * Composes the forward destination. It rebuilds a ForwardContent from the query arguments that
 * ChatNavigator.navigateToForward writes and passes it, together with callbacks bound to this
 * entry, to the forward screen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.forwardmessage.ForwardMessageScreen
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.forward_message.ForwardMessageViewModel
import ui.ForwardContent

class ForwardMessageRoute(
    private val onBack: () -> Unit,
    private val mainViewModel: MainActivityViewModel,
    private val onSendMessage: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit,
    private val onForwardContent: (ForwardContent, NavBackStackEntry) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Missing arguments give empty lists. The navigator sets at most one of the three payload
        // arguments.
        val argumentsMessagesIds = backStackEntry.arguments
            ?.getString("messagesIdsToForward")
            ?.split(",")
            ?: emptyList()
        val mediaIdsArguments = backStackEntry.arguments?.getString("mediaIdsToForward")
        // Each piece must parse as a Long; for example, 12,40 gives [12, 40], and a non-numeric
        // piece makes toLong throw NumberFormatException.
        val mediaIds = mediaIdsArguments?.split(",")?.map { it.toLong() } ?: emptyList()
        val sharedMediaFileJson = backStackEntry.arguments?.getString("sharedMediaFile")
        // Uses the same lenient Moshi decoding as ChatMessagesRoute, and malformed JSON throws.
        val sharedMediaFile = if (sharedMediaFileJson != null) {
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(SharedMediaFile::class.java).lenient()
            val sharedMedia = jsonAdapter.fromJson(sharedMediaFileJson)
            sharedMedia
        } else {
            null
        }
        val forwardContent = ForwardContent(argumentsMessagesIds, mediaIds, sharedMediaFile)
        // The send and re-forward callbacks are bound to this entry, so they navigate from it.
        ForwardMessageScreen(
            onBack,
            hiltViewModel<ForwardMessageViewModel>(),
            mainViewModel,
            forwardContent,
            sendMessage = ChatActionHandler(onSendMessage, backStackEntry),
            onForwardContent = ForwardScreenHandler(onForwardContent, backStackEntry),
        )
    }
}
