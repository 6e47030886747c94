/*
 * Draws one chat conversation in Jetpack Compose: a top bar, a reversed list of message bubbles
 * and an input row, with dialogs layered on top. The outer ChatMessagesScreen starts the load for
 * the conversation id and keeps the screen's UI state in remembered holders. It passes the
 * selection map, the search flag and the FaceTime flag down to the top-bar overload. The top bar
 * shows one of three layouts: a search-and-filter bar, a selection bar with a delete action, or
 * the title with avatar, call, search and menu buttons. UserAvatar and ChatAvatarGroup draw the
 * avatars used in that title. Both screens also share state through the view model:
 * isCheckboxEnabled, selectedChatIds, searchResultIndex, filterActive and the dialog state.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.cynelin.ui.chat_messages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.cynelin.peristance.room.entity.MediaType
import kotlin.jvm.internal.Ref
import theme.LocalAppColors
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalUriHandler
import app.navigation.SharedMediaFile
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import app.chat.ui.showMessageReactionsDialog
import app.chat.ui.LiveTypingIndicator
import app.chat.ui.ConfirmDialogContent
import app.chat.ui.MessageSheetContent
import android.text.format.DateUtils
import android.widget.Toast
import androidx.compose.material3.Checkbox
import androidx.compose.ui.window.Dialog
import schedule.EditScheduledMessageDialog
import ui.MessageUI
import kotlinx.coroutines.launch
import com.cynelin.MainActivityViewModel
import ui.ForwardContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toMessageProvider
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.new_message.NullStringMapper
import com.cynelin.ui.new_message.StateSaver
import components.ChatOptionsMenu
import components.AppText as CustomText
import components.DeleteMessagesDialog
import app.chat.ui.SpeechTextField
import components.getChatOptions
import extensions.hideKeyboard
import changetheme.ThemeMode
import theme.AvatarDefaultColor
import theme.AvatarGoogleMessagesColor
import theme.AvatarIMessageColor
import theme.AvatarMessengerColor
import theme.AvatarSmsColor
import theme.AvatarWhatsAppColor
import theme.ContactDefaultColor
import theme.ContactGoogleMessagesColor
import theme.ContactIMessageColor
import theme.ContactMessengerColor
import theme.ContactSmsColor
import theme.ContactWhatsAppColor
import theme.SunbirdTheme
import timber.log.Timber
import util.isValidEmail
import util.isValidPhoneNumber
import java.util.Locale
import androidx.compose.material.MaterialTheme as Material2Theme
import androidx.compose.material3.Text as Material3Text

/**
 * The screen of the chatMessages route: loads the chat and its messages into the view model (which
 * marks the chat read), shows the chat's top bar, its messages and the input, and hands sends,
 * attachments, audio, GIFs, stickers, vCards and schedules to the view model's handlers. The
 * unread messages left at stop are marked read by UpdateMessagesWorker.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun ChatMessagesScreen(
  isFaceTimeRequested: Boolean,
  chatMessagesViewModel: ChatMessagesViewModel,
  mainViewModel: MainActivityViewModel,
  onBack: () -> Unit,
  openChat: (String, String, Boolean) -> Unit,
  onChatSelected: (String) -> Unit,
  conversationId: String,
  bookmarkedMessageId: String,
  shouldSendVCard: Boolean,
  sharedMediaFile: SharedMediaFile?,
  forwardContent: (ForwardContent) -> Unit,
  onShowDetails: () -> Unit,
  onNavigate: () -> Unit,
  displayBookmarkedMessages: Boolean,
  onBookmarkedMessageClick: (String) -> Unit,
) {
  // The context is captured once here and reused by every handler below. That covers sending,
  // saving media, contact intents and toasts.
  val context = LocalContext.current
  val viewModel = chatMessagesViewModel
  // Keyed on conversationId, so the load runs on first composition and again, with the previous
  // run cancelled, only when another conversation id arrives. bookmarkedMessageId and
  // shouldSendVCard are read at that moment, so changing only those does not reload.
  LaunchedEffect(conversationId) {
    viewModel.getChatMessagesAndChatInfo(conversationId, bookmarkedMessageId, shouldSendVCard, context)
  }
  // A file shared into the app for this chat is attached (or sent, by its type) once the chat opens.
  LaunchedEffect(sharedMediaFile) {
    // The effect is keyed on sharedMediaFile, so a recomposition does not handle the same file
    // twice. A null value means nothing was shared.
    if (sharedMediaFile != null) {
      // The handler is built with the file's URI string and type, then invoked with the effect's
      // coroutine scope.
      SharedFileHandler(viewModel, conversationId, sharedMediaFile.fileUriString, sharedMediaFile.fileType, context)(this)
    }
  }
  val lifecycleOwner = LocalLifecycleOwner.current
  // Keyed on the lifecycle owner: a new owner disposes the previous registration before the body
  // runs again. Leaving composition disposes it as well.
  DisposableEffect(lifecycleOwner) { LifecycleObserverEffect(lifecycleOwner, viewModel, context)(this) }

  // Seeded from the parameter only on first composition, because remember has no key. Later it is
  // set to true by the top bar's menu option at ordinal 1.
  val faceTimeRequested = remember { mutableStateOf(isFaceTimeRequested) }
  // Maps a message id to its ticked state; a missing key counts as unticked. The top bar clears
  // this map when it leaves selection mode or after a delete.
  val isSelectedCheckbox = remember { mutableStateMapOf<String, Boolean>() }
  // True while the top bar shows the search field instead of the title; both screens read and
  // write it.
  val isMessageFilterEnabled = remember { mutableStateOf(false) }
  val filterText = remember { mutableStateOf("") }
  // filterText and selectedFilter are written by MessageFilterChangeHandler, which receives every
  // query and chip change from the top bar.
  val selectedFilter = remember { mutableStateOf(FilterMessagesOption()) }
  // Message pieces set showBottomDialog and selectedMessageId together on a long press. The id
  // then picks pressedMessage, for which the reactions popup opens.
  val showBottomDialog = remember { mutableStateOf(false) }
  val selectedMessageId = remember { mutableStateOf("") }
  // While the MMS cost is unconfirmed, MessageSendHandler can keep the typed content here and
  // raise pendingSend. The confirmation dialog below then sends that content.
  val pendingContent = remember { mutableStateOf<String?>(null) }
  val pendingSend = remember { mutableStateOf(false) }
  val sendBlocked = remember { mutableStateOf(false) }
  val uriHandler = LocalUriHandler.current
  // A picked file is copied into the cache (off the main thread) and becomes the attachment the
  // next send carries.
  val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    if (uri != null) viewModel.saveMedia(context, uri) {}
  }
  // Opened as the bookmarked-messages list, the screen shows only the chat's bookmarked messages.
  val allMessages = viewModel.messageListState.value.data ?: emptyList()
  // The bookmarked view filters the list, so an index in messages can differ from one in
  // allMessages. The video and audio toggles below use allMessages.indexOf so the same message
  // keeps the same key in both views. Example: allMessages [A, B, C] with only C bookmarked gives
  // messages [C], and C's playback index is still 2.
  val messages = if (displayBookmarkedMessages) allMessages.filter { it.isBookmarked } else allMessages
  // Two dialog events lead to other screens: creating the user's vCard, and connecting the chat's
  // messenger when it is not available.
  val dialog = viewModel.dialogState.value
  // Keyed on the dialog value. Each handled event is cleared with setDialog(null) before it acts,
  // so one event leads to one navigation or one vCard send. Other events match the empty branch
  // and are left as they are.
  LaunchedEffect(dialog) {
    when (dialog) {
      is ChatScreenEvent.CreateVCardEvent -> { viewModel.setDialog(null); onNavigate() }
      is ChatScreenEvent.EnableMessengerTypeEvent -> { viewModel.setDialog(null); onShowDetails() }
      is ChatScreenEvent.SendVCard -> { viewModel.setDialog(null); viewModel.sendVCard(context) }
      else -> {}
    }
  }
  // One player for the chat's videos: the play button plays a message's video in its place, or pauses it; the
  // player pauses and resumes with the screen and is released with it.
  val exoPlayer = remember { ExoPlayer.Builder(context).build() }
  // A plain mutable holder, not Compose state, so writing it causes no recomposition. It is handed
  // to ChatMessagesDisposableEffect with the player; playingVideoState mirrors it so the bubbles
  // redraw.
  val playingVideo = remember { Ref.ObjectRef<Int?>() }
  val playingVideoState = remember { mutableStateOf<Int?>(null) }
  // The file path of the playing video. Together with the message index it tells two videos in the
  // same message apart.
  val playingVideoPath = remember { mutableStateOf<String?>(null) }
  // Also keyed on the lifecycle owner, so a new owner disposes the previous effect for the shared
  // player before a new one starts.
  DisposableEffect(lifecycleOwner) { ChatMessagesDisposableEffect(lifecycleOwner, playingVideo, exoPlayer)(this) }
  // The same index and path pauses and clears both keys; anything else loads that file into the
  // one player and plays it. Example: with (3, "a.mp4") playing, a tap on (3, "b.mp4") switches to
  // b. A second tap on (3, "b.mp4") pauses it and sets both keys to null.
  val toggleVideo = { at: Int, path: String ->
    val same = playingVideo.element == at && playingVideoPath.value == path
    if (same) exoPlayer.pause() else exoPlayer.run { setMediaItem(MediaItem.fromUri(path)); prepare(); play() }
    playingVideo.element = if (same) null else at
    playingVideoPath.value = if (same) null else path
    playingVideoState.value = playingVideo.element
  }
  // Tied to this composition. It shows the media sheet and is passed to MessageSheetContent.
  val scope = rememberCoroutineScope()
  // The input's camera button opens the media sheet (camera or gallery).
  val mediaSheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
  // Passed both to ChatMediaSheet and to UserInput as loadingMedia, so the input can reflect a
  // camera launch in progress.
  val launchingCamera = remember { mutableStateOf(false) }
  // The list follows the search result the top bar's arrows pick; a tap on it drops the focus.
  val listState = rememberLazyListState()
  // Runs again on every change of searchResultIndex, which the top bar's arrows move and its chips
  // and close button reset to -1.
  LaunchedEffect(viewModel.searchResultIndex.value) { ScrollToSearchResultEffect(viewModel, listState, this).run() }
  // Once loaded, the list goes to the message the chat was opened at (or to the oldest unread one). The reversed list
  // puts it at the bottom edge, so it is then moved to the top, the newer messages under it.
  LaunchedEffect(allMessages.isEmpty()) {
    // The effect is keyed on a Boolean, so it runs at first composition and again when the list
    // turns non-empty; later growth does not rerun it. The bookmarked view and indexes outside
    // messages skip the jump.
    if (!displayBookmarkedMessages && viewModel.scrollToIndex in messages.indices) {
      // In the reversed layout, scrollToItem leaves the target at the bottom edge of the viewport.
      listState.scrollToItem(viewModel.scrollToIndex)
      // find returns null when the target is not laid out, and then no further scroll happens. The
      // gap above the item is the viewport height minus its offset and size. Example: height 2000,
      // offset 0, size 300 gives a gap of 1700, scrollBy(-1700). coerceAtLeast(0) stops an item
      // taller than the viewport from scrolling the other way (size 2500 gives -500, which becomes
      // 0).
      listState.layoutInfo.visibleItemsInfo.find { it.index == viewModel.scrollToIndex }?.let { item ->
        listState.scrollBy(-(listState.layoutInfo.viewportSize.height - item.offset - item.size).coerceAtLeast(0).toFloat())
      }
    }
  }
  val focusManager = LocalFocusManager.current
  // A long press on a message (MessageContent raises showBottomDialog) opens its reactions popup.
  val pressedMessage = messages.find { it.id == selectedMessageId.value }
  // popupSize and pressOffset start at zero and are handed to showMessageReactionsDialog together
  // with the pressed message.
  val popupSize = remember { mutableStateOf(IntSize.Zero) }
  val pressOffset = remember { mutableStateOf(Offset.Zero) }
  // Raised from the reactions popup through ShowDialogAction. It opens the options dialog for the
  // same pressed message.
  val showMessageOptions = remember { mutableStateOf(false) }
  // A non-null value opens EditScheduledMessageDialog for that message; both closing paths set it
  // back to null.
  val editedMessage = remember { mutableStateOf<MessageUI?>(null) }
  // The chat's own theme setting wins; only a setting other than LIGHT or DARK follows the system
  // theme.
  val isDarkChat = when (viewModel.chatSettings) {
    ThemeMode.LIGHT -> false
    ThemeMode.DARK -> true
    else -> isSystemInDarkTheme()
  }

  // The outer Box holds the column and lets ChatMediaSheet, added last, draw over it.
  Box(modifier = Modifier.fillMaxSize()) {
  // Top bar, then the list taking all remaining height through weight(1f), then the typing
  // indicator and the input.
  Column(modifier = Modifier.fillMaxSize()) {
    // isEnabled is recomputed from isProviderAvailable on every recomposition. A null isGroup from
    // the top bar reaches openChat as false.
    ChatMessagesScreen(
      context = context,
      upPress = onBack,
      goToUserDetails = { phoneOrEmail, transferMode, isGroup -> openChat(phoneOrEmail, transferMode, isGroup ?: false) },
      goToChatParticipants = onChatSelected,
      users = viewModel.chatUsers.value,
      chatId = conversationId,
      isSelectionMode = viewModel.isCheckboxEnabled.value,
      isSelectedCheckbox = isSelectedCheckbox,
      // The menu's "Delete messages" starts the selection mode; the top bar deletes the ticked ones.
      deleteSelectedChatAndMessages = { viewModel.isCheckboxEnabled.value = true },
      isFaceTimeRequested = faceTimeRequested,
      viewModel = viewModel,
      isEnabled = viewModel.isProviderAvailable(context),
      isMessageFilterEnabled = isMessageFilterEnabled,
      onMessagesFilterChange = MessageFilterChangeHandler(context, filterText, selectedFilter, viewModel)
    )
    // The messages come newest first; the reversed list draws the newest at the bottom, by the input.
    LazyColumn(
      modifier = Modifier.weight(1f).fillMaxWidth().pointerInput(Unit) { FocusClearCollector(focusManager)(this) },
      state = listState,
      reverseLayout = true
    ) {
      // Each message is a Column: the bubble row first, then its reactions.
      items(messages) { message -> Column {
        // Own messages at the end in the outgoing colour, the others' at the start in the incoming one.
        val own = message.isCurrentUser
        // Own messages take the outgoing colour and others the incoming one, both from
        // LocalAppColors.
        val bubble = if (own) LocalAppColors.current.outgoing() else LocalAppColors.current.incoming()
        // The positional arguments are the modifier, the horizontal arrangement and the vertical
        // alignment.
        Row(Modifier.fillMaxWidth().padding(8.dp, 2.dp), if (own) Arrangement.End else Arrangement.Start, Alignment.CenterVertically) {
          // The checkbox shows only in selection mode. A tick is written to the local map, which
          // drives the box, and to the view model, whose selected ids the top bar's delete reads.
          if (viewModel.isCheckboxEnabled.value) Checkbox(isSelectedCheckbox[message.id] == true, { ticked ->
            isSelectedCheckbox[message.id] = ticked
            viewModel.toggleChatSelection(message.id, ticked)
          })
          // The Box lets the bookmarked-view overlay take the bubble's exact size through
          // matchParentSize.
          Box {
            // Bubbles are at most 280dp wide. clip comes before background, so the colour follows
            // the 16dp rounded corners.
            Column(Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(16.dp)).background(bubble)) {
              val media = message.mediaData
              // Each media item is drawn by its type; a single photo, video or file draws the text under it.
              FlowRow(maxItemsInEachRow = 2) { media.forEachIndexed { index, item ->
                when (item.type) {
                  // The playing flag compares the playing state with this message's allMessages
                  // index and this item's path. That way only the one tapped video in the one
                  // message shows as playing.
                  MediaType.IMAGE, MediaType.GIF, MediaType.VIDEO -> ChatMediaMessage(
                    message, bubble.toArgb().toLong(), viewModel.chatSettings, index, item.type, exoPlayer,
                    playingVideoState.value == allMessages.indexOf(message) && playingVideoPath.value == item.filePath, false, { toggleVideo(allMessages.indexOf(message), item.filePath) },
                    filePath = item.filePath, showActions = true, showBottomDialog = showBottomDialog, messageId = selectedMessageId,
                    onSaveMediaToGallery = { path, ctx -> viewModel.saveMediaFile(ctx, path) },
                    goToForwardMessageScreen = { id -> forwardContent(ForwardContent(mediaIdsToForward = listOf(id))) },
                    maxWidth = 240.dp, maxHeight = 240.dp, onMediaLoadingError = {},
                    isSelected = isSelectedCheckbox[message.id] == true, isSelectionMode = viewModel.isCheckboxEnabled.value
                  )
                  // The message's allMessages index is both the key that togglePlayback receives
                  // and the value compared with playingMessageIndex.
                  MediaType.AUDIO -> allMessages.indexOf(message).let { at ->
                    audioMessage(message, false, viewModel.playingMessageIndex.value == at, { viewModel.togglePlayback(context, at) }, false,
                      showBottomDialog = showBottomDialog, messageId = selectedMessageId)
                  }
                  // Files are drawn by AudioMessageView reading item.filePath; links in them open
                  // through the platform URI handler.
                  MediaType.FILE -> AudioMessageView(message, bubble, false, viewModel.chatSettings, item.filePath, useFilePath = true,
                    showBottomDialog = showBottomDialog, messageId = selectedMessageId, onSaveFileToDownloads = { _, _ -> },
                    onOpenLinkInWebViewDialog = { url -> uriHandler.openUri(url) })
                  // A received card, once its saving is confirmed, fills the contacts app's new-contact form.
                  MediaType.VCARD -> VCardMessage(message, bubble.toArgb().toLong(), { path ->
                    viewModel.pendingVCardUri = Uri.fromFile(java.io.File(path))
                    // pendingVCardUri is set before the launch. putContactExtras fills the
                    // contacts Insert intent, whose type is the raw-contact content type.
                    context.startActivity(Intent(ContactsContract.Intents.Insert.ACTION).setType(ContactsContract.RawContacts.CONTENT_TYPE)
                      .also(viewModel::putContactExtras))
                  }, isFromMe = own)
                  else -> {}
                }
              } }
              // && binds tighter than ||. The text bubble shows when there is no media, or when
              // there is text and the media is not a single item whose type is in textUnderMedia.
              // Examples: no media gives a bubble even for empty text; one image with text gives
              // none; two images with text give one; one audio item with text gives one.
              if (media.isEmpty() || message.text.isNotEmpty() && !(media.size == 1 && media[0].type in textUnderMedia)) MessageContent(
                highlighted = message.id == bookmarkedMessageId,
                selectedTheme = viewModel.chatSettings,
                message = message,
                bubbleColor = bubble.toArgb().toLong(),
                showBottomDialog = showBottomDialog,
                messageId = selectedMessageId,
                onOpenLinkInWebViewDialog = { url -> uriHandler.openUri(url) }
              )
            }
            // Among the saved messages, a tap opens the whole chat at that message.
            if (displayBookmarkedMessages) Box(Modifier.matchParentSize().combinedClickable(onLongClick = {
              selectedMessageId.value = message.id
              showBottomDialog.value = true
            }) { onBookmarkedMessageClick(message.id) })
          }
        }
        // Reactions are drawn under every message, whatever its media.
        renderReactions(message, viewModel.chatSettings, Modifier.padding(horizontal = 16.dp))
      } }
    }
    // A participant of the open chat is typing (the iMessage account's live typing entries).
    if (viewModel.liveTypingUsers.value.isNotEmpty()) LiveTypingIndicator(Modifier, viewModel.liveTypingUsers.value)
    UserInput(
      onAttachmentClicked = { filePicker.launch("*/*") },
      onMessageSent = MessageSendHandler(
        viewModel, context, stringResource(R.string.media_too_large), stringResource(R.string.file_too_large),
        pendingContent, pendingSend, sendBlocked
      ),
      onSelectMedia = { scope.launch { mediaSheet.show() } },
      loadingMedia = launchingCamera.value,
      onDismissMedia = ViewModelRefreshAction(viewModel),
      fileUri = viewModel.fallbackMediaUri.value,
      onAudioFileSend = AudioSelectedHandler(context, viewModel),
      onGifOrStickerFileSend = GifSelectedHandler(context, viewModel),
      onVCardClick = { viewModel.sendVCard(context) },
      onScheduleMessageLongClick = ScheduleSendAction(context, viewModel),
      time = viewModel.scheduleError.value,
      onCancelScheduleMessage = { viewModel.scheduleError.value = null }
    )
  }
  // The popup needs both the flag and a message whose id is still in the shown list. If the id
  // matches nothing, the popup does not show, even though the flag stays up.
  if (showBottomDialog.value && pressedMessage != null) {
    showMessageReactionsDialog(
      popupSize, pressOffset, context, pressedMessage, isDarkChat, ShowDialogAction(showMessageOptions),
      ChatMessagesBooleanStateSetter(showBottomDialog), ChatMessagesSetFlagAction(viewModel),
      SendStickerHandler(viewModel, context, showBottomDialog), pressedMessage.isBookmarked, MessageToggleLambda(viewModel),
      viewModel.cynelinChat
    )
  }
  // "More options" of the long-pressed message: copy its text, or edit it.
  if (showMessageOptions.value && pressedMessage != null) Dialog({ showMessageOptions.value = false }) {
    // The index passed here is in messages, the possibly filtered list, not allMessages. The date
    // is formatted with both date and time.
    MessageSheetContent(
      messages.indexOf(pressedMessage), pressedMessage.text,
      DateUtils.formatDateTime(context, pressedMessage.timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME),
      { showMessageOptions.value = false }, { editedMessage.value = pressedMessage }, scope
    )()
  }
  // Confirming hands the new text to editScheduledMessageText with the message id and closes the
  // dialog. Dismissing only closes it.
  editedMessage.value?.let { edited ->
    EditScheduledMessageDialog(edited.text, viewModel.chatSettings, { editedMessage.value = null },
      { text -> viewModel.editScheduledMessageText(edited.id, text); editedMessage.value = null }, {})
  }
  // Media goes by MMS only once its cost is confirmed; confirming stores that and sends the held content.
  if (pendingSend.value) Dialog({ pendingSend.value = false }) {
    // Both buttons close the dialog. Confirm then stores the preference, marks the view model
    // confirmed and sends the held content, or "" when none is held.
    ConfirmDialogContent(stringResource(R.string.new_message_mms_cost), stringResource(R.string.btn_send), { pendingSend.value = false }) {
      pendingSend.value = false
      viewModel.sharedPrefsStorage.setBooleanPref("isMMSAdditionalCostConfirmed", true)
      viewModel.isMmsCostConfirmed.value = true
      viewModel.onEvent(ChatMessagesEvent.SendMessage(pendingContent.value ?: "", context))
    }
  }
  // The view model's messages to the user (a past scheduled time, a saved file) show as a toast.
  LaunchedEffect(viewModel.errorMessage.value) {
    // The message is cleared after its toast, so the key returns to null. The same text reported
    // again later changes the key and shows again.
    viewModel.errorMessage.value?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show(); viewModel.errorMessage.value = null }
  }
  // Declared last in the Box, so the sheet is drawn above the column.
  ChatMediaSheet(viewModel, mediaSheet, launchingCamera)
  }
}

