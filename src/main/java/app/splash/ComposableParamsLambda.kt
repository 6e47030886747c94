/*
 * Holds a dark-theme flag and, when invoked as a composable, renders SplashContent with that flag.
 */
package app.splash

import androidx.compose.runtime.Composable

class ComposableParamsLambda (
     val isInDarkTheme: Boolean,
     val changed: Int,
    private val defaultMask: kotlin.Int
) {
    @Composable
    operator fun invoke() {
        SplashContent(isInDarkTheme)
    }
}
