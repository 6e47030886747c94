/*
 * Builds the Compose screen for starting a new conversation. The composable reads state held in
 * NewMessageViewModel and turns user input into NewMessageEvent actions through handleAction. Two
 * launched effects run at the start: one turns an initial contact into a selection, and the other
 * fills the transport suggestions and then forwards the view model's navigation events to
 * navigateToChat. Sending goes through SendMessageAction, which shares three dialog flags with the
 * composable; the MMS-cost and vCard dialogs finish by dispatching OnNavigateToChat. Small objects
 * and classes that implement function and FlowCollector types supply the state initializer, the
 * activity-result callback and the navigation collector the screen passes around.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.provider.Telephony
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.SharedMediaFile
import app.repository.contact.ContactInfo
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import components.AppText
import components.BackArrowButton
import components.PrimaryButton
import androidx.activity.result.ActivityResult
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Constraints
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toUiFriendlyText
import com.cynelin.peristance.room.entity.User
import app.storage.ConnectionStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import ui.InitialContactInfo
import ui.MessageUI

private object EmptyContactStateSupplier : () -> MutableState<Pair<Boolean, InitialContactInfo?>> {
    override fun invoke() = mutableStateOf<Pair<Boolean, InitialContactInfo?>>(false to null)
}

private object NewMessagesEditTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "newMessagesEditText"
    }
}

private object OptionsTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "optionsTitle"
    }
}

private object OptionsTitleSemanticsT : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "optionsTitle"
    }
}

private object AvailableContactAvatarSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "availableContactAvatarImage"
    }
}

private object AvailableContactInitialsSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "availableContactAvatarWithInitials"
    }
}

private object AvailableContactDefaultAvatarSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "availableContactDefaultAvatarImage"
    }
}

private object AvailableContactNameSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "availableContactName"
    }
}

private object AvailableContactTransferModeSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "availableContactTransferModeImage"
    }
}

/**
 * Serves as the remember calculation for selectedUser, so that state starts as a default User()
 * and is created once while the screen stays in composition.
 */
private object EmptyUserStateSupplier: () -> MutableState<User> {
    override fun invoke(): MutableState<User> {
        return mutableStateOf(User())
    }
}

private object FalseStateSupplier: () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}

private object FalseStateSupplierD : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}

private object FalseStateSupplierE : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}

private object FalseStateSupplierK : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}

private object EmptyStringSupplier: () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}

private object EmptyStringSupplierW: () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}

private object ExpandedFalseStateSupplier : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}

private object AddNewContactImageSemanticsV : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "addNewContactImage"
    }
}

private object AddNewContactTextSemanticsW : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "addNewContactText"
    }
}

private object UnitResultSupplier : () -> Unit {
    override fun invoke() { }
}

private object UnitResultSupplierF : () -> Unit {
    override fun invoke() { }
}

private object UnitResultSupplierO : () -> Unit {
    override fun invoke() { }
}

private object UnitResultSupplierK : () -> Unit {
    override fun invoke() { }
}

private object StringLambdaIgnoringResult : (String) -> Unit {
    override fun invoke(text: String) { }
}

private object StringLambdaIgnoringResultH: (String) -> Unit {
    override fun invoke(text: String) { }
}

private object StringLambdaIgnoringResultM: (String) -> Unit {
    override fun invoke(text: String) { }
}

private object StringLambdaIgnoringResultP: (String) -> Unit {
    override fun invoke(text: String) { }
}

// Measures the child and lays it out at its own measured size
private object LayoutMeasurePolicy : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return scope.layout(placeable.width, placeable.height, emptyMap()) {
            placeable.placeRelative(0, 0)
        }
    }
}

/**
 * Resolves the initial contact through findUser using both its phone-or-email and its transfer
 * mode. When findUser returns null, no event is dispatched and nothing is preselected.
 */
private suspend fun loadSenderUser(
    viewModel: NewMessageViewModel,
    contact: InitialContactInfo,
    context: Context
) {
    viewModel.findUser(contact.phoneOrEmail, contact.transferMode)?.let { user ->
        viewModel.handleAction(NewMessageEvent.OnInitiallySelectedContact(user, context))
    }
}

