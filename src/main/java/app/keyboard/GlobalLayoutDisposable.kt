package app.keyboard

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import keyboard.KeyboardVisibilityListener

/**
 * A class that disposes a global layout listener on the view's ViewTreeObserver.
 *
 * @property view The view whose layout changes are observed.
 * @property listener The global layout listener to be removed when disposed.
 */
class GlobalLayoutDisposable(
    val view: View,
    listener: KeyboardVisibilityListener
) : DisposableEffectResult {
    /**
     * Kept as the platform listener type so that dispose removes the same instance that was added.
     */
    val listener: ViewTreeObserver.OnGlobalLayoutListener = listener

    /**
     * Removing the listener stops layout callbacks from writing the state after the effect leaves
     * composition.
     */
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
