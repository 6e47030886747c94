/*
 * Builds the Compose dialogs for picking a date and time, the scheduled-message rows and their
 * edit/delete menu, and the screen that lists scheduled messages. The two dialog entry points seed
 * remembered date and time state from one LocalDateTime, format it for display, and pass the state
 * holders themselves to the picker content, so edits made there update the shown text. Each
 * scheduled-message row records the root position of its overflow icon when tapped. OptionsPopup
 * turns that position into a clamped on-screen offset, reports the chosen MessageOptionType, and
 * then calls onDismiss to close itself. The list screen renders each message inside a full-screen
 * dialog over a grey backdrop.
 */
package app.datetime

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon as MaterialIcon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text as MaterialText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.imagecrop.findActivity
import changetheme.ThemeMode
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toMessageProvider
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.chat_messages.ChatAvatarGroup
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import com.cynelin.ui.chat_messages.formatScheduledTime
import components.AppText
import components.AppText as LabelText
import components.AppText as StyledText
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref
import theme.AppTextStyles
import theme.IMessageAvatarColor
import theme.MessengerAvatarColor
import theme.SmsAvatarColor
import theme.SunbirdAvatarColor
import theme.WhatsAppAvatarColor
import theme.appColors
import theme.appTypography
import timber.log.Timber
import ui.MessageUI
import util.isValidEmail
import util.isValidPhoneNumber

