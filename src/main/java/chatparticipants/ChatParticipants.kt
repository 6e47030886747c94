/*
 * Renders a chat's participant screen in Compose and routes the user's actions back to
 * ChatParticipantsViewModel. ChatParticipantsScreen asks the view model to load participants for
 * the chat id, then reads participantsState and picks which state to render.
 * ChatParticipantsLayout wraps a header (ParticipantsList) and a scrolling list of
 * UserDetailsScreen rows inside a modal bottom sheet. The sheet's content,
 * ParticipantOptionsSheet, reads the selectedUser that a row click records. The sheet starts a
 * conversation, or inserts or edits the participant as a device contact through activity-result
 * launchers whose results go back to the view model.
 */
package chatparticipants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.ContactsContract
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.chat_participants.ChatParticipantsViewModel
import components.AppDivider
import components.ChatOptionsMenu
import components.EditGroupDialog
import components.LoadingIndicator as LoadingOverlay
import components.AppText as OptionText
import components.AppText as TitleText
import components.avatarBrush
import components.getChatOptions
import kotlinx.coroutines.launch
import changetheme.ThemeMode
import state.ConnectState
import theme.GoogleMessagesColor
import theme.IMessageColor
import theme.LocalCustomColors
import theme.MessengerColor
import theme.SmsColor
import theme.SunbirdColor
import theme.WhatsAppColor
import timber.log.Timber
import util.isValidEmail
import util.isValidPhoneNumber
import java.util.Locale

/**
 * One participant row: a 40dp avatar with a transfer-mode badge, then the name and an optional
 * second line. A click anywhere on the row passes the whole User to goToUserDetails.
 */
