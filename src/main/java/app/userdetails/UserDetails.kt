/*
 * Shows a contact's details screen: avatar with a messaging-app badge, name, phone or email,
 * message and mail actions, the contact's entries and a mute switch. UserDetails hands the phone
 * or email and transfer mode to the view model, then draws UserDetailsContent from the view
 * model's userState and dialogState for the loading, loaded and error states. The edit and share
 * actions reach the device address book through openContactEditor and shareContactVcard. The
 * activity-result launchers are registered in UserDetailsContent and passed into those functions.
 * openContactEditor stores the contact's transfer mode in shared preferences before opening the
 * system editor, and the edit launcher's callback clears it again if the editor does not return
 * RESULT_OK.
 */
package app.userdetails

import state.ConnectState
import util.isValidEmail
import util.isValidPhoneNumber

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import changetheme.ThemeMode
import components.ConnectSnackbar
import theme.GoogleMessagesColor
import theme.IMessageColor
import theme.MessengerColor
import theme.SmsColor
import theme.WhatsAppColor
import theme.SunbirdColor
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.user_details.UserDetailsViewModel
import timber.log.Timber
import java.util.Locale

/**
 * Entry composable that picks what to draw from the view model's userState. Any state other than
 * the three handled ones draws nothing.
 */
@Composable
fun UserDetails(
    viewModel: UserDetailsViewModel,
    mainActivityViewModel: MainActivityViewModel,
    modifier: Modifier = Modifier,
    upPress: (Boolean) -> Unit,
    userPhoneOrEmail: String,
    messageTransferMode: String,
    isCynelinChat: Boolean
) {
    viewModel.screenState.collectAsState()
    ApplyWindowSettings(LocalContext.current)
    Timber.d("Message transfer mode is: $messageTransferMode, user phone or email is: $userPhoneOrEmail, is cynelin chat: $isCynelinChat")
    // Keyed on userPhoneOrEmail only, so the view model is asked to load again when that value
    // changes, but not when only messageTransferMode changes.
    LaunchedEffect(userPhoneOrEmail) {
        viewModel.setUserPhoneOrEmail(userPhoneOrEmail, messageTransferMode)
    }

    // Loading and loaded both draw the same content, so the screen shows whatever userState.data
    // holds at that moment. The error branch draws the content and lays the snackbar over it.
    when (viewModel.userState.value) {
        is ConnectState.ForwardMessageLoading -> {
            UserDetailsContent(viewModel, modifier, upPress, isCynelinChat)
        }

        is ConnectState.Error -> {
            UserDetailsContent(viewModel, modifier, upPress, isCynelinChat)
            ConnectSnackbar()
        }

        is ConnectState.ForwardMessageLoaded -> {
            UserDetailsContent(viewModel, modifier, upPress, isCynelinChat)
        }

        else -> {

        }
    }
}

/**
 * Builds the whole details screen from userState.data and dialogState. It also owns the launchers
 * for editing, creating and sharing contacts and the visibility flag of the share sheet.
 */