/** The media types whose pieces draw the message's text under a single item. */
private val textUnderMedia = listOf(MediaType.IMAGE, MediaType.GIF, MediaType.VIDEO, MediaType.FILE)

/**
 * Processes the data for different kinds of chats
 * (one-to-one, group chats etc...)
 */
@Composable
fun ChatMessagesScreen(
  context: Context,
  upPress: () -> Unit,
  goToUserDetails: (String, String, Boolean?) -> Unit,
  goToChatParticipants: (String) -> Unit,
  users: List<User>,
  chatId: String,
  isSelectionMode: Boolean,
  isSelectedCheckbox: SnapshotStateMap<String, Boolean>,
  deleteSelectedChatAndMessages: () -> Unit,
  isFaceTimeRequested: MutableState<Boolean>,
  viewModel: ChatMessagesViewModel = hiltViewModel(),
  isEnabled: Boolean,
  isMessageFilterEnabled: MutableState<Boolean>,
  onMessagesFilterChange: (String, Boolean, FilterMessagesOption) -> Unit
) {
  // Opened by the overflow button and closed by any selection or a dismiss.
  val showChatOptions = remember { mutableStateOf(false) }
  // The state is null until the flow first emits, so every read below goes through chat.value?.
  val chat = viewModel.chatFlow.collectAsState(initial = null)
  // rememberSaveable keeps the delete confirmation open across a configuration change.
  val showDeleteDialog = rememberSaveable { mutableStateOf(false) }

  /**
   * Filter the messages which are failed to be sent
   */
  val messagesInfo = viewModel.messageListState.value.data?.filter {
    // The failed messages are counted only to tell getChatOptions whether any exist.
    it.deliveryStatus == MessageStatus.FAILED
  }

  val defaultAvatar = painterResource(R.drawable.default_avatar_m3)
  val appleLogo = painterResource(R.drawable.apple_logo_m3)
  val androidLogo = painterResource(R.drawable.android_logo_m3)
  val whatsappLogo = painterResource(R.drawable.whatsapp_logo_m3)
  val messengerLogo = painterResource(R.drawable.messenger_logo_m3)
  val googleMessagesLogo = painterResource(R.drawable.google_messages)
  val cynelinLogo = painterResource(R.drawable.cynelin_logo_m3)

  // An explicit DARK or LIGHT setting wins; otherwise the system decides. The result is therefore
  // always DARK or LIGHT.
  val chatTheme = when {
    viewModel.getChatSettings() == ThemeMode.DARK -> ThemeMode.DARK
    viewModel.getChatSettings() == ThemeMode.LIGHT -> ThemeMode.LIGHT
    isSystemInDarkTheme() -> ThemeMode.DARK
    else -> ThemeMode.LIGHT
  }

  Timber.d("users data is: $users, chat message data is: $chatId")
  Timber.d("messagesInfo size: ${messagesInfo?.size}")

  val context1 = LocalContext.current

  // Image loader able to decode animated images
  val imageLoader = ImageLoader.Builder(context1)
    .components {
      // Coil's ImageDecoderDecoder relies on the platform ImageDecoder, added in API 28. Older
      // devices decode GIFs with GifDecoder, so animated avatars still play.
      if (Build.VERSION.SDK_INT >= 28) {
        add(ImageDecoderDecoder.Factory())
      } else {
        add(GifDecoder.Factory())
      }
    }
    .build()

  // The bar's weights: the back column takes 1.5, then either the search column 8.5 or the title 4
  // plus the actions 4.
  Row(
    modifier = Modifier
      .background(MaterialTheme.colorScheme.surface)
      .padding(top = 7.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    val arrowExpanded = remember { mutableStateOf(false) }
    if (arrowExpanded.value) {
      painterResource(R.drawable.ic_arrow_down)
    } else {
      painterResource(R.drawable.ic_arrow_right)
    }

    // The soft-keyboard service is remembered so the avatar taps can hide the keyboard before
    // navigating.
    val inputMethodManager = remember {
      context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    // This requires the context to be an Activity, or the cast throws. The !! throws if the
    // content view is missing.
    val contentView = remember { (context as Activity).findViewById<View>(android.R.id.content)!! }
    isMessageFilterEnabled.value

    Column(
      modifier = Modifier.weight(1.5f),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // Every tap first drops focus and hides the keyboard. It then leaves one mode in order of
      // priority: selection mode first, then search, otherwise it navigates up.
      IconButton(
        onClick = {
          contentView.clearFocus()
          context.hideKeyboard(contentView)
          if (isSelectionMode) {
            // Unticking locally, turning selection mode off and replacing the view model's ids
            // keep the three selection stores in agreement.
            isSelectedCheckbox.clear()
            viewModel.isCheckboxEnabled.value = false
            viewModel.selectedChatIds = ArrayList()
          } else {
            if (isMessageFilterEnabled.value) {
              isMessageFilterEnabled.value = false
              // Closing search this way reports an empty query, no applied filter and a default
              // option.
              onMessagesFilterChange("", false, FilterMessagesOption())
            } else {
              upPress()
            }
          }
        }
      ) {
        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
      }
    }

    if (isMessageFilterEnabled.value) {
      Column(
        modifier = Modifier
          .weight(8.5f)
          .fillMaxWidth()
          .wrapContentHeight()
          .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
      ) {
        // The query, the chip flag and the chip are local to the search bar and survive a
        // configuration change. The chip goes through a custom Saver made with StateSaver and
        // NullStringMapper.
        val searchText = rememberSaveable { mutableStateOf("") }
        val isFilterApplied = rememberSaveable { mutableStateOf(false) }
        val filterOption = rememberSaveable(saver = Saver<MutableState<FilterMessagesOption>, Any>(save = { StateSaver(this, it) }, restore = { @Suppress("UNCHECKED_CAST") (NullStringMapper(it) as MutableState<FilterMessagesOption>) })) {
          mutableStateOf(FilterMessagesOption())
        }
        val focusManager = LocalFocusManager.current

        // Positional arguments: the modifier, an empty starting text, the context and the focus
        // manager.
        SpeechTextField(
          Modifier
            .padding(end = 5.dp)
            .fillMaxWidth()
            .semantics { testTagsAsResourceId = true },
          "",
          context,
          focusManager,
          onValueChange = { userText: String ->
            // The typed query is kept for the result count, the arrows and the chips' refilter.
            searchText.value = userText
            onMessagesFilterChange(userText, isFilterApplied.value, filterOption.value)
          },
          themeMode = chatTheme,
          isMessageFilterEnabled = isMessageFilterEnabled,
          onCloseClick = {
            onMessagesFilterChange("", false, FilterMessagesOption())
            isMessageFilterEnabled.value = false
            viewModel.filterActive = false
            viewModel.searchResultIndex.value = -1
          }
        )
        Timber.d("CHAT FILTER.. 44 Will it enter here..  ")

        // One chip per option in the view model's filterOptions.
        LazyRow(
          modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
          state = rememberLazyListState()
        ) {
          val filterOptions = viewModel.filterOptions.value
          items(filterOptions) { option ->
            val isSelected = isFilterApplied.value && filterOption.value == option
            Box(
              modifier = Modifier
                .padding(end = 8.dp)
                .clip(CircleShape)
                .background(
                  if (isSelected) MaterialTheme.colorScheme.primaryContainer
                  else MaterialTheme.colorScheme.surfaceVariant
                )
                .clickable {
                  // Tapping the selected chip clears the filter; tapping another selects it.
                  // Example: with A selected, a tap on B gives applied=true and option B, and a
                  // second tap on B gives applied=false and the default option. The result index
                  // resets to -1, then the current query and chip are reported together.
                  isFilterApplied.value = !isSelected
                  filterOption.value = if (isSelected) FilterMessagesOption() else option
                  viewModel.searchResultIndex.value = -1
                  onMessagesFilterChange(searchText.value, isFilterApplied.value, filterOption.value)
                }
                .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
              Material3Text(
                text = option.title,
                color = if (chatTheme == ThemeMode.DARK) Color.White else Color.Black
              )
            }
          }
        }

        // The count and arrows show only while a query or a chip is active and the view model's
        // list is non-empty. The count is that list's size.
        if (searchText.value != "" || isFilterApplied.value) {
          if (!viewModel.messageListState.value.data.isNullOrEmpty()) {
            Row(
              modifier = Modifier
                .padding(end = 10.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
              horizontalArrangement = Arrangement.SpaceBetween,
              verticalAlignment = Alignment.CenterVertically
            ) {
              val resultsText =
                "${stringResource(R.string.search_results)} ${viewModel.messageListState.value.data?.size}"
              val resultsColor = SunbirdTheme.colors.secondaryTextColor
              CustomText(
                text = resultsText,
                style = Material2Theme.typography.body1,
                color = resultsColor,
                fontSize = 15.sp,
                fontWeight = FontWeight(500)
              )

              Row(
                modifier = Modifier
                  .padding(vertical = 7.dp)
                  .padding(start = 5.dp),
                verticalAlignment = Alignment.CenterVertically
              ) {
                // Black arrow icons go with the DARK chat theme, the other set with LIGHT.
                val arrowDown = when (chatTheme) {
                  ThemeMode.DARK -> painterResource(R.drawable.ic_icon_arrow_down_black)
                  ThemeMode.LIGHT -> painterResource(R.drawable.ic_icon_arrow_down)
                  else -> if (isSystemInDarkTheme()) {
                    painterResource(R.drawable.ic_icon_arrow_down_black)
                  } else {
                    painterResource(R.drawable.ic_icon_arrow_down)
                  }
                }
                // Down asks for the next result with navigateSearchResult(false), and up with
                // true. The list follows through the searchResultIndex effect in the outer screen.
                Image(
                  painter = arrowDown,
                  contentDescription = stringResource(R.string.down_messages),
                  modifier = Modifier
                    .height(20.dp)
                    .width(20.dp)
                    .clickable { viewModel.navigateSearchResult(false) }
                )
                // A fixed 20dp gap between the two arrows.
                Box(
                  modifier = Modifier
                    .width(20.dp)
                    .wrapContentHeight()
                )
                val arrowUp = when (chatTheme) {
                  ThemeMode.DARK -> painterResource(R.drawable.ic_icon_arrow_up_black)
                  ThemeMode.LIGHT -> painterResource(R.drawable.ic_icon_arrow_up)
                  else -> if (isSystemInDarkTheme()) {
                    painterResource(R.drawable.ic_icon_arrow_up_black)
                  } else {
                    painterResource(R.drawable.ic_icon_arrow_up)
                  }
                }
                Image(
                  painter = arrowUp,
                  contentDescription = stringResource(R.string.up_messages),
                  modifier = Modifier
                    .height(20.dp)
                    .width(20.dp)
                    .clickable { viewModel.navigateSearchResult(true) }
                )
              }
            }
          }
        }
      }
    } else {
      // The title area shows only outside selection mode; in selection mode only the trash row
      // follows the back button.
      if (!isSelectionMode) {
        Row(
          modifier = Modifier.weight(4f),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Processing logic for group chats and single chats
          // for avatar and name to be shown
          if (users.size == 1) {
            // This when is an expression over every TransferMode, so a new constant will not
            // compile until it gets a logo here. Cynelin chats always show the Cynelin logo,
            // whatever the contact's mode.
            val providerLogo = if (!viewModel.isCynelinChat()) {
              when (users[0].messageTransferMode) {
                TransferMode.IMESSAGE -> appleLogo
                TransferMode.CYNELIN -> cynelinLogo
                TransferMode.NONE, TransferMode.SMS_MMS -> androidLogo
                TransferMode.WHATSAPP -> whatsappLogo
                TransferMode.FACEBOOK_MESSENGER -> messengerLogo
                TransferMode.GOOGLE_MESSAGES -> googleMessagesLogo
              }
            } else {
              cynelinLogo
            }
            Timber.d("Chat messages avatar is: ${users[0].avatar}")

            Box {
              // A non-empty avatar string is loaded with the animation-capable loader; loading,
              // error and null all show the default user image. A tap hides the keyboard, then
              // opens the details with phoneOrEmail, the mode's transfer string and the
              // cynelinChat flag.
              if (users[0].avatar != "") {
                AsyncImage(
                  model = users[0].avatar,
                  contentDescription = stringResource(R.string.btn_continue),
                  imageLoader = imageLoader,
                  modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable {
                      inputMethodManager.hideSoftInputFromWindow(contentView.windowToken, 0)
                      goToUserDetails(
                        users[0].phoneOrEmail,
                        users[0].messageTransferMode.transferMode,
                        viewModel.cynelinChat
                      )
                    }
                    .semantics { testTagsAsResourceId = true },
                  placeholder = painterResource(R.drawable.avatar_user_default_m3),
                  error = painterResource(R.drawable.avatar_user_default_m3),
                  fallback = painterResource(R.drawable.avatar_user_default_m3),
                  contentScale = ContentScale.Crop
                )
              } else if (users[0].name == "" || isValidPhoneNumber(users[0].name) || isValidEmail(users[0].name)) {
                // Show default contact photo if image is not available
                Box(
                  modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape)
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .size(32.dp)
                    .clickable {
                      inputMethodManager.hideSoftInputFromWindow(contentView.windowToken, 0)
                      goToUserDetails(
                        users[0].phoneOrEmail,
                        users[0].messageTransferMode.transferMode,
                        viewModel.cynelinChat
                      )
                    },
                  contentAlignment = Alignment.Center
                ) {
                  Icon(
                    painter = defaultAvatar,
                    contentDescription = "",
                    modifier = Modifier
                      .align(Alignment.Center)
                      .fillMaxSize(0.45f)
                      .wrapContentSize()
                      .semantics { testTagsAsResourceId = true },
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                  )
                }
              } else {
                // Initials on a background tinted by the message provider
                var avatarColor = AvatarDefaultColor
                val defaultColor = MaterialTheme.colorScheme.primaryContainer
                // Provider colours apply only outside Cynelin chats; Cynelin chats keep
                // AvatarDefaultColor.
                if (!viewModel.isCynelinChat()) {
                  avatarColor = when (users[0].messageTransferMode) {
                    TransferMode.IMESSAGE -> AvatarIMessageColor
                    TransferMode.SMS_MMS -> AvatarSmsColor
                    TransferMode.WHATSAPP -> AvatarWhatsAppColor
                    TransferMode.FACEBOOK_MESSENGER -> AvatarMessengerColor
                    TransferMode.GOOGLE_MESSAGES -> AvatarGoogleMessagesColor
                    else -> defaultColor
                  }
                }
                // Example: "Ada Lovelace" splits into two parts and gives "AL"; "Ada" gives "A";
                // "Mary Ann Smith" keeps two parts, "MA". A double space yields an empty part,
                // which adds nothing: "Ada  Byron" gives "A".
                val nameParts = users[0].name.split(" ")
                val initialsCount = if (nameParts.size == 1) 1 else 2
                val initials = ArrayList<String>()
                initials.addAll(nameParts.map { if (it.isNotEmpty()) it.first().toString() else it }.take(initialsCount))
                var initialsText = ""
                for (initial in initials) {
                  initialsText += initial
                }

                Box(
                  modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .align(Alignment.Center)
                    .background(avatarColor)
                    .clickable {
                      inputMethodManager.hideSoftInputFromWindow(contentView.windowToken, 0)
                      goToUserDetails(
                        users[0].phoneOrEmail,
                        users[0].messageTransferMode.transferMode,
                        viewModel.cynelinChat
                      )
                    },
                  contentAlignment = Alignment.Center
                ) {
                  Text(
                    text = initialsText.uppercase(Locale.ROOT),
                    modifier = Modifier.semantics { testTagsAsResourceId = true },
                    color = if (users[0].messageTransferMode != TransferMode.NONE) {
                      Color.White
                    } else {
                      MaterialTheme.colorScheme.onPrimaryContainer
                    },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                  )
                }
              }

              // Message provider badge
              Box(
                modifier = Modifier
                  .offset(x = 12.dp, y = 4.dp)
                  .background(MaterialTheme.colorScheme.surface, CircleShape)
                  .align(Alignment.BottomEnd)
                  .clip(CircleShape)
                  .size(20.dp)
              ) {
                Image(
                  painter = providerLogo,
                  contentDescription = "",
                  modifier = Modifier
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .padding(2.dp)
                    .size(16.dp)
                    .semantics { testTagsAsResourceId = true },
                  contentScale = ContentScale.Fit
                )
              }
            }

            // The name is shown when present, otherwise the phone number or email address.
            val user = users[0]
            Text(
              text = if (user.name.isNotEmpty()) user.name else user.phoneOrEmail,
              modifier = Modifier
                .padding(start = 8.dp)
                .semantics { testTagsAsResourceId = true },
              color = MaterialTheme.colorScheme.onSurface,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = MaterialTheme.typography.headlineSmall
            )
          } else if (users.size > 1) {
            // Two members give "n0, n1"; three or more list the first three and end with ",...".
            // Example: members A, B, C, D give "A, B, C,...".
            val namesText = if (users.size == 2) {
              users[0].name + ", " + users[1].name
            } else {
              users[0].name + ", " + users[1].name + ", " + users[2].name + ",..."
            }
            val phonesText = if (users.size == 2) {
              users[0].phoneOrEmail + ", " + users[1].phoneOrEmail
            } else {
              users[0].phoneOrEmail + ", " + users[1].phoneOrEmail + ", " + users[2].phoneOrEmail + ",..."
            }
            val chatName = chat.value?.chatName ?: ""
            val chatImageFilePath = chat.value?.chatImageFilePath ?: ""
            // The phone list is the default title; any member with a non-empty name switches to
            // the names. A non-empty chatName replaces both in the text below.
            var groupTitle = phonesText
            for (user in users) {
              if (user.name != "") groupTitle = namesText
            }

            Row(
              modifier = Modifier.wrapContentWidth(),
              horizontalArrangement = Arrangement.spacedBy(8.dp),
              verticalAlignment = Alignment.CenterVertically
            ) {
              // A tap on the group avatar hides the keyboard and opens the participants for
              // chatId.
              Box(
                modifier = Modifier
                  .wrapContentWidth()
                  .clickable {
                    inputMethodManager.hideSoftInputFromWindow(contentView.windowToken, 0)
                    goToChatParticipants(chatId)
                  }
              ) {
                ChatAvatarGroup(
                  users = users,
                  chatImage = chatImageFilePath,
                  modifier = Modifier.size(32.dp),
                  isCynelin = viewModel.isCynelinChat()
                )
                // A Cynelin chat shows its own logo; otherwise the first member's transfer mode is
                // mapped to a provider, which picks the icon.
                val providerIcon = if (viewModel.isCynelinChat()) {
                  painterResource(R.drawable.cynelin_logo_m3)
                } else {
                  when (users[0].messageTransferMode.toMessageProvider()) {
                    MessageProvider.APPLE -> painterResource(R.drawable.apple_logo_m3)
                    MessageProvider.SMS_MMS -> painterResource(R.drawable.android_logo_m3)
                    MessageProvider.WHATSAPP -> painterResource(R.drawable.whatsapp_logo_m3)
                    MessageProvider.FACEBOOK_MESSENGER -> painterResource(R.drawable.messenger_logo_m3)
                    MessageProvider.GOOGLE_MESSAGES -> painterResource(R.drawable.google_messages)
                  }
                }
                // The badge is offset 12dp right and 4dp down, so it overlaps the avatar's lower
                // end corner.
                Box(
                  modifier = Modifier
                    .size(20.dp)
                    .offset(x = 12.dp, y = 4.dp)
                    .background(MaterialTheme.colorScheme.surface, CircleShape)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                ) {
                  Image(
                    painter = providerIcon,
                    contentDescription = "",
                    modifier = Modifier
                      .align(Alignment.Center)
                      .clip(CircleShape)
                      .padding(2.dp)
                      .size(16.dp)
                      .semantics { testTagsAsResourceId = true },
                    contentScale = ContentScale.Fit
                  )
                }
              }

              Material3Text(
                text = if (chatName.isEmpty()) groupTitle else chatName,
                modifier = Modifier
                  .padding(start = if (users.size > 1) 8.dp else 0.dp)
                  .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.headlineSmall
              )
            }
          }
        }
      }

      // The outline colour tints the trash icon in the dark chat theme; onSurface tints it
      // otherwise.
      val iconTint = if (chatTheme == ThemeMode.DARK) {
        MaterialTheme.colorScheme.outline
      } else {
        MaterialTheme.colorScheme.onSurface
      }

      if (isSelectionMode) {
        Row(
          modifier = Modifier.padding(end = 5.dp),
          horizontalArrangement = Arrangement.End,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The confirmation opens only when the view model holds selected ids.
          IconButton(
            onClick = {
              if (viewModel.selectedChatIds.isNotEmpty()) {
                showDeleteDialog.value = true
              }
            },
            modifier = Modifier.semantics { testTagsAsResourceId = true }
          ) {
            Icon(
              painter = painterResource(R.drawable.ic_m3_chat_trash),
              contentDescription = stringResource(R.string.more_menu),
              tint = iconTint
            )
          }
        }
        if (showDeleteDialog.value) {
          // The count comes from the view model's selected ids. Deleting closes the dialog and
          // unticks the local map.
          DeleteMessagesDialog(
            selectedCount = viewModel.getSelectedChatIds().size,
            onDismiss = { showDeleteDialog.value = false },
            onDelete = {
              viewModel.deleteSelectedMessages()
              showDeleteDialog.value = false
              isSelectedCheckbox.clear()
            }
          )
        }
      } else {
        Row(
          modifier = Modifier.weight(4f),
          horizontalArrangement = Arrangement.End,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The button only acts in an individual SMS/MMS chat with a known user, and not when
          // devicePhoneOrEmail is an email address. ACTION_DIAL opens the dialer with the number
          // filled in rather than placing the call.
          IconButton(
            onClick = {
              if (users.isEmpty() || chat.value?.chatType != ChatType.INDIVIDUAL ||
                chat.value?.messageProvider != MessageProvider.SMS_MMS
              ) return@IconButton
              Timber.d("User phone: " + isValidEmail(users[0].devicePhoneOrEmail))
              if (!isValidEmail(users[0].devicePhoneOrEmail)) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + users[0].devicePhoneOrEmail)
                context.startActivity(intent)
              }
            },
            modifier = Modifier.semantics { testTagsAsResourceId = true }
          ) {
            // The phone icon is drawn under the same chat-type and provider test the click uses.
            if (chat.value?.chatType == ChatType.INDIVIDUAL &&
              chat.value?.messageProvider == MessageProvider.SMS_MMS
            ) {
              Image(
                painter = painterResource(R.drawable.ic_m3_chat_phone),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
              )
            }
          }
          // Opening search sets both the shared flag, which swaps this bar to the search layout,
          // and the view model's filterActive.
          IconButton(
            onClick = {
              isMessageFilterEnabled.value = true
              viewModel.filterActive = true
            },
            modifier = Modifier.semantics { testTagsAsResourceId = true }.semantics(properties = SearchSemanticsAction)
          ) {
            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
          }
          IconButton(onClick = { showChatOptions.value = true }) {
            Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
          }

          if (showChatOptions.value) {
            // remember has no key but sits inside this branch. The options are therefore built
            // when the menu opens and dropped when it closes, so the next opening reads the chat
            // again.
            val chatOptions = remember {
              getChatOptions(
                context,
                chatTheme,
                chat.value?.chatType,
                chat.value?.messageProvider,
                messagesInfo != null && messagesInfo.isNotEmpty()
              )
            }
            // Options sharing a type collapse to the first of them.
            ChatOptionsMenu(
              options = chatOptions.distinctBy { it.type },
              onOptionSelected = { chatOptionType ->
                when (chatOptionType.ordinal) {
                  // The action is chosen by the option type's ordinal, so the order of that enum's
                  // constants decides what each item does. Ordinal 0 sends a vCard, 2 edits the
                  // group and 3 lists failed messages. Ordinal 4 lists scheduled messages, 5
                  // leaves the group and 6 starts message selection; higher ordinals do nothing.
                  0 -> viewModel.setDialog(ChatScreenEvent.SendVCard(true))
                  // This writes the outer screen's remembered flag, which starts out from
                  // isFaceTimeRequested.
                  1 -> isFaceTimeRequested.value = true
                  2 -> viewModel.setDialog(
                    ChatScreenEvent.EditGroupChat(
                      true,
                      chatId,
                      chat.value?.chatName,
                      chat.value?.chatImageFilePath?.toUri()
                    )
                  )
                  3 -> viewModel.setDialog(ChatScreenEvent.FailedMessagesEvent(true, chatId))
                  4 -> viewModel.setDialog(ChatScreenEvent.ScheduledMessagesListEvent())
                  5 -> viewModel.setDialog(ChatScreenEvent.LeaveGroup(chatId = chatId))
                  6 -> deleteSelectedChatAndMessages()
                }
                showChatOptions.value = false
              },
              onDismiss = { showChatOptions.value = false }
            )
          }
        }
      }
    }
  }
}