/**
 * Suggestions are built only while the view model's list is empty, so a second run of the effect
 * keeps the existing list. Event collection starts only after that step and occupies this
 * coroutine while the flow is collected. It stops when the LaunchedEffect is cancelled as the
 * screen leaves composition.
 */
private suspend fun loadTransferModes(
    viewModel: NewMessageViewModel,
    isDefaultSmsApp: Boolean,
    navigateToChat: (String, Boolean) -> Unit
) {
    val suggestions = viewModel.suggestions

    // Load transfer modes
    Timber.d("SMS default app 22.. $Unit")
    if (suggestions.value.isEmpty()) {
        val transferModes = mutableListOf<TransferMode>()
        // Walks TransferMode in declaration order and keeps only the modes whose check passes, so
        // the suggestions keep enum order. For example, if this is the default SMS app and only
        // key 4 reports ACTIVATED, the list holds SMS_MMS and GOOGLE_MESSAGES in that enum order.
        // Every other constant, NONE included, falls into the empty else branch and is never
        // offered.
        TransferMode.values().forEach { transferMode ->
            when (transferMode) {
                // SMS/MMS is offered only when the caller found this package to be the system's
                // default SMS app.
                TransferMode.SMS_MMS -> if (isDefaultSmsApp) transferModes.add(TransferMode.SMS_MMS)
                // iMessage is offered only when the stored connection status for key 1 equals
                // ACTIVATED; any other status leaves it out.
                TransferMode.IMESSAGE -> if (viewModel.sharedPrefsStorage.getConnectionStatus(
                        1
                    ) == ConnectionStatus.ACTIVATED
                ) transferModes.add(TransferMode.IMESSAGE)

                TransferMode.GOOGLE_MESSAGES -> if (viewModel.sharedPrefsStorage.getConnectionStatus(
                        4
                    ) == ConnectionStatus.ACTIVATED
                ) transferModes.add(TransferMode.GOOGLE_MESSAGES)

                else -> {}
            }
        }
        // A new list is assigned rather than the old one being mutated, so the state changes and
        // readers such as the transfer chip row recompose.
        suggestions.value = transferModes.toList()
    }

    // Observe navigation events
    viewModel.events.collect(TransferModeFlowCollector(navigateToChat))
}

private class SenderContactListSupplier(
    private val messagesListState: LazyListState,
    private val selectedId: Ref.ObjectRef<Int?>,
    private val contacts: List<MessageUI>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return isItemSelected(messagesListState, selectedId.element, contacts)
    }
}

private class ContactListSupplier(
    private val messagesListState: LazyListState,
    private val selectedId: Int?,
    private val contacts: List<MessageUI>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return isItemSelected(messagesListState, selectedId, contacts)
    }
}

private class SelectedFlagCollector(
    private val selected: MutableState<Boolean>
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) { selected.value = value }
}

private class SelectedFlagCollectorU(
    private val selected: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        selected.value = value
    }
}

/**
 * Each NavigateToChatEvent is unpacked into its chatId and sendWelcomeVCard flag and handed to the
 * callback, which in this file is NewMessageScreen's navigateToChat.
 */
private class TransferModeFlowCollector(
    private val onSelected: (String, Boolean) -> Unit
) : FlowCollector<NavigateToChatEvent> {
    override suspend fun emit(value: NavigateToChatEvent) {
        onSelected(value.chatId, value.sendWelcomeVCard)
    }
}

/**
 * Serves as the add-contact launcher's result callback. The returned result is dropped, so coming
 * back from the contacts app does not change this screen's state by itself.
 */
private object ActivityResultIgnorer : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // Intentionally ignore activity results
    }
}

private object ActivityResultIgnorerS: (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // Intentionally ignore activity results
    }
}

private object ActivityResultIgnorerR: (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // Intentionally ignore activity results
    }
}

private object ActivityResultIgnorerT: (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // Intentionally ignore activity results
    }
}

