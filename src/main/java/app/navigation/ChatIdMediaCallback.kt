/*
 * Uses the captured back stack entry so that a chat id alone calls the three-argument callback,
 * always with the media file set to null.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatIdMediaCallback(
    private val callback: Function3<String, SharedMediaFile?, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        callback(p0, null, backStackEntry)
    }
}