@Composable
fun UserDetailsContent(

    viewModel: UserDetailsViewModel,
    modifier: Modifier = Modifier,
    upPress: (Boolean) -> Unit,
    isCynelinChat: Boolean,
) {
    val context = LocalContext.current
    // With no loaded data, a default-constructed User is drawn, so fields such as name, avatar and
    // deviceContactId take that class's defaults.
    val userDetails = viewModel.userState.value.data ?: User()
    // The list of the contact's entries. It drives the LazyColumn below, the email recipients and
    // the text share.
    val userDialogState = viewModel.dialogState.value
    val listState = rememberLazyListState()

    // Controls whether the share sheet is shown; remember keeps it across recompositions of this
    // screen.
    val showShareContactOptions = remember { mutableStateOf(false) }

    val theme = viewModel.theme.collectAsState()
    // An unset theme follows the system setting
    val themeResource = when (theme.value) {
        ThemeMode.DARK -> ThemeMode.DARK
        ThemeMode.LIGHT -> ThemeMode.LIGHT
        else -> if (isSystemInDarkTheme()) ThemeMode.DARK else ThemeMode.LIGHT
    }

    val defaultAvatar = painterResource(R.drawable.default_avatar_m3)
    val appleLogo = painterResource(R.drawable.apple_logo_m3)
    val androidLogo = painterResource(R.drawable.android_logo_m3)
    val whatsappLogo = painterResource(R.drawable.whatsapp_logo_m3)
    val messengerLogo = painterResource(R.drawable.messenger_logo_m3)
    val googleMessagesLogo = painterResource(R.drawable.google_messages)
    val cynelinLogo = painterResource(R.drawable.cynelin_logo_m3)
    // The when has no else, so every TransferMode value needs a branch here. NONE shares the
    // Android logo with SMS_MMS. In a Cynelin chat the Cynelin logo is used whatever the mode.
    val transferModeIcon = if (!isCynelinChat) {
        when (userDetails.messageTransferMode) {
            TransferMode.IMESSAGE -> appleLogo
            TransferMode.SMS_MMS, TransferMode.NONE -> androidLogo
            TransferMode.WHATSAPP -> whatsappLogo
            TransferMode.GOOGLE_MESSAGES -> googleMessagesLogo
            TransferMode.CYNELIN -> cynelinLogo
            TransferMode.FACEBOOK_MESSENGER -> messengerLogo
        }
    } else {
        cynelinLogo
    }
    val defaultAvatarColor = MaterialTheme.colorScheme.primaryContainer

    // Image loader able to play animated avatars
    val imageLoader = ImageLoader.Builder(LocalContext.current)
        .components {
            // Coil decodes animated images with ImageDecoderDecoder on API 28 and above, and falls
            // back to GifDecoder on older devices.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // region Activity launchers and permission setup
    val launcherEditContact =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            Timber.d("Get contact : $res")
            Timber.d("Get contact 22 : ${res.data?.dataString}")
            // Any result other than RESULT_OK writes an empty value back into the preference that
            // openContactEditor set just before launching the editor.
            if (res.resultCode != Activity.RESULT_OK) {
                viewModel.sharedPrefsStorage.setStringPref(
                    "updateUserContactDetailsMessengerType",
                    ""
                )
            }
        }
    // The create-contact result is only logged; nothing on this screen changes from it.
    val launcherCreateNewContact =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            Timber.d("Get contact : $res")
            Timber.d("Get contact 22 : ${res.data?.dataString}")
            Timber.d("Get contact 33 : ${res.data?.dataString?.split("/")?.last()}")
        }

    // Permission callback for the vCard share. The vCard is shared only if every requested
    // permission was granted; a single denial makes it do nothing.
    val launcherPickContact =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.all { it.value }) {
                shareContactVcard(context, userDetails.deviceContactId)
            }
        }

    // endregion

    val emailIds = userDialogState.map { it.phoneOrEmail }.filter { isValidEmail(it) }

    val emailLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }

    // region User Interaction actions
    val composeEmailIntent = Intent(Intent.ACTION_SENDTO).apply {
        // The mailto: scheme with ACTION_SENDTO lets only email apps handle the intent. An empty
        // emailIds list opens a draft with no recipients.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, emailIds.toTypedArray())
        putExtra(Intent.EXTRA_SUBJECT, "")
        putExtra(Intent.EXTRA_TEXT, "")
    }
    // Launched through a result launcher whose callback ignores the result, so returning from the
    // mail app changes nothing here.
    val sendEmail: () -> Unit = { emailLauncher.launch(composeEmailIntent) }
    // endregion

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                // Passes false to upPress, as the Message action below also does.
                IconButton(onClick = { upPress(false) }) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            }

            Spacer(modifier = Modifier.weight(1f))
            Row(modifier = Modifier.padding(end = 20.dp)) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_m3_edit_pen),
                    contentDescription = "editButton",
                    modifier = Modifier
                        .clickable {
                            // Opens the editor for an existing device contact, or the
                            // create-contact form when there is none; see openContactEditor.
                            openContactEditor(
                                viewModel,
                                userDetails,
                                launcherCreateNewContact,
                                launcherEditContact,
                                context
                            )
                        }
                        .semantics { contentDescription = "editButton" },
                    tint = MaterialTheme.colorScheme.onSurface
                )
                Spacer(modifier = Modifier.width(26.dp))
                Icon(
                    painter = painterResource(id = R.drawable.ic_m3_share),
                    contentDescription = "shareButton",
                    modifier = Modifier
                        .clickable { showShareContactOptions.value = true }
                        .semantics { contentDescription = "shareButton" },
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }

            // The sheet is composed only while the flag is true. Each option path and the dismiss
            // callback set the flag back to false.
            if (showShareContactOptions.value) {
                // remember keeps the option list for as long as the sheet stays composed, so it is
                // not rebuilt on every recomposition.
                val sharedContact = remember { shareContactOptions(context) }
                // distinctBy keeps the first option of each type, so a repeated type shows up only
                // once in the sheet.
                ShareContactSheet(
                    sharedContact.distinctBy { it.type },
                    { userDetailOptionType ->
                        when (userDetailOptionType.ordinal) {
                            0 -> {
                                // Without a device contact ID there is no vCard to export, so the
                                // user is sent to the contact editor instead.
                                if (userDetails.deviceContactId.isNotEmpty()) {
                                    // With READ_CONTACTS already granted the vCard is shared at
                                    // once. Otherwise both read and write permissions are
                                    // requested, and launcherPickContact finishes the share.
                                    if (ContextCompat.checkSelfPermission(
                                            context,
                                            Manifest.permission.READ_CONTACTS
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        shareContactVcard(context, userDetails.deviceContactId)
                                    } else {
                                        launcherPickContact.launch(
                                            arrayOf(
                                                Manifest.permission.READ_CONTACTS,
                                                Manifest.permission.WRITE_CONTACTS
                                            )
                                        )
                                    }
                                } else {
                                    openContactEditor(
                                        viewModel,
                                        userDetails,
                                        launcherCreateNewContact,
                                        launcherEditContact,
                                        context
                                    )
                                }
                            }

                            1 -> {
                                // Reads the view model again at tap time, not the userDetails
                                // captured at composition, so the latest loaded state is shared.
                                val user = viewModel.userState.value.data ?: User()
                                val contacts = viewModel.dialogState.value
                                // Phones come from devicePhoneOrEmail and emails from
                                // phoneOrEmail, each filtered by its validator.
                                val phones = contacts.map { it.devicePhoneOrEmail }.filter { isValidPhoneNumber(it) }
                                val emails = contacts.map { it.phoneOrEmail }.filter { isValidEmail(it) }
                                // The lists are written with Kotlin's List toString. For example,
                                // two phones p1 and p2 give the line "Phone: [p1, p2]", and no
                                // valid emails gives "Email: []".
                                val details = "${user.name}\nPhone: $phones\nEmail: $emails\n"
                                val shareIntent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    putExtra(Intent.EXTRA_TEXT, details)
                                    type = "text/plain"
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "Share contact details"))
                            }
                        }
                        // Runs after either branch, so the sheet closes after any option is
                        // tapped.
                        showShareContactOptions.value = false
                    },
                    { showShareContactOptions.value = false }
                )
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(modifier = Modifier.padding(top = 16.dp)) {
                Box(modifier = Modifier.wrapContentSize()) {
                    // A non-empty avatar is loaded by Coil. The default user drawable stands in
                    // while it loads, on error and when the model is null.
                    if (userDetails.avatar != "") {
                        AsyncImage(
                            model = userDetails.avatar,
                            contentDescription = "user avatar",
                            imageLoader = imageLoader,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .size(80.dp)
                                .semantics { contentDescription = "userDetailsAvatarImage" },
                            placeholder = painterResource(R.drawable.avatar_user_default_m3),
                            error = painterResource(R.drawable.avatar_user_default_m3),
                            fallback = painterResource(R.drawable.avatar_user_default_m3),
                            contentScale = ContentScale.Fit
                        )
                    } else if (userDetails.name != "" && !isValidPhoneNumber(userDetails.name) && !isValidEmail(userDetails.name)) {
                        // In a Cynelin chat the circle is always SunbirdColor. Otherwise the
                        // colour follows the transfer mode, and NONE and CYNELIN fall to the
                        // primaryContainer colour.
                        val avatarColor = if (isCynelinChat) {
                            SunbirdColor
                        } else {
                            when (userDetails.messageTransferMode) {
                                TransferMode.IMESSAGE -> IMessageColor
                                TransferMode.SMS_MMS -> SmsColor
                                TransferMode.WHATSAPP -> WhatsAppColor
                                TransferMode.GOOGLE_MESSAGES -> GoogleMessagesColor
                                TransferMode.FACEBOOK_MESSENGER -> MessengerColor
                                else -> defaultAvatarColor
                            }
                        }
                        // Initials: first letter of the first one or two words of the name
                        val nameParts = userDetails.name.split(" ")
                        // Any name that splits into more than one part gives two initials.
                        // Example: "Sam Lee Ray" splits into three parts, takes "S" and "L" and
                        // shows "SL". "sam" gives one part and shows "S" after uppercasing.
                        val initialsCount = if (nameParts.size != 1) 2 else 1
                        val initials = ArrayList<String>()
                        initials.addAll(
                            nameParts.map { if (it.isNotEmpty()) it[0].toString() else it }.take(initialsCount)
                        )
                        var initialsText = ""
                        for (letter in initials) {
                            initialsText += letter
                        }
                        Box(
                            modifier = Modifier
                                .background(avatarColor, CircleShape)
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .size(80.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = initialsText.uppercase(Locale.ROOT),
                                modifier = Modifier.semantics {
                                    contentDescription = "singleChatContactAvatarWithInitials"
                                },
                                color = if (userDetails.messageTransferMode != TransferMode.NONE) {
                                    Color.White
                                } else {
                                    MaterialTheme.colorScheme.onPrimaryContainer
                                },
                                style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Bold)
                            )
                        }
                    } else {
                        // Fallback avatar: a surfaceVariant circle with the default icon at half
                        // its size.
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape)
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .size(80.dp)
                        ) {
                            Icon(
                                painter = defaultAvatar,
                                contentDescription = "",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .fillMaxSize(0.5f)
                                    .clipToBounds()
                                    .semantics { contentDescription = "userDetailsDefaultAvatarImage" },
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }

                    // Badge drawn at the bottom-end corner over the avatar. A 28dp
                    // surface-coloured circle holds the 22dp transfer-mode icon.
                    Box(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.surface, CircleShape)
                            .align(Alignment.BottomEnd)
                            .clip(CircleShape)
                            .size(28.dp)
                    ) {
                        Image(
                            painter = transferModeIcon,
                            contentDescription = stringResource(R.string.transfer_mode),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .padding(2.dp)
                                .size(22.dp)
                                .semantics { contentDescription = "userDetailsTransferModeImage" },
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }

            Column(modifier = Modifier.padding(vertical = 16.dp)) {
                Text(
                    text = userDetails.name,
                    modifier = Modifier.semantics { contentDescription = "contactName" },
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.headlineMedium
                )
            }

            Column(modifier = Modifier.padding(bottom = 26.dp)) {
                Text(
                    text = userDetails.phoneOrEmail,
                    modifier = Modifier.semantics { contentDescription = "contactPhoneOrEmail" },
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.headlineSmall
                )
            }

            Row {
                // Calls upPress(false), the same action as the back arrow.
                ActionIconButton(
                    icon = painterResource(id = R.drawable.message_icon),
                    text = "Message",
                    onClick = {

                        upPress(false)
                    }
                )
                Spacer(modifier = Modifier.width(48.dp))
                ActionIconButton(
                    icon = painterResource(id = R.drawable.email_icon),
                    text = "Mail",
                    onClick = { sendEmail() }
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        // The resolved theme, with the system setting applied when none is chosen, picks white or
        // black behind the entry list and the options panel.
        val optionsBackground = if (themeResource != ThemeMode.DARK) Color.White else Color.Black
        LazyColumn(
            modifier = Modifier.padding(horizontal = 8.dp),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One item per dialogState entry. The same list is passed as both of
            // UserItemsContent's list arguments, and the returned item content is invoked with
            // this LazyItemScope and the index.
            items(userDialogState.size) { index ->
                UserItemsContent(userDialogState, userDialogState, optionsBackground, sendEmail, context)(this, index)
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .background(optionsBackground, RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passes no onClick and leaves enabled at its default of false, so only the switch
            // inside the row reacts to taps.
            ToggleOptionRow(
                icon = painterResource(id = R.drawable.ic_m3_user_profile_mute_notifications),
                text = "Mute notifications",
                showSwitch = true
            )
        }
    }
}

/**
 * Round primary-coloured icon button with a small label under it. The click area is the 40dp
 * circle only, not the label.
 */
@Composable
fun ActionIconButton(
    icon: Painter,
    text: String = "",
    onClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // clip comes before background so the fill is drawn as a circle. clickable comes after
        // size, so the 40dp circle is the touch target.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary)
                .size(40.dp)
                .clickable { onClick() }
        ) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Fixed-height row with an icon, a one-line label, and optionally a copy button and a switch.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ToggleOptionRow(
    modifier: Modifier = Modifier,
    icon: Painter,
    text: String,
    showCopyButton: Boolean = false,
    showSwitch: Boolean = false,
    enabled: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The switch state lives only in this composable's remembered state and starts unchecked;
    // nothing here stores it or reports it to a caller.
    val checkedState = remember { mutableStateOf(false) }
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Thumb icon shown only while the switch is on
    val thumbIcon: (@Composable () -> Unit)? = if (showSwitch) {
        {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(SwitchDefaults.IconSize)
            )
        }
    } else {
        null
    }
    val interactionSource = remember { MutableInteractionSource() }
    val ripple = ripple(color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f))

    Row(
        modifier = modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple,
                enabled = enabled,
                onClick = { onClick() }
            )
            .height(56.dp)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) lets the label take the space left after the icon, copy button and
            // switch. Longer text is cut to one line with an ellipsis.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge
            )
            if (showCopyButton) {
                Box {
                    // Copies the row's label text, not any other value, to the clipboard and
                    // confirms with a short toast.
                    IconButton(onClick = {
                        clipboardManager.setText(AnnotatedString(text))
                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
                    }) {
                        Icon(
                            imageVector = Icons.Filled.ContentCopy,
                            contentDescription = null
                        )
                    }
                }
            }
            if (showSwitch) {
                Switch(
                    checked = checkedState.value,
                    onCheckedChange = { checkedState.value = it },
                    thumbContent = if (checkedState.value) thumbIcon else null
                )
            }
        }
    }
}

