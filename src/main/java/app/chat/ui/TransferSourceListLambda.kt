package app.chat.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.new_message.NewMessageViewModel

/**
 * Fills a lazy list with either users or transfer modes. showUsers picks the source and only one
 * list is shown.
 */
class TransferSourceListLambda(
    private val showUsers: Boolean,
    private val users: List<User>,
    private val transferModes: List<TransferMode>,
    private val onUserSelected: (User) -> Unit,
    private val viewModel: NewMessageViewModel,
    private val context: Context,
    private val onModeSelected: (TransferMode) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The same listState value goes to every row in either branch.
        val listState = d0.v_2.a
        if (showUsers) {
            // The item count is the list size, so an empty list adds no rows. The key is null, so
            // rows are keyed by position, and the accessor fills the content-type slot.
            lazyColumn.items(users.size, null, UserItemAccessor(users)) { index ->
                TransferModeUserItems(
                    users,
                    listState,
                    users,
                    onUserSelected,
                ).invoke(this, index)
            }
        } else {
            // Here the row gets the mode at its index, plus the whole list, viewModel, context and
            // callback, so each row can act on its own choice.
            lazyColumn.items(
                transferModes.size,
                null,
                TransferModeItemAccessor(transferModes),
            ) { index ->
                TransferModeListItem(
                    transferModes[index],
                    listState,
                    transferModes,
                    viewModel,
                    context,
                    onModeSelected,
                )
            }
        }
    }
}
