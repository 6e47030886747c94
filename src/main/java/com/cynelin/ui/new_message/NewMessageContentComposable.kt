/*
 * Composable body for the new-message screen that builds click callbacks from its captured state
 * and passes them, with that state, to MessageBubble inside a Column. Item clicks go through
 * StoragePermissionCallback, long clicks through RequestSendAction, and the timestamp callback is
 * wrapped in LongCallbackAdapter.
 */
package com.cynelin.ui.new_message

import androidx.activity.result.ActivityResultLauncher

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlin.jvm.internal.Ref
import ui.MessageUI

class NewMessageContentComposable(
    private val state: MessageUI,
    private val screenFlags: Int,
    private val isGroup: Boolean,
    private val isEnabled: Boolean,
    private val options: e8.n_2,
    private val hasPermission: Boolean,
    private val selectedIndex: Ref.ObjectRef<Int?>,
    private val isVisible: Boolean,
    private val contactsState: MutableState<p2.j_2>,
    private val selectedItem: MutableState<f1.c_2>,
    private val isLoading: MutableState<Boolean>,
    private val horizontalPadding: Float,
    private val verticalPadding: Float,
    private val spacing: Float,
    private val searchQuery: MutableState<String>,
    private val onTimestampSelected: (Long) -> Unit,
    private val selectionCount: MutableState<Int>,
    private val context: Context,
    private val viewModel: NewMessageViewModel,
    private val countState: Ref.ObjectRef<Int?>,
    private val permissionLauncher: ActivityResultLauncher<Array<String>>,
) {

    @Composable
    operator fun invoke() {
        Column {
            // The edit menu is enabled only while selectedIndex holds a value; it is read from a
            // plain Ref on each recomposition, and Compose does not observe changes to a Ref.
            val isEditMenuEnabled = selectedIndex.element != null

            // Built anew on every recomposition rather than remembered, so it uses the values this
            // instance currently holds.
            val onItemClick = StoragePermissionCallback(
                selectionCount,
                screenFlags,
                context,
                viewModel,
                options,
                countState,
                selectedIndex,
                permissionLauncher,
            )

            // Also created anew on each recomposition, like onItemClick.
            val onItemLongClick = RequestSendAction(viewModel, screenFlags, context)

            // Remembered with onTimestampSelected as the key, so the adapter is recreated only
            // when that callback changes and MessageBubble otherwise receives the same instance.
            val onTimestampClick = remember(onTimestampSelected) {
                LongCallbackAdapter(onTimestampSelected)
            }

            MessageBubble(
                state,
                screenFlags,
                isGroup,
                isEnabled,
                options,
                hasPermission,
                isEditMenuEnabled,
                isVisible,
                onItemClick,
                onItemLongClick,
                contactsState,
                selectedItem,
                isLoading,
                horizontalPadding,
                verticalPadding,
                spacing,
                searchQuery,
                onTimestampClick,
                state.isActive,
            )
        }
    }
}
