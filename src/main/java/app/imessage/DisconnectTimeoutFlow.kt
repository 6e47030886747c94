/*
 * Waits 300000 ms (five minutes), then disables input, shows loading and calls resetAndStart with
 * retry set. DisconnectTimeoutFlow wraps this wait as a suspend block that can be passed to
 * launch.
 */
package app.imessage

import com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel
import kotlinx.coroutines.delay

private suspend fun disconnectTimeoutFlow(viewModel : ConnectImessagesViewModel) {
    delay(300000L)
    viewModel.isEnabled.value = false
    viewModel.isLoading.value = true
    // No context is passed here, so the reset ends in Disconnected rather than resubmitting the
    // credentials.
    viewModel.resetAndStart(true)
}

/** The disconnect timeout as the block a coroutine is launched with. */
class DisconnectTimeoutFlow(
    private val viewModel: ConnectImessagesViewModel,
    @Suppress("unused") private val continuation: Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        disconnectTimeoutFlow(viewModel)
    }
}
