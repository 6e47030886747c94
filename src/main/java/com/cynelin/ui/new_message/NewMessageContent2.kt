/*
 * Draws the body of the new-message screen from padding values. It draws a full-size
 * ConstraintLayout, hands the layout of its children to NewMessageLayoutContent, and blurs it
 * while an overlay flag is set. Up to three dialog layers are drawn after it, each gated by a
 * MutableState flag: schedule options, a date-time dialog, and then either the scheduled-messages
 * list or the edit dialog for one scheduled message. The same flag objects are passed into the
 * callback classes. When those callbacks write to the flags, this function recomposes, and that
 * recomposition is what opens and closes the dialogs.
 */
package com.cynelin.ui.new_message

import androidx.compose.material.ModalBottomSheetState

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.CoroutineScope
import message.MessageAction
import schedule.EditScheduledMessageDialog
import schedule.ScheduleDateTimeDialog
import schedule.ScheduleOptionsDialog
import schedule.ScheduledMessagesDialog
import schedule.scheduleOptionsFor
import settings.AppSettings
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Holds the state and callbacks captured from the enclosing screen. The MutableState fields are
 * shared by reference with the layout content and the dialog callbacks, so a write from any of
 * them is seen here on the next recomposition.
 */
class NewMessageContent2(
    private val isSending: MutableState<Boolean>,
    private val isAttachmentMenuOpen: MutableState<Boolean>,
    private val isEmojiPickerOpen: MutableState<Boolean>,
    private val isMediaPickerOpen: MutableState<Boolean>,
    private val isContactPickerOpen: MutableState<Boolean>,
    private val isLocationPickerOpen: MutableState<Boolean>,
    private val isScheduleVisible: MutableState<Boolean>,
    private val viewModel: NewMessageViewModel,
    private val appSettings: State<AppSettings>,
    private val isScheduleDialogOpen: MutableState<Boolean>,
    private val isDatePickerOpen: MutableState<Boolean>,
    private val errorState: MutableState<Pair<Boolean, String?>>,
    private val focusManager: e1.j_2,
    private val context: Context,
    private val contacts: List<User>,
    private val isLoadingContacts: State<Boolean>,
    private val isTextFieldFocused: MutableState<Boolean>,
    private val transferMode: MutableState<TransferMode>,
    private val attachmentNames: List<String>,
    private val suggestedUsers: List<User>,
    private val keyboardController: SoftwareKeyboardController?,
    private val onClose: () -> Unit,
    private val contentPaddingTop: Int,
    private val contentPaddingBottom: Int,
    private val titleText: String,
    private val messageText: MutableState<String>,
    private val hintText: String,
    private val isKeyboardVisible: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val selectionMap: SnapshotStateMap<String, Boolean>,
    private val onMessageSelected: (MessageAction) -> Unit,
    private val channelIds: List<String>,
    private val scheduledUsers: List<User>,
    private val draftId: String,
    private val groupMembers: List<User>,
    private val tagList: List<String>,
    private val coroutineScope: CoroutineScope,
    private val errorMessage: MutableState<String>,
    private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val isUploading: MutableState<Boolean>,
    private val uiScope: CoroutineScope,
    private val snackbarHostState: ModalBottomSheetState
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The pointer handler is keyed on Unit, so it is installed once and not restarted when
        // other state changes. The blur counts isSending as well as the five overlay flags. For
        // example, only isEmojiPickerOpen true gives 10.dp, and all six false gives 0.dp.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.x())
                .pointerInput(Unit, ClearFocusOnTap(focusManager))
                // Blur the content while any overlay is open
                .blur(
                    if (!isSending.value && !isAttachmentMenuOpen.value && !isEmojiPickerOpen.value &&
                        !isMediaPickerOpen.value && !isContactPickerOpen.value && !isLocationPickerOpen.value
                    ) 0.dp else 10.dp
                )
        ) {
            // Builds the layout content object and invokes it with this ConstraintLayout scope as
            // receiver. Its arguments are positional, so their order must match that constructor
            // exactly.
            NewMessageLayoutContent(
                isMediaPickerOpen, viewModel, context, isLocationPickerOpen, isContactPickerOpen, contacts,
                isLoadingContacts, isEmojiPickerOpen, isTextFieldFocused, transferMode, attachmentNames,
                suggestedUsers, keyboardController, onClose, contentPaddingTop, contentPaddingBottom, titleText,
                messageText, hintText, isKeyboardVisible, searchQuery, selectionMap, onMessageSelected, channelIds,
                appSettings, scheduledUsers, draftId, groupMembers, tagList, coroutineScope, isSending,
                isAttachmentMenuOpen, errorMessage, filePickerLauncher, isUploading, uiScope, snackbarHostState
            )(this)
        }

        // The keyless remember keeps the presets only while this branch stays in composition.
        // Hiding and reopening the dialog computes them again.
        if (isScheduleVisible.value) {
            // Preset times offered as schedule options
            val presetTimes = remember {
                // Hour, minute, second and nano are all replaced, so each preset falls exactly
                // on the hour, e.g. 14:23:45.5 becomes 06:00:00.
                listOf(
                    LocalTime.now().withHour(6).withMinute(0).withSecond(0).withNano(0),
                    LocalTime.now().withHour(17).withMinute(0).withSecond(0).withNano(0),
                    LocalTime.now().withHour(20).withMinute(0).withSecond(0).withNano(0)
                )
            }
            // Derived once from the remembered presets. Because the list object does not change
            // within this composition, no key is needed.
            val scheduleOptions = remember { scheduleOptionsFor(presetTimes) }
            // The initial date-time falls back from the chosen value to the view model default and
            // then to the current time. For example, if both are null, the dialog opens at now.
            ScheduleOptionsDialog(
                scheduleOptions,
                DismissScheduleOptions(isScheduleVisible, viewModel),
                ScheduleOptionSelected(isScheduleVisible, viewModel),
                viewModel.scheduleMessageDateTime.value ?: viewModel.defaultScheduleDateTime ?: LocalDateTime.now(),
                PickCustomScheduleTime(context, isDatePickerOpen, isScheduleDialogOpen, viewModel),
                appSettings
            )
        }

        // Unlike the options dialog, this fallback skips defaultScheduleDateTime. A null chosen
        // value therefore opens the picker at the current time.
        if (isScheduleDialogOpen.value) {
            ScheduleDateTimeDialog(
                viewModel.scheduleMessageDateTime.value ?: LocalDateTime.now(),
                DismissDateTimePicker(isScheduleDialogOpen, viewModel),
                ConfirmScheduleDateTime(context, isDatePickerOpen, isScheduleDialogOpen, viewModel)
            )
        }

        // Because of the else-if below, the edit dialog is never drawn while this list is open,
        // even when errorState.first is true.
        if (isDatePickerOpen.value) {
            // Keeps only messages with SCHEDULED status, sorted by ScheduledMessageComparator.
            // When data() yields null, the dialog gets an empty list instead.
            val scheduledMessages = viewModel.messagesState.value.data()
                ?.filter { it.status == MessageStatus.SCHEDULED }
                ?.sortedWith(ScheduledMessageComparator())
                ?: emptyList()
            // The callbacks receive the same flag objects. They can close this list or set
            // isScheduleDialogOpen, which makes the date-time dialog above appear on the next
            // recomposition.
            ScheduledMessagesDialog(
                scheduledMessages,
                appSettings,
                DismissScheduledMessages(isDatePickerOpen, viewModel),
                EditScheduledMessage(isDatePickerOpen, errorState, viewModel),
                RescheduleMessage(isDatePickerOpen, isScheduleDialogOpen, viewModel),
                DeleteScheduledMessage(context, viewModel)
            )
        } else if (errorState.value.first) {
            // errorState carries the show flag in first and the id of the message to edit in
            // second.
            val messageId = errorState.value.second
            // With a null id nothing is drawn, even though first stays true.
            if (messageId != null) {
                // Takes the text of the first message whose id matches. If the list is null or no
                // message matches, it falls back to an empty string.
                val scheduledText = viewModel.messagesState.value.data()
                    ?.firstOrNull { it.id == messageId }
                    ?.text ?: ""
                // SaveEditedMessage captures the id read in this composition. A later change to
                // errorState reaches it only after recomposition creates a new instance.
                EditScheduledMessageDialog(
                    scheduledText,
                    viewModel.appSettings.value,
                    DismissEditDialog(errorState, viewModel),
                    UpdateEditedText(viewModel),
                    SaveEditedMessage(errorState, viewModel, messageId)
                )
            }
        }
    }
}
