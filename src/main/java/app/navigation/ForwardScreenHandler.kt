/*
 * Each call forwards the given content together with the back stack entry captured at
 * construction, so callers never supply the entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import ui.ForwardContent

internal class ForwardScreenHandler(
    private val forwardAction: (ForwardContent, NavBackStackEntry) -> Unit,
    private val forwardTarget: NavBackStackEntry
) : (ForwardContent) -> Unit {
    override fun invoke(goToForwardScreen: ForwardContent) {
        forwardAction(goToForwardScreen, forwardTarget)
    }
}
