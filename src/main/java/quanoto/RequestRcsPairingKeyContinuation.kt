/*
 * Suspending wrapper that runs the view model's RCS pairing-key request when called.
 */
package quanoto

import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel

class RequestRcsPairingKeyContinuation(
    private val viewModel: GoogleMessagesViewModel
) {
    suspend fun run() {
        viewModel.requestRCSPairingKey()
    }
}
