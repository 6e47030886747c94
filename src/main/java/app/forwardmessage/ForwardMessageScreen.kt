package app.forwardmessage

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.navigation.SharedMediaFile
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.ui.forward_message.ForwardMessageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.ForwardContent
import zalvotix.ZalvoTixUi

/**
 * The chats the content can be forwarded to, filtered by the search text. "New message" hands the
 * content on to a new conversation; picking a chat forwards it there and opens that chat.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ForwardMessageScreen(
    onBack: () -> Unit,
    viewModel: ForwardMessageViewModel,
    mainViewModel: MainActivityViewModel,
    forwardContent: ForwardContent,
    sendMessage: (String, SharedMediaFile?) -> Unit,
    onForwardContent: (ForwardContent) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedChat = remember { mutableStateOf<ZalvoTixUi?>(null) }
    val chatState = remember { mutableStateOf<ZalvoTixUi?>(null) }
    val enabled = remember { FalseStateProvider() }
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // A chat waiting for the SMS permissions is forwarded once they are all granted.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val chat = chatState.value
        if (chat != null && result.values.all { it }) SendSmsLambda(forwardContent, viewModel, chat, context, sendMessage)()
    }
    LaunchedEffect(Unit) { ForwardingChatsLoader(viewModel).load() }

    val query = viewModel.queryState.value
    val shown = viewModel.resultState.value.data.orEmpty().filter { chat ->
        query.isBlank() || (chat.userNames + chat.userPhonesOrEmails).any { it.contains(query, ignoreCase = true) }
    }
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
            Text(stringResource(R.string.forward), style = MaterialTheme.typography.titleLarge)
        }
        OutlinedTextField(
            value = query,
            onValueChange = { viewModel.queryState.value = it },
            label = { Text(stringResource(R.string.search)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )
        Text(
            stringResource(R.string.new_message),
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth().clickable { onForwardContent(forwardContent) }.padding(16.dp)
        )
        LazyColumn(
            content = ForwardMessageList(
                shown, selectedChat, enabled, Modifier, sheetState, scope, viewModel, forwardContent,
                context, sendMessage, chatState, permissionLauncher
            )
        )
    }
}

/**
 * One chat row: its people's names over their numbers or emails. A tap marks the row selected and
 * forwards to it.
 */
@Composable
fun showZalvoTixItem(
    chatUi: ZalvoTixUi,
    selectedChat: MutableState<ZalvoTixUi?>,
    enabled: MutableState<Boolean>,
    modifier: Modifier,
    onChatSelected: (ZalvoTixUi) -> Unit,
    smsReceiver: ModalBottomSheetState,
    scope: CoroutineScope
) {
    val title = chatUi.chat?.chatName?.takeIf { it.isNotEmpty() } ?: chatUi.userNames.joinToString(", ")
    Column(
        modifier
            .fillMaxWidth()
            .clickable {
                selectedChat.value = chatUi
                enabled.value = true
                onChatSelected(chatUi)
            }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(title, modifier = Modifier.semantics(properties = ContactNameSemantics), style = MaterialTheme.typography.bodyLarge)
        Text(chatUi.userPhonesOrEmails.joinToString(", "), style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Forwards the messages into the SMS/MMS chat, sends the forwarded media there, then reports the
 * chat to open (queryText) with the shared file on the main thread.
 */
suspend fun forwardSmsMMSMessage(
    viewModel: ForwardMessageViewModel,
    attachment: ForwardContent,
    zalvoTix: ZalvoTixUi,
    context: Context,
    queryText: String,
    onResult: (String, SharedMediaFile?) -> Unit
) {
    viewModel.sendSmsMMSMessage2(attachment, zalvoTix, context)
    withContext(Dispatchers.Main) { onResult(queryText, attachment.sharedMediaFile) }
}
