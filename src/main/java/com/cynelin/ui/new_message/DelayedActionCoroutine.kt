package com.cynelin.ui.new_message

class DelayedActionCoroutine(private val animationState: l0.b3_2) : suspend (zo.f0_2) -> Unit {
    override suspend fun invoke(scope: zo.f0_2) {
        // Only calls c on animationState; the scope argument is not used.
        animationState.c()
    }
}