/**
 * Sets up the date and time state, opens a dialog over a grey backdrop and hands everything to
 * DateTimePickerContent. At this level only dismissal is wired: onChosenDateAndTime is passed
 * through and called only from the content.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showDateTimeDialog(dateAndTimeToShowOnOpen: LocalDateTime,
                       onDismiss: () -> Unit,
                       onChosenDateAndTime: (LocalDateTime) -> Unit) {
    // Created once for the life of this composition and shared with the content, so every
    // interaction routed through it reaches the same source.
    val insets = remember { MutableInteractionSource() }
    // remember has no key, so dateAndTimeToShowOnOpen only seeds these two states on first
    // composition. A new value passed later is ignored while the dialog stays composed.
    val storedDate = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalDate()) }
    val storedTime = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalTime()) }
    // derivedStateOf re-formats only when storedDate.value changes. ofPattern uses the default
    // locale, so the month abbreviation depends on it. The day is zero-padded to two digits and
    // the year has four digits.
    val dateToDisplay by remember {
        derivedStateOf {
            val formatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
            formatter.format(storedDate.value)
        }
    }
    // "h" is an unpadded 12-hour clock. For example, 14:07 becomes "2:07 PM", 09:05 becomes "9:05
    // AM" and 00:30 becomes "12:30 AM". The AM/PM marker text follows the default locale.
    val timeToDisplay by remember {
        derivedStateOf {
            val formatter = DateTimeFormatter.ofPattern("h:mm a")
            formatter.format(storedTime.value)
        }
    }
    // Where the date and time fields sit, set by the content once laid out; the pickers open there.
    val pickedDateTextColor = remember { Ref.ObjectRef<MutableState<Offset>>().apply { element = mutableStateOf(Offset.Zero) } }
    val pickedTimeTextColor = remember { Ref.ObjectRef<MutableState<Offset>>().apply { element = mutableStateOf(Offset.Zero) } }
    // Both flags start false. Only the content receives them, so it alone decides when the time
    // picker shows and when confirming is allowed.
    val showTimePicker = remember { mutableStateOf(false) }
    val confirmButtonEnabled = remember { mutableStateOf(false) }
    // Back press and outside-dismiss requests both end in onDismiss. Closing the dialog never
    // reports a date or time on its own.
    Dialog(onDismissRequest = onDismiss,
           properties = DialogProperties(dismissOnBackPress = true)) {
        // Tapping the grey backdrop dismisses the dialog.
        Surface(onClick = { onDismiss() },
                color = colorResource(id = R.color.color50PercentTransparentGrey)) {
            // Because the content gets the MutableState holders rather than plain values, its
            // writes to storedDate and storedTime show up in dateToDisplay and timeToDisplay on
            // the next recomposition.
            DateTimePickerContent(insets = insets,
                                  showTimePicker = showTimePicker,
                                  confirmButtonEnabled = confirmButtonEnabled,
                                  storedDate = storedDate,
                                  storedTime = storedTime,
                                  dateToDisplay = dateToDisplay,
                                  timeToDisplay = timeToDisplay,
                                  onDismiss = onDismiss,
                                  onChosenDateAndTime = onChosenDateAndTime,
                                  pickedDateTextColor = pickedDateTextColor,
                                  pickedTimeTextColor = pickedTimeTextColor)
        }
    }
}

/**
 * Sets up the same state as showDateTimeDialog, plus a showDialog flag and a combined
 * LocalDateTime, and hands them all to DateTimePickerContent2.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showDateTimeDialogWithTime(dateAndTimeToShowOnOpen: LocalDateTime,
                               onDismiss: () -> Unit,
                               onChosenDateAndTime: (LocalDateTime) -> Unit) {
    val insets = remember { MutableInteractionSource() }
    val storedDate = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalDate()) }
    val storedTime = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalTime()) }
    val dateToDisplay by remember {
        derivedStateOf {
            val formatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
            formatter.format(storedDate.value)
        }
    }
    val timeToDisplay by remember {
        derivedStateOf {
            val formatter = DateTimeFormatter.ofPattern("h:mm a")
            formatter.format(storedTime.value)
        }
    }
    val pickedDateTextColor = remember { Ref.ObjectRef<MutableState<Offset>>().apply { element = mutableStateOf(Offset.Zero) } }
    val pickedTimeTextColor = remember { Ref.ObjectRef<MutableState<Offset>>().apply { element = mutableStateOf(Offset.Zero) } }
    val showTimePicker = remember { mutableStateOf(false) }
    val confirmButtonEnabled = remember { mutableStateOf(false) }
    // Starts false and is only handed to the content, which owns when it changes.
    val showDialog = remember { mutableStateOf(false) }
    // This is not remembered, so it is rebuilt on every recomposition. Reading storedDate.value
    // and storedTime.value here subscribes this function to both states. The year must be set
    // before withDayOfYear: day 60 is 29 February in a leap year but 1 March otherwise.
    // withDayOfYear then fixes month and day together, so the date matches storedDate. Seconds
    // become 0, but the nano-of-second from the current clock reading stays. For example, a stored
    // time of 16:45 gives 16:45:00 plus those nanoseconds.
    val selectedDateAndTime = LocalDateTime.now()
        .withYear(storedDate.value.year).withMonth(
                storedDate.value.monthValue).withDayOfYear(
                storedDate.value.dayOfYear).withHour(
                storedTime.value.hour).withMinute(storedTime.value.minute).withSecond(0)

    // Dismissal works the same as in showDateTimeDialog: back press, a dismiss request, or a tap
    // on the grey backdrop all call onDismiss.
    Dialog(onDismissRequest = onDismiss,
           properties = DialogProperties(dismissOnBackPress = true)) {
        // Tapping the grey backdrop dismisses the dialog.
        Surface(onClick = { onDismiss() },
                color = colorResource(id = R.color.color50PercentTransparentGrey)) {
            // Besides the state holders, the content receives both formatted strings and the
            // combined value computed above, all taken from the same composition pass.
            DateTimePickerContent2(insets = insets,
                                   showTimePicker = showTimePicker,
                                   confirmButtonEnabled = confirmButtonEnabled,
                                   showDialog = showDialog,
                                   storedDate = storedDate,
                                   storedTime = storedTime,
                                   dateToDisplay = dateToDisplay,
                                   timeToDisplay = timeToDisplay,
                                   selectedDateAndTime = selectedDateAndTime,
                                   onDismiss = onDismiss,
                                   onChosenDateAndTime = onChosenDateAndTime,
                                   pickedDateTextColor = pickedDateTextColor,
                                   pickedTimeTextColor = pickedTimeTextColor)
        }
    }
}

/**
 * Shows the current value in a pill with 25dp corners. The whole pill is clickable and calls
 * onSelectClick. It also reports where the text sits, so a caller can anchor a popup to it.
 */
@Composable
fun ValueDropdown(
    selectedValue: String,
    onSelectClick: () -> Unit,
    onGloballyPositioned: (Offset) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.Center) {
        Box(
            modifier = Modifier
                .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(25.dp))
                .background(Color.Transparent, RoundedCornerShape(25.dp))
                .clickable { onSelectClick() }
        ) {
            // onGloballyPositioned comes after padding, so the reported Offset is the top-left of
            // the text inside the 16dp/8dp padding, in root pixels. It is reported again whenever
            // layout moves the text.
            StyledText(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    // Reports where the value sits so a popup can be anchored to it
                    .onGloballyPositioned { coordinates -> onGloballyPositioned(coordinates.positionInRoot()) },
                selectedValue,
                AppTextStyles.body,
                MaterialTheme.colorScheme.onBackground,
            )
        }
    }
}

