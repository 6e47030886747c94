package twofactor.ui

import androidx.compose.runtime.MutableState

class EnableRetryAction(
    private val retryEnabledState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        retryEnabledState.value = true
    }
}
