/*
 * Effect result that restores the system bar styling when its composable effect leaves
 * composition.
 */
package app.splash

import androidx.compose.ui.graphics.Color
import ui.edgetoedge.SystemBarsStyler as b_2
import androidx.compose.runtime.DisposableEffectResult as t0_2

class ScopedStateDisposable(private val controller: b_2,
                                     private val touchEnabled: Boolean) : t0_2 {
        override fun dispose() {
            // Passes Color.Transparent and the negation of touchEnabled, so touchEnabled true
            // sends false.
            controller.setSystemBarsStyle(Color.Transparent, !touchEnabled)
        }
    }
