/*
 * Suspending action that sends a ForwardDestination wrapping the given SharedMediaFile to the view
 * model's event channel.
 */
package app.navigation

import com.cynelin.MainActivityViewModel

class ForwardMessageNavigationCoroutine(
    private val viewModel: MainActivityViewModel,
    private val route: SharedMediaFile,
) {

    suspend operator fun invoke() {

        // Channel.send may suspend until the channel accepts the event, so invoke returns only
        // once it has been handed over.
        viewModel.eventChannel.send(ChatDestination.ForwardDestination(route))

    }
}
