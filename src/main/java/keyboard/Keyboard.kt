package keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import app.keyboard.KeyboardVisibilityEffect
import app.keyboard.VisibilityState

/** The keyboard state is the one enum in app.keyboard. */
typealias Keyboard = VisibilityState

/**
 * Writes Opened while the visible window frame leaves more than 15 % of the root view's height to
 * the soft keyboard, Closed otherwise.
 */
class KeyboardVisibilityListener(
    private val view: View,
    private val openState: MutableState<VisibilityState>,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val screenHeight = view.rootView.height
        val keypadHeight = screenHeight - rect.bottom
        openState.value =
            if (keypadHeight > screenHeight * 0.15) VisibilityState.Opened else VisibilityState.Closed
    }
}

/** The soft keyboard's visibility for the current view, kept up to date while in composition. */
@Composable
fun keyboardAsState(): State<VisibilityState> {
    val keyboardState = remember { mutableStateOf(VisibilityState.Closed) }
    val view = LocalView.current
    DisposableEffect(view, effect = KeyboardVisibilityEffect(view, keyboardState))
    return keyboardState
}
