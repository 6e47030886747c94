package com.cynelin.ui.new_message

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Callback invoked when the user changes the bookmark state of a message.
*/
class BookmarkToggleHandler(private val viewModel: NewMessageViewModel) : Function2<String, Boolean, Unit> {
    override fun invoke(messageId: String, isBookmarked: Boolean) {
        // Fire-and-forget. The log line below runs as soon as the coroutine is launched, before
        // the bookmark change completes.
        viewModel.viewModelScope.launch(
            block = BookmarkMessageCoroutine(viewModel, messageId, isBookmarked),
        )
        Timber.d("NewMessageViewModel -> message = " + messageId + ", isBookmarked = " + isBookmarked)
    }
}