/**
 * The new-message screen: recipients are searched among the contacts of the connected transports
 * (or typed as a number or address), a transport is picked when the recipients leave it open, two
 * or more recipients can be named as a group, and sending opens the chat the view model finds or
 * creates, through navigateToChat with the welcome-vCard flag. Back pops the screen (onPop) when the
 * contacts app opened it, else goes up.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NewMessageScreen(
    viewModel: NewMessageViewModel,
    mainViewModel: MainActivityViewModel,
    scaffoldState: ScaffoldState,
    openChat: (String, SharedMediaFile?) -> Unit,
    initialContactInfo: InitialContactInfo?,
    isComingFromContactApp: Boolean,
    onContactSelected: (ContactInfo) -> Unit,
    onPop: () -> Unit,
    upPress: () -> Unit,
    navigateToChat: (String, Boolean) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the search text. A non-group contact tap clears it, which also resets the view model's
    // search through the field's own handler only when the user types again.
    val query = remember { mutableStateOf("") }
    // Holds the message body. Send reads it at tap time, and Create group copies it into
    // viewModel.searchQuery first.
    val messageText = remember { mutableStateOf("") }
    val groupName = remember { mutableStateOf("") }
    // Passed to SendMessageAction and read back when the MMS-cost dialog confirms, so the text
    // queued before the dialog opened is the text that gets sent.
    val pendingText = remember { mutableStateOf("") }
    // These three flags are handed to SendMessageAction, and each one shows one of the
    // AlertDialogs at the end of this function.
    val showMediaDialog = remember { mutableStateOf(false) }
    val showImessageDialog = remember { mutableStateOf(false) }
    val showProblemDialog = remember { mutableStateOf(false) }
    val showTransferSheet = remember { mutableStateOf(false) }
    // Takes the view model's transfer mode once. Because remember has no key, later changes to
    // viewModel.transferMode do not reset it; only TransferModeSelected writes it.
    val chosenTransferMode = remember { mutableStateOf(viewModel.transferMode.value) }
    // When true, contact and unknown-contact taps use the group handlers, and the group name field
    // and button show even with a single recipient.
    val showGroupOptions = remember { mutableStateOf(false) }
    val selectedUser = remember(calculation = EmptyUserStateSupplier)
    // Passed to NewMessageOptionsItem, which can start the add-contact activity with it.
    val addContactLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultIgnorer)

    // Keyed on initialContactInfo, so a new value runs the lookup again and a null value does
    // nothing.
    LaunchedEffect(initialContactInfo) {
        if (initialContactInfo != null) loadSenderUser(viewModel, initialContactInfo, context)
    }
    // Keyed on Unit, so it runs once per entry into composition. It compares the system default
    // SMS package with this app's package name to decide whether SMS/MMS may be suggested.
    LaunchedEffect(Unit) {
        val isDefaultSmsApp = Telephony.Sms.getDefaultSmsPackage(context) == context.packageName
        loadTransferModes(viewModel, isDefaultSmsApp, navigateToChat)
    }
    // Reading errorMessage here makes the screen recompose when it changes, which re-keys the
    // effect below.
    val error = viewModel.errorMessage.value
    LaunchedEffect(error) {
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            // Clearing the message after the toast lets the same text show again later. For
            // example, a message "A" toasts, then becomes null, and the effect re-runs with null
            // and does nothing; if "A" is set again, the key changes and a new toast appears.
            viewModel.errorMessage.value = null
        }
    }

    // Built on every recomposition. The two size-limit strings are resolved here because
    // stringResource can only be called during composition.
    val send = SendMessageAction(
        query, viewModel, context, stringResource(R.string.new_message_media_too_large),
        stringResource(R.string.new_message_document_too_large), pendingText, showMediaDialog, showImessageDialog,
        showProblemDialog
    )
    Scaffold(scaffoldState = scaffoldState, topBar = {
        Row(Modifier.fillMaxWidth().padding(8.dp)) {
            // When the contacts app opened the screen, back pops it through onPop; otherwise it
            // goes up through upPress.
            BackArrowButton(onClick = if (isComingFromContactApp) onPop else upPress, painter = painterResource(R.drawable.ic_m3_back_arrow))
            AppText(modifier = Modifier.padding(12.dp).testTag("newMessageTitle"), text = stringResource(R.string.new_message))
        }
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The selected users' list is changed in place; this scope also reads the search text,
            // which a pick clears, so the names are read again after each pick.
            val recipients = viewModel.selectedUsers.value.map { it.name.ifEmpty { it.phoneOrEmail } } + viewModel.selectedRecipients.value
            if (recipients.isNotEmpty()) {
                AppText(modifier = Modifier.testTag("newMessageRecipients"), text = recipients.joinToString(", "))
            }
            // The group's picks (contacts and unknown contacts) stand as chips; a tap on one drops it.
            val groupUsers = viewModel.resolvedUsers.value
            val groupUnknowns = viewModel.selectedUnknownGroupContacts.value
            if (groupUsers.isNotEmpty() || groupUnknowns.isNotEmpty()) {
                FlowRow(Modifier.testTag("newMessageGroupContacts"), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // SelectedContactsFlowRowContent returns a lambda over the FlowRow scope,
                    // which is invoked at once with this scope.
                    SelectedContactsFlowRowContent(groupUsers, groupUnknowns, query, viewModel, showTransferSheet, selectedUser)(this)
                }
            }
            OutlinedTextField(
                value = query.value,
                onValueChange = {
                    query.value = it
                    viewModel.handleAction(NewMessageEvent.OnSearchContactQueryChange(it))
                },
                modifier = Modifier.fillMaxWidth().testTag("newMessagesEditText"),
                label = { AppText(text = stringResource(R.string.new_message_to)) }
            )
            val modes = viewModel.suggestions.value
            // Chips appear only when there are suggestions and either no transport is set yet
            // (NONE) or the selected file is a MessageTransferPicker. For example, with
            // transferMode SMS_MMS and no such picker, the row is hidden.
            if (modes.isNotEmpty() && (viewModel.transferMode.value == TransferMode.NONE || viewModel.selectedFile.value is PickerState.MessageTransferPicker)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    modes.forEach { mode ->
                        FilterChip(
                            selected = viewModel.transferMode.value == mode,
                            onClick = { TransferModeSelected(showTransferSheet, chosenTransferMode, viewModel)(mode) },
                            label = { AppText(text = mode.toUiFriendlyText()) }
                        )
                    }
                }
            }
            // The weight lets the list take the height left between the fields above and the send
            // row below.
            LazyColumn(Modifier.weight(1f)) {
                item { NewMessageOptionsItem(showGroupOptions, addContactLauncher) }
                // The contacts heading appears only while recipientIds holds at least one entry.
                if (viewModel.recipientIds.value.isNotEmpty()) item(content = NewMessageComposables.contactsTitleItem)
                // In a group a tap picks or drops the contact; else it becomes the recipient and sets the transport.
                if (showGroupOptions.value) {
                    // In group mode the already-resolved group users are passed as the current
                    // selection. ContactClickHandler receives the selectedUsers list as read in
                    // this composition.
                    NewMessageBody(viewModel.recipientIds.value, groupUsers, viewModel, viewModel.recipientIds, ContactClickHandler(query, viewModel, viewModel.selectedUsers.value))
                } else {
                    // Outside group mode a tap clears the search and then dispatches
                    // OnSelectContact, which is expected to set the recipient and its transport.
                    NewMessageBody(viewModel.recipientIds.value, viewModel.selectedUsers.value, viewModel, viewModel.recipientIds) { user ->
                        query.value = ""
                        viewModel.handleAction(NewMessageEvent.OnSelectContact(user, context))
                    }
                }
                val unknowns = viewModel.unknownContacts.value
                if (unknowns.isNotEmpty()) item(content = NewMessageComposables.unknownContactsItem)
                // In a group the taps pick unknown contacts one by one; else a tap adds the contact, or,
                // once a recipient is typed, asks for the transport.
                val onUnknownClick: (String) -> Unit = if (showGroupOptions.value) {
                    // Chosen anew on each recomposition. Both branches capture
                    // selectedRecipients.value as it is at this moment, not a live reference to
                    // the state.
                    UnknownContactClickHandler2(context, query, viewModel, viewModel.selectedRecipients.value, scope)
                } else {
                    { contact -> onUnknownContactClick(contact, context, showTransferSheet, viewModel, viewModel.selectedRecipients.value, scope) }
                }
                // Items are addressed by index, and ContactListItemContent receives the whole list
                // to look up its entry.
                items(unknowns.size) { index ->
                    ContactListItemContent(index, unknowns, onUnknownClick)
                }
            }
            // "Create new group" opens the group name and create button before a second recipient is picked.
            if (recipients.size > 1 || showGroupOptions.value) {
                // Appears once two or more recipient names are listed, or when group options are
                // open. For example, one contact and one typed number give a size of 2.
                OutlinedTextField(
                    value = groupName.value,
                    onValueChange = { groupName.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { AppText(text = stringResource(R.string.new_message_group_name)) }
                )
                // searchQuery is set to the message text before CreateGroupAction runs. The action
                // gets the resolved group users, or the selected users when none are resolved, and
                // is invoked with the group name and null.
                PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.new_message_create_group), onClick = {
                    viewModel.searchQuery = messageText.value
                    CreateGroupAction(context, viewModel, viewModel.selectedRecipients.value, groupUsers.ifEmpty { viewModel.selectedUsers.value })(groupName.value, null)
                })
            }
            Row(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                OutlinedTextField(
                    value = messageText.value,
                    onValueChange = { messageText.value = it },
                    modifier = Modifier.weight(1f),
                    label = { AppText(text = stringResource(R.string.new_message_text)) }
                )
                // Sends whatever the message field holds at the moment of the tap;
                // SendMessageAction decides whether a dialog opens instead.
                TextButton(onClick = { send(messageText.value) }) { AppText(text = stringResource(R.string.new_message_send)) }
            }
        }
    }

    if (showMediaDialog.value) {
        // Confirming stores the MMS-cost preference, mirrors it into mmsCostConfirmedState and
        // then navigates with pendingText. Cancel or dismiss only hides the dialog and sends
        // nothing.
        AlertDialog(
            onDismissRequest = { showMediaDialog.value = false },
            text = { AppText(text = stringResource(R.string.new_message_mms_cost)) },
            confirmButton = {
                TextButton(onClick = {
                    showMediaDialog.value = false
                    viewModel.sharedPrefsStorage.setBooleanPref("isMMSAdditionalCostConfirmed", true)
                    viewModel.mmsCostConfirmedState.value = true
                    viewModel.handleAction(NewMessageEvent.OnNavigateToChat(pendingText.value, context))
                }) { AppText(text = stringResource(R.string.new_message_send)) }
            },
            dismissButton = { TextButton(onClick = { showMediaDialog.value = false }) { AppText(text = stringResource(R.string.cancel)) } }
        )
    }
    if (showImessageDialog.value) {
        val picker = viewModel.selectedFile.value as? PickerState.SendVCard
        // Prefers the text bundled with a SendVCard picker and falls back to the message field, so
        // a picker carrying "hi" sends "hi" even when the field is empty.
        val text = picker?.bundledMsgText ?: messageText.value
        // Both buttons send: confirm sets shouldSendWelcomeVCard to true, while the dismiss button
        // sends without the vCard. Only onDismissRequest, such as tapping outside, sends nothing.
        AlertDialog(
            onDismissRequest = { showImessageDialog.value = false },
            text = { AppText(text = stringResource(R.string.new_message_send_vcard)) },
            confirmButton = {
                TextButton(onClick = {
                    showImessageDialog.value = false
                    viewModel.handleAction(NewMessageEvent.OnNavigateToChat(text, context, shouldSendWelcomeVCard = true))
                }) { AppText(text = stringResource(R.string.chat_option_send_vcard)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    showImessageDialog.value = false
                    viewModel.handleAction(NewMessageEvent.OnNavigateToChat(text, context))
                }) { AppText(text = stringResource(R.string.new_message_send)) }
            }
        )
    }
    if (showProblemDialog.value) {
        // Only informs the user that the message cannot be sent; OK clears the flag and no event
        // is dispatched.
        AlertDialog(
            onDismissRequest = { showProblemDialog.value = false },
            text = { AppText(text = stringResource(R.string.new_message_cannot_send)) },
            confirmButton = { TextButton(onClick = { showProblemDialog.value = false }) { AppText(text = stringResource(R.string.ok)) } }
        )
    }
}

/** True when the item at index is one of the items the list shows on screen now. */
internal fun isItemSelected(listState: LazyListState, index: Int?, items: List<MessageUI>): Boolean =
    index != null && index in items.indices && listState.layoutInfo.visibleItemsInfo.any { it.index == index }
