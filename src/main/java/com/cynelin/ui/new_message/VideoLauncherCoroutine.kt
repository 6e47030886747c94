package com.cynelin.ui.new_message

import kotlinx.coroutines.CoroutineScope

class VideoLauncherCoroutine(
    private val launcherState: l0.b3_2,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument goes unused; the only effect is launcherState.b().
     */
    override suspend fun invoke(scope: CoroutineScope) {
        launcherState.b()
    }
}
