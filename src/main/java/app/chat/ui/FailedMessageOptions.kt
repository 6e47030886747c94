/*
 * Draws a narrow column of three tappable rows (resend, highlight and delete) that act on the
 * message list held in messagesState. The caller owns every MutableState passed in; this
 * composable only writes them, so anything reading those states recomposes with the new values.
 * Resend hands the list to the view model and then clears the list, the count and the sending
 * flag. Highlight reports a fixed tag through onItemClick and clears the list and count. Delete
 * only raises isVisibleState for the caller to act on. Because the class implements the composable
 * function type, an instance can go wherever a no-argument composable lambda is expected.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.peristance.room.entity.Message
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import theme.AppTypography

class FailedMessageOptions(
    private val isFailedState : Boolean,
    private val messagesState : MutableState<List<Message>>,
    private val selectedCountState : MutableState<Int>,
    private  val  onItemClick : (String) -> Unit,
    changedFlags : Int,
    private val isVisibleState : MutableState<Boolean>,
    private val isSendingState : MutableState<Boolean>,
    private val viewModel: ChatMessagesViewModel,
    private val appContext : Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Both branches resolve to the same color
        val backgroundColor = if (isFailedState) {
            MaterialTheme.colorScheme.surface
        } else {
            MaterialTheme.colorScheme.surface
        }
        // wrapContentSize lets the column shrink to fit its rows, which are each fixed at 170 dp
        // wide and centred horizontally.
        Column(modifier = Modifier
            .background(backgroundColor)
            .wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Row(modifier = Modifier
                .width(170.dp)
                .clickable {
                    // The list is read here before the next line replaces it, so resendMessages
                    // receives the current messages rather than an empty list.
                    viewModel.resendMessages(appContext, messagesState.value)
                    messagesState.value = emptyList()
                    // These resets run in order after resendMessages returns: the count goes to 0
                    // to match the emptied list, and isSendingState goes to false.
                    selectedCountState.value = 0
                    isSendingState.value = false
                }
                .semantics { testTag = "failedMessagesResend" },
                verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.drawable.ic_m3_failed_messages_resend),
                    contentDescription = null,
                    modifier = Modifier.padding(10.dp))
                Text(stringResource(R.string.resend),
                    modifier = Modifier.padding(10.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = AppTypography.labelLarge)
            }
            // remember is keyed on the three captured values, so the same lambda instance survives
            // recomposition and clickable sees a stable onClick; a new lambda is built only when
            // one of those references changes.
            val onHighlightClick: () -> Unit = remember(messagesState, selectedCountState, onItemClick) {
                {
                    // The literal "highlight" is the only argument this class ever passes to
                    // onItemClick.
                    onItemClick("highlight")
                    messagesState.value = emptyList()
                    selectedCountState.value = 0
                }
            }
            Row(modifier = Modifier
                .width(170.dp)
                .clickable(onClick = onHighlightClick)
                .semantics { testTag = "failedMessagesHighlight" },
                verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.drawable.ic_m3_failed_messages_highlight),
                    contentDescription = null,
                    modifier = Modifier.padding(10.dp))
                Text(stringResource(R.string.highlight),
                    modifier = Modifier.padding(10.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = AppTypography.labelLarge)
            }
            // Delete removes nothing itself; it only sets isVisibleState to true and leaves any
            // confirmation or removal to whatever observes that state.
            val onDeleteClick: () -> Unit = remember(isVisibleState) {
                {
                    isVisibleState.value = true
                }
            }
            Row(modifier = Modifier
                .width(170.dp)
                .clickable(onClick = onDeleteClick)
                .semantics { testTag = "failedMessagesDelete" },
                verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.drawable.ic_m3_failed_messages_delete),
                    contentDescription = null,
                    modifier = Modifier.padding(10.dp))
                Text(stringResource(R.string.delete),
                    modifier = Modifier.padding(10.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = AppTypography.labelLarge)
            }
        }
    }

}