/**
 * Opens the system contacts app to edit this user's device contact. With no device contact ID, it
 * opens the create-contact form pre-filled with the user's phone or email instead.
 */
fun openContactEditor(
    viewModel: UserDetailsViewModel,
    userDetails: User,
    launcherCreateNewContact: ManagedActivityResultLauncher<Intent, ActivityResult>,
    launcherEditContact: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
) {
    // Blank rather than empty is checked here. An ID of only spaces therefore goes to the create
    // form, even though the share sheet treats it as an existing contact.
    if (userDetails.deviceContactId.isBlank()) {
        val intent = Intent(ContactsContract.Intents.Insert.ACTION)
        intent.type = ContactsContract.Contacts.CONTENT_TYPE

        // Email is tested first. A value that is neither an email nor a phone number opens an
        // empty form, with no pre-fill and no finish-on-save extra.
        if (isValidEmail(userDetails.phoneOrEmail)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, userDetails.phoneOrEmail)
            // Asks the contacts app to close after saving and return to this screen.
            intent.putExtra("finishActivityOnSaveCompleted", true)
        } else if (isValidPhoneNumber(userDetails.phoneOrEmail)) {

            intent.putExtra(
                ContactsContract.Intents.Insert.PHONE,
                userDetails.phoneOrEmail
            )

            intent.putExtra("finishActivityOnSaveCompleted", true)
        }

        launcherCreateNewContact.launch(intent, null)
    } else {
        // Stores the transfer mode's string before leaving for the editor. The edit launcher
        // writes an empty value back if the editor ends without RESULT_OK.
        val type = userDetails.messageTransferMode.transferMode

        viewModel.sharedPrefsStorage.setStringPref(
            "updateUserContactDetailsMessengerType",
            type
        )
        val where = ContactsContract.Contacts._ID + " == ?"
        // Looks up the contact row by its _ID in the Contacts table, to read its lookup key.
        val cursor: Cursor = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, null, where, arrayOf(userDetails.deviceContactId), null
        )!!
        cursor.moveToFirst()
        if (cursor.count > 0) {
            // A lookup URI combines the row ID and the lookup key. ContactsContract can still
            // resolve it through the key if the row ID later changes.
            val lookupKey = cursor.getString(cursor.getColumnIndex("lookup"))
            val uri: Uri = ContactsContract.Contacts.getLookupUri(
                cursor.getLong(cursor.getColumnIndex("_id")),
                lookupKey
            )
            cursor.close()

            val intent = Intent(Intent.ACTION_EDIT)
            // ACTION_EDIT with the contact item MIME type opens the system editor on that single
            // contact.
            intent.setDataAndType(uri, ContactsContract.Contacts.CONTENT_ITEM_TYPE)
            intent.putExtra("finishActivityOnSaveCompleted", true)
            launcherEditContact.launch(intent, null)
        } else {
            // No row matches the stored ID, for example when the contact was deleted from the
            // device, so the cursor is closed and a toast is shown instead of opening the editor.
            cursor.close()
            Toast.makeText(context, R.string.update_user, Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * Shares a device contact as a vCard by its contact ID. Reading the contacts table needs
 * READ_CONTACTS, which the callers check or request first.
 */
fun shareContactVcard(
    context: Context,
    deviceContactID: String
) {
    // Only the lookup key is projected, which is why the value is read from column 0 below.
    val projection = arrayOf(ContactsContract.Contacts.LOOKUP_KEY)
    val selection = ContactsContract.Contacts._ID + " = ?"

    val cursor: Cursor? = context.contentResolver.query(
        ContactsContract.Contacts.CONTENT_URI, projection, selection, arrayOf(deviceContactID), null
    )

    // No matching row, or a null cursor, skips the share without any message to the user.
    if (cursor?.moveToFirst() == true) {
        val lookupKey = cursor.getString(0)
        // Appending the lookup key to CONTENT_VCARD_URI gives a URI that the contacts provider
        // serves as the contact's vCard stream.
        val vcardUri = Uri.withAppendedPath(
            ContactsContract.Contacts.CONTENT_VCARD_URI,
            lookupKey
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/x-vcard"
            putExtra(Intent.EXTRA_STREAM, vcardUri)
        }
        // Started directly rather than through a chooser, so the system picks the target or shows
        // its own picker.
        context.startActivity(shareIntent)
    }
    // The safe call also covers a null cursor, and the cursor is closed whether or not a row was
    // found.
    cursor?.close()
}