/**
 * Show user avatar
 */
@Composable
fun UserAvatar(
  user: User,
  alignment: Alignment,
  isMessageTransferMode: Boolean,
  size: Dp
) {
  // UserAvatar draws one of three things in the same ring, in order: the photo, a single initial,
  // or the default icon.
  val defaultAvatar = painterResource(R.drawable.default_avatar_m3)
  // The colour applies only to the initial's background.
  var avatarColor = ContactDefaultColor
  val defaultColor = MaterialTheme.colorScheme.primaryContainer
  // The caller passes isCynelin here, so Cynelin chats keep ContactDefaultColor. Other chats tint
  // the initials background by the user's transfer mode.
  if (!isMessageTransferMode) {
    // The mode's contact colour is used, and any mode without a branch falls back to
    // primaryContainer.
    avatarColor = when (user.messageTransferMode) {
      TransferMode.IMESSAGE -> ContactIMessageColor
      TransferMode.SMS_MMS -> ContactSmsColor
      TransferMode.WHATSAPP -> ContactWhatsAppColor
      TransferMode.FACEBOOK_MESSENGER -> ContactMessengerColor
      TransferMode.GOOGLE_MESSAGES -> ContactGoogleMessagesColor
      else -> defaultColor
    }
  }

  Box {
    if (user.avatar != "") {
      // padding(2.dp) comes before size, so the Box measures size plus 4dp with a surface-coloured
      // ring. Example: size 16dp gives 20dp, which fills the 20dp slots of ChatAvatarGroup.
      Box(
        modifier = Modifier
          .background(MaterialTheme.colorScheme.surface, CircleShape)
          .align(alignment)
          .clip(CircleShape)
          .padding(2.dp)
          .size(size)
      ) {
        // Coil's rememberAsyncImagePainter loads the avatar string; Crop fills the circle without
        // stretching.
        Image(
          painter = rememberAsyncImagePainter(user.avatar),
          contentDescription = "",
          modifier = Modifier
            .align(Alignment.Center)
            .clip(CircleShape)
            .size(size)
            .semantics { testTagsAsResourceId = true },
          contentScale = ContentScale.Crop
        )
      }
    } else if (user.name != "" && user.name != user.phoneOrEmail &&
      !isValidPhoneNumber(user.name) && !isValidEmail(user.name)
    ) {
      Timber.d("user.name = ${user.name}")
      // Only the first character is shown, after the name has passed the checks above. Example:
      // "zoe" is shown as "Z".
      val initial = user.name.first().toString()
      Box(
        modifier = Modifier
          .background(MaterialTheme.colorScheme.surface, CircleShape)
          .align(alignment)
          .clip(CircleShape)
          .padding(2.dp)
          .size(size)
      ) {
        Box(
          modifier = Modifier
            .background(avatarColor, CircleShape)
            .align(alignment)
            .clip(CircleShape)
            .size(size)
        ) {
          // Like the top bar's initials, the letter is white unless the mode is NONE.
          Text(
            text = initial.uppercase(Locale.ROOT),
            modifier = Modifier
              .align(Alignment.Center)
              .semantics { testTagsAsResourceId = true },
            color = if (user.messageTransferMode != TransferMode.NONE) {
              Color.White
            } else {
              MaterialTheme.colorScheme.onPrimaryContainer
            },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall.copy(fontSize = 8.sp, lineHeight = 16.sp)
          )
        }
      }
    } else {
      // Show default contact photo if image is not available
      Box(
        modifier = Modifier
          .background(MaterialTheme.colorScheme.surface, CircleShape)
          .align(alignment)
          .clip(CircleShape)
          .padding(2.dp)
          .size(size)
      ) {
        Box(
          modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape)
            .align(alignment)
            .clip(CircleShape)
            .size(size)
        ) {
          // The default icon fills half the circle and is centred on surfaceVariant.
          Icon(
            painter = defaultAvatar,
            contentDescription = "",
            modifier = Modifier
              .fillMaxSize(0.5f)
              .wrapContentSize()
              .align(Alignment.Center)
              .semantics { testTagsAsResourceId = true },
            tint = MaterialTheme.colorScheme.onSurfaceVariant
          )
        }
      }
    }
  }
}