/**
 * Shows one scheduled message as a numbered row: a theme-coloured bubble of at most two lines, the
 * formatted send time, and an overflow icon that opens an edit/delete popup anchored at that icon.
 */
@Composable
fun ScheduledMessageItem(
    index: Int,
    messageText: String,
    selectedTheme: State<ThemeMode>,
    scheduledDateTime: LocalDateTime,
    onRescheduleMessage: () -> Unit,
    onDeleteScheduledMessage: () -> Unit
) {
    // anchorPosition stays Offset.Zero until the icon is first laid out. The icon is laid out
    // before it can be tapped, so the popup normally gets a real position.
    val showMenu = remember { mutableStateOf(false) }
    var anchorPosition by remember { mutableStateOf(Offset.Zero) }

    Column(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
            verticalAlignment = Alignment.Top
        ) {
            // index is zero-based and shown one-based, so index 0 renders as "1.".
            LabelText(
                text = (index + 1).toString() + ".",
                style = MaterialTheme.typography.headlineSmall,
                color = appColors().textPrimary,
                lineHeight = 20.sp,
                fontSize = 14.sp
            )
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // DARK and LIGHT choose the bubble colour directly. Any other ThemeMode follows
                // the system dark setting, which is read only in that branch.
                val themeColor = when (selectedTheme.value) {
                    ThemeMode.DARK -> appColors().bubbleDark
                    ThemeMode.LIGHT -> appColors().bubbleLight
                    else -> {
                        val isSystemInDarkTheme = isSystemInDarkTheme()
                        if (isSystemInDarkTheme) appColors().bubbleDark else appColors().bubbleLight
                    }
                }
                Box(modifier = Modifier.background(
                    color = themeColor,
                    shape = RoundedCornerShape(16)),
                    contentAlignment = Alignment.TopStart) {
                    // maxLines = 2 cuts longer messages to two lines. The test tag lets UI tests
                    // find the message text.
                    AppText(
                        text = messageText,
                        modifier = Modifier
                            .semantics { testTag = "scheduleMessageContent" }
                            .align(Alignment.Center)
                            .padding(10.dp),
                        color = appColors().textPrimary,
                        lineHeight = 20.sp,
                        fontSize = 14.sp,
                        maxLines = 2
                    )
                }

                AppText(
                    text = formatScheduledTime(scheduledDateTime),
                    modifier = Modifier
                        .padding(top = 5.dp),
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight(500)),
                    fontSize = 10.sp,
                    lineHeight = 12.sp,
                    color = appColors().textSecondary
                )
            }
            // The 5dp padding comes before clickable and onGloballyPositioned. So the touch area
            // and the recorded anchor are the icon itself, not the padded margin around it.
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "",
                tint = appColors().icon,
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(5.dp)
                    .semantics { testTag = "scheduleMessageMore" }
                    .clickable { showMenu.value = true }
                    .onGloballyPositioned { coordinates ->
                        anchorPosition = coordinates.positionInRoot()
                    },
            )
        }
    }

    // The popup is composed only while showMenu is true, and it sits outside the Column, so it is
    // not laid out inside the row.
    if (showMenu.value) {
        OptionsPopup(
            offset = anchorPosition,
            options = listOf(
                ScheduledMessageOption(
                    stringResource(R.string.edit_title),
                    painterResource(R.drawable.ic_m3_schedule_edit),
                    appColors().icon,
                    MessageOptionType.EDIT,
                    "scheduleMessageEdit"
                ),
                ScheduledMessageOption(
                    stringResource(R.string.delete),
                    painterResource(R.drawable.ic_m3_schedule_delete),
                    appColors().error,
                    MessageOptionType.DELETE,
                    "scheduleMessageDelete"
                )
            ),
            onOptionSelected = {
                when (it) {
                    // EDIT does not clear showMenu here. OptionsPopup calls onDismiss right after
                    // onOptionSelected, and that closes the menu.
                    MessageOptionType.EDIT -> onRescheduleMessage() // Edit / Reschedule
                    MessageOptionType.DELETE -> {
                        // The menu is cleared before the delete callback runs. The popup's own
                        // onDismiss then sets it false again, which has no further effect.
                        showMenu.value = false
                        onDeleteScheduledMessage()
                    } // Delete
                    else -> {}
                }
            },
            onDismiss = { showMenu.value = false }
        )
    }
}

