package app.keyboard

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import keyboard.KeyboardVisibilityListener

/**
 * Registers a keyboard visibility listener on the view's ViewTreeObserver
 * and removes it again when the effect is disposed.
 */
class KeyboardVisibilityEffect(
    private val view: View,
    private val openState: MutableState<VisibilityState>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Each start creates a new listener, and the returned result removes exactly that instance. A
     * restarted effect therefore does not leave an earlier listener attached.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val keyboardVisibilityListener = KeyboardVisibilityListener(view, openState)
        view.viewTreeObserver.addOnGlobalLayoutListener(keyboardVisibilityListener)

        return GlobalLayoutDisposable(view, keyboardVisibilityListener)
    }
}
