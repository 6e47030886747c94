/*
 * Suspends until the messaging repository's setMobileLastActive call returns.
 */
package app.navigation

import com.cynelin.MainActivityViewModel

internal suspend fun setMobileLastActive(viewModel: MainActivityViewModel) {
    viewModel.messagingRepository.setMobileLastActive()
}