/**
 * Handle chat avatar displaying logic for group chats
 */
@Composable
fun ChatAvatarGroup(
  users: List<User>,
  chatImage: String,
  modifier: Modifier = Modifier,
  isCynelin: Boolean
) {
  Box(modifier = modifier) {
    // A group image replaces the member avatars at 32dp.
    if (chatImage != "") {
      Box(
        modifier = Modifier
          .background(MaterialTheme.colorScheme.surface, CircleShape)
          .align(Alignment.Center)
          .clip(CircleShape)
          .size(32.dp)
      ) {
        Image(
          painter = rememberAsyncImagePainter(chatImage),
          contentDescription = "",
          modifier = Modifier
            .align(Alignment.Center)
            .clip(CircleShape)
            .size(32.dp)
            .semantics { testTagsAsResourceId = true },
          contentScale = ContentScale.Crop
        )
      }
    } else {
      // With no group image and fewer than two users, nothing is drawn.
      if (users.size == 2) {
        // Two members sit diagonally: users[1] at 12dp from the start, users[0] 12dp down. Each
        // slot is 20dp, so 12 + 20 = 32dp fills the 32dp box.
        Box(
          modifier = Modifier
            .padding(start = 12.dp, top = 0.dp)
            .background(MaterialTheme.colorScheme.surface, CircleShape)
            .size(20.dp)
            .align(Alignment.TopStart)
        ) {
          UserAvatar(users[1], Alignment.TopStart, isCynelin, 16.dp)
        }
        // Declared after users[1], so users[0] is drawn on top where they overlap.
        Box(
          modifier = Modifier
            .padding(start = 0.dp, top = 12.dp)
            .background(MaterialTheme.colorScheme.surface, CircleShape)
            .size(20.dp)
            .align(Alignment.TopStart)
        ) {
          UserAvatar(users[0], Alignment.TopStart, isCynelin, 16.dp)
        }
      } else if (users.size >= 3) {
        // Three or more members show only the first three. users[1] sits at (12dp, 6dp), users[2]
        // at the top-start corner and users[0] at 12dp down.
        Box(
          modifier = Modifier
            .padding(start = 12.dp, top = 6.dp)
            .background(MaterialTheme.colorScheme.surface, CircleShape)
            .size(20.dp)
            .align(Alignment.TopStart)
        ) {
          UserAvatar(users[1], Alignment.TopStart, isCynelin, 16.dp)
        }
        Box(
          modifier = Modifier
            .padding(start = 0.dp, top = 0.dp)
            .background(MaterialTheme.colorScheme.surface, CircleShape)
            .size(20.dp)
            .align(Alignment.TopStart)
        ) {
          UserAvatar(users[2], Alignment.TopStart, isCynelin, 16.dp)
        }
        // users[0] comes last, so it is drawn above the other two.
        Box(
          modifier = Modifier
            .padding(start = 0.dp, top = 12.dp)
            .background(MaterialTheme.colorScheme.surface, CircleShape)
            .size(20.dp)
            .align(Alignment.TopStart)
        ) {
          UserAvatar(users[0], Alignment.TopStart, isCynelin, 16.dp)
        }
      }
    }
  }
}
