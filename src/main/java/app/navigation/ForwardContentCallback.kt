/*
 * Lets the screen pass only a ForwardContent value, forwarding it to the two-argument callback
 * together with the back stack entry captured at construction.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import ui.ForwardContent

class ForwardContentCallback(
    private val callback: Function2<ForwardContent, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function1<ForwardContent, Unit> {
    override fun invoke(p0: ForwardContent) {
        callback(p0, backStackEntry)
    }
}
