package com.cynelin.ui.new_message

import android.content.Context
import androidx.activity.result.ActivityResult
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
import com.cynelin.peristance.room.entity.User
import app.storage.ConnectionStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import ui.InitialContactInfo
import ui.MessageUI

/**
 * Starts as false with no contact, meaning no initial contact has been supplied yet.
 */
private object EmptyContactStateSupplier : () -> MutableState<Pair<Boolean, InitialContactInfo?>> {
    override fun invoke() = mutableStateOf<Pair<Boolean, InitialContactInfo?>>(false to null)
}

private object NewMessagesEditTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "newMessagesEditText"
    }
}

private object AddNewContactTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "addNewContactText"
    }
}

private object AddNewContactImageSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "addNewContactImage"
    }
}

private object OptionsTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "optionsTitle"
    }
}

/**
 * Sets the same tag as OptionsTitleSemantics, so a test lookup by "optionsTitle" can match nodes
 * using either object.
 */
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
 * Starts from a default User until a real one is loaded.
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

/**
 * A no-op callback for parameters that need a handler but have nothing to do.
 */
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

/**
 * Discards the text it receives.
 */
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
    /**
     * Passes the incoming constraints straight to the child, so the layout is exactly the child's
     * size, with the child placed at the origin.
     */
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return scope.layout(placeable.width, placeable.height, emptyMap()) {
            placeable.placeRelative(0, 0)
        }
    }
}

/**
 * Preselects the contact passed in at startup. If findUser returns null, no action is sent and
 * nothing is selected.
 */
private suspend fun loadSenderUser(
    viewModel: NewMessageViewModel,
    contact: InitialContactInfo,
    context: Context
) {
    viewModel.findUser(contact.phoneOrEmail, contact.transferMode)?.let { user ->
        viewModel.handleAction(NewMessageAction.OnInitiallySelectedContact(user, context))
    }
}

/**
 * Seeds the suggestion list with the transfer modes usable right now, then collects navigation
 * events. The collect call suspends until the events flow ends or the coroutine is cancelled, so
 * nothing placed after it would run while the screen is active.
 */
private suspend fun loadTransferModes(
    viewModel: NewMessageViewModel,
    isDefaultSmsApp: Boolean,
    navigateToChat: (String, Boolean) -> Unit
) {
    val suggestions = viewModel.suggestions

    // Load transfer modes
    Timber.d("SMS default app 22.. $Unit")
    // Suggestions are filled only while the list is empty, so a second run keeps whatever list is
    // already there instead of rebuilding it. Event collection below runs either way.
    if (suggestions.value.isEmpty()) {
        val transferModes = mutableListOf<TransferMode>()
        // The result follows the declaration order of TransferMode, and any mode not matched here
        // is never offered.
        TransferMode.values().forEach { transferMode ->
            when (transferMode) {
                // SMS_MMS is offered only when this app is the default SMS app.
                TransferMode.SMS_MMS -> if (isDefaultSmsApp) transferModes.add(TransferMode.SMS_MMS)
                // Each of these modes is added only when its stored status is exactly ACTIVATED;
                // every other status leaves it out.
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
        // A read-only copy is published, so later changes to the local builder cannot reach the
        // state.
        suggestions.value = transferModes.toList()
    }

    // Observe navigation events
    viewModel.events.collect(TransferModeFlowCollector(navigateToChat))
}

/**
 * Reads selectedId.element on every call, so it sees selections made after this object was built.
 */
private class SenderContactListSupplier(
    private val messagesListState: LazyListState,
    private val selectedId: Ref.ObjectRef<Int?>,
    private val contacts: List<MessageUI>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return isItemSelected(messagesListState, selectedId.element, contacts)
    }
}

/**
 * The id is captured once at construction, so later selection changes are not seen.
 */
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
    /**
     * Each emission overwrites the state, so only the most recent value is kept.
     */
    override suspend fun emit(value: Boolean) { selected.value = value }
}

private class SelectedFlagCollectorU(
    private val selected: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        selected.value = value
    }
}

private class TransferModeFlowCollector(
    private val onSelected: (String, Boolean) -> Unit
) : FlowCollector<NavigateToChatEvent> {
    override suspend fun emit(value: NavigateToChatEvent) {
        // Passes the chat id first and the welcome vCard flag second, matching the order of the
        // navigateToChat parameters.
        onSelected(value.chatId, value.sendWelcomeVCard)
    }
}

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
