/*
 * Collects the repository's web-mobile sync status flow into a WebMobileSyncCollector, suspending
 * for as long as the flow emits.
 */
package app.navigation

import android.content.Context
import com.cynelin.MainActivityViewModel
import com.cynelin.webRtc.observeWebMobileSyncStatus

internal suspend fun observeWebMobileSyncStatus(
    viewModel: MainActivityViewModel,
    context: Context
) {
    viewModel.messagingRepository.observeWebMobileSyncStatus().collect(
        WebMobileSyncCollector(context, viewModel)
    )
}
