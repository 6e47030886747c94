/*
 * Binds a forward action to a fixed back stack entry, so callers pass only the content to forward.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import ui.ForwardContent

internal class ForwardContentHandler(
    private val forwardAction: (ForwardContent, NavBackStackEntry) -> Unit,
    private val forwardTarget: NavBackStackEntry
) : (ForwardContent) -> Unit {
    override fun invoke(forwardContent: ForwardContent) {
        forwardAction(forwardContent, forwardTarget)
    }
}