@Composable
fun UserDetailsScreen(
    user: User,
    goToUserDetails: (User) -> Unit,
    chat: Chat?,
    selectedTheme: State<ThemeMode>
) {
    val context = LocalContext.current
    // The decoder is picked by API level so animated avatars decode on every device: API 28 and up
    // use the platform ImageDecoder through ImageDecoderDecoder, and older versions use Coil's
    // GifDecoder. The loader is rebuilt on every recomposition of the row.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()
    val defaultAvatar = painterResource(R.drawable.default_avatar_m3)
    val appleLogo = painterResource(R.drawable.apple_logo_m3)
    val androidLogo = painterResource(R.drawable.android_logo_m3)
    val whatsappLogo = painterResource(R.drawable.whatsapp_logo_m3)
    val messengerLogo = painterResource(R.drawable.messenger_logo_m3)
    val googleMessagesLogo = painterResource(R.drawable.google_messages)
    val cynelinLogo = painterResource(R.drawable.cynelin_logo_m3)
    // The when lists every TransferMode with no else branch, so adding an enum constant stops
    // compilation here until a badge is chosen; NONE shares the SMS badge.
    val transferModeIcon = when (user.messageTransferMode) {
        TransferMode.IMESSAGE -> appleLogo
        TransferMode.SMS_MMS, TransferMode.NONE -> androidLogo
        TransferMode.WHATSAPP -> whatsappLogo
        TransferMode.GOOGLE_MESSAGES -> googleMessagesLogo
        TransferMode.CYNELIN -> cynelinLogo
        TransferMode.FACEBOOK_MESSENGER -> messengerLogo
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .clickable {
                goToUserDetails(user)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.wrapContentSize()) {
            // The avatar is chosen in three steps: a non-empty avatar string is loaded as an
            // image; otherwise a name that is non-empty and is neither a valid phone number nor a
            // valid email becomes initials; anything else gets the generic icon. For example, a
            // name of "+15551234567" that passes isValidPhoneNumber falls through to the icon.
            if (user.avatar != "") {
                // Placeholder, error and fallback all use the same drawable, so loading, a failed
                // load and a null model look the same.
                AsyncImage(
                    model = user.avatar,
                    contentDescription = "user avatar",
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .size(40.dp)
                        .semantics { },
                    placeholder = painterResource(R.drawable.avatar_user_default_m3),
                    error = painterResource(R.drawable.avatar_user_default_m3),
                    fallback = painterResource(R.drawable.avatar_user_default_m3),
                    contentScale = ContentScale.Crop
                )
            } else if (user.name != "" && !isValidPhoneNumber(user.name) && !isValidEmail(user.name)) {
                // Each listed mode gets its fixed brand color; NONE reaches the else branch and
                // uses primaryContainer, which the text color below is paired with.
                val initialsBackground = when (user.messageTransferMode) {
                    TransferMode.IMESSAGE -> IMessageColor
                    TransferMode.SMS_MMS -> SmsColor
                    TransferMode.WHATSAPP -> WhatsAppColor
                    TransferMode.GOOGLE_MESSAGES -> GoogleMessagesColor
                    TransferMode.CYNELIN -> SunbirdColor
                    TransferMode.FACEBOOK_MESSENGER -> MessengerColor
                    else -> MaterialTheme.colorScheme.primaryContainer
                }
                // One initial for a single-word name, otherwise the first two words' initials
                val nameParts = user.name.split(" ")
                // Trace: "Ada King Lovelace" splits into three parts, the count is 2, and the
                // result is "AK"; "Ada" gives "A". split(" ") keeps empty parts, so "Ada  King"
                // with two spaces yields ["Ada", "", "King"], and the empty middle part takes the
                // second slot, leaving just "A".
                val initialsCount = if (nameParts.size == 1) 1 else 2
                val initialsList = ArrayList<String>()
                // An empty part maps to itself, so it adds nothing to the initials but still uses
                // up one of the slots counted by take.
                initialsList.addAll(
                    nameParts.map { part ->
                        if (part.isNotEmpty()) part.first().toString() else part
                    }.take(initialsCount)
                )
                var initials = ""
                for (initial in initialsList) {
                    initials += initial
                }
                Box(
                    modifier = Modifier
                        .background(initialsBackground, CircleShape)
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .size(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Locale.ROOT keeps uppercasing the same on every device; locale-aware rules,
                    // such as Turkish dotted and dotless i, could otherwise change the letters.
                    androidx.compose.material.Text(
                        text = initials.uppercase(Locale.ROOT),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .semantics { },
                        color = if (user.messageTransferMode != TransferMode.NONE) {
                            Color.White
                        } else {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        },
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            } else {
                // Generic avatar: a surfaceTint circle with the default icon at 45% of its width,
                // kept square by aspectRatio.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surfaceTint, CircleShape)
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .size(40.dp)
                ) {
                    androidx.compose.material.Icon(
                        painter = defaultAvatar,
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth(0.45f)
                            .aspectRatio(1f)
                            .semantics { },
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            // The badge is a 20dp disc in the background color, pushed 8dp right and 4dp down from
            // the bottom-end corner so it overlaps the avatar edge. The disc acts as a ring that
            // separates the 16dp logo from the avatar.
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .offset(x = 8.dp, y = 4.dp)
                    .background(MaterialTheme.colorScheme.background, CircleShape)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
            ) {
                Image(
                    painter = transferModeIcon,
                    contentDescription = stringResource(R.string.transfer_mode),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .padding(2.dp)
                        .size(16.dp)
                        .semantics { },
                    contentScale = ContentScale.Fit
                )
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = user.name,
                modifier = Modifier.semantics { },
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge
            )
            // The second line appears only when it differs from the name, so a participant whose
            // name is their phone or email is not shown twice.
            if (user.name != user.phoneOrEmail) {
                Text(
                    text = user.phoneOrEmail,
                    modifier = Modifier.semantics { },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Clickable action row used by the options sheet: a label on the left, an icon pushed to the right
 * by SpaceBetween, and the whole row as the tap target. The caller's modifier comes first in the
 * chain, so a clip passed in, such as rounded corners, also shapes the background drawn after it.
 */
@Composable
fun ScreenTopBar(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit,
    icon: Int,
    elevation: Dp
) {

    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 10.dp)
            .clickable { onButtonClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // OptionText is an import alias of AppText.
        OptionText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 15.dp, end = 10.dp),
            text = text,
            color = color,
            lineHeight = 18.sp,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        // The elevation value is used only as end padding for the icon; the row casts no shadow. A
        // null contentDescription marks the icon as decorative next to the label.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(end = elevation)
        )
    }

}

/**
 * Screen entry point: gathers theme and chat state from the view model, starts the participant
 * load and renders the layout for the current ConnectState.
 */
@Composable
fun ChatParticipantsScreen(
    viewModel: ChatParticipantsViewModel,
    mainActivityViewModel: MainActivityViewModel,
    chatId: String,
    backToChatMessagesScreen: () -> Unit,
    goToNewMessageScreen: (String, TransferMode, Boolean) -> Unit,
    goToUserDetails: (String, String, Boolean) -> Unit
) {
    val selectedTheme = viewModel.selectedTheme.collectAsState()

    val chat by viewModel.chat.collectAsState()

    rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on chatId, so the load runs once when the screen enters composition and again only if
    // a different chat id is passed.
    LaunchedEffect(key1 = chatId) {
        viewModel.getChatParticipants(chatId)
    }

    // participantsState is a Compose State read by delegate, so every state change from the view
    // model recomposes the when below.
    val chatState by viewModel.participantsState

    // Loaded, Loading and Error all render the same layout with the navigation callbacks forwarded
    // unchanged; ChatParticipantsLayout reads the state itself to choose between spinner and list.
    // Any other ConnectState renders nothing.
    when (chatState) {
        is ConnectState.ForwardMessageLoaded -> {
            ChatParticipantsLayout(
                viewModel = viewModel,
                chatParticipants = chatState,
                chat = chat,
                goToNewMessageScreen = { chatId, transfermode, isGroup ->
                    goToNewMessageScreen(
                        chatId,
                        transfermode,
                        isGroup
                    )
                },
                backToChatMessagesScreen = backToChatMessagesScreen,
                selectedTheme = selectedTheme,
                goToUserDetails = { chatId, userId, isGroup ->
                    goToUserDetails(
                        chatId,
                        userId,
                        isGroup
                    )
                })
        }

        is ConnectState.ForwardMessageLoading -> {
            ChatParticipantsLayout(
                viewModel = viewModel,
                chatParticipants = chatState,
                chat = chat,
                goToNewMessageScreen = { chatId, transfermode, isGroup ->
                    goToNewMessageScreen(
                        chatId,
                        transfermode,
                        isGroup
                    )
                },
                backToChatMessagesScreen = backToChatMessagesScreen,
                selectedTheme = selectedTheme,
                goToUserDetails = { chatId, userId, isGroup ->
                    goToUserDetails(
                        chatId,
                        userId,
                        isGroup
                    )
                })
            // LoadingOverlay is emitted after the layout, on top of the spinner that
            // ChatParticipantsLayout already shows for this state.
            LoadingOverlay()

        }

        is ConnectState.Error -> {
            ChatParticipantsLayout(
                viewModel = viewModel,
                chatParticipants = chatState,
                chat = chat,
                goToNewMessageScreen = { chatId, transfermode, isGroup ->
                    goToNewMessageScreen(
                        chatId,
                        transfermode,
                        isGroup
                    )
                },
                backToChatMessagesScreen = backToChatMessagesScreen,
                selectedTheme = selectedTheme,
                goToUserDetails = { chatId, userId, isGroup ->
                    goToUserDetails(
                        chatId,
                        userId,
                        isGroup
                    )
                })
        }

        else -> {}
    }
}

/**
 * Header of the participant screen: back arrow, overflow menu and member count. It also shows the
 * edit-group dialog based on the view model's selectedParticipant action. The context is passed
 * through to the view model's update calls.
 */
@Composable
fun ParticipantsList(
    chatParticipants: List<User>,
    backToChatMessagesScreen: () -> Unit,
    selectedTheme: State<ThemeMode>,
    context: Context,
    viewModel: ChatParticipantsViewModel
) {
    var showMenu by remember { mutableStateOf(false) }
    val chat by viewModel.chat.collectAsState()
    // An explicit DARK or LIGHT choice wins; any other selected value follows the system dark-mode
    // setting. The result feeds getChatOptions, which receives the resolved mode.
    val themeMode = when {
        selectedTheme.value == ThemeMode.DARK -> ThemeMode.DARK
        selectedTheme.value == ThemeMode.LIGHT -> ThemeMode.LIGHT
        isSystemInDarkTheme() -> ThemeMode.DARK
        else -> ThemeMode.LIGHT
    }
    // Reading .value during composition subscribes this composable, so a new action from
    // onDialogStateChange recomposes it and opens or closes the dialog.
    val selectedParticipantOptions = viewModel.selectedParticipant.value

    // The dialog shows only when the action is EditGroupChat and carries both a chat id and a chat
    // name. Confirm and dismiss both replace the action with an EditGroupChat() built without
    // arguments.
    if (selectedParticipantOptions is GroupChatAction.EditGroupChat) {
        val chatId = selectedParticipantOptions.chatId
        if (chatId != null) {
            val chatName = selectedParticipantOptions.chatName
            if (chatName != null) {
                EditGroupDialog(
                    selectedParticipantOptions.chatImageUri,
                    chatName,
                    stringResource(R.string.confirm),
                    { newChatName, uri ->
                        viewModel.updateChatName(chatId, newChatName, context)
                        // The name is always saved on confirm; the image is updated only when the
                        // dialog returns a picked uri, so a null uri keeps the current picture.
                        if (uri != null) {
                            viewModel.updateChatImage(chatId, uri, context)
                        }
                        viewModel.onDialogStateChange(GroupChatAction.EditGroupChat())
                    },
                    {
                        viewModel.onDialogStateChange(GroupChatAction.EditGroupChat())
                    }
                )
            }
        }
    } else if (selectedParticipantOptions is GroupChatAction.LeaveGroup) {
        // When the action is LeaveGroup, it is posted again carrying the id of the chat currently
        // collected from the view model.
        viewModel.onDialogStateChange(GroupChatAction.LeaveGroup(chatId = chat?.id))
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_m3_back_arrow),
                contentDescription = "",
                modifier = Modifier
                    .clickable(enabled = true) { backToChatMessagesScreen() }
                    .semantics { },
                tint = MaterialTheme.colorScheme.onSurface
            )
            Icon(
                painter = painterResource(R.drawable.ic_m3_three_dots),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(enabled = true) { showMenu = true }
                    .semantics { },
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
        // group_members is a format string that receives the participant count, e.g. 4 for a list
        // of four users.
        androidx.compose.material.Text(
            text = stringResource(R.string.group_members, chatParticipants.size),
            modifier = Modifier.semantics { },
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall
        )
    }

    // remember sits inside the if, so its slot is dropped when the menu closes; each time the menu
    // opens, the options are rebuilt from the current chat type and provider. The final false
    // argument is passed as is.
    if (showMenu) {
        val chatOptions = remember {
            getChatOptions(context, themeMode, chat?.chatType, chat?.messageProvider, false)
        }
        // distinctBy keeps the first option of each type and drops later duplicates before the
        // menu is drawn.
        ChatOptionsMenu(
            chatOptions.distinctBy { it.type },
            { chatOptionType ->
                // Option ordinal 2 opens the group editing dialog, ordinal 5 stores the chat id
                when (chatOptionType.ordinal) {
                    // The edit dialog starts from the current chat's id, name and image path
                    // parsed into a Uri; each value stays null if the chat has not loaded yet.
                    2 -> viewModel.onDialogStateChange(
                        GroupChatAction.EditGroupChat(
                            true,
                            chat?.id,
                            chat?.chatName,
                            chat?.chatImageFilePath?.toUri()
                        )
                    )

                    5 -> viewModel.onDialogStateChange(GroupChatAction.LeaveGroup(chatId = chat?.id))
                }
                // The menu closes after any selection, including ordinals the when does not
                // handle.
                showMenu = false
            },
            { showMenu = false }
        )
    }
}


/**
 * Screen body inside a modal bottom sheet: header, divider, then either a spinner or the
 * participant list. The sheet background and content colors are transparent and elevation is 0, so
 * only the rounded card drawn by ParticipantOptionsSheet shows.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChatParticipantsLayout(
    viewModel: ChatParticipantsViewModel,
    chatParticipants: ConnectState<List<User>>,
    chat: Chat?,
    goToNewMessageScreen: (String, TransferMode, Boolean) -> Unit,
    backToChatMessagesScreen: () -> Unit,
    selectedTheme: State<ThemeMode>,
    goToUserDetails: (String, String, Boolean) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Shared between the row clicks and the sheet content: null until a row is clicked, and the
    // sheet renders with whatever value it holds at that moment.
    var selectedUser by remember { mutableStateOf<User?>(null) }
    val listState = rememberLazyListState()
    val context = LocalContext.current
    ModalBottomSheetLayout(
        sheetContent = {
            ParticipantOptionsSheet(
                viewModel = viewModel,
                selectedTheme = selectedTheme,
                user = selectedUser,
                goToNewMessage = { phoneOrEmail, transferMode ->
                    coroutineScope.launch { modalBottomSheetState.hide() }
                    goToNewMessageScreen(phoneOrEmail, transferMode, false)
                },
                chat = chat,
                context = context
            )
        },
        sheetState = modalBottomSheetState,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        sheetContentColor = Color.Transparent
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // The header appears only when the state carries data, so a Loading or Error state
            // with null data shows just the divider and the area below it.
            chatParticipants.data?.let { participants ->
                ParticipantsList(
                    participants,
                    backToChatMessagesScreen,
                    selectedTheme,
                    context,
                    viewModel
                )
            }
            AppDivider(color = MaterialTheme.colorScheme.outlineVariant)
            // While loading, the spinner replaces the list even if earlier data is present.
            if (chatParticipants is ConnectState.ForwardMessageLoading) {
                Box(modifier = Modifier.fillMaxSize()) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(16.dp),
                        color = LocalCustomColors.current.progressIndicator,
                        strokeWidth = 2.dp
                    )
                }
            } else {
                // weight(1f) gives the list the column height left under the header and divider,
                // so it scrolls instead of pushing content off screen.
                chatParticipants.data?.let { participants ->
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        state = listState
                    ) {
                        // A row click records the user for the sheet and navigates with the chat
                        // id (an empty string if the chat has not loaded), the user's phoneOrEmail
                        // as the key, and false for the group flag.
                        items(participants) { participant ->
                            UserDetailsScreen(
                                user = participant,
                                goToUserDetails = { user ->
                                    selectedUser = user
                                    goToUserDetails(chat?.id ?: "", user.phoneOrEmail, false)
                                },
                                chat = chat,
                                selectedTheme = selectedTheme
                            )
                        }
                    }
                }
            }
        }
    }


}


/**
 * Action card for one participant: an avatar with a mode badge, a "contact (mode)" title, and rows
 * to start a conversation, make an administrator, add or edit the device contact, and remove from
 * the group. The two launchers send results back to the view model, and each does so only when a
 * chat is present.
 */
@Composable
fun ParticipantOptionsSheet(
    viewModel: ChatParticipantsViewModel,
    selectedTheme: State<ThemeMode>,
    user: User?,
    goToNewMessage: ((String, TransferMode) -> Unit),
    chat: Chat?,
    context: Context
) {
    // A null user or an unlisted mode falls to the else icon; GOOGLE_MESSAGES, SMS_MMS and NONE
    // share the android icon.
    val mIcon = when (user?.messageTransferMode) {
        TransferMode.IMESSAGE -> R.drawable.ic_apple
        TransferMode.WHATSAPP -> R.drawable.ic_whatsapp
        TransferMode.GOOGLE_MESSAGES -> R.drawable.ic_android
        TransferMode.CYNELIN -> R.drawable.ic_cynelin_round
        TransferMode.FACEBOOK_MESSENGER -> R.drawable.ic_messenger_with_background
        TransferMode.SMS_MMS -> R.drawable.ic_android
        TransferMode.NONE -> R.drawable.ic_android
        else -> R.drawable.ic_ios
    }
    // Only IMESSAGE, SMS_MMS, WHATSAPP and CYNELIN get a specific label; GOOGLE_MESSAGES, NONE,
    // FACEBOOK_MESSENGER and a null user all read as unknown.
    val messageTransferMode = when (user?.messageTransferMode) {
        TransferMode.IMESSAGE -> context.resources.getString(R.string.i_message)
        TransferMode.SMS_MMS -> context.resources.getString(R.string.sms)
        TransferMode.WHATSAPP -> context.resources.getString(R.string.whatsapp)
        TransferMode.GOOGLE_MESSAGES -> context.resources.getString(R.string.unknown)
        TransferMode.NONE -> context.resources.getString(R.string.unknown)
        TransferMode.CYNELIN -> context.resources.getString(R.string.cynelin)
        else -> context.resources.getString(R.string.unknown)
    }
    val startConversation = stringResource(id = R.string.start_conversation)
    val makeAdministratorText = stringResource(R.string.make_administrator)
    val removeFromGroupText = stringResource(id = R.string.remove_from_group)
    val localContext = LocalContext.current
    val imageLoader = ImageLoader.Builder(localContext)
        .components {
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()
    // Launched by the edit branch of the phone-book row. On RESULT_OK, the last path segment of
    // the returned data string is used as the contact id, e.g. ".../contacts/lookup/key/123" gives
    // "123". It is passed to onContactAdded with the user's phoneOrEmail, or "" if there is no
    // user.
    val getContactLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            Timber.d("Get contact : $result")
            Timber.d("Get contact 22 : ${result.data?.dataString}")
            if (result.resultCode == Activity.RESULT_OK) {
                val contactId = result.data?.dataString?.split("/")?.last()
                if (chat != null) {
                    viewModel.onContactAdded(
                        chat,
                        contactId,
                        user?.phoneOrEmail ?: "",
                        context
                    )
                }
            }
        }

    // Launched by the insert branch of the phone-book row. On RESULT_OK, the view model is told to
    // refresh through onContactEdited; the contact URI is only logged.
    val editInPhoneBookLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        Timber.d("Get contact : $result")
        Timber.d("Get contact 22 : ${result.data?.dataString}")
        Timber.d("Get contact 33 : ${result.data?.dataString?.split("/")?.last()}")
        if (result.resultCode == Activity.RESULT_OK) {
            if (chat != null) {
                viewModel.onContactEdited(chat, context)
            }
        }
    }

    // True only for a non-null user whose deviceContactId is empty or whitespace; a null user
    // gives false and so shows the edit label.
    val canAddToPhoneBook =
        user?.deviceContactId?.isBlank() ?: false
    val phoneBookText =
        if (canAddToPhoneBook) {
            stringResource(id = R.string.add_contact_to_phone_book)
        } else {
            stringResource(id = R.string.edit_contact_to_phone_book)
        }
    // Padding is applied before the clip and background, so the rounded card sits 10dp inside the
    // transparent sheet.
    Column(
        modifier = Modifier
            .padding(10.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(MaterialTheme.colorScheme.background)
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .wrapContentSize()
        ) {
            // Without an avatar, the background brush comes from the chat's flags, with a non-SMS
            // chat flag and the SMS_MMS provider used when the chat is null.
            if (user?.avatar != null && user.avatar != "") {
                AsyncImage(
                    model = user.avatar,
                    contentDescription = stringResource(R.string.user_avatar),
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .size(78.dp)
                        .align(Alignment.Center)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.ic_user_default),
                    error = painterResource(R.drawable.ic_user_default),
                    fallback = painterResource(R.drawable.ic_user_default),
                    contentScale = ContentScale.Crop
                )
            } else {
                val isCynelinChat = chat?.isCynelinChat ?: false
                val messageProvider = chat?.messageProvider ?: MessageProvider.SMS_MMS
                val avatarBackground = avatarBrush(isCynelinChat, messageProvider)
                Box(
                    modifier = Modifier
                        .size(78.dp)
                        .border(
                            BorderStroke(
                                if (user?.messageTransferMode == TransferMode.SMS_MMS) 2.dp else 0.dp,
                                colorResource(R.color.color_sms)
                            ),
                            CircleShape
                        )
                        .clip(CircleShape)
                        .background(avatarBackground)
                ) {
                    val avatarIcon = if (user?.messageTransferMode == TransferMode.SMS_MMS) {
                        painterResource(R.drawable.ic_avatar_icon_green)
                    } else {
                        painterResource(R.drawable.ic_avatar_icon_white)
                    }
                    Image(
                        painter = avatarIcon,
                        contentDescription = stringResource(R.string.group_avatar),
                        modifier = Modifier
                            .size(78.dp)
                            .align(Alignment.Center)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // The badge is offset 5dp past the bottom-end corner, and its 2dp background-colored
            // border separates it from the avatar.
            Image(
                painter = painterResource(mIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(27.dp)
                    .offset(5.dp, 5.dp)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                    .border(2.dp, MaterialTheme.colorScheme.background, CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        // Kotlin string templates print a null receiver as "null", so with no user the title reads
        // "null (…)".
        TitleText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 16.dp),
            text = "${user?.phoneOrEmail} ($messageTransferMode)",
            lineHeight = 20.sp,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        // Same theme resolution as ParticipantsList: an explicit DARK or LIGHT wins, otherwise the
        // system setting decides; the black icon variant is used for dark.
        val startConversationIcon = when {
            selectedTheme.value == ThemeMode.DARK -> R.drawable.ic_start_conversation_black
            selectedTheme.value == ThemeMode.LIGHT -> R.drawable.ic_start_conversation
            isSystemInDarkTheme() -> R.drawable.ic_start_conversation_black
            else -> R.drawable.ic_start_conversation
        }
        // The first row clips only its top corners, matching the card. Its click requires a
        // selected user: user!! throws if the sheet is used before any row was clicked.
        ScreenTopBar(
            text = startConversation,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
            onButtonClick = {
                goToNewMessage(user!!.phoneOrEmail, user.messageTransferMode)
            },
            icon = startConversationIcon,
            elevation = 10.dp
        )
        AppDivider()
        val makeAdministratorIcon = when {
            selectedTheme.value == ThemeMode.DARK -> R.drawable.ic_make_admin_black
            selectedTheme.value == ThemeMode.LIGHT -> R.drawable.ic_make_admin
            isSystemInDarkTheme() -> R.drawable.ic_make_admin_black
            else -> R.drawable.ic_make_admin
        }
        ScreenTopBar(
            text = makeAdministratorText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            onButtonClick = {},
            icon = makeAdministratorIcon,
            elevation = 15.dp
        )
        AppDivider()
        val phoneBookIcon = when {
            selectedTheme.value == ThemeMode.DARK -> R.drawable.ic_add_edit_contact_black
            selectedTheme.value == ThemeMode.LIGHT -> R.drawable.ic_add_new_contact
            isSystemInDarkTheme() -> R.drawable.ic_add_edit_contact_black
            else -> R.drawable.ic_add_new_contact
        }
        ScreenTopBar(
            text = phoneBookText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            onButtonClick = {
                if (user?.deviceContactId?.isBlank() == true) {
                    val intent = Intent("android.intent.action.INSERT")
                    intent.type = "vnd.android.cursor.dir/contact"
                    if (isValidEmail(user.phoneOrEmail)) {
                        intent.putExtra("email", user.phoneOrEmail)
                        intent.putExtra("finishActivityOnSaveCompleted", true)
                    } else if (isValidPhoneNumber(user.phoneOrEmail)) {
                        intent.putExtra("phone", user.phoneOrEmail)
                        intent.putExtra("finishActivityOnSaveCompleted", true)
                    }
                    editInPhoneBookLauncher.launch(intent)
                } else {
                    // Looks up the stored device contact by _id to get its lookup key. A lookup
                    // URI built from the id and the key keeps pointing at the contact even if its
                    // row id changes.
                    val cursor = context.contentResolver.query(
                        ContactsContract.Contacts.CONTENT_URI,
                        null,
                        "_id == ?",
                        arrayOf(user?.deviceContactId.orEmpty()),
                        null
                    )
                    // moveToFirst positions the cursor before any column is read; count then
                    // separates a found contact from a missing one.
                    cursor!!.moveToFirst()
                    if (cursor.count > 0) {
                        val lookupKey = cursor.getString(cursor.getColumnIndex("lookup"))
                        val lookupUri = ContactsContract.Contacts.getLookupUri(
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            lookupKey
                        )
                        // The cursor is closed before the activity is launched, and in both
                        // branches, so it is released whether or not the contact exists.
                        cursor.close()
                        val intent = Intent("android.intent.action.EDIT")
                        intent.setDataAndType(lookupUri, "vnd.android.cursor.item/contact")
                        intent.putExtra("finishActivityOnSaveCompleted", true)
                        getContactLauncher.launch(intent)
                    } else {
                        cursor.close()
                        // A stored id that no longer matches any device contact ends here: no
                        // editor opens, and a long toast shows instead.
                        Toast.makeText(context, R.string.update_user, Toast.LENGTH_LONG).show()
                    }
                }
            },
            icon = phoneBookIcon,
            elevation = 15.dp
        )
        AppDivider()
        val removeFromGroupIcon = when {
            selectedTheme.value == ThemeMode.DARK -> R.drawable.ic_remove_from_group_black
            selectedTheme.value == ThemeMode.LIGHT -> R.drawable.ic_remove_from_group
            isSystemInDarkTheme() -> R.drawable.ic_remove_from_group_black
            else -> R.drawable.ic_remove_from_group
        }
        // The last row clips only its bottom corners to close the card, and uses inversePrimary so
        // this action stands apart from the others.
        ScreenTopBar(
            text = removeFromGroupText,
            color = MaterialTheme.colorScheme.inversePrimary,
            modifier = Modifier.clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)),
            onButtonClick = {},
            icon = removeFromGroupIcon,
            elevation = 15.dp
        )


    }
}