/**
 * Represents an option in the options popup for scheduled messages
 */
data class ScheduledMessageOption(
    val text: String,
    val icon: Painter,
    val textColor: Color,
    val type: MessageOptionType,
    val contentDescription: String
)

/**
 * OptionsPopup reports one of these values for each tap. The second ScheduledMessageItem matches
 * on them without an else branch, so adding a value requires a new branch there.
 */
enum class MessageOptionType {
    EDIT,
    DELETE
}


/**
 * Places a menu card near a root-pixel anchor. It shifts the card left so its right edge meets the
 * anchor's x and places it 16dp below the anchor's y, clamped to the screen. The first frame uses
 * a zero size; once the card reports its measured size, the position is recomputed. Every tapped
 * option is reported and then onDismiss is called.
 */
@Composable
fun OptionsPopup(
    offset: Offset,
    options: List<ScheduledMessageOption>,
    onOptionSelected: (MessageOptionType) -> Unit,
    onDismiss: () -> Unit
) {
    // popupSize is IntSize.Zero until the Card's onGloballyPositioned writes its measured size.
    // That write triggers a recomposition, which re-runs the clamping below with the real width
    // and height.
    var popupSize by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val colorScheme = MaterialTheme.colorScheme

    // The anchor arrives in pixels, while the screen bounds come in dp, so everything is converted
    // to dp with the current density before comparing.
    val offsetX = with(density) { offset.x.toDp() }
    val offsetY = with(density) { offset.y.toDp() }
    val popupWidthDp = with(density) { popupSize.width.toDp() }
    val popupHeightDp = with(density) { popupSize.height.toDp() }

    // Clamp position to keep popup on screen
    val finalX = maxOf(0.dp, minOf(offsetX - popupWidthDp, configuration.screenWidthDp.dp - popupWidthDp))
    // Both axes are clamped to 0 from below. Example for x with density 2, anchor (600px, 400px) =
    // (300dp, 200dp), popup 200×120dp and screen 360×640dp: x = max(0, min(100, 160)) = 100dp, so
    // the card spans 100 to 300dp. For y: max(0, min(216, 520)) = 216dp. An anchor x of 150dp
    // gives -50dp, which becomes 0. On the first frame the width is 0, so x = 300dp.
    val finalY = maxOf(0.dp, minOf(offsetY + 16.dp, configuration.screenHeightDp.dp - popupHeightDp))

    // The clamped dp values are rounded back to whole pixels for IntOffset. Because the popup is
    // focusable, back press and taps outside reach onDismissRequest.
    Popup(
        alignment = Alignment.TopStart,
        offset = with(density) { IntOffset(finalX.roundToPx(), finalY.roundToPx()) },
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The measured Card size feeds popupSize, which closes the loop with the clamping above.
        Card(
            modifier = Modifier
                .onGloballyPositioned { coordinates -> popupSize = coordinates.size },
            shape = MaterialTheme.shapes.extraLarge,
            colors = CardDefaults.cardColors(
            //TODO: Update with centralized colors
                containerColor = Color(0xFF2E2E40),
                contentColor = colorScheme.onPrimaryContainer
            ),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 6.dp)
        ) {
            Column(modifier = Modifier.padding(horizontal = 4.dp)) {
                options.forEachIndexed { index, option ->
                    PopupItem(
                        icon = option.icon,
                        iconTint = Color.Unspecified,
                        text = option.text,
                        textColor = option.textColor,
                        modifier = Modifier
                            .semantics { contentDescription = option.contentDescription }
                            .clickable {
                                // The caller's handler runs first, then onDismiss. So every tap on
                                // an option both reports the option and closes the popup, whatever
                                // the handler does.
                                onOptionSelected(option.type)
                                onDismiss()
                            }
                    )

                    // A divider goes after every item except the last. With two options, lastIndex
                    // is 1, so only index 0 gets one. An empty list draws nothing inside the card.
                    if (index < options.lastIndex) {
                        Divider(
                            color = colorScheme.outlineVariant,
                            thickness = 1.dp,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one menu row: a 24dp icon and 16sp text, with 16dp padding and spacing. The caller's
 * modifier is applied first, so a clickable or semantics from the caller covers the whole
 * full-width padded row. With iconTint left Unspecified, the painter keeps its own colours.
 */
@Composable
fun PopupItem(
    modifier: Modifier = Modifier,
    icon: Painter,
    text: String,
    textColor: Color = Color.Unspecified,
    iconTint: Color = Color.Unspecified
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null because the text next to the icon already labels the row.
        Icon(
            painter = icon,
            modifier = Modifier.size(24.dp),
            contentDescription = null,
            tint = iconTint
        )
        Text(
            text = text,
            color = textColor,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp)
        )
    }
}
/**
 * Variant of the scheduled-message row with a header that depends on how many users there are. One
 * user gets an avatar, a transfer-mode badge and their name. Several users get a group avatar and
 * a recipient list or the chat name. The full message text appears below a divider, and the same
 * edit/delete popup is available.
 */
@Composable
fun ScheduledMessageItem(
    id: Int,
    messageText: String,
    selectedTheme: State<ThemeMode>,
    scheduledDateTime: LocalDateTime,
    onRescheduleMessage: ()-> Unit,
    onDeleteScheduledMessage: ()-> Unit,
    users: List<User>,
    model: ChatMessagesViewModel = viewModel()
) {

    val context = LocalContext.current
    // Both header branches write to this one showMenu and menuOffset pair, so whichever overflow
    // icon was tapped anchors the shared popup.
    var showMenu by remember { mutableStateOf(false) }
    var menuOffset by remember { mutableStateOf(Offset.Zero) }

    // Animated images need a platform specific decoder
    val imageLoader = ImageLoader.Builder(LocalContext.current)
        .components {
            // API level 28 and above use the platform ImageDecoder path. Older levels use
            // GifDecoder, so animated avatars can decode on both.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    val inputMethodManager = remember {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    // The activity is found under the dialog's own context, which wraps it. Both lookups are
    // remembered, so they run once per composition entry.
    val rootView = remember { context.findActivity()!!.findViewById<View>(android.R.id.content) }
    // This is null until the flow's first emission. Only the group branch reads it, falling back
    // to empty strings for the chat name and image path.
    val currentChat by model.getCurrentChat().collectAsState(initial = null)

    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceTint, RoundedCornerShape(16.dp))
    ) {
        Column {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty users list matches neither branch. The header row is then empty, but
                // the divider and message still render.
                if (users.size == 1) {
                    val name = users[0].name
                    val avatar = users[0].avatar

                    // As an expression over the enum, this when must stay exhaustive, so a new
                    // TransferMode needs a branch here. Cynelin chats always show the Cynelin
                    // badge regardless of the user's mode.
                    val avatarIcon = when {
                        // Example: a user in WHATSAPP mode gets the WhatsApp badge in a
                        // non-Cynelin chat, but the Cynelin badge in a Cynelin chat. NONE and
                        // GOOGLE_MESSAGES share the Google Messages badge.
                        model.isCynelinChat().not() -> {
                            when (users[0].messageTransferMode) {
                                TransferMode.IMESSAGE -> R.drawable.apple_logo_m3
                                TransferMode.CYNELIN -> R.drawable.cynelin_logo_m3
                                TransferMode.NONE, TransferMode.GOOGLE_MESSAGES -> R.drawable.google_messages
                                TransferMode.SMS_MMS -> R.drawable.android_logo_m3
                                TransferMode.WHATSAPP -> R.drawable.whatsapp_logo_m3
                                TransferMode.FACEBOOK_MESSENGER -> R.drawable.messenger_logo_m3
                            }
                        }

                        else -> R.drawable.cynelin_logo_m3
                    }


                    // Logs the avatar value on every composition of this branch.
                    Timber.d("Chat messages avatar is: $avatar")
                    Box {
                        // Avatar precedence: a non-empty avatar is loaded as a cropped 32dp
                        // circle, with the default avatar as placeholder, error and fallback
                        // image. Otherwise, a real name (non-empty, not a phone number, not an
                        // email) gets initials. Anything else gets a generic icon.
                        if (users[0].avatar != "") {
                            AsyncImage(
                                model = avatar,
                                contentDescription = name,
                                imageLoader = imageLoader,
                                modifier = Modifier
                                    .size(32.dp)
                                    .clip(CircleShape)
                                    .semantics { },
                                placeholder = painterResource(R.drawable.avatar_user_default_m3),
                                error = painterResource(R.drawable.avatar_user_default_m3),
                                fallback = painterResource(R.drawable.avatar_user_default_m3),
                                contentScale = ContentScale.Crop
                            )
                        } else if (users[0].name != "" && !isValidPhoneNumber(users[0].name) && !isValidEmail(users[0].name)) {
                            // Each listed mode has its own circle colour. NONE and GOOGLE_MESSAGES
                            // fall to the theme's primaryContainer.
                            val avatarColor = when (users[0].messageTransferMode) {
                                TransferMode.IMESSAGE -> IMessageAvatarColor
                                TransferMode.CYNELIN -> SunbirdAvatarColor
                                TransferMode.SMS_MMS -> SmsAvatarColor
                                TransferMode.WHATSAPP -> WhatsAppAvatarColor
                                TransferMode.FACEBOOK_MESSENGER -> MessengerAvatarColor
                                else -> MaterialTheme.colorScheme.primaryContainer
                            }
                            // The name is split on single spaces, and empty pieces stay as "" but
                            // still count toward take(2). For example, "alpha beta gamma" gives
                            // "ab", and "alpha  beta" (two spaces) gives "a" then "", so "a". A
                            // leading space in " beta" gives "" and "b", so "b". The result is
                            // upper-cased when drawn.
                            val initials = users[0].name.split(" ").map { if (it.isNotEmpty()) it[0].toString() else it }.take(2)
                                .joinToString("")
                            Box(
                                modifier = Modifier
                                    .size(32.dp)
                                    .clip(CircleShape)
                                    .align(Alignment.Center)
                                    .background(avatarColor),
                                contentAlignment = Alignment.Center
                            ) {
                                // Initials are white for every mode except NONE, which uses
                                // onPrimaryContainer to match its primaryContainer circle.
                                MaterialText(
                                    text = initials.uppercase(),
                                    modifier = Modifier.semantics { },
                                    color = if (users[0].messageTransferMode != TransferMode.NONE) {
                                        Color.White
                                    } else {
                                        MaterialTheme.colorScheme.onPrimaryContainer
                                    },
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.headlineSmall
                                )
                            }
                        } else {
                            // This fallback is reached when the name is empty or looks like a
                            // phone number or email. The icon fills 45% of the 32dp circle.
                            Box(
                                modifier = Modifier
                                    .background(MaterialTheme.colorScheme.surfaceTint, CircleShape)
                                    .align(Alignment.Center)
                                    .clip(CircleShape)
                                    .size(32.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.default_avatar_m3),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .fillMaxSize(0.45f)
                                        .clipToBounds()
                                        .semantics { },
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                        // A 20dp circle aligned to the avatar's bottom end and shifted 12dp right,
                        // so the badge overhangs the avatar's edge. The logo inside is 16dp with
                        // 2dp padding.
                        Box(
                            modifier = Modifier
                                .offset(x = 12.dp)
                                .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape)
                                .align(Alignment.BottomEnd)
                                .clip(CircleShape)
                                .size(20.dp)
                        ) {
                            Image(
                                painter = painterResource(avatarIcon),
                                contentDescription = "",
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
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 0.9 and 0.1 weights split the row's remaining width between the
                        // To/At text and the overflow icon.
                        Column(
                            modifier = Modifier
                                .weight(0.9f)
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            Row {
                                MaterialText(
                                    text = "To: ",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = appTypography.fieldLabel
                                )
                                MaterialText(
                                    text = name,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = appTypography.fieldValue
                                )
                            }
                            Row {
                                MaterialText(
                                    text = "At: ",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = appTypography.fieldLabel
                                )
                                MaterialText(
                                    text = formatScheduledTime(scheduledDateTime),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = appTypography.fieldValue
                                )
                            }
                        }
                        // Tapping opens the shared popup. Because padding comes first, menuOffset
                        // is the root position of the icon inside its 5dp padding.
                        MaterialIcon(
                            painter = painterResource(R.drawable.ic_m3_three_dots),
                            contentDescription = null,
                            modifier = Modifier
                                .weight(0.1f)
                                .padding(5.dp)
                                .semantics { }
                                .clickable(onClick = {
                                    showMenu = true
                                })
                                .onGloballyPositioned { coordinates ->
                                    menuOffset = coordinates.positionInRoot()
                                }
                        )
                    }

                } else if (users.size > 1) {
                    // With two users, names and contacts are joined as "a, b". With three or more,
                    // only the first three are joined and ",..." is appended. For example, four
                    // users give "n0, n1, n2,...".
                    var nameRecepients = ""
                    var phoneRecepients = ""
                    if (users.size == 2) {
                        nameRecepients = users[0].name + ", " + users[1].name
                        phoneRecepients = users[0].phoneOrEmail + ", " + users[1].phoneOrEmail
                    } else if (users.size > 2) {
                        nameRecepients = users[0].name + ", " + users[1].name + ", " + users[2].name + ",..."
                        phoneRecepients = users[0].phoneOrEmail + ", " + users[1].phoneOrEmail + ", " + users[2].phoneOrEmail + ",..."
                    }

                    // A missing chat or a null field becomes "", which later lets the recipient
                    // text take over.
                    val chatName = currentChat?.chatName ?: ""
                    val chatImageFilePath = currentChat?.chatImageFilePath ?: ""

                    // The last user decides whether names or phone numbers are shown
                    var recipients = ""
                    // Each pass overwrites recipients, so only the last user counts. For example,
                    // [named, unnamed] shows contact strings, while [unnamed, named] shows the
                    // name string.
                    for (it in users) {
                        recipients = if (it.name != "") {
                            nameRecepients
                        } else {
                            phoneRecepients
                        }
                    }

                    Row(
                        modifier = Modifier.wrapContentSize(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(modifier = Modifier.wrapContentSize()) {
                            ChatAvatarGroup(
                                users = users,
                                chatImage = chatImageFilePath,
                                modifier = Modifier.size(32.dp),
                                isCynelin = model.isCynelinChat()
                            )

                            // The group badge uses the first user's transfer mode mapped to a
                            // MessageProvider. The when must cover every MessageProvider value.
                            // Cynelin chats skip the mapping.
                            val msgProvider = if (model.isCynelinChat()) {
                                // In a Cynelin chat, the first user's transfer mode is not
                                // consulted at all.
                                R.drawable.cynelin_logo_m3
                            } else when (users[0].messageTransferMode.toMessageProvider()) {
                                MessageProvider.APPLE -> R.drawable.apple_logo_m3
                                MessageProvider.SMS_MMS -> R.drawable.android_logo_m3
                                MessageProvider.WHATSAPP -> R.drawable.whatsapp_logo_m3
                                MessageProvider.FACEBOOK_MESSENGER -> R.drawable.messenger_logo_m3
                                MessageProvider.GOOGLE_MESSAGES -> R.drawable.google_messages
                            }

                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .offset(x = 12.dp)
                                    .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape)
                                    .align(Alignment.BottomEnd)
                                    .clip(CircleShape)
                            ) {
                                Image(
                                    painter = painterResource(msgProvider),
                                    contentDescription = "",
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
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier = Modifier
                                    .weight(0.9f)
                                    .padding(horizontal = 16.dp, vertical = 8.dp)
                            ) {
                                Row {
                                    MaterialText(
                                        text = "To: ",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = appTypography.fieldLabel
                                    )
                                    // TODO: fetch group name and avatars based on how they have been set
                                    MaterialText(
                                        text = if (chatName.isEmpty()) recipients else chatName,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = appTypography.fieldValue
                                    )
                                }
                                Row {
                                    MaterialText(
                                        text = "At: ",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = appTypography.fieldLabel
                                    )
                                    MaterialText(
                                        text = formatScheduledTime(scheduledDateTime),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = appTypography.fieldValue
                                    )
                                }
                            }
                            MaterialIcon(
                                painter = painterResource(R.drawable.ic_m3_three_dots),
                                contentDescription = null,
                                modifier = Modifier
                                    .weight(0.1f)
                                    .padding(5.dp)
                                    .semantics { }
                                    .clickable(onClick = {
                                        showMenu = true
                                    })
                                    .onGloballyPositioned { coordinates ->
                                        menuOffset = coordinates.positionInRoot()
                                    }
                            )
                        }
                    }
                }
            }
            // Separates the recipient header from the message body for both the single-user and
            // group layouts.
            Divider(modifier = Modifier.padding(horizontal = 16.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Unlike the first ScheduledMessageItem, which caps the bubble at two lines, the
                // full message text is passed to ExpandableText here.
                ExpandableText(messageText)
            }
        }
    }
    // Both options use onSurface for their text. The contentDescription strings double as test
    // lookup names.
    if (showMenu) {
        val options = listOf(
            ScheduledMessageOption(
                text = stringResource(R.string.edit_title),
                icon = painterResource(R.drawable.ic_m3_schedule_edit),
                textColor = MaterialTheme.colorScheme.onSurface,
                type = MessageOptionType.EDIT,
                contentDescription = "scheduleMessageEdit"
            ),
            ScheduledMessageOption(
                text = stringResource(R.string.delete),
                icon = painterResource(R.drawable.ic_m3_schedule_delete),
                textColor = MaterialTheme.colorScheme.onSurface,
                type = MessageOptionType.DELETE,
                contentDescription = "scheduleMessageDelete"
            )
        )

        OptionsPopup(
            offset = menuOffset,
            options = options,
            onOptionSelected = { optionType ->
                when (optionType) {
                    // The popup's own onDismiss, called right after this, closes the menu.
                    MessageOptionType.EDIT -> {
                        onRescheduleMessage()
                    }
                    MessageOptionType.DELETE -> {
                        // Cleared before the delete callback. The popup then clears it again
                        // through onDismiss.
                        showMenu = false
                        onDeleteScheduledMessage()
                    }
                }
            },
            onDismiss = {
                showMenu = false
            }
        )
    }
}

/**
 * Opens the scheduled-message list in a full-screen dialog over a grey backdrop. Back press, a
 * dismiss request or a backdrop tap call onDismiss.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showScheduledMessagesSheet(
    scheduledMessages: List<MessageUI>,
    selectedTheme: State<ThemeMode>,
    onDismiss: () -> Unit,
    onEditScheduledMessage: (messageId: String) -> Unit,
    onRescheduleMessage: (messageId: String, newDateTime: Long) -> Unit,
    onDeleteScheduledMessage: (messageId: String) -> Unit,
) {

    Dialog(
        onDismissRequest = {
            onDismiss()
        },
        properties = DialogProperties(dismissOnBackPress = true)
    ) {
        Surface(
            onClick = { onDismiss() },
            color = colorResource(id = R.color.color50PercentTransparentGrey)
        ) {
            // The screen gets an empty users list, so each rendered message receives no users as
            // its options.
            ScheduledMessagesScreen(
                scheduledMessages = scheduledMessages,
                selectedTheme = selectedTheme,
                onDismiss = onDismiss,
                onRescheduleMessage = onRescheduleMessage,
                onDeleteScheduledMessage = onDeleteScheduledMessage,
                users = emptyList()
            )
        }
    }
}

/**
 * Lists scheduled messages under a close button and a title. Each message is rendered by
 * MessageItemsRenderer, which receives the shared theme state, the users, the view model and both
 * callbacks unchanged.
 */
@Composable
fun ScheduledMessagesScreen(
    modifier: Modifier = Modifier,
    scheduledMessages: List<MessageUI>,
    selectedTheme: State<ThemeMode>,
    onDismiss: () -> Unit,
    onRescheduleMessage: (messageId: String, newDateTime: Long) -> Unit,
    onDeleteScheduledMessage: (messageId: String) -> Unit,
    users: List<User>,
    model: ChatMessagesViewModel = hiltViewModel(),
) {
    var showDateTimePicker by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The caller's modifier is applied to the close button only, not to the outer Column.
        IconButton(
            onClick = { onDismiss() },
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 50.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.scheduled_messages),
                    modifier = Modifier.padding(bottom = 28.dp),
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                )

                // LazyColumn composes only the rows currently visible. Items carry no key, so each
                // row is identified by its position in scheduledMessages.
                LazyColumn {

                    // The users list is forwarded as options, and model defaults to
                    // hiltViewModel(), which is scoped to the nearest ViewModelStoreOwner.
                    items(scheduledMessages) { message ->
                        MessageItemsRenderer(
                            message = message,
                            state = selectedTheme,
                            options = users,
                            viewModel = model,
                            onEdit = onRescheduleMessage,
                            onDelete = onDeleteScheduledMessage
                        )
                    }
                }
            }
        }
    }
}
