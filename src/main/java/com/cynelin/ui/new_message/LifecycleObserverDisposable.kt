package com.cynelin.ui.new_message

class LifecycleObserverDisposable(
    private val lifecycleOwner: androidx.lifecycle.p_2,
    private val observer: androidx.lifecycle.n_2,
    private val resource: e8.n_2,
) : q0.t0_2 {
    /**
     * The observer is detached before resource is released, so no lifecycle callback follows the
     * release.
     */
    override fun dispose() {
        lifecycleOwner.a().c(observer)
        resource.release()
    }
}
